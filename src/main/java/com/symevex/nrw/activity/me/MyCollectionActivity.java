/*
 * Shows two saved-item tabs, a WZFragment page and a VideoFragment page, in a ViewPager that stays
 * in step with a radio group, plus an edit button that switches editing on and off for the visible
 * tab. Swiping checks the matching radio button, and checking a button moves the pager and leaves
 * editing. The edit button's tag ("1" or "2") records which tab is shown, and the static isEdit
 * flag records whether editing is on. Each tap on the button posts an EventBusEntity code on the
 * default EventBus so that listening code can react.
 */
package com.symevex.nrw.activity.me;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.symevex.adapter.FragMentAdapter;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.fragment.me.VideoFragment;
import com.symevex.nrw.fragment.me.WZFragment;
import com.symevex.webstock.http.BaseActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_collect)
public class MyCollectionActivity extends BaseActivity {

    @ViewInject(R.id.niu_viewpage)
    public ViewPager viewpage;

    @ViewInject(R.id.niu_radio_group)
    RadioGroup mainGroup;

    @ViewInject(R.id.tv_edit)
    public TextView tv_edit;

    FragMentAdapter<LibraryLazyFragment> mAdapter;
    List<LibraryLazyFragment> fragments = new ArrayList<>();
    /**
     * Being static, the flag lives beyond one instance. onCreate and every tab switch set it back
     * to false, so each visit and each tab starts outside editing mode.
     */
    private static boolean isEdit = false;//默认是不是等编辑图片，点解编辑后变成true，完成后为false

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        // On API 21 and above, content is laid out under the status bar and the bar is made
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // The order of these adds fixes the page indices: page 0 is the first tab and page 1 the
        // second. onPageSelected and onCheckedChanged both depend on this order.
        fragments.add(new WZFragment());
        fragments.add(new VideoFragment());
        // Tag "1" marks the first tab as current, which matches the pager starting on page 0.
        tv_edit.setTag("1");
        isEdit = false;

        mAdapter = new FragMentAdapter<LibraryLazyFragment>(getSupportFragmentManager(), fragments);
        viewpage.setAdapter(mAdapter);
        viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                try {
                    // The radio group's child at index arg0 is taken to be the button for page
                    // arg0. If the index has no child, or the child is not a RadioButton, the
                    // exception is caught and the radio group stays as it was.
                    RadioButton rb = (RadioButton) mainGroup.getChildAt(arg0);
                    rb.setChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Event(type = RadioGroup.OnCheckedChangeListener.class, value = R.id.niu_radio_group)
    private void onCheckedChanged(RadioGroup radioGroup, int i) {
        // A radio check ends editing, resets the label and records the tab in the tag before
        // moving the pager. The onPageSelected call that follows checks the same button again, and
        // a RadioGroup fires this listener only when the checked button changes, so the two
        // listeners do not loop.
        switch (i) {
            case R.id.niu_radio__button_wz:
                isEdit = false;
                tv_edit.setText("编辑");
                tv_edit.setTag("1");
                viewpage.setCurrentItem(0);
                break;
            case R.id.niu_radio__button_kc:
                isEdit = false;
                tv_edit.setTag("2");
                tv_edit.setText("编辑");
                viewpage.setCurrentItem(1);
                break;
        }
    }

    @Event(type = View.OnClickListener.class, value = {R.id.tv_edit, R.id.top_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                BaseActivityUtils.getInstance().popActivity(this);
                break;
            case R.id.tv_edit:
                // The tag picks the pair of event codes and isEdit picks which code of the pair to
                // post. For example, on the second tab the first tap posts 200 and shows "删除", and
                // the next tap posts 201 and shows "编辑".
                if (tv_edit.getTag().equals("1")) {
                    if (!isEdit) {
                        isEdit = true;
                        tv_edit.setText("删除");
                        EventBus.getDefault().post(new EventBusEntity(100));
                    } else {
                        isEdit = false;
                        tv_edit.setText("编辑");
                        EventBus.getDefault().post(new EventBusEntity(101));
                    }
                } else if (tv_edit.getTag().equals("2")) {
                    if (!isEdit) {
                        isEdit = true;
                        tv_edit.setText("删除");
                        EventBus.getDefault().post(new EventBusEntity(200));
                    } else {
                        isEdit = false;
                        tv_edit.setText("编辑");
                        EventBus.getDefault().post(new EventBusEntity(201));
                    }
                }
                break;
        }
    }
}
