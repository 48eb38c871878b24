package com.symevex.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.symevex.webstock.http.BaseActivityUtils;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * Base activity: injects the xUtils views (@ContentView, @ViewInject, @Event) in onCreate and keeps
 * the activity on the app's stack until it is destroyed.
 */
public class LibraryBaseFragmentActivity extends FragmentActivity {
    protected DbManager db;
    protected Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        BaseActivityUtils.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseActivityUtils.getInstance().removeActivity(this);
    }
}
