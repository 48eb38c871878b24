/*
 * Shows a web page in a WebView and turns special links on that page into app actions. The URL
 * comes from the launching intent and is loaded again on every resume. MyWebViewClient intercepts
 * navigation: marker strings in a URL start a social share, login, a full-screen toggle, a stock
 * detail screen or an add to the local optional list, and plain http/https links load in place.
 * EventBus events handle connectivity (no-network label, WebView rebuild) and an authorization
 * refresh. That refresh fetches user info, stores strategy grants in shared preferences and, when
 * granted, posts a type-7 event that hands off to YYYHWebViewActivity. mTitle and httpUrl are
 * state shared by the event handlers, share() and the client.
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
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.appupdate.lib.XiaZaiActivity;
import com.symevex.dao.DaoImpl;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.activity.niuren.NiurenActivity;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.EventBusNetEntity;
import com.symevex.nrw.bean.UserInfoBean;
import com.symevex.nrw.fragment.stock.MyStockTwoActivity;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.stringutils.CommonUtil;
import com.symevex.nrw.view.CustomDialog;
import com.symevex.nrw.view.ProgressDialogManager;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.nrw.view.TitleBar;
import com.symevex.webstock.stock.entity.OptionalEntity;
import com.symevex.webstock.stock.entity.StockEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;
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
 * 显示网页。
 */
@ContentView(R.layout.activity_adwebview)
public class JXWebViewActivity extends BaseActivity {
    /**
     * Filled by xUtils injection in onCreate, like the other injected views, so nothing may touch
     * it before x.view().inject runs.
     */
    @ViewInject(R.id.wv_content)
    private WebView wvContent;

    @ViewInject(R.id.tb_title)
    TitleBar tb_title;

    @ViewInject(R.id.tv_nonet)
    TextView tv_nonet;

    /**
     * Set true when a network event rebuilds the WebView; onPageFinished uses it once to force the
     * WebView visible even if loadError was set, then resets it.
     */
    private Boolean isReload =false;
    /**
     * Title from the adtitle extra; its keywords choose the preference flag, the page to load and
     * the hand-off target in the event handlers. onDestroy sets it to empty, so later keyword
     * checks all fail.
     */
    String mTitle;
    /**
     * Obtained lazily in onPageStarted; the back key and onDestroy set it to null after
     * dismissing, so the next page start fetches a fresh instance.
     */
    ProgressDialogManager mProgressDialogManager;

    /**
     * Page to load on create, on resume and in initWebview; share() derives the shared link from
     * it, and a type-3 event can overwrite it.
     */
    private String httpUrl ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // db is used by the client's zxcode branch to look up and save stocks.
        db= DaoImpl.getDaoImpl(this);
        // Injection must run before tb_title, tv_nonet or wvContent are used below.
        x.view().inject(this);
        // On Lollipop and later, content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //全透状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        Intent intent = getIntent();

        mTitle = intent.getStringExtra("adtitle");
        // The extra is removed after reading, so later reads of this intent no longer see the
        // title.
        intent.removeExtra("adtitle");
        tb_title.centtxt.setText(mTitle);

        init();
    }

    String nid;
    /**
     * Builds httpUrl from the webviewurl extra. The two recognised addresses are kept unchanged;
     * any other gets NrwHttpNetWork.getIsUpdate() appended. Without the extra, httpUrl stays null
     * and initWebview still runs.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("webviewurl")) {
                if(intent.getStringExtra("webviewurl").equals("http://edu.portal.example/")||intent.getStringExtra("webviewurl").contains("quotes.example")) {
                    httpUrl = intent.getStringExtra("webviewurl");
                }else {
                    httpUrl = intent.getStringExtra("webviewurl") + NrwHttpNetWork.getIsUpdate();
                }
                // nid is forwarded to NiurenActivity when a page link contains jump=big.
                nid = intent.getStringExtra("nid");
                // Tested after the suffix is appended, so it sees the final URL; e.g. a URL ending
                // in uid= with stored userid 42 ends in uid=42, and with no stored userid it is
                // left as is.
                if (httpUrl.endsWith("uid=")){
                    httpUrl=httpUrl+SharePreferenceUtils.getString(this,"userid","");
                }
                Log.i("cc", "httpUrl:" + httpUrl);
            }
        }
        initWebview();
    }

    @Event(type = View.OnClickListener.class,value = {R.id.tv_nonet})
    private void Click(View view){
        switch (view.getId()){
            case R.id.tv_nonet:
                CommonUtil.showShortToast("网络链接异常");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusNetEntity entity) {
        if (entity.getType()==0){
            showNoWIFI();
        }
        if(entity.getType() == -1) {
            tv_nonet.setVisibility(View.VISIBLE);
            wvContent.setVisibility(View.GONE);
            isReload=false;
        }else {
            tv_nonet.setVisibility(View.GONE);
            initWebview();
            isReload=true;
        }
    }

    /**
     * Latch so showNoWIFI shows its dialog at most once per activity instance; nothing here resets
     * it.
     */
    private Boolean isShow =false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Main(EventBusEntity entity) {
        if(entity.getType()==3&&mTitle!=null){//3 实时刷新
            getVip();
            if (mTitle.contains("尾盘")){
                httpUrl="http://h5.example/apph/juji.html?login=0";
            }else if (mTitle.contains("睿盈")){
                httpUrl="http://h5.example/apph/ryzx.html?login=0";
            }
            // Runs even when the title holds neither keyword, in which case the current httpUrl is
            // simply reloaded.
            wvContent.loadUrl(httpUrl);
        }else if (entity.getType()==7&&mTitle!=null){//7 跳转

            // getVip itself posts the type-7 event, so a type-3 refresh that finds a grant ends up
            // here and finishes this activity.
            if (mTitle.contains("尾盘")){
                Intent intentryzx = new Intent(this, YYYHWebViewActivity.class);
                intentryzx.putExtra("webviewurl", "8");
                startActivity(intentryzx);
                finish();
            }else if (mTitle.contains("睿盈")) {
                Intent intentryzx = new Intent(this, YYYHWebViewActivity.class);
                intentryzx.putExtra("webviewurl", "1");
                startActivity(intentryzx);
                finish();
            }

        }
    }


    /**
     * Fetches user info and, for the title's keyword, scans the matching grant list. Strategy id 2
     * in authorizeinfolist sets RYZX to 1, and id 8 in authorizeinfolistv2 sets WPJJ to 1. This
     * code only sets these flags. When the flag for the title's keyword is 1, it posts a type-7
     * event that this activity's own subscriber turns into the hand-off.
     */
    private void getVip(){
        NrwHttpNetWork.getUseInfo(getApplicationContext(), new IOnCallBack<UserInfoBean>() {
            @Override
            public void callBack(UserInfoBean userInfoBean, MyBaseProgressCallbackImpl<UserInfoBean> alert) {
                // A null result skips all flag updates and the hand-off.
                if (userInfoBean != null) {
                    if (userInfoBean.getData().getAuthorizeinfolist().size() != 0) {
                        if (mTitle.contains("睿盈")){
                            for (int i = 0; i < userInfoBean.getData().getAuthorizeinfolist().size(); i++) {
                                if (userInfoBean.getData().getAuthorizeinfolist().get(i).getStrategyid() == 2) {
                                    SharePreferenceUtils.putString(JXWebViewActivity.this, "RYZX","1");
                                }
                            }
                        }
                    }
                    if (userInfoBean.getData().getAuthorizeinfolistv2().size() != 0) {
                        if (mTitle.contains("尾盘")){
                            for (int i = 0; i < userInfoBean.getData().getAuthorizeinfolistv2().size(); i++) {
                                if (userInfoBean.getData().getAuthorizeinfolistv2().get(i).getStrategyid() == 8) {
                                    SharePreferenceUtils.putString(JXWebViewActivity.this, "WPJJ","1");
                                }
                            }
                        }
                    }

                    // The flags are read back from preferences rather than taken from the loops,
                    // so a value stored on an earlier fetch also triggers the hand-off.
                    String ryzx = SharePreferenceUtils.getString(JXWebViewActivity.this,"RYZX","");
                    String wpjj = SharePreferenceUtils.getString(JXWebViewActivity.this,"WPJJ","");

                    if (mTitle.contains("睿盈")&&ryzx.equals("1")){
                        EventBus.getDefault().post(new EventBusEntity(7));
                    }else if (mTitle.contains("尾盘")&&wpjj.equals("1")){
                        EventBus.getDefault().post(new EventBusEntity(7));
                    }
                }
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void initWebview() {

        WebSettings wSet = wvContent.getSettings();
        wSet.setJavaScriptEnabled(true);// 设置支持javascript
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        wSet.setPluginState(WebSettings.PluginState.ON);// 设置插件
        wSet.setAllowFileAccess(true);// 设置可以访问文件
        wSet.setLoadWithOverviewMode(true);// 设置webview推荐使用的窗口
        wSet.setAppCacheEnabled(true);// 启用h5应用缓存
        wSet.setDomStorageEnabled(true);// 启动dom存储
        wSet.setBuiltInZoomControls(true);// 启动能自动缩放的功能
        wSet.setSupportZoom(true);// 启动能缩放的操作
        wSet.setUseWideViewPort(true);// 加载进来的页面自适应手机屏幕
        wSet.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置文本编码
        wSet.setDefaultTextEncodingName("UTF-8");
        // 指定缓存模式
        wSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 加载缓存否则网络

        wvContent.setWebViewClient(new MyWebViewClient());
        wvContent.loadUrl(httpUrl);
        // Only defers to default progress handling; the progress dialog is driven by
        // MyWebViewClient.
        wvContent.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void showUpdate() {
        final CustomDialog dialog = new CustomDialog(JXWebViewActivity.this, R.style.mystyle,
                R.layout.layout_noupadte);
        dialog.show();
        dialog.findViewById(R.id.app_exit_qx).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });
        dialog.findViewById(R.id.app_exit_qd).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                startActivity(new Intent(JXWebViewActivity.this, XiaZaiActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        wvContent.onResume();
        wvContent.loadUrl(httpUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView along with the activity; onResume resumes it.
        wvContent.onPause();
    }

    @Override
    public void onDestroy() {
        // Empties mTitle, so a user-info callback that arrives later matches neither keyword. Then
        // dismisses the progress dialog and destroys the WebView.
        super.onDestroy();
        mTitle="";
        if (null != mProgressDialogManager) {
            mProgressDialogManager.dismiss();
            mProgressDialogManager = null;
        }
        wvContent.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wvContent.canGoBack()) {
                wvContent.goBack();
            } else {
                if (null != mProgressDialogManager) {
                    mProgressDialogManager.dismiss();
                    mProgressDialogManager = null;
                }
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private String getNewContent(String htmltext) {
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
         * 与js交互时用到的方法，在js里直接调用的
         */
        @JavascriptInterface
        public void history_url() {
            // Posted to the UI thread because JavaScript interface methods run on a WebView
            // background thread, and the WebView may only be touched from the UI thread.
            mHandler.post(new Runnable() {
                public void run() {
                    if (wvContent.canGoBack()) {
                        wvContent.goBack();
                    } else {

                        if (null != mProgressDialogManager) {
                            mProgressDialogManager = null;
                        }

                        finish();
                    }
                }
            });
        }

    }

    /**
     * 继承WebViewClient的类，主要用户在网络请求页面过程中，接受页面或接受服务器数据，由其操作WebView作出响应
     */
    final class MyWebViewClient extends WebViewClient {
        /**
         * Cleared on each page start and set by onReceivedError; onPageFinished shows the WebView
         * without an isReload only while it is false.
         */
        private boolean loadError = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent;
            // weixin-group also contains weixin, so it is excluded here; without this the circle
            // branch below would never see weixin-group URLs.
            if ((url.contains("app:share/weixin") || url.contains("weixin"))&&!url.contains("app:share/weixin-group")) {
                Log.e("cc", "shouldOverrideUrlLoading: " +url);
                share(SHARE_MEDIA.WEIXIN);
                return true;
            } else if (url.contains("app:share/weibo") || url.contains("tsina")) {
                Log.e("cc", "shouldOverrideUrlLoading: " +url);
                share(SHARE_MEDIA.SINA);
                return true;
            } else if (url.contains("app:share/weixin-group")||url.contains("tqq")) {
                Log.e("cc", "shouldOverrideUrlLoading: " +url);
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                return true;
            } else if (url.contains("backhome")) {
                finish();
                return true;
            } else if (url.contains("app:login")||url.contains("jump=login")) {
                intent = new Intent(JXWebViewActivity.this, Login2Activity.class);
                startActivity(intent);
                return true;
            } else if (url.contains("jump=big")) {
                Intent intent1 = new Intent(JXWebViewActivity.this, NiurenActivity.class);
                intent1.putExtra("nid", nid);
                startActivity(intent1);
                return false;
            }else if (url.startsWith("app:full-screen")){
                // Skips the marker plus one separator character: app:full-screen/1 gives state 1
                // and full screen, any other number leaves it. A missing or non-numeric value
                // throws NumberFormatException.
                int state = Integer.parseInt(url.substring(("app:full-screen").length()+1));
                hideSystemBar(state);
                return true;
            }else if (url.contains("stockcode=")){

                // Takes six characters after the first stockcode=; e.g. stockcode=600519&x=1 gives
                // 600519, which starts with 6 and is marked SH, while 000001 is marked SZ. Fewer
                // than six characters give an empty code; nothing opens, but the URL is still
                // consumed.
                String parts[] = url.split("stockcode=");
                String code = parts.length > 1 && parts[1].length() >= 6 ? parts[1].substring(0,6) : "";
                if (!code.equals("")){
                    if (code.substring(0,1).equals("6")){
                        MyApplication.stockResult.setStockType("SH");
                    }else {
                        MyApplication.stockResult.setStockType("SZ");
                    }
                    // The stock is handed over through MyApplication's static fields; the intent
                    // carries no extras.
                    MyApplication.updownType=1;
                    MyApplication.stockResult.setStockCode(code);
                    MyApplication.stockResult.setType(1);
                    intent = new Intent(JXWebViewActivity.this, MyStockTwoActivity.class);
                    startActivity(intent);
                }
                return true;
            }else if (url.contains("zxcode=")){
                // Looks the six-digit code up in the local StockEntity table and saves it as an
                // OptionalEntity only when it exists there and is not saved yet. An unknown code
                // also shows the already-added toast. A too-short URL or a database error is
                // caught and only logged.
                try {
                    String parts[] = url.split("zxcode=");
                    String code = parts[1].substring(0,6);
                    StockEntity option =(StockEntity) db.selector(StockEntity.class).where("code","=",code).findFirst();
                    if(option!=null && db.selector(OptionalEntity.class).where("code","=",code).findFirst()==null){
                        db.saveOrUpdate(new OptionalEntity(option.getType(),option.getCode(),option.getName(),option.getJc()));
                        Toast toast = Toast.makeText(JXWebViewActivity.this,"添加自选成功",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }else {
                        Toast.makeText(JXWebViewActivity.this,"已添加",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }else {
                // If it's an http: link, let the WebView load it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                } else {
                    // Otherwise, don't load it in the WebView.
                    return true;
                }
            }


        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(view, url, favicon);
            loadError = false;
            if (null == mProgressDialogManager) {
                mProgressDialogManager = ProgressDialogManager.getInstance(JXWebViewActivity.this);
            }
            try {
                mProgressDialogManager.show();
            } catch (Exception e) {
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {// 页面下载完毕
            Log.d("WebView", "onPageFinished ");

            view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                    "document.getElementsByTagName('html')[0].innerHTML+'</head>');");

            if (null != mProgressDialogManager) {
                mProgressDialogManager.dismiss();
            }

            if (isReload){//重新加载刷新数据
                wvContent.setVisibility(View.VISIBLE);
                isReload=false;
            } else if (!loadError) {
                wvContent.setVisibility(View.VISIBLE);
                tv_nonet.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadError = true;
            wvContent.setVisibility(View.GONE);
            tv_nonet.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Maps the platform's enum name to a toast for success, failure and cancel, and falls back to
     * the platform's own text for others; onStart does nothing.
     */
    private UMShareListener umShareListener=new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            if(platform.name().equals("WEIXIN_CIRCLE")){
                Toast.makeText(JXWebViewActivity.this,"朋友圈 分享成功啦",Toast.LENGTH_SHORT).show();
            }else if (platform.name().equals("WEIXIN")){
                Toast.makeText(JXWebViewActivity.this,"微信 分享成功啦",Toast.LENGTH_SHORT).show();
            }else if(platform.name().equals("SINA")){
                Toast.makeText(JXWebViewActivity.this,"微博 分享成功啦",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(JXWebViewActivity.this,platform+" 分享成功啦",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if(platform.name().equals("WEIXIN_CIRCLE")){
                Toast.makeText(JXWebViewActivity.this,"朋友圈 分享失败啦",Toast.LENGTH_SHORT).show();
            }else if (platform.name().equals("WEIXIN")){
                Toast.makeText(JXWebViewActivity.this,"微信 分享失败啦",Toast.LENGTH_SHORT).show();
            }else if(platform.name().equals("SINA")){
                Toast.makeText(JXWebViewActivity.this,"微博 分享失败啦",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(JXWebViewActivity.this,platform+" 分享失败啦",Toast.LENGTH_SHORT).show();
            }
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if(platform.name().equals("WEIXIN_CIRCLE")){
                Toast.makeText(JXWebViewActivity.this,"朋友圈 分享取消了",Toast.LENGTH_SHORT).show();
            }else if (platform.name().equals("WEIXIN")){
                Toast.makeText(JXWebViewActivity.this,"微信 分享取消了",Toast.LENGTH_SHORT).show();
            }else if(platform.name().equals("SINA")){
                Toast.makeText(JXWebViewActivity.this,"微博 分享取消了",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(JXWebViewActivity.this,platform+" 分享取消了",Toast.LENGTH_SHORT).show();
            }
        }
    };


    private void share(SHARE_MEDIA platform) {
         // The link comes from the current page, not the tapped URL. &show=app is removed; for
         // course pages everything from &uid on is cut and every course becomes course-share. E.g.
         // /course?id=5&uid=9&show=app becomes /course-share?id=5. Other pages keep any uid and
         // get the generic title and description.
         String shareUrl = httpUrl.replace("&show=app", "");

        if (shareUrl.contains("course")){
           shareUrl =  shareUrl.split("&uid")[0];
            shareUrl = shareUrl.replace("course","course-share");
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle("牛人好股：牛人开讲");//标题
            web.setThumb(new UMImage(this,R.mipmap.ic_logo));  //缩略图
            web.setDescription("这个的牛人股评太牛了，强烈推荐！一起来学炒股，不再做股市小白！");//描述

            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(platform)
                    .setCallback(umShareListener)
                    .share();
        }else {
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle("牛人好股");//标题
            web.setThumb(new UMImage(this, R.mipmap.ic_logo));  //缩略图
            web.setDescription("跟着牛人炒好股");//描述

            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(platform)
                    .setCallback(umShareListener)
                    .share();
        }
    }

    /**
     * 全屏和竖屏
     *
     * @param state
     */
    protected void hideSystemBar(int state) {
        // Only state 1 sets FLAG_FULLSCREEN; 0 or any other value clears it.
        if (1 == state) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to UMShareAPI so the share flow can finish and report to
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void showNoWIFI() {
        // Shows the dialog only the first time; isShow stays true after the exit button cancels
        // it, so later type-0 events show nothing.
        if (!isShow){
            final CustomDialog dialog = new CustomDialog(JXWebViewActivity.this, R.style.mystyle,
                    R.layout.layout_nowifi);
            isShow=true;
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
