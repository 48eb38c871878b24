/*
 * Hosts a WebView that loads a page built from a fixed base URL, the stored user id and an update
 * suffix, and turns special URLs the page navigates to into native actions. MyWebViewClient
 * catches those URLs and uses them to share through the Umeng share API, open the login or stock
 * screen, toggle fullscreen, save a stock to the local optional list, or close the activity; it
 * lets ordinary http and https pages load in place. Network state arrives through an EventBus
 * subscription, which swaps between the WebView and a no-network label and can rebuild and reload
 * the page. The isReload, isNoNet and isNologin flags are shared between that subscriber, the
 * WebView callbacks and initWebview to coordinate these swaps.
 */
package com.symevex.nrw.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.dao.DaoImpl;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.bean.EventBusNetEntity;
import com.symevex.nrw.fragment.stock.MyStockTwoActivity;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.stringutils.CommonUtil;
import com.symevex.nrw.view.ProgressDialogManager;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.webstock.stock.entity.OptionalEntity;
import com.symevex.webstock.stock.entity.StockEntity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils inflates activity_webview from this annotation when x.view().inject runs in onCreate, and
 * the annotated fields below stay null until that call.
 */
@ContentView(R.layout.activity_webview)
public class XNZBJWebViewActivity extends BaseActivity {
    @ViewInject(R.id.wv_content)
    private WebView wvContent;
    /**
     * Shown in place of the WebView after a lost-connection event or a page load error.
     */
    @ViewInject(R.id.tv_nonet)
    TextView tv_nonet;
    /**
     * Created lazily in onPageStarted and dismissed when a page finishes, on resume and on
     * destroy.
     */
    ProgressDialogManager mProgressDialogManager;
    /**
     * Set by a connected-network event so that the next onPageFinished makes the WebView visible
     * again; that callback clears it.
     */
    private Boolean isReload = false;
    /**
     * True from a lost-connection event until the next connected event triggers a reload.
     */
    private Boolean isNoNet = false;
    /**
     * True when no user id is stored or the page asked for login; a later connected event then
     * rebuilds the URL so it picks up the new user id.
     */
    private Boolean isNologin = false;
    /**
     * Last URL built by initWebview, also the base of the shared link.
     */
    private String httpUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // db is assigned here, before any page can send a zxcode URL that reads and writes it.
        db = DaoImpl.getDaoImpl(this);
        // Injection must come before init, because initWebview dereferences wvContent.
        x.view().inject(this);
        // On API 21 and up these flags let the layout draw under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        init();

    }

    private void init() {

        initWebview();

    }

    /**
     * xUtils binds this to the no-network label; a tap only shows a toast and does not retry the
     * load.
     */
    @Event(value = {R.id.tv_nonet}, type = View.OnClickListener.class)
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_nonet:
                CommonUtil.showShortToast("网络链接异常");
                break;
        }
    }

    /**
     * Runs on the main thread because it changes view visibility. A type of -1 is treated as lost
     * connection and any other type as connected. Example: an outage hides the WebView and sets
     * isNoNet; the next connected event calls initWebview, clears isNoNet and sets isReload, and
     * onPageFinished then shows the WebView again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusNetEntity bus) {
        if (bus.getType() == -1) {
            tv_nonet.setVisibility(View.VISIBLE);
            wvContent.setVisibility(View.GONE);
            // Cleared so that a page finishing during the outage does not make the hidden WebView
            // visible.
            isReload = false;
            isNoNet = true;
        } else {
            tv_nonet.setVisibility(View.GONE);
            // isNologin is not cleared here; initWebview recomputes it from the stored user id.
            if (isNoNet || isNologin) {
                initWebview();
                isNoNet = false;
            }
            isReload = true;
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebview() {

        String URL = "http://h5.app.example/niu_video/niu-live.html?&show=app&uid=";
        String userid = SharePreferenceUtils.getString(this, "userid", "");
        // The user id and the getIsUpdate suffix are appended as they are; with no stored id the
        // query ends in "uid=" followed directly by the suffix.
        httpUrl = URL + userid + NrwHttpNetWork.getIsUpdate();

        // Reads the same preference as above, so the flag matches the id that was just put into
        // the URL.
        if (SharePreferenceUtils.getString(this, "userid", "").equals("")) {
            isNologin = true;
        } else {
            isNologin = false;
        }

        Log.i("cc", "httpUrl:" + httpUrl);
        WebSettings wSet = wvContent.getSettings();
        // JavaScript is needed both by the page and by the javascript: call made in
        // onPageFinished.
        wSet.setJavaScriptEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setPluginState(WebSettings.PluginState.ON);
        wSet.setAllowFileAccess(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setAppCacheEnabled(true);
        wSet.setDomStorageEnabled(true);
        wSet.setBuiltInZoomControls(true);
        wSet.setSupportZoom(true);
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSet.setDefaultTextEncodingName("UTF-8");
        // Serves a cached copy whenever one exists, even a stale one, and goes to the network only
        // otherwise.
        wSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // The client is set before loadUrl so the first load already fires onPageStarted and
        // onPageFinished.
        wvContent.setWebViewClient(new MyWebViewClient());
        wvContent.loadUrl(httpUrl);

        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        wvContent.onResume();
        if (mProgressDialogManager != null) {
            mProgressDialogManager.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wvContent.onPause();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and dropped before the WebView is destroyed.
        super.onDestroy();
        if (mProgressDialogManager != null) {
            mProgressDialogManager.dismiss();
            mProgressDialogManager=null;
        }
        wvContent.destroy();
    }

    /**
     * Branches are tested in order and the first match wins; returning true stops the WebView from
     * loading the URL itself. All tests except the full-screen one match the substring anywhere in
     * the URL.
     */
    final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result;
            // "app:share/weixin-group" also contains "weixin", so it is excluded here and reaches
            // the WEIXIN_CIRCLE branch below.
            if ((url.contains("app:share/weixin") || url.contains("weixin")) && !url.contains("app:share/weixin-group")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                XNZBJWebViewActivity.this.share(SHARE_MEDIA.WEIXIN);
                result = true;
            } else if (url.contains("app:share/weibo") || url.contains("tsina")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                XNZBJWebViewActivity.this.share(SHARE_MEDIA.SINA);
                result = true;
            } else if (url.contains("app:share/weixin-group") || url.contains("tqq")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                XNZBJWebViewActivity.this.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                result = true;
            } else if (url.contains("backhome")) {
                // Returns false after finishing, so the WebView may still start loading this URL
                // while the activity closes.
                XNZBJWebViewActivity.this.finish();
                result = false;
            } else if (url.contains("app:login") || url.contains("jump=login")) {
                // The login screen's result is not read here; only this flag and a later connected
                // event lead to a reload with the new id.
                isNologin = true;
                Intent intent = new Intent(XNZBJWebViewActivity.this, Login2Activity.class);
                startActivity(intent);
                result = true;
            } else if (url.startsWith("app:full-screen")) {
                // Takes everything after the prefix and one separator character. Example:
                // "app:full-screen:1" gives "1" and enters fullscreen; a bare "app:full-screen"
                // gives "", parseInt throws and only a log line is written. Either way the URL is
                // consumed.
                String value = url.length() > "app:full-screen".length() + 1 ? url.substring("app:full-screen".length() + 1) : "";
                try {
                    int status = Integer.parseInt(value);
                    XNZBJWebViewActivity.this.hideSystemBar(status);
                } catch (NumberFormatException e) {
                    Log.e("cc", "shouldOverrideUrlLoading: " + url);
                }
                result = true;
            } else if (url.contains("stockcode=")) {
                String[] parts = url.split("stockcode=");
                // Uses the first six characters after the first "stockcode=". Example:
                // "...stockcode=600519&t=1" gives "600519", which starts with 6 and is marked SH;
                // "000001" is marked SZ. Fewer than six characters give "", which opens nothing
                // but still consumes the URL.
                String code = (parts.length > 1 && parts[1].length() >= 6) ? parts[1].substring(0, 6) : "";
                if (!code.equals("")) {
                    if (code.substring(0, 1).equals("6")) {
                        MyApplication.stockResult.setStockType("SH");
                    } else {
                        MyApplication.stockResult.setStockType("SZ");
                    }
                    // Stock state goes through static fields on MyApplication, which are set
                    // before the stock screen is started.
                    MyApplication.updownType = 1;
                    MyApplication.stockResult.setStockCode(code);
                    MyApplication.stockResult.setType(1);
                    Intent intent = new Intent(XNZBJWebViewActivity.this, MyStockTwoActivity.class);
                    XNZBJWebViewActivity.this.startActivity(intent);
                }
                result = true;
            } else if (url.contains("zxcode=")) {
                try {
                    // A code shorter than six characters, or a database failure, throws and is
                    // only printed by the catch below.
                    String code = url.split("zxcode=")[1].substring(0, 6);
                    StockEntity option = db.selector(StockEntity.class).where("code", "=", code).findFirst();
                    // The entry is saved only when a StockEntity with this code exists and no
                    // OptionalEntity has it yet; the second toast is shown when either check
                    // fails.
                    if (option != null && db.selector(OptionalEntity.class).where("code", "=", code).findFirst() == null) {
                        db.saveOrUpdate(new OptionalEntity(option.getType(), option.getCode(), option.getName(), option.getJc()));
                        Toast toast = Toast.makeText(XNZBJWebViewActivity.this, "添加自选成功", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast.makeText(XNZBJWebViewActivity.this, "已添加", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result = true;
            } else if (url.contains("&subscribe=xndp_postsub")) {
                // Records an analytics event and then lets the WebView load the subscribe URL
                // itself.
                MobclickAgent.onEvent(XNZBJWebViewActivity.this, "YY-XN");
                result = false;
            } else if (url.contains("&subscribe=xndp_delsub")) {
                result = false;
            } else {
                // http and https URLs load in the WebView; any other scheme not matched above is
                // consumed without action.
                result = !url.startsWith("http:") && !url.startsWith("https:");
            }
            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(view, url, favicon);
            // One dialog instance is kept and reused across page loads; failures from show() are
            // ignored.
            if (mProgressDialogManager == null) {
                mProgressDialogManager = ProgressDialogManager.getInstance(XNZBJWebViewActivity.this);
            }
            try {
                mProgressDialogManager.show();
            }catch (Exception e){

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished ");
            // Passes the page's html innerHTML, wrapped in a head tag, to
            // window.local_obj.showSource after every finished load.
            view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            if (mProgressDialogManager != null) {
                mProgressDialogManager.dismiss();
            }
            // Only the page load that follows a connected-network event restores visibility.
            if (isReload) {
                wvContent.setVisibility(View.VISIBLE);
                isReload = false;
            }
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            wvContent.setVisibility(View.GONE);
            tv_nonet.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Its methods can be called from page script once an instance is registered with the WebView.
     */
    class JsOperation {

        Activity mActivity;

        public JsOperation(Activity activity) {
            this.mActivity = activity;
        }

        @JavascriptInterface
        public void history_url() {
            // Methods marked @JavascriptInterface run off the UI thread, so the WebView is touched
            // only inside the posted Runnable.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (wvContent.canGoBack()) {
                        wvContent.goBack();
                    } else {
                        if (mProgressDialogManager != null) {
                            mProgressDialogManager = null;
                        }
                        finish();
                    }
                }
            });

        }

    }

    /**
     * Back first steps through WebView history and finishes only at its root; returning true keeps
     * the default back handling from also closing the activity. Other keys take the default path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (wvContent.canGoBack()) {
                wvContent.goBack();
            } else {
                if (mProgressDialogManager != null) {
                    mProgressDialogManager = null;
                }
                finish();
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Jsoup parses the input into a full document, every img gets width 100% and height auto, and
     * the whole document is serialized back to a string.
     */
    private String getNewContent(String htmltext) {
        Document htmlSpannedtext;
        htmlSpannedtext = Jsoup.parse(htmltext);
        Elements elements = htmlSpannedtext
                .getElementsByTag("img");
        for (Element element : elements) {
            element
                    .attr("width", "100%").attr("height", "auto");
        }

        return htmlSpannedtext.toString();
    }

    private void share(SHARE_MEDIA platform) {
        // The shared link is the loaded URL without "&show=app", so it still carries the uid and
        // suffix. Example: "...niu-live.html?&show=app&uid=42" becomes "...niu-live.html?&uid=42".
        String _httpUrl = httpUrl.replace("&show=app", "");
        UMWeb web = new UMWeb(_httpUrl);
        web.setTitle("牛人好股");
        web.setThumb(new UMImage(this, R.mipmap.ic_logo));
        web.setDescription("跟着牛人炒好股");

        new ShareAction(this).withMedia(web)
                .setPlatform(platform)
                .setCallback(umShareListener).share();
    }

    /**
     * Each callback compares the platform's enum name against the three platforms used by share
     * and shows a matching toast; any other platform is named in the toast by its enum value.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {


        }


        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(XNZBJWebViewActivity.this, "朋友圈 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(XNZBJWebViewActivity.this, "微信 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(XNZBJWebViewActivity.this, "微博 分享成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(XNZBJWebViewActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(XNZBJWebViewActivity.this, "朋友圈 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(XNZBJWebViewActivity.this, "微信 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(XNZBJWebViewActivity.this, "微博 分享失败啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(XNZBJWebViewActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }

            // The throwable can be null here, so its message is logged only when one is given.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(XNZBJWebViewActivity.this, "朋友圈 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(XNZBJWebViewActivity.this, "微信 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(XNZBJWebViewActivity.this, "微博 分享取消了", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(XNZBJWebViewActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * A status of 1 sets the fullscreen window flag and any other value clears it.
     */
    protected void hideSystemBar(int status) {
        if (1 == status) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets the result of the platform screen it launched through this forward,
        // and that is what drives umShareListener's callbacks.
        UMShareAPI.get(XNZBJWebViewActivity.this).onActivityResult(requestCode, resultCode, data);
    }


}
