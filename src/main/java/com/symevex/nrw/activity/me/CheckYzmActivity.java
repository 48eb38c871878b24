/*
 * Checks the verification code typed for phone binding against the number saved under
 * "bindingMobile", then moves to the binding-success screen. An empty code only shows a toast. A
 * non-empty code is sent to the server: result code 100 opens BindingSuccessActivity with type
 * "2", and any other code shows a failure toast.
 */
package com.symevex.nrw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.ChangePsdBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_checkyzm)
public class CheckYzmActivity extends BaseActivity {

    @ViewInject(R.id.check_yzm_edit)
    EditText mYzm;
    private String yzm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    public void commit(View v) {

        yzm = mYzm.getText().toString().trim();

        // The phone number comes from shared preferences, not from an intent extra.
        String username = SharePreferenceUtils.getString(getApplicationContext(),"bindingMobile","");
        if (yzm.isEmpty()) {
            Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
        }else {
            NrwHttpNetWork.checkYzm(getApplicationContext(), username, yzm, new IOnCallBack<ChangePsdBean>() {
                @Override
                public void callBack(ChangePsdBean changePsdBean, MyBaseProgressCallbackImpl<ChangePsdBean> alert) {
                    // A null result does nothing and leaves the screen as it is; finish() after a
                    // success keeps back navigation from returning to this code entry screen.
                    if (changePsdBean!=null){
                        if (changePsdBean.getCode()==100){

                            Intent intent = new Intent(getApplicationContext(),BindingSuccessActivity.class);
                            intent.putExtra("type","2");
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(),"认证失败，请稍后再试",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }
}
