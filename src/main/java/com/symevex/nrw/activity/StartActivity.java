/*
 * Splash screen that picks a seasonal background, requests a fresh token in the background and
 * sends the user onward. Users whose first_show flag is false go straight to the guide. Otherwise
 * the splash stays for three seconds and then opens the main screen or the login screen, depending
 * on the stored login flag. Every path finishes this activity.
 */
package com.symevex.nrw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.GuideActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.TokenBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_start)
public class StartActivity extends BaseActivity {

    @ViewInject(R.id.iv_start)
    ImageView iv_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before setStart, which uses iv_start.
        x.view().inject(this);
        setStart();
        initView();
    }

    public void initView() {
        boolean showed = SharePreferenceUtils.getBoolean(this, "first_show", false);
        // The token request isn't awaited; routing begins at once.
        getNewToken();
        if (showed) {
            // The delay runs on a plain thread so the UI stays responsive; startActivity and
            // finish are then called from that thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    boolean island = SharePreferenceUtils.getBoolean(
                            StartActivity.this, "login", false);
                    if (island) {
                        startActivity(new Intent(StartActivity.this,
                                MainActivity.class));

                    } else {
                        // A sticky event stays in EventBus after it is posted, so subscribers that
                        // register after this point can still receive code 4.
                        EventBus.getDefault().postSticky(new EventBusEntity(4));
                        startActivity(new Intent(StartActivity.this,
                                Login2Activity.class));
                    }
                    finish();
                }
            }).start();
        } else {
            // Sets ISTONGHZHI before the guide opens; first_show isn't changed here.
            SharePreferenceUtils.putBoolean(StartActivity.this, "ISTONGHZHI", true);
            startActivity(new Intent(StartActivity.this, GuideActivity.class));
            finish();
        }

    }

    private void getNewToken() {
        NrwHttpNetWork.getToken(getApplicationContext(), new IOnCallBack<TokenBean>() {
            @Override
            public void callBack(TokenBean result, MyBaseProgressCallbackImpl<TokenBean> callback) {
                if (result != null && result.getData() != null) {
                    SharePreferenceUtils.putString(StartActivity.this, "newtoken", result.getData());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setStart() {
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);
        //判断日期是元旦日期
        if ((month == 11 && date == 31) || (month == 0 && date < 8)) {
            iv_start.setBackground(getResources().getDrawable(R.mipmap.bg_start2));

        } else {
            iv_start.setBackground(getResources().getDrawable(R.mipmap.bg_start1));
        }
    }
}
