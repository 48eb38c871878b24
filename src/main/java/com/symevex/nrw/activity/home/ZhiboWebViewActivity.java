/*
 * Loads a web page in a WebView with JavaScript and DOM storage on, and sends some link URLs to
 * app screens instead of loading them. A load error, or a network event of type -1, swaps the
 * WebView for the tv_nonet message. Tapping that message, or any other network event, reloads
 * httpUrl. Back first walks the WebView's history before leaving the screen.
 */
package com.symevex.nrw.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.bean.EventBusNetEntity;
import com.symevex.nrw.fragment.stock.MyStockTwoActivity;
import com.symevex.nrw.view.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Live room page: loads the "webviewurl" extra under the "adtitle" title. Links: backhome closes,
 * app:login / jump=login opens login, stockcode=NNNNNN opens the stock detail.
 */
@ContentView(R.layout.activity_zhibowebview)
public class ZhiboWebViewActivity extends BaseActivity {

    @ViewInject(R.id.tb_title)
    TitleBar tb_title;
    @ViewInject(R.id.wv_content)
    WebView wvContent;
    @ViewInject(R.id.tv_nonet)
    TextView tv_nonet;
    /**
     * The page URL from "webviewurl", kept so reloads can use it again.
     */
    String httpUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpUrl = getIntent().getStringExtra("webviewurl");
        tb_title.centtxt.setText(getIntent().getStringExtra("adtitle"));
        WebSettings wSet = wvContent.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays the page out at its own width, then zooms out to
        // fit the screen.
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setDefaultTextEncodingName("UTF-8");
        wvContent.setWebChromeClient(new WebChromeClient());
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The checks run in this order and use contains, so a URL holding both "backhome"
                // and "stockcode=" only closes the screen.
                if (url.contains("backhome")) {
                    finish();
                } else if (url.contains("app:login") || url.contains("jump=login")) {
                    startActivity(new Intent(ZhiboWebViewActivity.this, Login2Activity.class));
                } else if (url.contains("stockcode=")) {
                    String[] parts = url.split("stockcode=");
                    // The six characters after the first "stockcode=" form the code; fewer than
                    // six give "" and nothing opens. Example: "...stockcode=600000&x=1" gives
                    // 600000.
                    String code = parts.length > 1 && parts[1].length() >= 6 ? parts[1].substring(0, 6) : "";
                    if (!code.equals("")) {
                        // Codes starting with 6 are marked SH and all others SZ. The shared
                        // stockResult and updownType are filled in before MyStockTwoActivity
                        // starts.
                        MyApplication.stockResult.setStockType(code.startsWith("6") ? "SH" : "SZ");
                        MyApplication.updownType = 1;
                        MyApplication.stockResult.setStockCode(code);
                        MyApplication.stockResult.setType(1);
                        startActivity(new Intent(ZhiboWebViewActivity.this, MyStockTwoActivity.class));
                    }
                } else {
                    // Other http and https links load in the WebView (false). Any other scheme
                    // returns true, so it is neither loaded nor opened.
                    return !(url.startsWith("http:") || url.startsWith("https:"));
                }
                // Handled links return true so the WebView does not also load them.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                wvContent.setVisibility(View.GONE);
                tv_nonet.setVisibility(View.VISIBLE);
            }
        });
        wvContent.loadUrl(httpUrl);
    }

    /**
     * Runs on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusNetEntity bus) {
        if (bus.getType() == -1) {
            tv_nonet.setVisibility(View.VISIBLE);
            wvContent.setVisibility(View.GONE);
        } else {
            // Any type other than -1 counts as the network being back, so the page reloads.
            reload(tv_nonet);
        }
    }

    @Event(value = R.id.tv_nonet, type = View.OnClickListener.class)
    private void reload(View view) {
        tv_nonet.setVisibility(View.GONE);
        wvContent.setVisibility(View.VISIBLE);
        wvContent.loadUrl(httpUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity's resume and pause to the WebView, so its page processing pauses
        // along with the screen.
        wvContent.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        wvContent.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history, and leaves the screen only
        // on the first page.
        if (keyCode == KeyEvent.KEYCODE_BACK && wvContent.canGoBack()) {
            wvContent.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
