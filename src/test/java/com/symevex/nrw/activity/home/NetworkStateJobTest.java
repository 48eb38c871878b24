package com.symevex.nrw.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.symevex.nrw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A connectivity change reaches the open web screen: the no-network view, then the page again. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateJobTest {
    @Before
    public void setUp() {
        Host.startServers();
    }

    /** The device's network changes to the given type (-1 none) and the system says so. */
    private static void network(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.settle(50);
    }

    /** Loses the network, then gets it back: the no-network view, then the page loads again and shows. */
    private static void loseAndRegain(Activity a, String page) {
        WebView wv = (WebView) a.findViewById(R.id.wv_content);
        View noNet = a.findViewById(R.id.tv_nonet);
        network(-1);
        assertEquals(a.getLocalClassName(), View.VISIBLE, noNet.getVisibility());
        assertEquals(View.GONE, wv.getVisibility());
        wv.loadUrl("about:blank");
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(a.getLocalClassName(), View.GONE, noNet.getVisibility());
        assertEquals(a.getLocalClassName(), page, WebPagesJobTest.loaded(a));
        shadowOf(wv).getWebViewClient().onPageFinished(wv, page);
        assertEquals(a.getLocalClassName(), View.VISIBLE, wv.getVisibility());
    }

    @Test
    public void webPagesShowTheNoNetworkViewAndReloadWhenTheNetworkIsBack() {
        String url = "http://h5.app.example/ruiying/index.html?uid=";
        Activity web = Host.launch(WebPagesJobTest.page(WebViewActivity.class, url));
        loseAndRegain(web, url + "&isupdate=20");
        network(-1);
        Host.click(web, R.id.tv_nonet);
        assertEquals("网络链接异常", ShadowToast.getTextOfLatestToast());
        web.finish();

        Activity yyyh = Host.launch(WebPagesJobTest.page(YYYHWebViewActivity.class, "2"));
        loseAndRegain(yyyh, "http://h5.app.example/baodian/index.html?uid=&isupdate=20");
        yyyh.finish();

        Activity live = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LiveWebViewActivity.class).putExtra("nid", "12"));
        String room = WebPagesJobTest.loaded(live);
        loseAndRegain(live, room);
    }

    @Test
    public void onMobileDataTheWebPageWarnsOnce() {
        Activity web = Host.launch(WebPagesJobTest.page(WebViewActivity.class, "http://h5.app.example/boyi/index.html?uid="));
        network(ConnectivityManager.TYPE_MOBILE);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit));
        assertEquals("当前不是Wi-Fi网络，正在使用移动数据", Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }
}
