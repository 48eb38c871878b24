/*
 * Finishes a password reset. On creation it reads the stored reset phone and verification number
 * from shared preferences and shows the number in tv_password. The confirm button runs changePw,
 * which checks the two new-password fields in a fixed order, shows a toast for the first check
 * that fails, and stops there. Only when every check passes does it send the stored number as the
 * old value, along with both new values, to NrwHttpNetWork.changePsd. A response code of 100 opens
 * MainActivity and closes this screen; the skip button does the same without any request.
 */
package com.symevex.nrw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.ChangePsdBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.stringutils.AppUtils;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*重置密码*/
@ContentView(R.layout.activity_setpsd)
public class SetPassword2Activity extends BaseActivity {


    @ViewInject(R.id.et_psd)
    EditText et_psd;

    @ViewInject(R.id.et_psd2)
    EditText et_psd2;



    @ViewInject(R.id.tv_password)
    TextView tv_password;


    String yzmnumber;
    String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the @ViewInject fields and registers the @Event handler, so it has to
        // run before tv_password is used two lines below.
        x.view().inject(this);
        // Both reads fall back to an empty string when the key was never written, so yzmnumber can
        // be "" here and is then sent as the old value.
        phone = SharePreferenceUtils.getString(getApplicationContext(),"ResetNumber","");
        yzmnumber = SharePreferenceUtils.getString(getApplicationContext(),"yzmNumber","");
        tv_password.setText(yzmnumber);
    }


    @Event(type = View.OnClickListener.class,value = {R.id.tv_skip,R.id.btn_qr})
    private void click(View view){
        // Only the two ids listed in the @Event annotation reach this switch, and each case has
        // its own branch.
        switch (view.getId()){
            case R.id.btn_qr:
                changePw();
                break;
            case R.id.tv_skip:
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                finish();
                break;
        }
    }

    private void changePw(){
        // The checks run top to bottom and stop at the first failure. With both fields blank, only
        // the new-password message appears. Values are trimmed first, so a field holding only
        // spaces counts as empty.
        if (et_psd.getText().toString().trim().isEmpty()){
            Toast.makeText(getApplicationContext(),"新密码不能为空！",Toast.LENGTH_SHORT).show();
        }else if (et_psd2.getText().toString().trim().isEmpty()){
            Toast.makeText(getApplicationContext(),"确认密码不能为空！",Toast.LENGTH_SHORT).show();
        }else if (!AppUtils.match(et_psd.getText().toString().trim()) || !AppUtils.match(et_psd2.getText().toString().trim() ) ){
            Toast.makeText(getApplicationContext(),"请输入6-18位字母或数字密码！",Toast.LENGTH_SHORT).show();
        }else if (et_psd.getText().toString().trim().equals(et_psd2.getText().toString().trim())==false){
            Toast.makeText(getApplicationContext(),"两次新密码输入不一致！",Toast.LENGTH_SHORT).show();
        }else {
            //接口调用
            String old =yzmnumber;
            String newPsd = et_psd.getText().toString().trim();
            String checkPsd = et_psd2.getText().toString().trim();
            NrwHttpNetWork.changePsd(this,old,newPsd,checkPsd, new IOnCallBack<ChangePsdBean>() {
                @Override
                public void callBack(ChangePsdBean changePsdBean, MyBaseProgressCallbackImpl<ChangePsdBean> alert) {
                    // A null response shows nothing and leaves the user on this screen to try
                    // again.
                    if (changePsdBean!=null){
                        // Only code 100 is treated as success. The server's data text is shown as
                        // the toast on both paths, and only success leaves the screen.
                        if (changePsdBean.getCode()==100){
                            Toast.makeText(getApplicationContext(), changePsdBean.getData(), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(),MainActivity.class));
                            finish();
                        }else {
                            Toast.makeText(getApplicationContext(), changePsdBean.getData(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });

        }
    }
}
