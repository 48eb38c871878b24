/*
 * Robolectric tests of app start: StartActivity's splash image and routing on first and later
 * runs, the guide leading to login, guest browsing and the user agreement page. Routing depends on
 * the first_show and login preferences, and each step is checked through the next screen
 * Accounts.nextScreen returns. Sticky EventBus events are removed after each test.
 */
package com.symevex.nrw.account;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.activity.StartActivity;
import com.symevex.nrw.activity.home.UserAgreementActivity;
import com.symevex.nrw.activity.me.GuideActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.view.SharePreferenceUtils;
import com.symevex.nrw.view.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch and routing, first-run guide, guest browsing and the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.startServers();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void firstRunShowsTodaysSplashAndOpensTheGuide() {
        StartActivity start = Host.launch(new Intent(app, StartActivity.class));
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, so this is true from 31 December through 7 January, when the
        // second splash image is expected.
        boolean newYear = c.get(Calendar.MONTH) == 11 && c.get(Calendar.DATE) == 31
                || c.get(Calendar.MONTH) == 0 && c.get(Calendar.DATE) < 8;
        ImageView splash = (ImageView) start.findViewById(R.id.iv_start);
        // Compares the resource id the background drawable was created from.
        assertEquals(newYear ? R.mipmap.bg_start2 : R.mipmap.bg_start1, shadowOf(splash.getBackground()).getCreatedFromResId());
        assertEquals(GuideActivity.class.getName(), Accounts.nextScreen().getComponent().getClassName());
        assertTrue(start.isFinishing());
        // A newtoken value is stored during start; polling for up to 3000 ms waits for it.
        assertTrue(Host.waitUntil(3000, () -> !SharePreferenceUtils.getString(app, "newtoken", "").isEmpty()));
    }

    @Test
    public void laterRunsGoToTheMainScreenWithASavedLoginElseToLogin() {
        // first_show true marks the guide as seen, so start skips it; with no login flag it goes
        // to Login2Activity.
        SharePreferenceUtils.putBoolean(app, "first_show", true);
        Host.launch(new Intent(app, StartActivity.class));
        Intent next = Accounts.nextScreen();
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());
        Login2Activity login = Host.launch(next);
        // tv_look, the entry for browsing as a guest, is visible on this login screen.
        assertEquals(View.VISIBLE, login.tv_look.getVisibility());

        // With the login flag saved, the same start goes to MainActivity instead.
        SharePreferenceUtils.putBoolean(app, "login", true);
        Host.launch(new Intent(app, StartActivity.class));
        assertEquals(MainActivity.class.getName(), Accounts.nextScreen().getComponent().getClassName());
    }

    @Test
    public void guideLeadsToLoginWhereAGuestBrowsesAndReadsTheAgreement() {
        // Host.throughGuide returns the intent started at the end of the guide, which must also
        // have set first_show.
        Intent next = Host.throughGuide();
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharePreferenceUtils.getBoolean(app, "first_show", false));
        Login2Activity login = Host.launch(next);
        assertEquals(View.VISIBLE, login.tv_look.getVisibility());

        Host.click(login, R.id.tv_yhxy3);
        UserAgreementActivity agreement = Host.launch(Accounts.nextScreen());
        assertEquals("用户协议", ((TitleBar) agreement.findViewById(R.id.tb_title)).centtxt.getText().toString());
        WebView page = (WebView) agreement.findViewById(R.id.wv_content);
        // The agreement is a bundled asset page, checked by the last URL its WebView loaded.
        assertEquals("file:///android_asset/yhxy.html", shadowOf(page).getLastLoadedUrl());

        // Tapping tv_look enters as a guest, opens MainActivity and finishes the login screen.
        Host.click(login, R.id.tv_look);
        assertEquals(MainActivity.class.getName(), Accounts.nextScreen().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
