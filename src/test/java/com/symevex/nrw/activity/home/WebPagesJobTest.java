/*
 * Runs each H5 web screen on a connected wifi network and reads the address its WebView last
 * loaded through the Robolectric shadow. Links are fed to the screen's WebViewClient as the page
 * would send them. The tests check how each screen builds its address, how logging in reloads it
 * with the user id, and the shared links for sharing, full screen, stock pages, closing and adding
 * to the watchlist. page, loaded and follow are package-visible, and SignedPagesJobTest reuses
 * loaded.
 */
package com.symevex.nrw.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.symevex.dao.DaoImpl;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.fragment.stock.MyStockTwoActivity;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.webstock.stock.entity.OptionalEntity;
import com.symevex.webstock.stock.entity.StockEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 screens load the page their code builds and answer the page's links. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobTest {
    /**
     * Most screens append this to the address they load; the ad screen loads its address
     * unchanged.
     */
    private static final String UPDATE = "&isupdate=20";

    @Before
    public void setUp() {
        Host.startServers();
        // Makes the active network a connected wifi one, then sends a sticky connectivity
        // broadcast so receivers registered later still get it.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Some screens do not load the "webviewurl" value as an address; YYYH treats "3" or "1" as a
     * page choice, and XNZBJ ignores it.
     */
    static Intent page(Class<?> screen, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("webviewurl", url);
    }

    static String loaded(Activity a) {
        // The shadow records the last loadUrl call, not what was rendered.
        return shadowOf((WebView) a.findViewById(R.id.wv_content)).getLastLoadedUrl();
    }

    /** The page follows a link, as the web view hands it to the screen's client. */
    static boolean follow(Activity a, String url) {
        WebView wv = (WebView) a.findViewById(R.id.wv_content);
        // Calls the client directly; true means the screen handled the link itself. The settle
        // lets posted work run, such as share results on the main looper.
        boolean handled = shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url);
        Host.settle(50);
        return handled;
    }

    /** Share links go to their platform; a stock link opens that stock; back home closes. */
    private static void commonLinks(Activity a) {
        follow(a, "app:share/weixin");
        // A share succeeds only on a platform with app keys, and the toast names the platform. The
        // class name message shows which screen failed.
        assertEquals(a.getLocalClassName(), "微信 分享成功啦", ShadowToast.getTextOfLatestToast());
        follow(a, "app:share/weixin-group");
        assertEquals(a.getLocalClassName(), "朋友圈 分享成功啦", ShadowToast.getTextOfLatestToast());
        follow(a, "app:share/weibo");
        assertEquals(a.getLocalClassName(), "微博 分享成功啦", ShadowToast.getTextOfLatestToast());
        Host.forgetStarted();
        follow(a, "http://h5.app.example/stock.html?stockcode=000505&x=1");
        assertEquals(MyStockTwoActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
        // For code 000505, the screen sets the shared stockResult to that code with market type
        // "SZ".
        assertEquals("000505", MyApplication.stockResult.getStockCode());
        assertEquals("SZ", MyApplication.stockResult.getStockType());
        follow(a, "app:backhome");
        // isFinishing turns true as soon as the screen calls finish().
        assertTrue(a.getLocalClassName(), a.isFinishing());
    }

    @Test
    public void coursePageLoadsTakesTheUserAfterLoginAndAnswersItsLinks() {
        // The address ends in "uid=" with no value, leaving room for the user id after login.
        String url = "http://h5.app.example/niu_video/course.html?kid=7&nid=3&uid=";
        WebViewActivity web = Host.launch(page(WebViewActivity.class, url).putExtra("nid", "3"));
        assertEquals(url + UPDATE, loaded(web));

        follow(web, "app:full-screen/1");
        // "/1" sets FLAG_FULLSCREEN and "/0" clears it, so the masked bits are checked each way.
        assertTrue((web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        follow(web, "app:full-screen/0");
        assertEquals(0, web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Host.forgetStarted();
        follow(web, "app:login");
        assertEquals(Login2Activity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
        assertTrue(Host.logIn("13900139000", "qwe456"));
        String uid = SharePreferenceUtils.getString(web, "userid", "");
        // After login, the same screen reloads with the stored userid placed after "uid=" and
        // before the suffix.
        assertEquals(url + uid + UPDATE, loaded(web));
        commonLinks(web);
    }

    @Test
    public void eachH5ScreenBuildsItsPageAndAnswersTheLinks() {
        Activity ad = Host.launch(page(ADWebViewActivity.class, "http://h5.app.example/apph/zyxf.html").putExtra("adtitle", "智赢先锋"));
        assertEquals("http://h5.app.example/apph/zyxf.html", loaded(ad));
        assertTrue(Host.texts(ad.getWindow().getDecorView()).contains("智赢先锋"));
        commonLinks(ad);

        Activity jx = Host.launch(page(JXWebViewActivity.class, "http://h5.app.example/apph/juji.html?login=0").putExtra("adtitle", "尾盘狙击"));
        assertEquals("http://h5.app.example/apph/juji.html?login=0" + UPDATE, loaded(jx));
        commonLinks(jx);

        Activity yyyh = Host.launch(page(YYYHWebViewActivity.class, "3"));
        // "3" picks the boyi page; the strategy test below shows "1" picking the ruiying page.
        assertEquals("http://h5.app.example/boyi/index.html?uid=" + UPDATE, loaded(yyyh));
        commonLinks(yyyh);

        Activity xn = Host.launch(page(XNZBJWebViewActivity.class, "ignored"));
        assertEquals("http://h5.app.example/niu_video/niu-live.html?&show=app&uid=" + UPDATE, loaded(xn));
        commonLinks(xn);

        Activity gs = Host.launch(page(GSZJWebViewActivity.class, "ignored"));
        String device = SharePreferenceUtils.getString(gs, "uuid", "");
        // A guest's stock-video address carries the device uuid; after login the uid takes its
        // place.
        assertEquals("http://h5.gs886.com/niu_video/stock-video.html?device=" + device + "&show=app" + UPDATE, loaded(gs));
        commonLinks(gs);

        Activity neican = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NeicanActivity.class));
        // NeicanActivity gets no extras and is checked only for its title text.
        assertTrue(Host.texts(neican.getWindow().getDecorView()).contains("内参"));
    }

    @Test
    public void aMemberLoggingInFromTheStrategyPitchIsTakenToTheStrategy() {
        Activity jx = Host.launch(page(JXWebViewActivity.class, "http://h5.app.example/apph/ryzx.html?").putExtra("adtitle", "睿盈智选"));
        Host.forgetStarted();
        follow(jx, "app:login");
        assertEquals(Login2Activity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
        assertTrue(Host.logIn("13800138000", "abc123"));
        Intent next;
        // Login may start other screens first, so started intents are skipped until one has
        // "webviewurl" "1". If none comes within 5 s, next is null and the assertion below fails.
        do {
            next = Host.nextStarted(5000);
        } while (next != null && !"1".equals(next.getStringExtra("webviewurl")));
        assertEquals(YYYHWebViewActivity.class.getName(), next.getComponent().getClassName());
        // Once the strategy screen is started, the pitch screen finishes itself.
        assertTrue(jx.isFinishing());
        Activity strategy = Host.launch(next);
        assertEquals("http://h5.app.example/ruiying/index.html?uid=10001" + UPDATE, loaded(strategy));
    }

    @Test
    public void liveAndStockVideoPagesReloadWithTheUserWhenBackFromLogin() {
        // ActivityController gives direct control of pause and resume, which Host.launch does not.
        ActivityController<XNZBJWebViewActivity> xn = Robolectric.buildActivity(XNZBJWebViewActivity.class,
                page(XNZBJWebViewActivity.class, "")).setup();
        ActivityController<GSZJWebViewActivity> gs = Robolectric.buildActivity(GSZJWebViewActivity.class,
                page(GSZJWebViewActivity.class, "")).setup();
        follow(xn.get(), "app:login");
        follow(gs.get(), "app:login");
        // Pausing both screens during login mimics the login screen covering them; resuming them
        // makes each reload with the user id.
        xn.pause();
        gs.pause();
        assertTrue(Host.logIn("13900139000", "qwe456"));
        String uid = SharePreferenceUtils.getString(xn.get(), "userid", "");
        gs.resume();
        xn.resume();
        assertEquals("http://h5.app.example/niu_video/niu-live.html?&show=app&uid=" + uid + UPDATE, loaded(xn.get()));
        assertEquals("http://h5.gs886.com/niu_video/stock-video.html?uid=" + uid + "&show=app" + UPDATE, loaded(gs.get()));
    }

    @Test
    public void addToWatchlistSavesAKnownStockOnceAndSaysWhenItIsThere() throws Exception {
        // The stock must already be in the local database for its zxcode link to be known.
        DaoImpl.getDaoImpl(RuntimeEnvironment.getApplication()).save(new StockEntity("SH", "600101", "华东银行", "HDYH"));
        Activity web = Host.launch(page(WebViewActivity.class, "http://h5.app.example/ruiying/index.html?uid="));
        follow(web, "http://h5.app.example/a.html?zxcode=600101");
        assertEquals("添加自选成功", ShadowToast.getTextOfLatestToast());
        follow(web, "http://h5.app.example/a.html?zxcode=600101");
        assertEquals("已添加", ShadowToast.getTextOfLatestToast());
        // Two taps leave one watchlist row, so the second tap only reports that the stock is
        // already there.
        assertEquals(1, DaoImpl.getDaoImpl(web).selector(OptionalEntity.class).where("code", "=", "600101").count());
    }
}
