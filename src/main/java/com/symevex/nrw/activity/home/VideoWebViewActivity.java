/*
 * Shows a remote H5 video page for the id passed in the Intent inside a WebView, and turns custom
 * "app:" links in that page into native actions: sharing through the Umeng share SDK, going back,
 * opening the login screen and toggling window fullscreen. onCreate calls init, which builds
 * HttpUrl from the live base URL and the "nid" extra and then has initWebview configure the
 * settings and load it. EventBus entities switch between the WebView and the no-network text and
 * trigger a reload, and isReload carries that reload over to onPageFinished, which shows the
 * WebView again. A progress dialog is shown in onPageStarted and dismissed once progress reaches
 * 50 or the page finishes. The back key, the JS "client.history_url" bridge and the "app:back"
 * link all go back in WebView history, or finish when there is none.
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

@ContentView(R.layout.activity_webview)
public class VideoWebViewActivity extends BaseActivity implements View.OnKeyListener {
    @ViewInject(R.id.wv_content)
    private WebView wvContent;//webview
    private String token;//登录凭证
    private String nid;
    private String sn;
    private String key = "YOUR_KEY";
    /**
     * Stays null when the Intent has no "nid" extra or when getLIVEURL throws, and initWebview
     * still passes it to loadUrl.
     */
    private String HttpUrl;
    /**
     * Path placed between the base URL and the nid, so nid "123" gives base +
     * "/niuren-h5/src/video/123.html".
     */
    private String URL = "/niuren-h5/src/video/";
    ProgressDialogManager mProgressDialogManager;
    @ViewInject(R.id.tv_nonet)
    TextView tv_nonet;

    /**
     * Set to true the first time showNoWIFI runs and never reset here, so at most one no-network
     * dialog is shown per activity instance.
     */
    private Boolean isShow = false;
    /**
     * True only between a reload triggered by Main and the following onPageFinished, which uses it
     * to make the WebView visible again and then clears it.
     */
    private Boolean isReload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // From Lollipop on, the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        Intent _intent = getIntent();
        if (_intent != null) {
            if (_intent.hasExtra("nid")) {
                nid = _intent.getStringExtra("nid");
                token = SharePreferenceUtils.getString(getApplication(), "token", "");
                try {
                    HttpUrl = NrwHttpNetWork.getLIVEURL() + URL + nid + ".html";
                    Log.i("cc", "httpUrl:" + HttpUrl);
                } catch (Exception e) {
                    System.out.println("exception:" + e.toString());
                }
            }
        }
        // Runs whether or not a nid was found.
        initWebview();

    }

    /**
     * Types -1 and 0 both pop the one-time dialog. Type -1 hides the WebView and shows the
     * no-network text. Every other type, 0 included, hides the text and reloads through
     * initWebview.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//线程主
    public void Main(EventBusNetEntity bus) {
        if (bus.getType() == -1 || bus.getType() == 0) {
            showNoWIFI();
        }
        if (bus.getType() == -1) {
            tv_nonet.setVisibility(View.VISIBLE);
            wvContent.setVisibility(View.GONE);
            isReload = false;
        } else {
            tv_nonet.setVisibility(View.GONE);
            isReload = true;
            // Re-applies all settings and reloads HttpUrl. The WebView stays hidden until
            // onPageFinished sees isReload.
            initWebview();
        }
    }

    /*
     *监听事件
     */
    @Event(value = {R.id.tv_nonet}, type = View.OnClickListener.class)
    private void Click(View v) {
        // tv_nonet is the only view bound here, and tapping it only shows a toast.
        switch (v.getId()) {
            case R.id.tv_nonet:
                CommonUtil.showShortToast("网络链接异常");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle so the WebView pauses and resumes its processing with
        // the screen.
        wvContent.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        wvContent.onPause();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebview() {
        WebSettings wSet = wvContent.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setPluginState(WebSettings.PluginState.ON);
        wSet.setAllowFileAccess(true);
        //自适应屏幕
        wSet.setLoadWithOverviewMode(true);
        //启用缓存
        wSet.setAppCacheEnabled(true);
        //设置DOM缓存
        wSet.setDomStorageEnabled(true);
        //设置显示双指缩放图标
        wSet.setBuiltInZoomControls(true);
        //设置可以显示缩放工具栏
        wSet.setSupportZoom(true);
        //将图片调整到适合webview的大小
        wSet.setUseWideViewPort(true);
        //自适应屏幕
        wSet.setLoadWithOverviewMode(true);
        //支持单列
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置编码格式
        wSet.setDefaultTextEncodingName("UTF-8");

        // Exposes JsOperation to page scripts as window.client. Only history_url carries
        // @JavascriptInterface, so it is the only method scripts can call on recent API levels.
        wvContent.addJavascriptInterface(new JsOperation(this), "client");
        //进度条
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Dismisses the dialog once the page is half loaded, earlier than onPageFinished
                // would.
                if (newProgress >= 50) {
                    if (mProgressDialogManager != null)
                        mProgressDialogManager.dismiss();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        //监听
        wvContent.setWebViewClient(new MyWebViewClient());
        try {
            wvContent.loadUrl(HttpUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lets onKey handle the back key while the WebView has focus.
        wvContent.setOnKeyListener(this);
    }

    /**
     * 过滤html数据
     */
    private String getNewContent(String htmltext) {
        // Parses the HTML with Jsoup, sets width="100%" and height="auto" on every img tag, and
        // returns the re-serialized document.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");

        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }

    class JsOperation {
        Activity mActivity;

        public JsOperation(Activity activity) {
            mActivity = activity;
        }

        /**
         * Bridge calls arrive off the UI thread, so the work is posted through mHandler before
         * touching the WebView.
         */
        @JavascriptInterface
        public void history_url() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (wvContent.canGoBack()) {
                        wvContent.goBack(); //后退
                    } else {
                        finish();
                    }
                }
            });
        }

    }


    private void share(SHARE_MEDIA platform, String url) {
        // 分享链接是嵌在 app: 协议地址里的 http 地址
        String[] aa = url.split("https?://", 2);
        String _url = aa.length > 1 ? url.substring(aa[0].length()) : url;
        UMWeb web = new UMWeb(_url);
        if (url.contains("shareOpinion")) {
            web.setTitle("牛人好股：牛眼观市");
            web.setThumb(new UMImage(this, R.mipmap.ic_logo));
            web.setDescription("我在牛人好股看到一条独到股市分析，快来一起围观大牛们实时解盘！");
        } else {
            web.setTitle("“牛人”正在直播");
            web.setThumb(new UMImage(this, R.mipmap.ic_logo));
            web.setDescription("这个股评直播很精彩,强烈推荐！一起来看直播,互动论股,不再做股市小白!");
        }
        new ShareAction(this)
                .setPlatform(platform)
                .withText("hello")
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Umeng callbacks for a share. Success toasts name the three known platforms in Chinese and
     * fall back to the enum name for any other platform. Errors and cancels toast the enum name,
     * and errors also log the throwable's message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(VideoWebViewActivity.this, "朋友圈 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(VideoWebViewActivity.this, "微信 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.SINA) {
                Toast.makeText(VideoWebViewActivity.this, "微博 分享成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(VideoWebViewActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(VideoWebViewActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(VideoWebViewActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    final class InJavaScriptLocalObj {

        /**
         * Logs the page HTML and passes it through getNewContent, whose result is not kept.
         */
        public void showSource(String html) {
            Log.d("HTML", html);
            getNewContent(html);
        }
    }

    final class MyWebViewClient extends WebViewClient {
        /**
         * Branch order matters. "app:share/weixin" is a prefix of "app:share/weixin-group", so the
         * first test excludes the group form, which is matched after weibo. Every app: branch
         * returns true so the WebView does not navigate itself. Any other URL is loaded into this
         * same view and returns false.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = true;
            if (url.contains("app:share/weixin") && !url.contains("app:share/weixin-group")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                share(SHARE_MEDIA.WEIXIN, url);
            } else if (url.contains("app:share/weibo")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                share(SHARE_MEDIA.SINA, url);
            } else if (url.contains("app:share/weixin-group")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                share(SHARE_MEDIA.WEIXIN_CIRCLE, url);
            } else if (url.contains("app:back")) {
                if (wvContent.canGoBack()) {
                    wvContent.goBack();
                } else {
                    finish();
                }
                ret = true;
            } else if (url.contains("app:login") || url.contains("jump=login")) {
                Intent intent = new Intent(VideoWebViewActivity.this, Login2Activity.class);
                startActivity(intent);
                ret = true;
            } else if (url.startsWith("app:full-screen")) {
                // Skips "app:full-screen" plus one separator character and parses the rest, so
                // "app:full-screen/1" enters fullscreen and "app:full-screen/0" leaves it. A
                // non-numeric tail throws NumberFormatException.
                int status = Integer.parseInt(url.substring("app:full-screen".length() + 1));
                hideSystemBar(status);
                ret = true;
            } else {
                view.loadUrl(url);
                ret = false;
            }
            return ret;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(view, url, favicon);
            // Fetched again on every page start. Any exception from show() is swallowed, so a
            // failure to display it does not stop the load.
            mProgressDialogManager = ProgressDialogManager.getInstance(VideoWebViewActivity.this);
            try {
                mProgressDialogManager.show();
            } catch (Exception e) {

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished ");
            // Runs script in the loaded page that passes the document's html innerHTML, wrapped in
            // head tags, to window.local_obj.showSource.
            view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                    "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            super.onPageFinished(view, url);
            if (mProgressDialogManager != null)
                mProgressDialogManager.dismiss();
            // Only a reload started by Main makes the WebView visible again here.
            if (isReload) {
                wvContent.setVisibility(View.VISIBLE);
                isReload = false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error hides the WebView and shows the no-network text. It stays that way
            // until Main reloads with a type other than -1.
            super.onReceivedError(view, errorCode, description, failingUrl);
            wvContent.setVisibility(View.GONE);
            tv_nonet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // Dismisses and drops the progress dialog, then destroys the WebView to release its
        // resources.
        super.onDestroy();
        if (mProgressDialogManager != null) {
            mProgressDialogManager.dismiss();
            mProgressDialogManager = null;
        }
        wvContent.destroy();
    }

    /**
     * 按键监听
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes only the ACTION_DOWN of the back key. Returning true keeps the default back
        // handling from also finishing the activity. Every other key returns false and goes to
        // normal handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            //这是一个监听用的按键的条件
            if (wvContent.canGoBack()) {
                wvContent.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }


    protected void hideSystemBar(int status) {
        // Status 1 sets FLAG_FULLSCREEN, and any other value clears it.
        if (1 == status) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the share SDK can deliver callbacks from the platform
        // apps it launched.
        UMShareAPI.get(VideoWebViewActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 弹出dialog
     */
    private void showNoWIFI() {
        if (!isShow) {
            final CustomDialog dialog = new CustomDialog(this, R.style.mystyle, R.layout.layout_nowifi);
            isShow = true;
            dialog.show();
            // The dialog's exit button only cancels the dialog. Since isShow stays true, it will
            // not be shown again.
            dialog.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }
}
