/*
 * Builds the four tab fragments in order, puts them in a pager with swiping off, and keeps the
 * pager and the bottom radio group in step. A checked radio button moves the pager and recolours
 * the labels, and a selected page checks its button. Notification intents are handled both at
 * launch and in onNewIntent: a logged-in user goes to the messages screen, anyone else goes to
 * login first, and the check runs again when login returns with request code 3. The activity also
 * starts GetAllStockService and exposes itself and its fragment list statically.
 */
package com.symevex.nrw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.symevex.adapter.FragMentAdapter;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.activity.me.MyMessagectivity;
import com.symevex.nrw.fragment.Home2Fragment;
import com.symevex.nrw.fragment.MeFragment;
import com.symevex.nrw.fragment.NiuFragment;
import com.symevex.nrw.fragment.StockFragment;
import com.symevex.nrw.service.GetAllStockService;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.view.NoScrollViewPager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Main screen: home, experts, stocks and me tabs in a pager driven by the bottom radio group.
 * mflag tells NiuFragment which section to open on event 104; NOTIFICATION "1" opens the messages.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    /**
     * Set in every onCreate, so it always points at the most recently created main screen.
     */
    public static MainActivity mainActivity;
    private static int mflag;

    @ViewInject(R.id.main_viewpage)
    public NoScrollViewPager viewpage;
    @ViewInject(R.id.main_radio_group)
    RadioGroup radiogroup;

    /**
     * List order is the page order. It must match the order of the radio group's children, because
     * both listeners map by index.
     */
    List<LibraryLazyFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        fragments.add(new Home2Fragment());
        fragments.add(new NiuFragment());
        fragments.add(new StockFragment());
        fragments.add(new MeFragment());
        // Swiping is off, so pages change only through the radio group.
        viewpage.setNoScroll(true);
        viewpage.setAdapter(new FragMentAdapter<>(getSupportFragmentManager(), fragments));
        viewpage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) radiogroup.getChildAt(position)).setChecked(true);
            }
        });
        ((RadioButton) radiogroup.getChildAt(0)).setChecked(true);
        // Also handled at first launch, because a notification can start this activity.
        openNotification(getIntent());
        startService(new Intent(this, GetAllStockService.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps this intent, so the retry after login in onActivityResult reads this
        // notification and not the launch intent.
        setIntent(intent);
        openNotification(intent);
    }

    private void openNotification(Intent intent) {
        if ("1".equals(intent.getStringExtra("NOTIFICATION"))) {
            if (SharePreferenceUtils.getBoolean(this, "login", false)) {
                // Clears the unread mark before the messages open.
                SharePreferenceUtils.putBoolean(this, "noread", false);
                startActivity(new Intent(this, MyMessagectivity.class));
            } else {
                // Request code 3 is the one onActivityResult checks to open the messages again
                // after a login.
                startActivityForResult(new Intent(this, Login2Activity.class), 3);
            }
        }
    }

    @Event(value = R.id.main_radio_group, type = RadioGroup.OnCheckedChangeListener.class)
    private void onCheckedChanged(RadioGroup group, int checkedId) {
        // Walks every button: the checked one turns red (#D32F2F) and the rest grey (#707070), and
        // the pager jumps without animation to the checked button's index. Example: checking the
        // third child shows StockFragment at index 2.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            rb.setTextColor(rb.getId() == checkedId ? Color.parseColor("#D32F2F") : Color.parseColor("#707070"));
            if (rb.getId() == checkedId) {
                viewpage.setCurrentItem(i, false);
            }
        }
    }

    public List<LibraryLazyFragment> getFragments() {
        return fragments;
    }

    public static void setMflag(int flag) {
        mflag = flag;
    }

    public static int getMflag() {
        return mflag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the Umeng share SDK, so its share and third-party login screens get
        // their replies.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && SharePreferenceUtils.getBoolean(this, "login", false)) {
            openNotification(getIntent());
        }
    }
}
