/*
 * Shows the bundled user agreement page from the app's assets in a JavaScript-enabled WebView,
 * with the title bar text taken from the "adtitle" intent extra.
 */
package com.symevex.nrw.activity.home;

import android.os.Bundle;
import android.webkit.WebView;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.view.TitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_yhxywebview)
public class UserAgreementActivity extends BaseActivity {

    private String mAdtitile;
    @ViewInject(R.id.wv_content)
    WebView wv_content;
    @ViewInject(R.id.tb_title)
    TitleBar tb_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         wv_content.getSettings().setJavaScriptEnabled(true);

        mAdtitile = getIntent().getStringExtra("adtitle");
        tb_title.centtxt.setText(mAdtitile);

        // Loads the page from the APK's assets folder, so it needs no network.
        wv_content.loadUrl("file:///android_asset/yhxy.html");    }


}
