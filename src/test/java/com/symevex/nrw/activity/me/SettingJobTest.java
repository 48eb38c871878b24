/*
 * Covers SettingActivity as reached from the Me tab: cache size and clearing, the update check,
 * the push switch, the quote refresh interval and logout. Checks read shared preferences through
 * SharePreferenceUtils and Robolectric's queues of started and stopped services. Because
 * pushStarted drains the started-service queue, it is also called with its result ignored to clear
 * old entries before a step whose starts matter.
 */
package com.symevex.nrw.activity.me;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.symevex.appupdate.lib.AppUpdataLibraryFract;
import com.symevex.appupdate.lib.UpStyleOne;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.app.StockApp;
import com.symevex.nrw.service.MsgPublishPushService;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.startServers();
    }

    /**
     * Recorded starts are cleared right before the settings entry is tapped, so the launched
     * intent is the one that tap started.
     */
    private SettingActivity openSettings() {
        MainActivity main = Host.launch(new Intent(app, MainActivity.class));
        Host.click(main, R.id.main_radio_me);
        Host.forgetStarted();
        Host.click(main, R.id.ll_005);
        return Host.launch(Host.nextStarted(1000));
    }

    /**
     * The queue is drained until it is empty, so each call consumes every recorded start. The
     * result is true if any one of them was MsgPublishPushService.
     */
    private boolean pushStarted() {
        Intent next;
        boolean started = false;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            started |= next.getComponent().getClassName().equals(MsgPublishPushService.class.getName());
        }
        return started;
    }

    @Test
    public void cacheSizeClearsAndTheVersionCheckOffersTheUpdate() throws Exception {
        // A 3 KB file in the cache directory makes the shown size at least 3.0 once the KB suffix
        // is removed.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.bin"))) {
            out.write(new byte[3 * 1024]);
        }
        SettingActivity s = openSettings();
        TextView cache = (TextView) s.findViewById(R.id.tv_cache);
        assertTrue(cache.getText().toString(), Double.parseDouble(cache.getText().toString().replace("KB", "")) >= 3.0);
        Host.click(s, R.id.rl_clearcache);
        // Clearing updates the label at once, formatted with two decimals.
        assertEquals("0.00KB", cache.getText().toString());
        TextView latest = (TextView) s.findViewById(R.id.tv_islatest);
        // The version check may take a while, so this waits up to 15 seconds for the label.
        assertTrue(Host.waitUntil(15000, () -> latest.getText().length() > 0));
        assertEquals("有最新版本，立即更新 ", latest.getText().toString());
        Host.forgetStarted();
        Host.click(s, R.id.lv_update);
        Intent offer = Host.nextStarted(15000);
        assertEquals(UpStyleOne.class.getName(), offer.getComponent().getClassName());
        // The update offer keeps the stub's version info in AppUpdataLibraryFract.appinfoDao.
        assertEquals("2.1.0", AppUpdataLibraryFract.appinfoDao.getName());
    }

    @Test
    public void pushSwitchStaysOffAcrossTheHomePage() {
        SettingActivity s = openSettings();
        CheckBox push = (CheckBox) s.findViewById(R.id.sound_checkbox_01);
        assertTrue(push.isChecked());
        Host.click(push);
        // The default passed is true, so this assertion fails if the key was never written, not
        // only if it was set true.
        assertFalse(SharePreferenceUtils.getBoolean(app, "ISTONGHZHI", true));
        assertEquals(MsgPublishPushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        pushStarted();
        // With the switch off, launching MainActivity must not start the push service.
        Host.launch(new Intent(app, MainActivity.class));
        Host.settle(1000);
        assertFalse(pushStarted());
        SettingActivity again = Host.launch(new Intent(app, SettingActivity.class));
        CheckBox stillOff = (CheckBox) again.findViewById(R.id.sound_checkbox_01);
        assertFalse(stillOff.isChecked());
        // Turning the switch back on starts the service at once, and MainActivity starts it again
        // on launch.
        Host.click(stillOff);
        assertTrue(pushStarted());
        Host.launch(new Intent(app, MainActivity.class));
        Host.settle(1000);
        assertTrue(pushStarted());
    }

    @Test
    public void refreshIntervalChosenIsTheOneTheQuoteTimersRead() {
        SettingActivity s = openSettings();
        // With no choice yet, the interval is 15000.
        assertEquals(15000, StockApp.getStockFreshTime(s));
        Host.forgetStarted();
        Host.click(s, R.id.rv_upgrade);
        StockRefreshActivity r = Host.launch(Host.nextStarted(1000));
        assertEquals(View.VISIBLE, r.findViewById(R.id.iv_01_refresh).getVisibility());
        Host.click(r, R.id.ll_02_refresh);
        Host.click(r, R.id.ll_07_refresh);
        // The interval depends on the connection. After the two taps it is 5000 on the current
        // network, and once a Wi-Fi network is made active it is 30000. The reopened screen marks
        // both choices.
        assertEquals(5000, StockApp.getStockFreshTime(s));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(30000, StockApp.getStockFreshTime(s));
        StockRefreshActivity shown = Host.launch(new Intent(app, StockRefreshActivity.class));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.iv_02_refresh).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.iv_03_wifi).getVisibility());
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.iv_01_refresh).getVisibility());
    }

    @Test
    public void logOutAsksFirstThenClearsTheSession() {
        assertTrue(Host.logIn("13900139000", "qwe456"));
        SettingActivity s = openSettings();
        assertEquals(View.VISIBLE, s.findViewById(R.id.lv_loginout).getVisibility());
        Host.click(s, R.id.lv_loginout);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancelling keeps the session, so the login flag stays true.
        Host.click(ask.findViewById(R.id.app_exit_qx));
        assertTrue(SharePreferenceUtils.getBoolean(app, "login", false));
        Host.click(s, R.id.lv_loginout);
        Host.forgetStarted();
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.app_exit_qd));
        assertFalse(SharePreferenceUtils.getBoolean(app, "login", true));
        // The default "x" separates a cleared empty userid from a missing key.
        assertEquals("", SharePreferenceUtils.getString(app, "userid", "x"));
        assertEquals(MainActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
        assertEquals(View.GONE, openSettings().findViewById(R.id.lv_loginout).getVisibility());
    }
}
