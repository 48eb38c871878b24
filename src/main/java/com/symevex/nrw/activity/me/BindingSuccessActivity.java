/*
 * Shows the success screen after an email or phone binding, picks one of two title-bar and body
 * pairs from the "type" extra, and offers a button that returns to the account screen.
 */
package com.symevex.nrw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.view.TitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bindingsuccess)
public class BindingSuccessActivity extends BaseActivity {

    /**
     * Holds the "type" extra: EmailBindingActivity sends "1" and CheckYzmActivity sends "2".
     */
    public String type; //绑定邮箱1、和绑定手机2
    @ViewInject(R.id.scccess_01)
    TitleBar scccess_01;
    @ViewInject(R.id.scccess_02)
    TitleBar scccess_02;
    @ViewInject(R.id.ll_01_success)
    LinearLayout ll_01_success;
    @ViewInject(R.id.ll_02_success)
    LinearLayout ll_02_success;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        type = getIntent().getStringExtra("type");
        // "1" shows the second pair (scccess_02, ll_02_success) and hides the first; any other
        // value, such as "2", shows the first pair instead.
        if (type.equalsIgnoreCase("1")){
            scccess_01.setVisibility(View.GONE);
            ll_01_success.setVisibility(View.GONE);
            scccess_02.setVisibility(View.VISIBLE);
            ll_02_success.setVisibility(View.VISIBLE);
        }else {
            scccess_01.setVisibility(View.VISIBLE);
            ll_01_success.setVisibility(View.VISIBLE);
            scccess_02.setVisibility(View.GONE);
            ll_02_success.setVisibility(View.GONE);
        }
    }
    public void back(View v) {
        startActivity(new Intent(this,MyAccountActivity.class));
    }



}
