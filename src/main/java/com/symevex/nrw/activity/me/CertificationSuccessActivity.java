/*
 * Shows the pending-review screen reached after a certification submit, with a back button that
 * starts MyAccountActivity.
 */
package com.symevex.nrw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_certificationsuccess)
public class CertificationSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts a new MyAccountActivity and does not finish this screen.
     */
    public void back(View v) {
        startActivity(new Intent(this,MyAccountActivity.class));
    }
}
