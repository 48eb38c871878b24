/*
 * Shows a live or video page in a WebView and acts on the app: links the page triggers. init
 * builds a signed page address from the Intent extras and the stored token, and initWebview sets
 * up and loads the WebView. MyWebViewClient catches share, back, login and full-screen links and
 * turns them into share sheets, navigation or window flag changes. Network events arriving through
 * the subscriber switch between the page and a no-network label. The isReload flag links that
 * subscriber to onPageFinished so a reloaded page is shown again only once it has finished
 * loading.
 */
package com.symevex.nrw.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.symevex.nrw.bean.EventBusNetEntity;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.stringutils.AESCrptography;
import com.symevex.nrw.stringutils.AppUtils;
import com.symevex.nrw.stringutils.CommonUtil;
import com.symevex.nrw.view.CustomDialog;
import com.symevex.nrw.view.ProgressDialogManager;
import com.symevex.nrw.view.SharePreferenceUtils;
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

@ContentView(R.layout.activity_nrwebview)
public class LiveWebViewActivity extends BaseActivity implements View.OnKeyListener {
    @ViewInject(R.id.wv_content)
    private WebView wvContent;
    @ViewInject(R.id.tv_nonet)
    TextView tv_nonet;
    private String nid;
    private String token;
    private String sn;
    ProgressDialogManager mProgressDialogManager;
    private String HttpUrl;
    /**
     * Secret appended to the signature string that init encrypts into the sn query parameter.
     */
    private String key = "YOUR_SIGN_KEY";
    /**
     * Path prefix used when state is "1" or any value other than "0"; the page name is the nid.
     */
    private String URL1 = "/niuren-h5/src/niuren/live/";
    /**
     * Path prefix used only when state is "0"; the page name is the liveid instead of the nid.
     */
    private String URL2 = "/niuren-h5/src/niuren/video/";
    private String state;
    private String liveid;
    /**
     * Set once the no-WiFi dialog has been shown and never cleared, so that dialog appears at most
     * once per activity instance.
     */
    private Boolean isShow = false;
    /**
     * Set by a network event that reloads the page; onPageFinished reads it to make the WebView
     * visible again and then clears it.
     */
    private Boolean isReload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // From API 21 the layout extends under a fully transparent status bar, so page content
        // starts at the top of the screen.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(0x00000000);
        }
        init();
    }

    /**
     * Runs on the main thread because it changes views. Type 0 shows the no-WiFi dialog and then
     * also goes on to the reload branch, since 0 is not -1. Type -1 hides the page. Any other type
     * reloads it and leaves it to onPageFinished to show it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusNetEntity bus) {
        if (bus.getType() == 0) {
            showNoWIFI();
        }
        if (bus.getType() == -1) {
            tv_nonet.setVisibility(View.VISIBLE);
            wvContent.setVisibility(View.GONE);
            // Clearing the flag keeps a load that finishes later from showing the WebView while
            // the no-network label is visible.
            isReload = false;
        } else {
            tv_nonet.setVisibility(View.GONE);
            isReload = true;
            initWebview();
        }
    }

    /**
     * Builds HttpUrl only when the Intent carries "nid"; otherwise the address stays unset and
     * initWebview still runs.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("nid")) {
                nid = intent.getStringExtra("nid");
                state = intent.getStringExtra("state");
                liveid = intent.getStringExtra("liveid");
                token = SharePreferenceUtils.getString(getApplication(), "token", "");
                // Signature order is nid, token, device UUID, the literal 6, then key, all
                // comma-separated, so with nid "12" and an empty token it starts "12,,". The whole
                // string is encrypted and sent as the sn parameter.
                String newkey = AppUtils.getMyUUID(this) + ",6," + key;
                sn = nid + "," + token + "," + newkey;
                try {
                    String sn1 = AESCrptography.encryt(sn);
                    // A missing state falls back to "3", which takes the same nid-based live
                    // address as state "1".
                    if (state == null) {
                        state = "3";
                    }
                    if (state.equals("1")) {
                        HttpUrl = NrwHttpNetWork.getLIVEURL() + URL1 + nid + ".html?sn=" + sn1;
                    } else if (state.equals("0")) {
                        HttpUrl = NrwHttpNetWork.getLIVEURL() + URL2 + liveid + ".html?sn=" + sn1;
                    } else {
                        HttpUrl = NrwHttpNetWork.getLIVEURL() + URL1 + nid + ".html?sn=" + sn1;
                    }
                    Log.i("cc", "httpUrl:" + HttpUrl);
                } catch (Exception e) {
                    System.out.println("exception:"+e.toString());
                }
            }
        }
        initWebview();
    }

    @Override
    public void onResume() {
        super.onResume();
        wvContent.onResume();
    }

    /**
     * The no-network label only shows a toast; reloading happens when the next network event
     * arrives in Main.
     */
    @Event(value = {R.id.tv_nonet}, type = View.OnClickListener.class)
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_nonet:
                CommonUtil.showShortToast("网络链接异常");
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wvContent.onPause();
    }

    /**
     * 实现js调java接口的功能
     */
    @SuppressLint("JavascriptInterface")
    private void initWebview() {
        WebSettings wSet = wvContent.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setPluginState(WebSettings.PluginState.ON);
        //允许访问文件
        wSet.setAllowFileAccess(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setAppCacheEnabled(true);
        // DOM 存储
        wSet.setDomStorageEnabled(true);
        // 启用原生缩放控件
        wSet.setBuiltInZoomControls(true);
        // 支持缩放
        wSet.setSupportZoom(true);
        // 自适应屏幕
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSet.setDefaultTextEncodingName("UTF-8");
        // Exposes JsOperation to page scripts under the name "client", so a script can call
        // client.history_url().
        wvContent.addJavascriptInterface(new JsOperation(this), "client");
        // The cache is bypassed on every load, so each load fetches the page again.
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading dialog is dismissed once progress reaches 50, before the page has
                // fully loaded; onPageFinished dismisses it again, which covers pages that jump
                // straight to the end.
                if (newProgress >= 50) {
                    if (mProgressDialogManager != null) {
                        mProgressDialogManager.dismiss();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wvContent.setWebViewClient(new MyWebViewClient());
        try {
            wvContent.loadUrl(HttpUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        wvContent.setOnKeyListener(this);
    }

    /**
     * Bridge object whose annotated methods page JavaScript can call.
     */
    class JsOperation {
        Activity mActivity;

        /**
         * 实例化JsOperation，完成与Activity
         * 的交互
         *
         * @param activity
         */
        public JsOperation(Activity activity) {
            mActivity = activity;
        }

        //添加注解，表明此方法可以被JS调用
        @JavascriptInterface
        public void history_url() {
            // JavaScript interface methods run on a WebView background thread, so navigation and
            // finish are posted to the main thread through mHandler.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (wvContent.canGoBack()) {
                        wvContent.goBack();
                    } else {
                        finish();
                    }
                }
            });

        }
    }

    final class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The weixin check must exclude weixin-group because "app:share/weixin-group" also
            // contains "app:share/weixin"; otherwise group links would go to the WEIXIN platform
            // instead of WEIXIN_CIRCLE.
            if (url.contains("app:share/weixin") && !url.contains("app:share/weixin-group")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                share(SHARE_MEDIA.WEIXIN, url);
                return true;
            } else if (url.contains("app:share/weibo")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                share(SHARE_MEDIA.SINA, url);
                return true;
            } else if (url.contains("app:share/weixin-group")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                share(SHARE_MEDIA.WEIXIN_CIRCLE, url);
                return true;
            } else if (url.contains("app:back")) {
                if (wvContent.canGoBack()) {
                    wvContent.goBack();
                } else {
                    finish();
                }
                return true;
            } else if (url.contains("app:login") || url.contains("jump=login")) {
                Intent intent = new Intent(LiveWebViewActivity.this, Login2Activity.class);
                startActivity(intent);
                return true;
            } else if (url.startsWith("app:full-screen")) {
                // Skips the prefix plus one separator character and parses the rest. For example,
                // "app:full-screen/1" yields 1, which sets full screen, and any other integer
                // clears it. The remainder must be an integer or parseInt throws.
                int status = Integer.parseInt(url.substring("app:full-screen".length() + 1));
                hideSystemBar(status);
                return true;
            } else {
                // Any other link is loaded into this same WebView rather than handed to an outside
                // app.
                view.loadUrl(url);
            }
            return false;
        }

        // 显示加载框
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(view, url, favicon);
            // Gets the progress dialog for this activity and stores it in the shared field so that
            // progress callbacks and onDestroy can dismiss it. Errors from show are ignored.
            mProgressDialogManager = ProgressDialogManager.getInstance(LiveWebViewActivity.this);
            try {
                mProgressDialogManager.show();
            } catch (Exception ex) {

            }

        }

        // 关闭加载框
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished ");
            view.loadUrl("javascript:window.local_obj.showSource('<head>'"
                    + "+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            super.onPageFinished(view, url);
            if (mProgressDialogManager != null) {
                mProgressDialogManager.dismiss();
            }
            // Only a load started by a reconnect event makes the WebView visible; on the first
            // load it is already visible.
            if (isReload) {
                wvContent.setVisibility(View.VISIBLE);
                isReload = false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error hides the page and shows the no-network label until a later network
            // event reloads it.
            wvContent.setVisibility(View.GONE);
            tv_nonet.setVisibility(View.VISIBLE);
        }
    }


    final class InJavaScriptLocalObj {
        public void showSource(String html) {
            Log.d("HTML", html);
            getNewContent(html);
        }
    }

    /**
     * Sets every img element to width 100% and height auto, then returns the whole document
     * re-serialized.
     */
    private String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }

    private void share(SHARE_MEDIA share_media, String url) {
        String[] url1 = url.split("https?://", 2);
        String shareUrl = url1.length > 1 ? url.substring(url1[0].length()) : url;
        UMWeb web = new UMWeb(shareUrl);
        // Links mentioning shareOpinion get opinion-sharing text; all other links get
        // live-broadcast text.
        if (url.contains("shareOpinion")) {
            web.setTitle("牛人好股：牛眼观市");//标题
            web.setThumb(new UMImage(this, R.mipmap.ic_logo));//缩略图
            web.setDescription("我在牛人好股看到一条独到股市分析，快来一起围观大牛们实时解盘！");//描述
        } else {
            web.setTitle("“牛人”正在直播");//标题
            web.setThumb(new UMImage(this, R.mipmap.ic_logo));  //缩略图
            web.setDescription("这个股评直播很精彩,强烈推荐！一起来看直播,互动论股,不再做股市小白!");//描述
        }
        new ShareAction(this)
                .setPlatform(share_media)//传入平台
                .withText("牛人好股")
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Each callback shows a toast naming the platform. WEIXIN_CIRCLE, WEIXIN and SINA get fixed
     * labels, and any other platform is printed through its toString.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                Toast.makeText(LiveWebViewActivity.this, "朋友圈 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                Toast.makeText(LiveWebViewActivity.this, "微信 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                Toast.makeText(LiveWebViewActivity.this, "微博 分享成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LiveWebViewActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                Toast.makeText(LiveWebViewActivity.this, "朋友圈 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                Toast.makeText(LiveWebViewActivity.this, "微信 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                Toast.makeText(LiveWebViewActivity.this, "微博 分享失败啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LiveWebViewActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                Toast.makeText(LiveWebViewActivity.this, "朋友圈 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                Toast.makeText(LiveWebViewActivity.this, "微信 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                Toast.makeText(LiveWebViewActivity.this, "微博 分享取消了", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LiveWebViewActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing and clearing the shared dialog keeps the dialog manager from holding on to
        // this finished activity.
        if (mProgressDialogManager != null) {
            mProgressDialogManager.dismiss();
            mProgressDialogManager = null;
        }
        wvContent.destroy();
    }

    /**
     * Only the key-down of Back is handled: it steps back through WebView history or closes the
     * activity when there is none. The key-up and all other keys return false and pass on.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (wvContent.canGoBack()) {
                    wvContent.goBack();
                } else {
                    finish();
                }
                return true;
            }
        }
        return false;
    }


    /**
     * 设置状态栏
     *
     * @param status (1全屏,0恢复)
     */
    protected void hideSystemBar(int status) {
        // Only 1 sets FLAG_FULLSCREEN; 0 or any other value clears it.
        if (1 == status) {
            //全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //恢复
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library needs this forwarded result to deliver its result, error or cancel
        // callbacks after the target app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void showNoWIFI() {
        if (!isShow) {
            // The dialog's exit button only cancels the dialog; it does not close the activity.
            final CustomDialog dialog = new CustomDialog(this, R.style.mystyle, R.layout.layout_nowifi);
            isShow = true;
            dialog.show();
            dialog.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
        }
    }
}
