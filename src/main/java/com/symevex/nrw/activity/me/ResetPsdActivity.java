/*
 * Resets the password in two server steps, using a verification code sent to the number stored
 * under "ResetNumber". Tapping the code button starts a 60-second TimeCount and requests a code.
 * resetPsd checks the inputs, then calls checkYzm with the number and code. The string that call
 * returns is stored under "ticket" and sent with the new password in the second call. One progress
 * dialog covers both steps and is dismissed in the second step's callback when that response is
 * not null.
 */
package com.symevex.nrw.activity.me;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.BaseResult;
import com.symevex.nrw.bean.ChangePsdBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.stringutils.AppUtils;
import com.symevex.nrw.view.ProgressDialogManager;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ResetPsdActivity extends BaseActivity {

    @ViewInject(R.id.yzm_reset)
    EditText yzm;
    @ViewInject(R.id.psd_reset)
    EditText mRetPsd;
    @ViewInject(R.id.forget_get_yzm_click)
    TextView mTextTime;

    private String mYzm;
    private String mPsd;
    public TimeCount mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no @ContentView on this class, so the layout is set here, and injection runs
        // after it so the views exist.
        setContentView(R.layout.activity_resetpsd);
        x.view().inject(this);
        MobclickAgent.onEvent(this,"FPASS");
        // 60000 ms with a 1000 ms interval gives about one label update per second for a minute.
        mTime = new TimeCount(60000, 1000);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the label after the screen is
        // destroyed.
        mTime.cancel();
        super.onDestroy();
    }

    public void resetPsd(View view) {
        mYzm = yzm.getText().toString().trim();
        mPsd = mRetPsd.getText().toString().trim();
        // The checks run in order: code present, then password present, then password format
        // through AppUtils.match. Only the first failing check shows a message.
        if (TextUtils.isEmpty(mYzm)) {
            Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mPsd)) {
            Toast.makeText(getApplicationContext(), "请输入重置密码", Toast.LENGTH_SHORT).show();
        } else {
            if (!AppUtils.match(mPsd)) {
                Toast.makeText(getApplicationContext(), "请输入6-18位字母或数字密码！", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog is shown before the first request. Nothing in the first step's
                // callback dismisses it.
                final ProgressDialogManager mProgressDialogManager = ProgressDialogManager.getInstance(this);
                mProgressDialogManager.show();
                NrwHttpNetWork.checkYzm(this, SharePreferenceUtils.getString(this, "ResetNumber", ""), mYzm, new IOnCallBack<ChangePsdBean>() {
                    @Override
                    public void callBack(ChangePsdBean changePsdBean, MyBaseProgressCallbackImpl<ChangePsdBean> alert) {
                        if (changePsdBean != null) {
                            // The stored value is read back from shared preferences for the second
                            // call, so the second call uses the string just returned.
                            String ticket = changePsdBean.getData();
                            SharePreferenceUtils.putString(getApplicationContext(), "ticket", ticket);
                            //第二部开始
                            NrwHttpNetWork.resetPsd(ResetPsdActivity.this, SharePreferenceUtils.getString(ResetPsdActivity.this, "ticket", ""), mPsd, new IOnCallBack<ChangePsdBean>() {
                                @Override
                                public void callBack(ChangePsdBean changePsdBean, MyBaseProgressCallbackImpl<ChangePsdBean> alert) {
                                    if (changePsdBean != null) {
                                        mProgressDialogManager.dismiss();
                                        // A code of 100 means success, the same value the
                                        // code-request callbacks check.
                                        if (changePsdBean.getCode() == 100) {
                                            Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                                            finish();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "重置失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }
                            });
                        }
                    }
                });
            }
        }
    }


    @Event(type = View.OnClickListener.class, value = {R.id.forget_get_yzm_click})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.forget_get_yzm_click:
                // The countdown starts before the request and regardless of its outcome. Each tick
                // makes the label unclickable, so the code cannot be requested again until
                // onFinish.
                mTime.start();
                String psd = "";
                NrwHttpNetWork.getYzm(getApplicationContext(), SharePreferenceUtils.getString(getApplicationContext(), "ResetNumber", ""), psd, new IOnCallBack<BaseResult>() {
                    @Override
                    public void callBack(BaseResult baseResult, MyBaseProgressCallbackImpl<BaseResult> alert) {
                        if (baseResult != null && baseResult.getCode() == 100) {
                            Toast.makeText(getApplicationContext(), "验证码下发成功，请注意查收", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                break;

        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTextTime.setClickable(false);
            // Integer division truncates the remaining time. For example, 59500 ms shows
            // "(59S)后可重新获取".
            mTextTime.setText("(" + millisUntilFinished / 1000 + "S)" + "后可重新获取");
        }

        @Override
        public void onFinish() {
            // The label becomes clickable again only here, once the full countdown has run.
            mTextTime.setText("重新获取验证码");
            mTextTime.setClickable(true);
        }
    }

}
