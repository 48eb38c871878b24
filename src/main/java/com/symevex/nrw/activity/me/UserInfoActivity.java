/*
 * Refreshes the profile each time the screen resumes: the signature from the "settingsign"
 * preference, and the nickname and avatar from the server. Taps on the signature and account rows
 * open their screens. Log out asks for confirmation in a CustomDialog, then clears the stored
 * login state, posts EventBusEntity(6) and goes back to MainActivity.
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
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.UserInfoBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.CustomDialog;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Profile: avatar and nickname from the server, the signature kept by QianmingActivity, the
 * account page, and log out.
 */
@ContentView(R.layout.activity_userinfo)
public class UserInfoActivity extends BaseActivity {

    @ViewInject(R.id.iv_avatar)
    ImageView iv_avatar;
    @ViewInject(R.id.tv_nickname)
    TextView tv_nickname;
    @ViewInject(R.id.tv_qianming)
    TextView tv_qianming;

    /**
     * Circular, square image that shows the no-login picture while loading and on failure, so a
     * missing or broken icon URL still shows a placeholder.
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
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read in onResume rather than onCreate, so a signature changed in QianmingActivity shows
        // on return.
        tv_qianming.setText(SharePreferenceUtils.getString(getApplicationContext(), "settingsign", ""));
        NrwHttpNetWork.getUseInfo(getApplicationContext(), new IOnCallBack<UserInfoBean>() {
            @Override
            public void callBack(UserInfoBean userInfoBean, MyBaseProgressCallbackImpl<UserInfoBean> alert) {
                // A null reply or null data leaves the current nickname and avatar as they are.
                if (userInfoBean != null && userInfoBean.getData() != null) {
                    tv_nickname.setText(userInfoBean.getData().getNickname());
                    x.image().bind(iv_avatar, userInfoBean.getData().getIcon(), imageOptions);
                }
            }
        });
    }

    @Event(type = View.OnClickListener.class, value = {R.id.ll_qianming, R.id.ll_account, R.id.tv_loginout})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.ll_qianming:
                startActivity(new Intent(this, QianmingActivity.class));
                break;
            case R.id.ll_account:
                startActivity(new Intent(this, MyAccountActivity.class));
                break;
            case R.id.tv_loginout:
                appexit();
                break;
        }
    }

    private void appexit() {
        final CustomDialog dialog = new CustomDialog(this, R.style.mystyle, R.layout.exit_layout);
        dialog.show();
        dialog.findViewById(R.id.app_exit_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing stored is changed.
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.app_exit_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Resets every stored login value: token, name, userid, RYZX and WPJJ become
                // empty, login becomes false and isvip becomes "0".
                SharePreferenceUtils.putString(getApplicationContext(), "token", "");
                SharePreferenceUtils.putString(getApplicationContext(), "name", "");
                SharePreferenceUtils.putBoolean(getApplicationContext(), "login", false);
                SharePreferenceUtils.putString(getApplicationContext(), "RYZX", "");
                SharePreferenceUtils.putString(getApplicationContext(), "WPJJ", "");
                SharePreferenceUtils.putString(getApplicationContext(), "userid", "");
                SharePreferenceUtils.putString(getApplicationContext(), "isvip", "0");
                // Event 6 lets subscribers to EventBusEntity react to the logout.
                EventBus.getDefault().post(new EventBusEntity(6));
                // Goes back to the main screen and closes the profile.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
    }
}
