/*
 * Shows one H5 page, chosen by the "nid" intent extra, in a WebView, and turns special "app:"
 * links from that page into native actions. init builds the page address by joining nid, the
 * stored token and a device key into one comma-separated string, AES-encrypting it and appending
 * it as the sn query parameter. initWebview then configures the WebView, registers the "client"
 * script object and loads that address. MyWebViewClient intercepts share, back, login and
 * full-screen links, and opens and closes the shared progress dialog around each load. EventBus
 * network events reach Main, which either shows the no-network view or reloads; the isReload flag
 * carries that state to onPageFinished.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.appupdate.lib.XiaZaiActivity;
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

@ContentView(R.layout.activity_nrwebview)
public class NiurenWebViewActivity extends BaseActivity implements
		View.OnKeyListener {

	@ViewInject(R.id.wv_content)
	private WebView wvContent;
	@ViewInject(R.id.tv_nonet)
	TextView tv_nonet;
	private String nid;
	private String HttpUrl;
	private String sn;
	private String token;
	/**
	 * Used as the last segment of the device key that goes into sn.
	 */
	private String key = "YOUR_APP_KEY";
	/**
	 * Path between the live host and "<nid>.html" in the page address.
	 */
	private String URL = "/niuren-h5/src/niuren/";
	/**
	 * Set true the first time the no-network dialog opens and never reset in this class, so that
	 * dialog appears at most once per activity instance.
	 */
	private Boolean isShow = false;
	/**
	 * Set by Main when the network comes back and cleared in onPageFinished, so the WebView is
	 * made visible again only after the reload finishes.
	 */
	private Boolean isReload = false;

	ProgressDialogManager mProgressDialogManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		isNetConnect();
		init();
	}

	/**
	 * 初始化WEBVIEW
	 */
	private void init() {
		wvContent = (WebView) findViewById(R.id.wv_content);
		tv_nonet = (TextView) findViewById(R.id.tv_nonet);
		Intent inte = getIntent();
		if (null != inte) {
			if (inte.hasExtra("nid")) {
				nid = inte.getStringExtra("nid");
				token = SharePreferenceUtils.getString(getApplication(),
						"token", "");
				// For nid "42" and token "abc", sn becomes "42,abc,<uuid>,6," followed by key.
				// With no stored token the token segment is empty, giving "42,,<uuid>,6,...".
				String newkey = AppUtils.getMyUUID(NiurenWebViewActivity.this)
						+ ",6," + key;
				sn = nid + "," + token + "," + newkey;
				try {
					// If encryption throws, the exception is only printed and HttpUrl keeps its
					// previous value (null on first run), which initWebview then loads.
					String encryt = AESCrptography.encryt(sn);
					HttpUrl = NrwHttpNetWork.getLIVEURL() + URL + nid
							+ ".html?sn=" + encryt;
					// 不记录含 sn 参数的地址
					Log.i("cc", "httpUrl:" + NrwHttpNetWork.getLIVEURL() + URL
							+ nid + ".html");

				} catch (Exception e) {
					System.out.println("exception:" + e.toString());
				}

			}
		}

		// Runs even without a "nid" extra, in which case HttpUrl was never set.
		initWebview();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Main(EventBusNetEntity bus) {

		// Types -1 and 0 both try to show the no-network dialog. Only -1 hides the page; every
		// other type, 0 included, hides the error text and reloads.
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
			// Re-applies all settings and reloads HttpUrl; the WebView, hidden by an earlier -1
			// event or load error, is shown again in onPageFinished.
			initWebview();
		}

	}

	/**
	 * 隐藏webview错误页
	 */
	protected void hideErrorPage() {
		// Casts the WebView's parent to LinearLayout and removes children from index 0 until only
		// the last child is left.
		LinearLayout webParentView = (LinearLayout) wvContent.getParent();
		while (webParentView.getChildCount() > 1) {
			webParentView.removeViewAt(0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwards activity pause and resume so the WebView pauses and resumes its own work with
		// the screen.
		wvContent.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		wvContent.onPause();
	}

	/**
	 * 根据html页面的要求切换全屏状态
	 * 
	 * @param systemUiVisibility
	 *            值为1时全屏，其他值为正常状态
	 */
	protected void hideSystemBar(int systemUiVisibility) {
		// Only the value 1 turns on full screen; any other value, 0 included, clears it.
		if (1 == systemUiVisibility) {
			// 全屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			// 非全屏
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * 初始化WebView相关设置
	 */

	@SuppressLint("JavascriptInterface")
	private void initWebview() {

		WebSettings wSet = wvContent.getSettings();
		wSet.setJavaScriptEnabled(true); // 设置网页支持JavaScript脚本
		wSet.setJavaScriptCanOpenWindowsAutomatically(true);
		wSet.setPluginState(WebSettings.PluginState.ON); // 设置是否支持插件
		wSet.setAllowFileAccess(true); // 设置允许访问文件数据
		// 载入页面自适应手机屏幕
		wSet.setLoadWithOverviewMode(true);
		wSet.setAppCacheEnabled(true);
		wSet.setDomStorageEnabled(true);
		wSet.setBuiltInZoomControls(true); // 设置显示缩放按钮
		wSet.setSupportZoom(true); // 支持缩放
		wSet.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		wSet.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wSet.setDefaultTextEncodingName("UTF-8");

		// Exposes JsOperation to page scripts as window.client, so a page can call
		// client.history_url().
		wvContent.addJavascriptInterface(new JsOperation(
				NiurenWebViewActivity.this), "client");
		wvContent.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Closes the progress dialog once loading reaches 50%, before the page has fully
				// loaded.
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
		// Routes key presses on the WebView to onKey, where the back key is handled.
		wvContent.setOnKeyListener(this);
	}

	final class MyWebViewClient extends WebViewClient {

		// 拦截页面上的链接
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// "app:share/weixin" is also a prefix of "app:share/weixin-group", so this branch
			// excludes group links. Those reach only the third check; shares then fall through to
			// return true.
			if (url.contains("app:share/weixin")
					/* 排除朋友圈分享链接 */
					&& !url.contains("app:share/weixin-group")) {

				Log.e("cc", "shouldOverrideUrlLoading: " + url);
				share(SHARE_MEDIA.WEIXIN, url);
			} else if (url.contains("app:share/weibo")) {
				Log.e("cc", "shouldOverrideUrlLoading: " + url);
				share(SHARE_MEDIA.SINA, url);

			} else if (url.contains("app:share/weixin-group")) {
				Log.e("cc", "shouldOverrideUrlLoading: " + url);
				share(SHARE_MEDIA.WEIXIN_CIRCLE, url);
			}
			/**
			 * 处理返回app的链接。
			 */
			else if (url.contains("app:back")) {
				// Steps back in WebView history if possible; otherwise the activity closes.
				if (wvContent.canGoBack()) {
					wvContent.goBack();
				} else {
					finish();
				}
				return true;

			} else if (url.contains("app:login") || url.contains("jump=login")) {
				Intent login = new Intent(NiurenWebViewActivity.this,
						Login2Activity.class);
				startActivity(login);
				return true;
			} else if (url.startsWith("app:full-screen")) {
				// Skips the prefix plus one separator character, so "app:full-screen/1" yields 1
				// and full screen. A tail that is not a number throws NumberFormatException.
				int systemUiVisibility = Integer.parseInt(url
						.substring("app:full-screen".length() + 1));
				hideSystemBar(systemUiVisibility);
			} else {
				// Every other URL is loaded in this same WebView instead of an outside browser.
				view.loadUrl(url);// 在当前的webview中跳转到新的url
				return false;
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("WebView", "onPageStarted");
			// 加载页面
			super.onPageStarted(view, url, favicon);
			// Fetches the dialog manager on every page start and keeps it in the shared field;
			// errors from show are ignored.
			mProgressDialogManager = ProgressDialogManager
					.getInstance(NiurenWebViewActivity.this);
			try {
				mProgressDialogManager.show();
			} catch (Exception e) {
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("WebView", "onPageFinished ");
			// 通过调用 JS 方法拿到整个页面的 HTML
			view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
					+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			super.onPageFinished(view, url);
			if (mProgressDialogManager != null) {
				mProgressDialogManager.dismiss();
			}
			if (isReload) {
				wvContent.setVisibility(View.VISIBLE);
				isReload = false;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Hides the page and shows the no-network text; they swap back only after a network
			// event and a finished reload.
			wvContent.setVisibility(View.GONE);
			tv_nonet.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * showSource logs the received HTML and passes it to getNewContent.
	 */
	final class InJavaScriptLocalObj {
		public void showSource(String html) {
			Log.d("HTML", html);
			getNewContent(html);
		}
	}

	// 让页面中的图片宽度自适应
	private String getNewContent(String htmltext) {
		// Parses the HTML with Jsoup, sets width "100%" and height "auto" on every img element,
		// and returns the re-serialized document.
		Document doc = Jsoup.parse(htmltext);
		Elements elements = doc.getElementsByTag("img");
		for (Element element : elements) {
			element.attr("width", "100%").attr("height", "auto");
		}
		return doc.toString();

	}

	/**
	 * 分享
	 * 
	 * @param platform
	 */
	private void share(SHARE_MEDIA platform, String url) {
		String[] msg = url.split("(?=https?://)", 2);
		String ShareUrl = msg.length > 1 ? msg[1] : url;
		UMWeb web = new UMWeb(ShareUrl);
		// Links containing "shareOpinion" get the opinion title and description; all others get
		// the live-broadcast text.
		if (url.contains("shareOpinion")) {
			web.setTitle("牛人好股：牛眼观市");
			web.setThumb(new UMImage(NiurenWebViewActivity.this,
					R.mipmap.ic_logo));
			web.setDescription("我在牛人好股看到一条独到股市分析，快来一起围观大牛们实时解盘！");
		} else {
			web.setTitle("“牛人”正在直播");
			web.setThumb(new UMImage(NiurenWebViewActivity.this,
					R.mipmap.ic_logo));
			web.setDescription("这个股评直播很精彩,强烈推荐！一起来看直播,互动论股,不再做股市小白!");
		}
		new ShareAction(NiurenWebViewActivity.this).withMedia(web)
				.setPlatform(platform).setCallback(umShareListener).share();
	}

	/**
	 * Shares the fixed text "hello" to the given platform through the same listener.
	 */
	private void share2(SHARE_MEDIA platform) {
		new ShareAction(this).setPlatform(platform).withText("hello")
				.setCallback(umShareListener).share();
	}

	/**
	 * 分享到微信
	 * 
	 * @param thumb_img
	 *            传入字符串类型地址
	 */
	private void ShareWeb(String thumb_img) {

		// Builds a WEIXIN share of a fixed web link, with its thumbnail taken from the given
		// string.
		UMImage thumb = new UMImage(this, thumb_img);
		UMWeb web = new UMWeb("https://i.umeng.com/user/products");
		web.setThumb(thumb);
		web.setDescription("牛人网");
		web.setTitle("牛人网");

		new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN)
				.setCallback(umShareListener).share();

	}

	// 分享监听
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			if (platform.name().equals("WEIXIN_CIRCLE")) {
				Toast.makeText(NiurenWebViewActivity.this, "朋友圈 分享成功啦",
						Toast.LENGTH_SHORT).show();
			} else if (platform.name().equals("WEIXIN")) {
				Toast.makeText(NiurenWebViewActivity.this, "微信 分享成功啦",
						Toast.LENGTH_SHORT).show();
			} else if (platform.name().equals("SINA")) {
				Toast.makeText(NiurenWebViewActivity.this, "微博 分享成功啦",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(NiurenWebViewActivity.this,
						platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if (platform.name().equals("WEIXIN_CIRCLE")) {
				Toast.makeText(NiurenWebViewActivity.this, "朋友圈 分享失败啦",
						Toast.LENGTH_SHORT).show();
			} else if (platform.name().equals("WEIXIN")) {
				Toast.makeText(NiurenWebViewActivity.this, "微信 分享失败啦",
						Toast.LENGTH_SHORT).show();
			} else if (platform.name().equals("SINA")) {
				Toast.makeText(NiurenWebViewActivity.this, "微博 分享失败啦",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(NiurenWebViewActivity.this,
						platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			}
			// Logs the failure message only when a throwable was supplied.
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			if (platform.name().equals("WEIXIN_CIRCLE")) {
				Toast.makeText(NiurenWebViewActivity.this, "朋友圈 分享取消了",
						Toast.LENGTH_SHORT).show();
			} else if (platform.name().equals("WEIXIN")) {
				Toast.makeText(NiurenWebViewActivity.this, "微信 分享取消了",
						Toast.LENGTH_SHORT).show();
			} else if (platform.name().equals("SINA")) {
				Toast.makeText(NiurenWebViewActivity.this, "微博 分享取消了",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(NiurenWebViewActivity.this,
						platform + " 分享取消了", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes and drops the progress dialog, then destroys the WebView.
		if (mProgressDialogManager != null) {
			mProgressDialogManager.dismiss();
			mProgressDialogManager = null;
		}
		wvContent.destroy();
	}

	/**
	 * 重写该方法，目的：返回至上一级界面
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		/**
		 * 返回键优先执行网页后退操作。
		 */
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Acts only on ACTION_DOWN of the back key. It goes back in page history or closes the
			// activity, and returns true so the key is consumed; all other keys return false.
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
			}
		}
		return false;
	}

	/**
	 * Script bridge registered as "client". JavaScript interface methods run off the UI thread, so
	 * history_url posts its WebView work to mHandler.
	 */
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
						finish();
					}
				}
			});

		}
	}

	@Event(value = { R.id.tv_nonet }, type = View.OnClickListener.class)
	private void Click(View v) {
		switch (v.getId()) {

		// Tapping the no-network text only shows a toast and does not reload.
		case R.id.tv_nonet:
			CommonUtil.showShortToast("网络链接异常");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to UMShareAPI so share outcomes reach umShareListener.
		UMShareAPI.get(NiurenWebViewActivity.this).onActivityResult(
				requestCode, resultCode, data);
	}

	private void showNoWIFI() {
		/**
		 * 对话框显示
		 */

		if (!isShow) {
			final CustomDialog dialog = new CustomDialog(this, R.style.mystyle,
					R.layout.layout_nowifi);
			isShow = true;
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

	/**
	 * 弹出框
	 */
	private void showUpdate() {
		// "app_exit_qx" cancels and closes this activity. "app_exit_qd" cancels and starts
		// XiaZaiActivity in a new task.
		final CustomDialog dialog = new CustomDialog(this, R.style.mystyle,
				R.layout.layout_noupadte);
		dialog.show();
		dialog.findViewById(R.id.app_exit_qx).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
						NiurenWebViewActivity.this.finish();
					}
				});
		dialog.findViewById(R.id.app_exit_qd).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
						startActivity(new Intent(NiurenWebViewActivity.this,
								XiaZaiActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				});
		dialog.show();
	}

}
