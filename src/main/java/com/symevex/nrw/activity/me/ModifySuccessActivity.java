/*
 * Shows the screen that follows a successful account change. Its single button ends the session by
 * blanking the stored token, name, userid, RYZX and WPJJ, setting login to false and isvip to "0",
 * then opens MainActivity and finishes itself. The keys cleared match the logout in
 * MyAccountActivity.
 */
package com.symevex.nrw.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_modifysuccess)
public class ModifySuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection binds the content view and the click handler, so click only works after this
        // call.
        x.view().inject(this);

    }

    @Event(type = View.OnClickListener.class, value = {R.id.iv_modify})
    private void click(View v) {

        switch (v.getId()) {
            case R.id.iv_modify:

                // Blank strings are written rather than keys removed, so readers see "" instead of
                // their defaults.
                SharePreferenceUtils.putString(getApplicationContext(), "token", "");
                SharePreferenceUtils.putString(getApplicationContext(), "name", "");
                SharePreferenceUtils.putBoolean(getApplicationContext(), "login", false);
                SharePreferenceUtils.putString(getApplicationContext(), "userid", "");
                SharePreferenceUtils.putString(getApplicationContext(), "RYZX", "");
                SharePreferenceUtils.putString(getApplicationContext(), "WPJJ", "");
                SharePreferenceUtils.putString(getApplicationContext(), "isvip", "0");
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // Finishing keeps this screen out of the back stack after the session is cleared.
                finish();
                break;

        }

    }

}
