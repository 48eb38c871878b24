/*
 * Sends a binding request for the typed email address and, when the server answers with code 100,
 * opens BindingSuccessActivity with type "1". The send button is wired through the xUtils @Event
 * annotation.
 */
package com.symevex.nrw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.BaseResult;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_emailbind)
public class EmailBindingActivity extends BaseActivity {

    @ViewInject(R.id.send_email_edit)
    public EditText mName;
    public String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * xUtils binds this private method to the sendEmail view at injection time, so the switch only
     * ever sees that one id.
     */
    @Event(type = View.OnClickListener.class,value = {R.id.sendEmail})
    private void Click(View v) {
        switch (v.getId()){
            case R.id.sendEmail:
                sendEmail();
                break;
        }
    }
    public void sendEmail() {

        email = mName.getText().toString().trim();
        // getYzm takes a password argument, and this flow passes null for it.
        String psd = null;
        NrwHttpNetWork.getYzm(this, email, psd, new IOnCallBack<BaseResult>() {
            @Override
            public void callBack(BaseResult baseResult, MyBaseProgressCallbackImpl<BaseResult> alert) {
                // A refused or failed request keeps this screen open.
                if (baseResult != null && baseResult.getCode() == 100) {
                    Intent intent = new Intent(getApplicationContext(),BindingSuccessActivity.class);
                    intent.putExtra("type","1");
                    // This activity is not finished here, so system back from the success screen
                    // returns to it.
                    startActivity(intent);
                }
            }
        });
    }


}
