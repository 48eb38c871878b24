/*
 * Takes a phone number, checks it locally, and asks the server to send a verification code to it.
 * When the server accepts, the number is stored under "bindingMobile", CheckYzmActivity starts,
 * and this screen closes.
 */
package com.symevex.nrw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.BaseResult;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.stringutils.AppUtils;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_phonebinding)
public class PhoneBindingActivity extends BaseActivity {

    @ViewInject(R.id.forget_phone_edit)
    EditText medit;
    /**
     * Holds the trimmed input, so the asynchronous callback can still read the number after the
     * request returns.
     */
    public String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Event(type = View.OnClickListener.class, value = {R.id.send_yzm_binding})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.send_yzm_binding:
                sendYzm();
                break;
        }
    }

    public void sendYzm() {
        mobile = medit.getText().toString().trim();
        // The emptiness check comes first. The format check through AppUtils.isMobileNO runs only
        // on non-empty input.
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(getApplicationContext(), "请输入手机号码！", Toast.LENGTH_SHORT).show();
        } else {
            if (AppUtils.isMobileNO(medit.getText().toString().trim())) {
                String psd = null;
                NrwHttpNetWork.getYzm(this, mobile, psd, new IOnCallBack<BaseResult>() {

                    @Override
                    public void callBack(BaseResult baseResult, MyBaseProgressCallbackImpl<BaseResult> alert) {
                        // On a null or refused result the screen stays open and no message is shown.
                        if (baseResult!=null&&baseResult.getCode()==100){
                            // The intent carries no extras, so the number is kept only in shared
                            // preferences under this key.
                            SharePreferenceUtils.putString(getApplicationContext(), "bindingMobile", mobile);
                            Intent intent = new Intent(getApplicationContext(), CheckYzmActivity.class);
                            startActivity(intent);
                            Toast.makeText(getApplicationContext(), "验证码下发成功，请注意查收", Toast.LENGTH_SHORT).show();
                            // Closing here means pressing back on the next screen does not return
                            // to this one.
                            finish();
                        }
                    }
                });
            } else {
                Toast.makeText(this, "请输入正确手机号码！", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
