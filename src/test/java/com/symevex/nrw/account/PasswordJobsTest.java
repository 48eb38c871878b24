/*
 * Robolectric tests of the two password flows: resetting a forgotten password with an SMS code
 * from the login screen, and changing it on SetPasswordActivity. Each uses a fresh number
 * registered from outside the app, whose first password is its SMS code. Results are checked by
 * toasts, finished screens and by logging in with the old and new passwords; change fills the
 * three fields, taps confirm and returns the latest toast.
 */
package com.symevex.nrw.account;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.activity.me.ModifySuccessActivity;
import com.symevex.nrw.activity.me.ResetPsdActivity;
import com.symevex.nrw.activity.me.SetPasswordActivity;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import replacement.ApiAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password, change the password and log in again. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.startServers();
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        String phone = Accounts.newPhone();
        String old = Accounts.register(phone);
        Login2Activity login = Host.launch(new Intent(app, Login2Activity.class));
        // The reset screen requests a code without the phone being typed there, so the number
        // entered in mName is what it works from.
        Host.click(login, R.id.tv_phonelogin1);
        login.mName.setText(phone);
        Host.click(login, R.id.tv_forgetpsd);
        ResetPsdActivity reset = Host.launch(Accounts.nextScreen());
        Host.click(reset, R.id.forget_get_yzm_click);
        // The code exists on the server only after the request completes, so it is polled.
        assertTrue(Host.waitUntil(5000, () -> ApiAccounts.smsCode(phone) != null));
        String code = ApiAccounts.smsCode(phone);
        ((EditText) reset.findViewById(R.id.psd_reset)).setText("reset9");
        ((EditText) reset.findViewById(R.id.yzm_reset)).setText("000000".equals(code) ? "111111" : "000000");
        // A code different from the issued one must give the reset-failed toast.
        Host.click(Accounts.withText(reset.getWindow().getDecorView(), "确定"));
        assertTrue(Host.waitUntil(5000, () -> "重置失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));

        ((EditText) reset.findViewById(R.id.yzm_reset)).setText(code);
        Host.click(Accounts.withText(reset.getWindow().getDecorView(), "确定"));
        assertTrue(Host.waitUntil(5000, reset::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After the reset the old password is refused and the new one works.
        assertFalse(Host.logIn(phone, old));
        assertTrue(Host.logIn(phone, "reset9"));
    }

    @Test
    public void passwordChangeChecksTheEntriesThenLogsInAgain() throws Exception {
        String phone = Accounts.newPhone();
        String old = Accounts.register(phone);
        assertTrue(Host.logIn(phone, old));
        SetPasswordActivity change = Host.launch(new Intent(app, SetPasswordActivity.class));
        // Each call trips one check in turn: empty old password, mismatched new entries, new
        // password equal to the old.
        assertEquals("请输入原密码", change(change, "", "abc789", "abc789"));
        assertEquals("两次新密码输入不一致！", change(change, old, "abc789", "abc780"));
        assertEquals("新密码和旧密码一样！", change(change, old, old, old));
        // The valid change is confirmed by the screen finishing and the success toast.
        change(change, old, "abc789", "abc789");
        assertTrue(Host.waitUntil(5000, change::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        ModifySuccessActivity done = Host.launch(new Intent(app, ModifySuccessActivity.class));
        Host.click(done, R.id.iv_modify);
        // Tapping iv_modify clears the session and returns to MainActivity, so the user must log
        // in again with abc789.
        assertEquals(MainActivity.class.getName(), Accounts.nextScreen().getComponent().getClassName());
        assertFalse(SharePreferenceUtils.getBoolean(app, "login", true));
        assertEquals("", SharePreferenceUtils.getString(app, "userid", ""));
        assertTrue(Host.logIn(phone, "abc789"));
    }

    /**
     * Fills the old, new and confirm fields, taps confirm and returns whatever toast is latest
     * after the click.
     */
    private static String change(SetPasswordActivity screen, String old, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.set_mm_old)).setText(old);
        ((EditText) screen.findViewById(R.id.set_mm_edit)).setText(password);
        ((EditText) screen.findViewById(R.id.set_mm_confirm)).setText(confirm);
        Host.click(screen, R.id.retrieve_confirm_btn);
        return ShadowToast.getTextOfLatestToast();
    }
}
