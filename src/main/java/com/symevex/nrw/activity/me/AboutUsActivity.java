/*
 * Shows the version name compiled into BuildConfig after the label "版本号："; the logo and name come
 * from the layout, which the xUtils annotations attach along with the version view.
 */
package com.symevex.nrw.activity.me;

import android.os.Bundle;
import android.widget.TextView;

import com.symevex.nrw.BuildConfig;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * About page: logo, app name and version.
 */
@ContentView(R.layout.activity_aboutus)
public class AboutUsActivity extends BaseActivity {

    @ViewInject(R.id.tv_version)
    TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_version.setText("版本号：" + BuildConfig.VERSION_NAME);
    }
}
