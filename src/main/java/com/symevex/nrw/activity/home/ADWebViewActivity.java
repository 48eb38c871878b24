/*
 * Shows a web page from the launching Intent inside a WebView and turns special URLs the page
 * navigates to into native actions: sharing, login, full screen, closing, or opening a stock
 * screen. Loading starts from init, and initWebview runs again whenever a network event reports
 * the connection is back. MyWebViewClient decides per URL whether the WebView should load it, and
 * drives the progress dialog and the no-network notice. The isReload flag links the network
 * handler to onPageFinished, which shows the WebView again after a reconnect. Share results arrive
 * through onActivityResult and umShareListener.
 */
package com.symevex.nrw.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.EventBusNetEntity;
import com.symevex.nrw.fragment.stock.MyStockTwoActivity;
import com.symevex.nrw.stringutils.CommonUtil;
import com.symevex.nrw.view.ProgressDialogManager;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.nrw.view.TitleBar;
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

@ContentView(R.layout.activity_adwebview)
public class ADWebViewActivity extends BaseActivity {

    /**
     * Filled in by view injection in onCreate, so every method that touches it relies on inject
     * having run first.
     */
    @ViewInject(R.id.wv_content)
    private WebView wvContent;
    /**
     * Page address from the "webviewurl" extra. It is reloaded on reconnect, given the user id
     * after login, and used as the link when sharing.
     */
    private String httpUrl;
    private String mAdtitile;
    /**
     * Created lazily on the first onPageStarted and set back to null in onDestroy, which is why
     * each use checks for null.
     */
    ProgressDialogManager mProgressDialogManager;

    @ViewInject(R.id.tb_title)
    TitleBar tb_title;
    @ViewInject(R.id.tv_nonet)
    TextView tv_nonet;

    /**
     * Set when the network comes back so that the next onPageFinished makes the hidden WebView
     * visible again. It is cleared once that happens or when the network drops.
     */
    private Boolean isReload=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init, because init writes to tb_title and loads into wvContent, and both
        // are null until injection.
        x.view().inject(this);
        init();
    }

    private void init() {
        Intent _intent = getIntent();
        if (_intent != null) {
            // Extras are read only when "webviewurl" is present. The title comes from "adtitle" in
            // the same step.
            if (_intent.hasExtra("webviewurl")) {
                httpUrl = _intent.getStringExtra("webviewurl");
                mAdtitile= _intent.getStringExtra("adtitle");
                tb_title.centtxt.setText(mAdtitile);
                Log.i("cc","httpUrl:"+httpUrl);
            }
        }
        initWebview();
    }
    @Event(value = R.id.tv_nonet, type = View.OnClickListener.class)
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_nonet:
                CommonUtil.showShortToast("网络链接异常");
                break;
        }
    }
    /**
     * Network-state events on the main thread: type -1 means offline and any other type means
     * online.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusNetEntity bus) {

        if (bus.getType()==-1){
            tv_nonet.setVisibility(View.VISIBLE);
            wvContent.setVisibility(View.GONE);
            // Cleared so that a page finishing while offline does not reveal the WebView.
            isReload=false;
        }else {
            tv_nonet.setVisibility(View.GONE);
            isReload=true;
            // Re-applies the settings and reloads httpUrl; onPageFinished then shows the WebView
            // because isReload is true.
            initWebview();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusEntity bus) {
        // type 3: login finished, reload the page with the user id
        if (bus.getType() == 3) {
            String _uid = SharePreferenceUtils.getString(ADWebViewActivity.this, "userid", "");
            // Fills the empty uid parameter in place, so "...&uid=&x=1" becomes "...&uid=42&x=1"
            // for user id 42. Every occurrence of "&uid=" is replaced.
            httpUrl = httpUrl.replace("&uid=","&uid=" + _uid);
            wvContent.loadUrl(httpUrl);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebview() {
        WebSettings wSet = wvContent.getSettings();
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
        wvContent.setWebViewClient(new MyWebViewClient());
        wvContent.loadUrl(httpUrl);

        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The dialog is dismissed once the page is at least half loaded, before
                // onPageFinished, so a slow tail does not keep it on screen.
                if (newProgress >= 50) {
                    if (mProgressDialogManager != null) {
                        mProgressDialogManager.dismiss();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pauses and resumes the WebView together with the activity so page timers and media
        // follow its lifecycle.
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
        // Destroyed after the dialog is released, and only once the activity itself is being torn
        // down.
        wvContent.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the WebView history first and closes the screen only when there is no
            // earlier page. Returning true consumes the key in both cases.
            if (wvContent.canGoBack()) {
                wvContent.goBack(); // goBack()表示返回WebView的上一页面
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 得到新的内容
     *
     * @param htmltext 源生内容html
     */
    private String getNewContent(String htmltext) {


        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }


    /**
     * 开始分享 可以分享到微信 朋友圈 微博
     */
    private void share(final SHARE_MEDIA sharedia) {

        UMWeb web = new UMWeb(httpUrl);
        web.setTitle("牛人好股：牛人开讲");//标题
        web.setThumb(new UMImage(this, R.mipmap.ic_logo));  //缩略图
        web.setDescription("这个的牛人股评太牛了，强烈推荐！一起来学炒股，不再做股市小白！");//描述

        new ShareAction(this)
                .withMedia(web)
                .setPlatform(sharedia)
                .setCallback(umShareListener)
                .share();

    }

    /**
     * Reports each share outcome as a toast. The text is chosen by the enum name: WEIXIN_CIRCLE,
     * WEIXIN and SINA get their own messages, and any other platform is named through its
     * toString.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(ADWebViewActivity.this, "朋友圈 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(ADWebViewActivity.this, "微信 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(ADWebViewActivity.this, "微博 分享成功啦", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(ADWebViewActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(ADWebViewActivity.this, "朋友圈 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(ADWebViewActivity.this, "微信 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(ADWebViewActivity.this, "微博 分享失败啦", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(ADWebViewActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
            // A failure may come without a cause, so the message is logged only when one is given.
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(ADWebViewActivity.this, "朋友圈 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(ADWebViewActivity.this, "微信 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(ADWebViewActivity.this, "微博 分享取消了", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(ADWebViewActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Intercepts navigations and maps app-specific URLs to native actions, and also keeps the
     * progress dialog and the no-network notice in step with loading.
     */
    final class MyWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // A return of true means the WebView does not load the URL itself. So every branch
            // handles it natively, except "backhome" and plain http/https links, which return
            // false.
            boolean isLoad = true;
            // The group check must be excluded here, because "app:share/weixin-group" also
            // contains "app:share/weixin" and would otherwise share to the wrong platform.
            if (url.contains("app:share/weixin") && !url.contains("app:share/weixin-group")) {
                Log.e("cc", "shouldOverrideUrlLoading: "+ url );
                share(SHARE_MEDIA.WEIXIN);
            } else if (url.contains("app:share/weibo")) {
                Log.e("cc", "shouldOverrideUrlLoading: "+ url );
                share(SHARE_MEDIA.SINA);
            } else if (url.contains("app:share/weixin-group")) {
                Log.e("cc", "shouldOverrideUrlLoading: "+ url );
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            }  else if (url.contains("backhome")) {
                finish();
                isLoad=false;
            } else if (url.contains("app:login")||url.contains("jump=login")) {
                Intent intent = new Intent(ADWebViewActivity.this, Login2Activity.class);
                startActivity(intent);
                isLoad = true;
            } else if (url.startsWith("app:full-screen")) {
                // The mode is the text after the prefix and one separator character. For example
                // "app:full-screen/1" gives 1 and hides the status bar, while "app:full-screen/0"
                // shows it. A suffix that is not a number makes parseInt throw
                // NumberFormatException.
                int status = Integer.parseInt(url.substring("app:full-screen".length() + 1));
                hideSystemBar(status);
            } else if (url.contains("stockcode=")) {
                String[] strs = url.split("stockcode=");
                // Takes the first six characters after "stockcode=", so "...stockcode=600519&t=1"
                // gives "600519". A shorter value gives an empty code, and then no screen opens,
                // though the URL is still kept from the WebView.
                String code = (strs.length > 1 && strs[1].length() >= 6) ? strs[1].substring(0,6) : "";
                if (!code.equals("")){
                    // A code starting with 6 is tagged SH and any other code SZ. For example
                    // "600519" is SH and "000001" is SZ.
                    if (code.substring(0,1).equals("6")){
                        MyApplication.stockResult.setStockType("SH");
                    } else {
                        MyApplication.stockResult.setStockType("SZ");
                    }
                    // The stock screen reads its input from these shared application fields, so
                    // they are all set before it starts.
                    MyApplication.updownType = 1;
                    MyApplication.stockResult.setStockCode(code);
                    MyApplication.stockResult.setType(1);
                    Intent intent = new Intent(ADWebViewActivity.this, MyStockTwoActivity.class);
                    startActivity(intent);
                }
            } else {
                // Ordinary web links are left to the WebView, while URLs with any other unmatched
                // scheme are swallowed.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    isLoad = false;
                }
            }
            return isLoad;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(view, url, favicon);
            // The dialog is created once and reused for later pages. A failure from show is
            // ignored so that a missing dialog does not stop the page load.
            if (mProgressDialogManager == null) {
                mProgressDialogManager = ProgressDialogManager.getInstance(ADWebViewActivity.this);
            }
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
            view.loadUrl( "javascript:window.local_obj.showSource('<head>'+" +
                    "document.getElementsByTagName('html')[0].innerHTML+'</head>');"); //执行js方法

            if (mProgressDialogManager != null) {
                mProgressDialogManager.dismiss();
            }
            if (isReload) {
                wvContent.setVisibility(View.VISIBLE);
                isReload = false;
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error swaps the WebView for the no-network text. Only a later online event
            // followed by a finished load makes the WebView visible again.
            wvContent.setVisibility(View.GONE);
            tv_nonet.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Page-callable methods that take the same back-or-close path as the back key.
     */
    class JsOperation {

        Activity mActivity;

        public JsOperation(Activity activity) {
            mActivity = activity;
        }

        /**
         * 历史页面
         */
        @JavascriptInterface
        public void history_url() {
            // Posted to a handler because JavaScript interface calls arrive off the main thread,
            // and WebView methods and finish belong on it.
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


    /**
     * 显示和隐藏 状态栏
     * @param mode
     */
    protected void hideSystemBar(int mode) {
        // Mode 1 sets FLAG_FULLSCREEN, and any other value clears it and shows the status bar
        // again.
        if (1 == mode) { // 隐藏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {  // 显示
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded so the share API can finish a share that returned through another activity and
        // invoke umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
