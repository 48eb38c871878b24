/*
 * Screen that only shows the activity_neican layout on top of BaseActivity's setup, with no other
 * behavior of its own.
 */
package com.symevex.nrw.activity.home;

import android.os.Bundle;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;

public class NeicanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neican);

    }

}
