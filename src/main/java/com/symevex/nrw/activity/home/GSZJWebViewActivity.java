/*
 * Hosts an H5 stock-video page in a WebView and bridges its custom links to native login, sharing,
 * full-screen, quote and watch-list actions. onCreate injects views and calls initWebview, which
 * builds the page URL from the stored user id or the device UUID. MyWebViewClient routes each
 * navigation by URL substring in a fixed order and manages the progress dialog around page loads.
 * EventBus network events in Main toggle between the WebView and the no-network text and reload
 * the page, steered by the shared isReload, isNoNet, isNologin and isXNZBJ flags.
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
import com.symevex.nrw.stringutils.AppUtils;
import com.symevex.nrw.stringutils.CommonUtil;
import com.symevex.nrw.view.CustomDialog;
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

@ContentView(R.layout.activity_webview)
public class GSZJWebViewActivity extends BaseActivity {
    @ViewInject(R.id.wv_content)
    private WebView wvContent;
    /**
     * The URL last built for loading; share derives the shared link from it, so it must be set
     * before any share link is tapped.
     */
    private String httpUrl;
    /**
     * Created lazily in onPageStarted and dismissed on page finish, on resume, on back-exit and on
     * destroy.
     */
    ProgressDialogManager mProgressDialogManager;

    @ViewInject(R.id.tv_nonet)
    TextView tv_nonet;

    /**
     * Set when a network-restored event arrives, so that the next onPageFinished makes the WebView
     * visible again and then clears the flag.
     */
    private Boolean isReload = false;
    /**
     * Set by a type -1 network event and cleared once initWebview has rebuilt and reloaded the
     * page.
     */
    private Boolean isNoNet = false;
    /**
     * True when no user id was stored at the last initWebview or when the page sent an app:login
     * or jump=login link; it makes the next network event rebuild the page so a fresh login is
     * picked up.
     */
    private Boolean isNologin = false;
    /**
     * Set when a jump=login link without "stock" opens login; the next non-(-1) network event then
     * loads the live page with the user id instead of the default page.
     */
    private Boolean isXNZBJ = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DaoImpl.getDaoImpl(this);
        // Injection must run before init, because initWebview dereferences wvContent.
        x.view().inject(this);
        // On API 21 and up, content is laid out under a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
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
     * Only tv_nonet is registered, and tapping it shows a toast; it does not retry the load.
     */
    @SuppressLint("NonConstantResourceId")
    @Event(value = {R.id.tv_nonet}, type = View.OnClickListener.class)
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_nonet:
                CommonUtil.showShortToast("网络链接异常");

                break;
        }
    }

    /**
     * Handles network-state events posted on the main thread: type 0 shows the no-WiFi dialog, -1
     * hides the page, and every other type restores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusNetEntity bus) {
        if (bus.getType() == 0) {
            showNoWIFI();
        }
        // Type 0 is not -1, so a type 0 event also runs the restore branch below after showing the
        // dialog.
        if (bus.getType() == -1) {
            tv_nonet.setVisibility(View.VISIBLE);
            wvContent.setVisibility(View.GONE);
            isReload = false;
            isNoNet = true;
        } else {
            tv_nonet.setVisibility(View.GONE);
            // The live-page URL puts the user id right after uid=, and the getIsUpdate suffix is
            // appended last.
            if (isXNZBJ) {
                String URL = "http://h5.gs886.com/niu_video/niu-live.html?&show=app&uid=";
                String userid = SharePreferenceUtils.getString(this,
                        "userid", "");
                httpUrl = URL + userid + NrwHttpNetWork.getIsUpdate();
                isXNZBJ = false;
                wvContent.loadUrl(httpUrl);
            } else {
                // Without a prior outage or a missing login, the page is not reloaded; only
                // isReload is set.
                if (isNoNet || isNologin) {
                    initWebview();
                    isNoNet = false;
                }
            }
            isReload = true;
        }
    }

    /**
     * Called from init and again from Main, so settings and clients are reapplied on every
     * rebuild.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebview() {
        String URL = "http://h5.gs886.com/niu_video/stock-video.html?";
        String userid = SharePreferenceUtils.getString(this,
                "userid", "");
        // A user id stored as "" counts as logged out, and the device UUID then stands in under a
        // device= parameter; for example, user id 42 gives "...?uid=42&show=app" followed by the
        // getIsUpdate suffix.
        if (userid.equals("")) {
            httpUrl = URL + "device=" + AppUtils.getMyUUID(this) + "&show=app" + NrwHttpNetWork.getIsUpdate();
        } else {
            httpUrl = URL + "uid=" + userid + "&show=app" + NrwHttpNetWork.getIsUpdate();
        }

        // Reads the same preference again so isNologin matches the URL just built.
        if (!SharePreferenceUtils.getString(this,
                "userid", "").equals("")) {
            isNologin = false;
        } else {
            isNologin = true;
        }

        Log.i("cc", "httpUrl:" + httpUrl);

        WebSettings wSet = wvContent.getSettings();
        //设置JavaScript
        wSet.setJavaScriptEnabled(true);
        //设置可以打开新的窗口
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript, pop-up windows, file access, DOM storage and zoom are all turned on for the
        // H5 page.
        wSet.setPluginState(WebSettings.PluginState.ON);
        wSet.setAllowFileAccess(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setAppCacheEnabled(true);
        wSet.setDomStorageEnabled(true);
        wSet.setBuiltInZoomControls(true);
        wSet.setSupportZoom(true);

        wSet.setUseWideViewPort(true);
        //设置WebView是否使用预览模式加载界面。
        wSet.setLoadWithOverviewMode(true);
        /**设置布局算法*/
        //SINGLE_COLUMN:WebView将所有文本放到一列中
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSet.setDefaultTextEncodingName("UTF-8");
        // Cached content is used whenever it exists, even if stale, and the network is used only
        // on a cache miss.
        wSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // The client is set before loadUrl, so the first navigation already passes through
        // MyWebViewClient.
        wvContent.setWebViewClient(new MyWebViewClient());
        wvContent.loadUrl(httpUrl);
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Clears any progress dialog left showing while another activity, such as login or share, was
     * in front.
     */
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
        super.onDestroy();
        if (mProgressDialogManager != null) {
            mProgressDialogManager.dismiss();
            mProgressDialogManager = null;
        }
        wvContent.destroy();
    }

    /**
     * Back walks the WebView history first and finishes the activity only when no history is left;
     * the key is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wvContent.canGoBack()) {
                wvContent.goBack();
            } else {
                if (mProgressDialogManager != null) {
                    mProgressDialogManager.dismiss();
                    mProgressDialogManager = null;
                }
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 给网页中的图片设置最大宽度，否则很有可能会出现一张图片的宽度过长而超过手机屏幕宽度
     *
     * @param htmltext 网页内容
     * @return 新的网页内容
     */
    private String getNewContent(String htmltext) {
        // Jsoup wraps a fragment in html, head and body, so the returned string is a full document
        // even for partial input.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        String result = doc.toString();
        return result;
    }

    //js通信接口
    class JsOperation {
        /**
         * Holds the activity passed in; history_url itself uses the outer activity's members.
         */
        Activity mActivity;

        public JsOperation(Activity activity) {
            mActivity = activity;
        }

        /**
         * JavascriptInterface methods run off the UI thread, so the WebView work is posted through
         * mHandler.
         */
        @JavascriptInterface
        public void history_url() {
            // 网页可回退时回退，否则关闭当前页面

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
     * Builds a web link card with fixed title, logo thumbnail and description, and sends results
     * to umShareListener.
     */
    private void share(SHARE_MEDIA platform) {
        // Removes only the first-level "&show=app" marker; for example "...?uid=42&show=app"
        // followed by the suffix becomes "...?uid=42" followed by the same suffix.
        String _httpUrl = httpUrl.replace("&show=app", "");
        UMWeb web = new UMWeb(_httpUrl);
        web.setTitle("牛人好股");//标题
        web.setThumb(new UMImage(this, R.mipmap.ic_logo));  //缩略图
        web.setDescription("跟着牛人炒好股");//描述
        new ShareAction(this).withMedia(web)
                .setPlatform(platform)//传入平台
                .setCallback(umShareListener)//回调监听器
                .share();
    }


    /**
     * Returning true from shouldOverrideUrlLoading stops the WebView from loading the URL;
     * returning false lets it load.
     */
    final class MyWebViewClient extends WebViewClient {
        //拦截网页中的分享、登录、行情等自定义链接
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Branch order matters: "app:share/weixin-group" also contains "weixin", so it is
            // excluded here and reaches the WEIXIN_CIRCLE branch further down.
            if ((url.contains("app:share/weixin") || url.contains("weixin")) && !url.contains("app:share/weixin-group")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                share(SHARE_MEDIA.WEIXIN);
            } else if (url.contains("jump=login") && !url.contains("stock")) {
                // Returns false, so the WebView also loads the link while login opens on top; a
                // jump=login URL containing "stock" skips this branch and is handled by the
                // app:login branch below, which blocks the load.
                isXNZBJ = true;
                MobclickAgent.onEvent(GSZJWebViewActivity.this, "YY-ZJ");
                Intent intent = new Intent(GSZJWebViewActivity.this, Login2Activity.class);
                startActivity(intent);
                return false;
            } else if ((url.contains("app:share/weibo")) || url.contains("tsina")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                share(SHARE_MEDIA.SINA);
            } else if ((url.contains("app:share/weixin-group")) || url.contains("tqq")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (url.contains("backhome")) {
                finish();
                return false;
            } else if (url.contains("app:login") || (url.contains("jump=login"))) {
                isNologin = true;
                Intent intent = new Intent(GSZJWebViewActivity.this, Login2Activity.class);
                startActivity(intent);
                return true;
            } else if (url.startsWith("app:full-screen")) {
                // Skips the prefix plus one separator character: "app:full-screen:1" yields "1"
                // and hides the status bar, while any other number shows it; a non-numeric suffix
                // makes parseInt throw NumberFormatException, which is not caught here.
                String urlSubStr = url.substring("app:full-screen".length() + 1);
                int status = Integer.parseInt(urlSubStr);
                hideSystemBar(status);
            } else if (url.contains("stockcode=")) {
                // Takes the six characters after "stockcode=": for "...stockcode=600123&x" the
                // code is "600123", its leading 6 gives type SH, and any other first digit gives
                // SZ. A tail shorter than six characters opens nothing.
                String[] parts = url.split("stockcode=");
                String tail = parts.length > 1 ? parts[1] : "";
                String code = tail.length() >= 6 ? tail.substring(0, 6) : "";
                if (!code.equals("")){
                    if (code.substring(0,1).equals("6")){
                        MyApplication.stockResult.setStockType("SH");
                    }else {
                        MyApplication.stockResult.setStockType("SZ");
                    }
                    MyApplication.updownType = 1;
                    MyApplication.stockResult.setStockCode(code);
                    MyApplication.stockResult.setType(1);
                    Intent intent = new Intent(GSZJWebViewActivity.this, MyStockTwoActivity.class);
                    startActivity(intent);
                }
            } else if (url.contains("zxcode=")) {
                try {
                    // A missing tail or one shorter than six characters throws inside the try and
                    // is only printed.
                    String tail = url.split("zxcode=")[1];
                    String code = tail.substring(0, 6);
                    StockEntity option = db.selector(StockEntity.class).where("code", "=", code).findFirst();
                    OptionalEntity _option1 = db.selector(OptionalEntity.class).where("code", "=", code).findFirst();
                    // A watch-list entry is saved only when the code exists in StockEntity and is
                    // not yet in OptionalEntity; every other case shows the "already added" toast.
                    if (option != null && _option1 == null) {
                        OptionalEntity _option = new OptionalEntity(option.getType(), option.getCode(), option.getName(), option.getJc());
                        db.saveOrUpdate(_option);
                        Toast toast = Toast.makeText(GSZJWebViewActivity.this, "添加自选成功", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    } else {
                        Toast.makeText(GSZJWebViewActivity.this, "已添加自选", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Links carrying "&subscribe=zj_postsub" always load in the WebView; other
                // unmatched links load only when they use the http or https scheme.
                if (url.contains("&subscribe=zj_postsub")) {
                    return false;
                } else {
                    boolean flag = (!url.startsWith("http:") && !url.startsWith("https:"));
                    return flag;
                }
            }
            // Every share, full-screen, stockcode and zxcode branch ends here, so those links
            // never load as pages.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(view, url, favicon);
            // getInstance is called only once per activity life; the stored instance is reused for
            // later loads.
            if (mProgressDialogManager == null) {
                mProgressDialogManager = ProgressDialogManager
                        .getInstance(GSZJWebViewActivity.this);
            }
            // Any exception from show is swallowed so the page load continues without a dialog.
            try {
                mProgressDialogManager.show();
            } catch (Exception e) {

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished ");
            // Passes the page's html inner markup, wrapped in a head tag, to
            // window.local_obj.showSource in the page.
            view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
                    + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            if (mProgressDialogManager != null) {
                mProgressDialogManager.dismiss();
            }
            // Reveals the WebView only after a network-restored event, so a page finishing during
            // an outage stays hidden.
            if (isReload) {
                wvContent.setVisibility(View.VISIBLE);
                isReload = false;
            }
            super.onPageFinished(view, url);
        }

        /**
         * Hides the page on a load error without touching isReload or isNoNet.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            wvContent.setVisibility(View.GONE);
            tv_nonet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each callback maps the WEIXIN_CIRCLE, WEIXIN and SINA enum names to their own toast text,
     * and any other platform uses its enum name; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(GSZJWebViewActivity.this, "朋友圈 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(GSZJWebViewActivity.this, "微信 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(GSZJWebViewActivity.this, "微博 分享成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(GSZJWebViewActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(GSZJWebViewActivity.this, "朋友圈 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(GSZJWebViewActivity.this, "微信 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(GSZJWebViewActivity.this, "微博 分享失败啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(GSZJWebViewActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
            // Share errors may arrive without a Throwable, so the message is logged only when one
            // is present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(GSZJWebViewActivity.this, "朋友圈 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(GSZJWebViewActivity.this, "微信 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(GSZJWebViewActivity.this, "微博 分享取消了", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(GSZJWebViewActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Status 1 sets FLAG_FULLSCREEN; any other value clears it.
     */
    protected void hideSystemBar(int status) {
        if (1 == status) {
            // 隐藏状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so umShareListener receives the outcome after the
        // share target returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The dialog is shown at most once per activity instance, because isShow is set and never
     * cleared; the exit button only cancels the dialog.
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

    private Boolean isShow = false;
}
