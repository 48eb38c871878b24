/*
 * Shows the signed-in user's account page with a circular avatar, links to sub-screens and a
 * logout confirmation. Each time the screen resumes, onResume checks the login flag and asks
 * NrwHttpNetWork for the user's info, filling the nickname and icon when data comes back. Clicks
 * are routed through click, which starts the matching activity or opens appexit. Confirming logout
 * clears the same preference keys as ModifySuccessActivity and starts MainActivity.
 */
package com.symevex.nrw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.UserInfoBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.CustomDialog;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_myaccount)
public class MyAccountActivity extends BaseActivity {
    @ViewInject(R.id.me_user_image)
    ImageView user_image;
    @ViewInject(R.id.me_txt_name)
    TextView name;
    /**
     * Avatar options: circular and square, FIT_XY for both placeholder and image, memory cache on,
     * and pho_nologin shown while loading and when loading fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY).setUseMemCache(true)
            .setIgnoreGif(false).setCircular(true)
            .setFailureDrawableId(R.drawable.pho_nologin).setSquare(true)
            .setLoadingDrawableId(R.drawable.pho_nologin).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    /**
     * Refreshing in onResume rather than onCreate shows edits made on UserInfoActivity once the
     * user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user triggers no request, so the views keep their layout defaults.
        if (SharePreferenceUtils.getBoolean(getApplicationContext(), "login", false)) {
            NrwHttpNetWork.getUseInfo(getApplicationContext(), new IOnCallBack<UserInfoBean>() {
                @Override
                public void callBack(UserInfoBean userInfoBean, MyBaseProgressCallbackImpl<UserInfoBean> alert) {
                    // The views are left untouched when the response or its data is null.
                    if (userInfoBean != null && userInfoBean.getData() != null) {
                        name.setText(userInfoBean.getData().getNickname());
                        x.image().bind(user_image,userInfoBean.getData().getIcon(),imageOptions);
                    }
                }
            });
        }
    }

    /**
     * The annotation lists raw resource ids while the switch compares R.id constants, so a clicked
     * id with no matching case does nothing.
     */
    @Event(type = View.OnClickListener.class, value = {2131689825, 2131689826, 2131689827, 2131689828, 2131689829,
            2131689830, 2131689831, 2131689822})
    private void click(View v) {

        switch (v.getId()) {
            case R.id.ll_userinfo:
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.me_btn_01:
                startActivity(new Intent(this, SetPasswordActivity.class));
                break;
            case R.id.me_btn_02:
                startActivity(new Intent(this, PhoneBindingActivity.class));
                break;
            case R.id.me_btn_03:
                startActivity(new Intent(this, EmailBindingActivity.class));
                break;
            case R.id.me_btn_05:
                startActivity(new Intent(this, CertificationActivity.class));
                break;
            case R.id.me_btn_07:
                appexit();
                break;

        }

    }
    /**
     * Builds a confirmation dialog from exit_layout: app_exit_qx only cancels, and app_exit_qd
     * cancels and then logs out.
     */
    private void appexit() {
        final CustomDialog dialog = new CustomDialog( MyAccountActivity.this,
                R.style.mystyle, R.layout.exit_layout);
        dialog.show();
        dialog.findViewById(R.id.app_exit_qx).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.app_exit_qd).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

                // Blank strings replace the stored values and isvip falls back to "0", matching
                // what ModifySuccessActivity writes.
                SharePreferenceUtils.putString(MyAccountActivity.this.getApplicationContext(), "token", "");
                SharePreferenceUtils.putString(MyAccountActivity.this.getApplicationContext(), "RYZX", "");
                SharePreferenceUtils.putString(MyAccountActivity.this.getApplicationContext(), "name", "");
                SharePreferenceUtils.putBoolean(MyAccountActivity.this.getApplicationContext(), "login", false);
                SharePreferenceUtils.putString(MyAccountActivity.this.getApplicationContext(), "userid", "");
                SharePreferenceUtils.putString(MyAccountActivity.this.getApplicationContext(), "WPJJ", "");
                SharePreferenceUtils.putString(MyAccountActivity.this.getApplicationContext(), "isvip", "0");
                // MainActivity is started without finishing this activity.
                startActivity(new Intent(MyAccountActivity.this.getApplicationContext(), MainActivity.class));
            }
        });
        dialog.show();
    }
}
