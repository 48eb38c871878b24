/*
 * Hosts a single in-app web page whose address arrives in the launching Intent, and turns special
 * links clicked inside that page into native actions: sharing, login, opening stock or expert
 * screens, adding a stock to the local watch list, and toggling full screen. init builds httpUrl
 * once, and initWebview, onResume and the login event each load it again, so every later reload
 * uses whatever httpUrl holds at that moment. Network events from the event bus and WebView load
 * errors swap the page for the tv_nonet message. The isReload flag passes state from a
 * network-restored event to onPageFinished, which shows the page again only after it has finished
 * loading.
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

import com.symevex.appupdate.lib.XiaZaiActivity;
import com.symevex.dao.DaoImpl;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.BaseActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.activity.niuren.NiurenActivity;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.bean.EventBusEntity;
import com.symevex.nrw.bean.EventBusNetEntity;
import com.symevex.nrw.fragment.stock.MyStockTwoActivity;
import com.symevex.nrw.http.NrwHttpNetWork;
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
public class WebViewActivity extends BaseActivity {

	@ViewInject(R.id.wv_content)
	private WebView wvContent;
	/**
	 * Full address that is loaded; stays null when the Intent has no "webviewurl" extra, and later
	 * methods rewrite it in place.
	 */
	private String httpUrl;
	/**
	 * Set by a network-restored event so onPageFinished knows to make the hidden WebView visible
	 * again, then cleared there.
	 */
	private Boolean isReload = false;
	@ViewInject(R.id.tv_nonet)
	TextView tv_nonet;
	ProgressDialogManager mProgressDialogManager;
	/**
	 * Optional id from the Intent, forwarded unchanged to NiurenActivity when the page asks for
	 * it.
	 */
	String nid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// db is inherited from BaseActivity and is used later for the watch-list lookups.
		db=DaoImpl.getDaoImpl(this);
		// Binds the @ViewInject fields and the @Event click method, so it has to run before init,
		// which uses wvContent.
		x.view().inject(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			View decorView = getWindow().getDecorView();
			// Lets the content lay out behind the status bar, which is then made transparent.
			int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		init();
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("webviewurl")) {
				// These three address cases are loaded exactly as given; every other address gets
				// the string from NrwHttpNetWork.getIsUpdate appended.
				if (intent.getStringExtra("webviewurl").equals(
						"http://edu.portal.example/")||intent.getStringExtra("webviewurl").contains("gushang888")||intent.getStringExtra("webviewurl").contains("e.vhall.com")) {
					httpUrl = intent.getStringExtra("webviewurl");
				}else {
					httpUrl = intent.getStringExtra("webviewurl")+NrwHttpNetWork.getIsUpdate();
				}
				nid=intent.getStringExtra("nid");
				//如果httpUrl以uid=结尾，则说明传入的uid为空
				if (httpUrl.endsWith("uid=")) {
					httpUrl+=SharePreferenceUtils.getString(this, "userid", "");
				}
				Log.i("cc", "httpUrl:" + httpUrl);
			}
		}
		
		initWebview();
	}
	@Event(value=R.id.tv_nonet,type=View.OnClickListener.class)
	private void Click(View view) {
		switch (view.getId()) {
		case R.id.tv_nonet:
			CommonUtil.showShortToast("网络链接异常");
			break;

		default:
			break;
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Main(EventBusNetEntity bus) {
		// Type 0 shows the no-wifi dialog and then also reaches the else branch below, since 0 is
		// not -1, so the page is reloaded as well.
		if (bus.getType()==0) {
			showNoWIFI();
		}
		if (bus.getType()==-1) {
			tv_nonet.setVisibility(View.VISIBLE);
			wvContent.setVisibility(View.GONE);
			isReload=false;
		}else {
			tv_nonet.setVisibility(View.GONE);
			initWebview();
			isReload=true;
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Main(EventBusEntity bus) {
	// Type 3 follows a login; the stored user id is inserted right after every "&uid=" in the
	// address before the page is reloaded.
	if (bus.getType()==3) {
		//登陆成功后需要刷新页面
		String uid=SharePreferenceUtils.getString(this, "userid", "");
		httpUrl=httpUrl.replace("&uid=","&uid="+uid);
		wvContent.loadUrl(httpUrl);
	}
}

	@SuppressLint("JavascriptInterface")
	private void initWebview() {
		// 获取webview的浏览设置
		WebSettings wSet = wvContent.getSettings();
		// JavaScript, DOM storage and file access are on because the page drives the app through
		// the special links handled in MyWebViewClient.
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
		// 设置缓存优先
		wSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// The client is attached before loadUrl so that the first load already goes through its
		// callbacks.
		wvContent.setWebViewClient(new MyWebViewClient());
		wvContent.loadUrl(httpUrl);
		

		wvContent.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

	}


	private void showUpdate() {
		final CustomDialog dialog = new CustomDialog(this, R.style.mystyle,
				R.layout.layout_noupadte);
		dialog.show();
		dialog.findViewById(R.id.app_exit_qx).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
						finish();
					}
				});
		dialog.findViewById(R.id.app_exit_qd).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
						startActivity(new Intent(WebViewActivity.this,
								XiaZaiActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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
		wvContent.onPause();
	}

	@Override
	public void onDestroy() {
		// The progress dialog is dismissed before the WebView is destroyed.
		super.onDestroy();
		if (mProgressDialogManager != null) {
			mProgressDialogManager.dismiss();
			mProgressDialogManager = null;
		}
		wvContent.destroy();
	}

	final class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if ((url.contains("app:share/weixin") || url.contains("weixin")) && !url
					.contains("app:share/weixin-group")) {
				Log.e("cc", "shouldOverrideUrlLoading: " + url);
				share(SHARE_MEDIA.WEIXIN);
				return true;
			}
			if (url.contains("app:share/weibo") || url.contains("tsina")) {
				Log.e("cc", "shouldOverrideUrlLoading: " + url);
				share(SHARE_MEDIA.SINA);
				return true;
			}
			if (url.contains("app:share/weixin-group") || url.contains("tqq")) {
				Log.e("cc", "shouldOverrideUrlLoading: " + url);
				share(SHARE_MEDIA.WEIXIN_CIRCLE);
				return true;
			}
			// Closes the activity but returns false, so the WebView still starts loading that URL.
			if (url.contains("backhome")) {
				finish();
				return false;
			}
			if (url.contains("app:login")||url.contains("jump=login")) {
				Intent intent=new Intent(WebViewActivity.this,Login2Activity.class);
				startActivity(intent);
				return true;
			}
			if(url.contains("jump=big")) {
				Intent intent=new Intent(WebViewActivity.this,NiurenActivity.class);
				intent.putExtra("nid", nid);
				startActivity(intent);
				return false;
			}
			// Example: "app:full-screen/1" skips the prefix and the one character after it,
			// leaving "1", which enables full screen; text that is not an integer makes parseInt
			// throw NumberFormatException.
			if (url.startsWith("app:full-screen")) {
				int status = Integer.parseInt(url.substring("app:full-screen"
						.length() + 1));
				hideSystemBar(status);
				return true;
			}
			if(url.contains("stockcode=")){
				String[] parts = url.split("stockcode=");
				// Example: "...stockcode=600001&a=b" gives "600001"; fewer than six characters
				// after the key gives "", and then nothing is opened but the URL is still
				// consumed.
				String stockcode = parts.length > 1 && parts[1].length() >= 6 ? parts[1].substring(0, 6) : "";

				if(!stockcode.equals("")){
					// A code starting with "6" is marked SH and every other code SZ; the choice is
					// stored on shared application state that MyStockTwoActivity is then started
					// with.
					if(stockcode.substring(0, 1).equals("6")){
						MyApplication.stockResult.setStockType("SH");
					}else{
						MyApplication.stockResult.setStockType("SZ");
					}
					MyApplication.updownType=1;
					MyApplication.stockResult.setStockCode(stockcode);
					MyApplication.stockResult.setType(1);
					Intent intent=new Intent(WebViewActivity.this,MyStockTwoActivity.class);
					startActivity(intent);
				}
				return true;
			}
			if(url.contains("zxcode=")){
				try{
					// Any failure here, such as a missing key or fewer than six characters, is
					// caught below and only logged.
					String stockcode = url.split("zxcode=")[1].substring(0, 6);

					StockEntity option = db.selector(StockEntity.class).where("code", "=", stockcode).findFirst();

							// Saves only when the code exists in StockEntity and is not yet in
							// OptionalEntity; an unknown code also ends in the "已添加" toast.
							if(option != null && db.selector(OptionalEntity.class).where("code", "=", stockcode).findFirst() == null){
								db.saveOrUpdate(new OptionalEntity(option.getType(),option.getCode(),option.getName(),option.getJc()));

								Toast toast = Toast.makeText(WebViewActivity.this, "添加自选成功", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}else{
								Toast.makeText(WebViewActivity.this, "已添加",Toast.LENGTH_SHORT).show();
							}
				}catch(Exception e){
					e.printStackTrace();
				}
				
				return true;
			}
			// Links using any other scheme that reach this point are swallowed.
			return url.startsWith("http:") || url.startsWith("https:") ? false
					: true;
		}



		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("WebView", "onPageStarted");
			super.onPageStarted(view, url, favicon);
			// Dialog初始化
			if (mProgressDialogManager == null) {
				mProgressDialogManager = ProgressDialogManager
						.getInstance(WebViewActivity.this);
			}
			try {
				mProgressDialogManager.show();
			} catch (Exception e) {
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("WebView", "onPageFinished ");
			// Runs script in the page that passes the page's inner HTML, wrapped in head tags, to
			// window.local_obj.showSource.
			view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
					+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			if (mProgressDialogManager != null) {
				mProgressDialogManager.dismiss();
			}
			if (isReload) {
				wvContent.setVisibility(View.VISIBLE);
				isReload=false;
			}
			super.onPageFinished(view, url);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
				// Hides the page and shows the no-network text until a network event with a type
				// other than -1 rebuilds the page.
				wvContent.setVisibility(View.GONE);
				tv_nonet.setVisibility(View.VISIBLE);
		}
	}
	
	class JsOperation {
		Activity mActivity;

		public JsOperation(Activity activity) {
			this.mActivity = activity;
		}

		@JavascriptInterface
		public void history_url() {
			// JavascriptInterface methods are called off the main thread, so the navigation is
			// posted to mHandler, inherited from BaseActivity; the logic mirrors the back key in
			// onKeyDown.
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

	// WebView可以返回上一个页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and closes the activity only when there is none; it
		// is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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

	/**
	 * 缩减图片显示宽度
	 */
	private String getNewContent(String htmltext) {
		// Forces each img to full width with automatic height and returns the whole re-serialized
		// document.
		Document doc = Jsoup.parse(htmltext);
		Elements elements = doc.getElementsByTag("img");
		for (Element element : elements) {
			element.attr("width", "100%").attr("height", "auto");
		}
		return doc.toString();
	}
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);

			// Logs the analytics event "FX-K" before the per-platform success toast; unlisted
			// platforms fall back to the enum's string form.
			MobclickAgent.onEvent(WebViewActivity.this, "FX-K");

			if (platform.name().equals("WEIXIN_CIRCLE")) {
				Toast.makeText(WebViewActivity.this, "朋友圈 分享成功啦",
						Toast.LENGTH_SHORT).show();
			} else if (platform.name().equals("WEIXIN")) {
				Toast.makeText(WebViewActivity.this, "微信 分享成功啦",
						Toast.LENGTH_SHORT).show();
			} else if (platform.name().equals("SINA")) {
				Toast.makeText(WebViewActivity.this, "微博 分享成功啦",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(WebViewActivity.this, platform + " 分享成功啦",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if (platform.name().equals("WEIXIN_CIRCLE")) {
				Toast.makeText(WebViewActivity.this, "朋友圈 分享失败啦",
						Toast.LENGTH_SHORT).show();
			} else if (platform.name().equals("WEIXIN")) {
				Toast.makeText(WebViewActivity.this, "微信 分享失败啦",
						Toast.LENGTH_SHORT).show();
			} else if (platform.name().equals("SINA")) {
				Toast.makeText(WebViewActivity.this, "微博 分享失败啦",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(WebViewActivity.this, platform + " 分享失败啦",
						Toast.LENGTH_SHORT).show();
			}
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			if (platform.name().equals("WEIXIN_CIRCLE")) {
				Toast.makeText(WebViewActivity.this, "朋友圈 分享取消了",
						Toast.LENGTH_SHORT).show();
			} else if (platform.name().equals("WEIXIN")) {
				Toast.makeText(WebViewActivity.this, "微信 分享取消了",
						Toast.LENGTH_SHORT).show();
			} else if (platform.name().equals("SINA")) {
				Toast.makeText(WebViewActivity.this, "微博 分享取消了",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(WebViewActivity.this, platform + " 分享取消了",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void share(SHARE_MEDIA media) {
		// Example: "x/course?id=9&uid=5&show=app" loses "&show=app", is cut at the first "&uid"
		// and becomes "x/course-share?id=9"; replace changes every "course" in the address.
		String weburl = httpUrl.replace("&show=app", "");
		if(weburl.contains("course")){
			weburl = weburl.split("&uid")[0].replace("course", "course-share");
			UMWeb web = new UMWeb(weburl);
			web.setTitle("牛人好股：牛人开讲");// 标题
			web.setThumb(new UMImage(WebViewActivity.this, R.mipmap.ic_logo));  //缩略图
			web.setDescription("这个的牛人股评太牛了，强烈推荐！一起来学炒股，不再做股市小白！");//描述

			new ShareAction(WebViewActivity.this).withMedia(web)
					.setPlatform(media)
					.setCallback(umShareListener).share();
		}else{
			UMWeb web = new UMWeb(weburl);
			web.setTitle("牛人好股");// 标题
			web.setThumb(new UMImage(WebViewActivity.this, R.mipmap.ic_logo));  //缩略图
			web.setDescription("跟着牛人炒好股");//描述

			new ShareAction(WebViewActivity.this).withMedia(web)
					.setPlatform(media)
					.setCallback(umShareListener).share();
		}

	}

	/**
	 * 沉浸式状态栏
	 */
	protected void hideSystemBar(int status) {
		// Only 1 turns full screen on; any other value clears the flag.
		if (1 == status) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the share library so the share callbacks in umShareListener can
		// fire.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private Boolean isShow=false;
	private void showNoWIFI(){
		// isShow is set true and never reset, so each activity instance shows the no-wifi dialog
		// at most once.
		if (!isShow) {
			final CustomDialog dialog = new CustomDialog(this, R.style.mystyle,
					R.layout.layout_nowifi);
			isShow=true;
			dialog.show();
			dialog.findViewById(R.id.btn_exit).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
		}

	}
}
