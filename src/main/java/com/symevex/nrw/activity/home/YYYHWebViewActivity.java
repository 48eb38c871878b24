/*
 * Hosts a full-screen WebView that loads one of several fixed H5 pages, chosen from the
 * "webviewurl" intent extra and tagged with the saved user id or phone name. MyWebViewClient
 * intercepts custom "app:" links from the page and turns them into native actions: sharing through
 * the Umeng share SDK, login, leaving, toggling full screen, or opening a stock detail screen. A
 * progress dialog is shown when a page starts loading and dismissed at 50% progress, on finish or
 * on resume. Network events from EventBus and WebView load errors switch between the page and the
 * tv_nonet view, with isReload deciding when the page may become visible again.
 */
package com.symevex.nrw.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.bean.EventBusNetEntity;
import com.symevex.nrw.fragment.stock.MyStockTwoActivity;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.stringutils.CommonUtil;
import com.symevex.nrw.view.CustomDialog;
import com.symevex.nrw.view.ProgressDialogManager;
import com.symevex.nrw.view.SharePreferenceUtils;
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
 * The xUtils content layout; x.view().inject in onCreate binds the annotated views and the click
 * handler below.
 */
@ContentView(R.layout.activity_webview)
public class YYYHWebViewActivity extends BaseActivity {

    @ViewInject(R.id.wv_content)
    private WebView wvContent;

    @ViewInject(R.id.tv_nonet)
    TextView tv_nonet;
    private String httpUrl;

    ProgressDialogManager mProgressDialogManager;

    /**
     * Set only by the network event handler; it tells onPageFinished to unhide the WebView, which
     * onReceivedError or an offline event may have hidden.
     */
    private Boolean isReload = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init, because initWebview and the handlers dereference wvContent and
        // tv_nonet, which are only set by this injection.
        x.view().inject(this);
        // On API 21+ the content is laid out behind a transparent status bar, so the H5 page draws
        // under it.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        init();
    }

    /**
     * Resolves httpUrl from the intent, then configures and loads the WebView; with no intent or
     * no extra, httpUrl stays null and isWebUrl stops anything from loading.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("webviewurl")) {
                httpUrl = intent.getStringExtra("webviewurl");
                String userid = SharePreferenceUtils.getString(this, "userid", "");
                String tel = SharePreferenceUtils.getString(this, "name", "");
                // The extra is matched by digit containment in this order, and the first match
                // wins, so an extra of "18" selects the first page and not the "8" page. Each
                // match also logs an analytics event and replaces httpUrl with a fixed page
                // address. An extra matching no digit keeps its raw value and is loaded only if it
                // is http or https.
                if (httpUrl.contains("1")) {
                    MobclickAgent.onEvent(this, "CL-RY");
                    httpUrl = "http://h5.app.example/ruiying/index.html?uid=" + userid + NrwHttpNetWork.getIsUpdate();
                } else if (httpUrl.contains("2")) {
                    MobclickAgent.onEvent(this, "CL-QS");
                    httpUrl = "http://h5.app.example/baodian/index.html?uid=" + userid + NrwHttpNetWork.getIsUpdate();
                } else if (httpUrl.contains("3")) {
                    MobclickAgent.onEvent(this, "CL-BY");
                    httpUrl = "http://h5.app.example/boyi/index.html?uid=" + userid + NrwHttpNetWork.getIsUpdate();
                } else if (httpUrl.contains("4")) {
                    MobclickAgent.onEvent(this, "CL-YY");
                    httpUrl = "http://h5.app.example/kx/app/kx.html?uid=" + userid + NrwHttpNetWork.getIsUpdate();
                } else if (httpUrl.contains("5")) {
                    MobclickAgent.onEvent(this, "CL-JP");
                    httpUrl = "http://h5.app.example/jingpin/video-list.html?uid=" + userid + NrwHttpNetWork.getIsUpdate();
                }else if (httpUrl.contains("8")) {
                    MobclickAgent.onEvent(this, "CL-JUJI");
                    // This page alone is keyed by the saved "name" value rather than by the user
                    // id.
                    httpUrl = "http://h5.app.example/juji/index.html?tel=" + tel + NrwHttpNetWork.getIsUpdate();
                }
                Log.i("cc", "httpUrl:" + httpUrl);
            }
        }
        initWebview();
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

    @Event(type = View.OnClickListener.class, value = R.id.tv_nonet)
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_nonet:
                CommonUtil.showShortToast("网络链接异常");
                break;

            default:
                break;
        }
    }
    // 接收网络状态变化并刷新页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusNetEntity bus) {
        if (bus.getType() == -1) {
            tv_nonet.setVisibility(View.VISIBLE);
            wvContent.setVisibility(View.GONE);
            isReload = false;
            return;
        } else if (bus.getType() == 0) {
            showNoWIFI();
        }
        tv_nonet.setVisibility(View.GONE);
        isReload = true;
        initWebview();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebview() {
        WebSettings wSet = wvContent.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        wSet.setPluginState(WebSettings.PluginState.ON);// 支持插件
        wSet.setAllowFileAccess(true); // 设置允许访问文件数据
        wSet.setLoadWithOverviewMode(true);
        wSet.setAppCacheEnabled(true);
        wSet.setDomStorageEnabled(true);
        wSet.setBuiltInZoomControls(true);
        wSet.setSupportZoom(true);
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSet.setDefaultTextEncodingName("UTF-8");
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The client is set before loadUrl so that the first page load already fires onPageStarted
        // and the link interception.
        wvContent.setWebViewClient(new MyWebViewClient());
        if (isWebUrl(httpUrl)) {
            wvContent.loadUrl(httpUrl);
        }
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The dialog covers only the first half of loading; it is hidden once progress
                // reaches 50 even if onPageFinished has not yet run.
                if (newProgress >= 50 && mProgressDialogManager != null) {
                    mProgressDialogManager.dismiss();  //隐藏进度条
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Accepts only http and https in any letter case; for example, "app:login" parses to scheme
     * "app" and returns false, as does null.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }

    /**
     * Reports each share outcome in a toast. WEIXIN_CIRCLE, WEIXIN and SINA get their own wording,
     * and any other platform is named by its enum value.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(YYYHWebViewActivity.this, "朋友圈 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(YYYHWebViewActivity.this, "微信 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(YYYHWebViewActivity.this, "微博 分享成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(YYYHWebViewActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(YYYHWebViewActivity.this, "朋友圈 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(YYYHWebViewActivity.this, "微信 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(YYYHWebViewActivity.this, "微博 分享失败啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(YYYHWebViewActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(YYYHWebViewActivity.this, "朋友圈 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(YYYHWebViewActivity.this, "微信 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(YYYHWebViewActivity.this, "微博 分享取消了", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(YYYHWebViewActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

            }
        }
    };

    /**
     * Maps custom URLs from the page to native actions. Returning true means the WebView does not
     * load the URL itself, and returning false lets it navigate normally.
     */
    final class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // "app:share/weixin" is a prefix of "app:share/weixin-group", so the group form is
            // excluded here and matched by the later branch instead.
            if (url.contains("app:share/weixin") && !url.contains("app:share/weixin-group")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                share(SHARE_MEDIA.WEIXIN);
            } else if (url.contains("app:share/weibo")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                share(SHARE_MEDIA.SINA);
            } else if (url.contains("app:share/weixin-group")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (url.contains("backhome")) {
                YYYHWebViewActivity.this.finish();
                // The activity is finished, yet false still lets the WebView try to load the URL
                // while it closes.
                return false;
            } else if (url.contains("app:login")||url.contains("jump=login")) {
                Intent intent = new Intent(YYYHWebViewActivity.this, Login2Activity.class);
                YYYHWebViewActivity.this.startActivity(intent);
                return true;
            } else if (url.startsWith("app:full-screen")) {
                // Skips the prefix plus one separator character. For example, "app:full-screen/1"
                // yields substring(16) = "1", so status is 1 and the window goes full screen,
                // while any other number clears the flag.
                int status = Integer.parseInt(url.substring("app:full-screen".length() + 1));
                hideSystemBar(status);
            } else if (url.contains("stockcode=")) {
                String[] strs = url.split("stockcode=");
                // Takes the six characters after the first "stockcode=". For example,
                // "…stockcode=600519&x" gives "600519". A tail shorter than six gives "", and the
                // link is then swallowed with no action.
                String code = (strs.length > 1 && strs[1].length() >= 6) ? strs[1].substring(0, 6) : "";
                if (!code.equals("")) {
                    // A leading 6 marks the code as SH; every other first digit is treated as SZ.
                    if (code.substring(0, 1).equals("6")) {
                        MyApplication.stockResult.setStockType("SH");
                    } else {
                        MyApplication.stockResult.setStockType("SZ");
                    }
                    // The stock screen reads its target from this shared MyApplication state, so
                    // all fields are set before it is started.
                    MyApplication.updownType = 1;
                    MyApplication.stockResult.setStockCode(code);
                    MyApplication.stockResult.setType(1);
                    Intent intent = new Intent(YYYHWebViewActivity.this, MyStockTwoActivity.class);
                    YYYHWebViewActivity.this.startActivity(intent);
                }
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                // Ordinary web links stay inside this WebView.
                return false;
            } else {
                if (isWebUrl(url)) {
                    view.loadUrl(url);
                }
                // Other schemes are handed to the system as ACTION_VIEW. Any exception, such as no
                // activity being able to handle the scheme, is swallowed, and the link is consumed
                // either way.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    YYYHWebViewActivity.this.startActivity(intent);
                } catch (Exception e) {
                }
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error hides the page. It stays hidden until a network event sets isReload
            // and a later onPageFinished shows it again.
            wvContent.setVisibility(View.GONE);
            tv_nonet.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(view, url, favicon);
            // The dialog manager is created lazily on the first page start and reused for later
            // pages.
            if (mProgressDialogManager == null) {
                mProgressDialogManager = ProgressDialogManager.getInstance(YYYHWebViewActivity.this);
            }
            try {
                // Exceptions from showing the dialog are ignored so that page loading carries on.
                mProgressDialogManager.show();//显示进度条
            } catch (Exception e) {
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished ");
            view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            if (mProgressDialogManager != null) {
                mProgressDialogManager.dismiss();
            }
            // Only a load triggered by a network event unhides the page, and isReload is cleared
            // so that later navigations leave visibility as it is.
            if (isReload) {
                wvContent.setVisibility(View.VISIBLE);
                isReload = false;
            }
            super.onPageFinished(view, url);
        }
    }


    /**
     * Shares the current httpUrl, with the user query it was built with, under a fixed title,
     * description and app logo. The result arrives in umShareListener.
     */
    private void share(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(httpUrl);
        web.setTitle("牛人好股");
        web.setThumb(new UMImage(this, R.mipmap.ic_logo));
        web.setDescription("跟着牛人炒好股");
        new ShareAction(this).withMedia(web).setPlatform(platform).setCallback(umShareListener).share();
    }

    /**
     * Status 1 sets the window's FLAG_FULLSCREEN; any other value clears it.
     */
    protected void hideSystemBar(int status) {
        if (1 == status) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    class JsOperation {
        Activity mActivity;

        public JsOperation(Activity activity) {
            mActivity = activity;
        }

        @JavascriptInterface
        public void history_url() {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK, which needs them to complete a share and fire
        // umShareListener's callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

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
        }
        return super.onKeyDown(keyCode, event);
    }


    private Boolean isShow = false;

    /**
     * isShow is set on the first call and never cleared, so the no-WiFi dialog appears at most
     * once for each activity instance. Its exit button only closes the dialog.
     */
    private void showNoWIFI() {
        if (!isShow) {
            final CustomDialog dialog = new CustomDialog(this, R.style.mystyle, R.layout.layout_nowifi);
            isShow = true;
            dialog.show();
            dialog.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }
}
