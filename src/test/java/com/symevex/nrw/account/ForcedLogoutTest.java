/*
 * Registers and logs in a fresh number, logs the same account in again from outside the app, then
 * runs the polling service by hand. The open screen must show the dialog with a login time, the
 * session preferences must be cleared, and confirming the dialog must lead to Login2Activity.
 */
package com.symevex.nrw.account;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.service.MsgPublishPushService;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The polling service learns that the account logged in on another device; the open screen says so. */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.startServers();
    }

    @Test
    public void loginOnAnotherDeviceShowsTheDialogWithItsTimeAndOkGoesToLogin() throws Exception {
        String phone = Accounts.newPhone();
        String password = Accounts.register(phone);
        assertTrue(Host.logIn(phone, password));
        Host.launch(new Intent(app, MainActivity.class));
        Intent polling = null;
        // Drains every service start recorded so far and keeps the last MsgPublishPushService
        // intent, so the service can be rebuilt with that same intent.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (new ComponentName(app, MsgPublishPushService.class).equals(started.getComponent())) {
                polling = started;
            }
        }
        assertNotNull("the main screen starts the polling service", polling);

        // Logs the same account in again over the raw API, as another device would.
        Accounts.post("login", "phone", phone, "password", password);
        // Creates the service and delivers one start (flags 0, start id 1) with the recorded
        // intent, since Robolectric does not run started services by itself.
        Robolectric.buildService(MsgPublishPushService.class, polling).create().startCommand(0, 1);
        // The dialog appears only after the service's network reply, so this polls for up to 30000
        // ms.
        assertTrue(Host.waitUntil(30000, () -> kickOutDialog() != null));
        Dialog dialog = kickOutDialog();
        String text = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        // The time is matched as two digits, a colon and two digits, e.g. 09:05, because it
        // depends on when the run happens.
        assertTrue(text, text.matches("您的账号已于 \\d\\d:\\d\\d在另一台手机登录，如非本人使用请尽快修改密码以确保账户安全！"));
        assertFalse(SharePreferenceUtils.getBoolean(app, "login", true));
        assertEquals("", SharePreferenceUtils.getString(app, "token", ""));

        Host.forgetStarted();
        Host.click(dialog.findViewById(R.id.app_exit_qd));
        assertFalse(dialog.isShowing());
        assertEquals(Login2Activity.class.getName(), Accounts.nextScreen().getComponent().getClassName());
    }

    /** The last shown dialog with the "logged in elsewhere" text (the newest screen's), or null. */
    private static Dialog kickOutDialog() {
        // Walks the whole shown list; the ternary keeps the previous match when d is hidden or has
        // no tv_content, so the newest matching dialog wins.
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            last = d.isShowing() && d.findViewById(R.id.tv_content) != null ? d : last;
        }
        return last;
    }
}
