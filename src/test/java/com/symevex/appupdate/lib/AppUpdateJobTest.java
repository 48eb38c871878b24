/*
 * Drives the update check end to end under Robolectric, with servers started by Host answering the
 * version query and serving the package. Each test taps the update row on the settings screen,
 * then follows the started intents by hand. In the first test the installed app is older: the test
 * accepts the offer dialog, launches the download screen and checks that the install intent points
 * at a zip carrying version.txt. In the second, versionCode 21 makes the check report the newest
 * version in a toast, and no screen is started.
 */
package com.symevex.appupdate.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.me.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check offers a newer version and downloads it; the newest version is told so. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateJobTest {
    @Before
    public void setUp() {
        Host.startServers();
        // Clears this static before each test so what one test's check stored does not carry into
        // the next.
        AppUpdataLibraryFract.appinfoDao = null;
    }

    private static void checkFromSettings() {
        Activity settings = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        Host.forgetStarted();
        Host.click(settings, R.id.lv_update);
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdateAndDownloadsThePackage() throws Exception {
        checkFromSettings();
        // Robolectric only records the started intent; Host.launch then creates that activity so
        // its dialog can be inspected.
        Intent offer = Host.nextStarted(5000);
        assertEquals(UpStyleOne.class.getName(), offer.getComponent().getClassName());
        Host.launch(offer);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 2.1.0", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("周线"));
        Host.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        Intent download = Host.nextStarted(1000);
        assertEquals(XiaZaiActivity.class.getName(), download.getComponent().getClassName());
        Host.launch(download);
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Host.waitUntil(10000, () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent install = started[0];
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Opens the downloaded file as a zip and reads version.txt, proving that the saved bytes
        // are the served package, version 2.1.0 with code 21.
        try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
            byte[] text = new byte[64];
            int n = apk.getInputStream(apk.getEntry("version.txt")).read(text);
            assertEquals("2.1.0 (21)\n", new String(text, 0, n, StandardCharsets.UTF_8));
        }
    }

    @Test
    public void theCurrentVersionIsToldItIsTheLatest() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Sets the installed versionCode to 21, the code written in the served package's
        // version.txt, so the check finds nothing newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 21;
        checkFromSettings();
        Host.waitUntil(5000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // No activity may start within the wait, so no offer screen opened.
        assertNull(Host.nextStarted(500));
    }
}
