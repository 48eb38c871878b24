/*
 * Robolectric tests of the login paths against the local servers: password login through
 * Host.logIn and on the older LoginActivity, SMS-code login that registers an unknown number and
 * then offers a first password, SMS login of a known number, and QQ and WeChat login. Success is
 * judged by the login flag, user id and names in SharePreferenceUtils, by toasts and by the next
 * started screen. Sticky EventBus events are removed after each test so they cannot reach the next
 * one.
 */
package com.symevex.nrw.account;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.symevex.nrw.R;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.activity.me.Login2Activity;
import com.symevex.nrw.activity.me.LoginActivity;
import com.symevex.nrw.activity.me.SetPassword2Activity;
import com.symevex.nrw.activity.me.UserInfoActivity;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import replacement.ApiAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Password login (and the older LoginActivity), SMS-code login with a first password, third-party login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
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
    public void passwordLoginStoresTheSessionThatOtherScreensUse() {
        // Account 13900139000 belongs to user 10002 with the nickname checked below.
        assertTrue(Host.logIn("13900139000", "qwe456"));
        assertEquals("10002", SharePreferenceUtils.getString(app, "userid", ""));
        assertEquals("短线小王", SharePreferenceUtils.getString(app, "nickname", ""));
        // isvip is stored after the login reply, so it is polled rather than read once.
        assertTrue(Host.waitUntil(5000, () -> "0".equals(SharePreferenceUtils.getString(app, "isvip", ""))));
        UserInfoActivity info = Host.launch(new Intent(app, UserInfoActivity.class));
        TextView nickname = (TextView) info.findViewById(R.id.tv_nickname);
        assertTrue(Host.waitUntil(5000, () -> "短线小王".contentEquals(nickname.getText())));
    }

    @Test
    public void wrongPasswordShowsTheToastAndKeepsTheUserOut() {
        // Host.logIn returns false on a refused login, and the login flag stays false.
        assertFalse(Host.logIn("13900139000", "wrong1"));
        assertEquals("您输入的密码或用户名有误，请再试一次", ShadowToast.getTextOfLatestToast());
        assertFalse(SharePreferenceUtils.getBoolean(app, "login", false));
    }

    @Test
    public void olderLoginScreenLogsInTheSameWay() {
        LoginActivity login = Host.launch(new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_username)).setText("13900139000");
        ((EditText) login.findViewById(R.id.login_psd)).setText("bad123");
        // A wrong password first, then the right one on the same screen, shows a failed attempt
        // leaves the form usable.
        Host.click(login, R.id.login_login_but);
        assertTrue(Host.waitUntil(5000, () -> "您输入的密码或用户名有误，请再试一次".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) login.findViewById(R.id.login_psd)).setText("qwe456");
        Host.click(login, R.id.login_login_but);
        assertTrue(Host.waitUntil(5000, () -> SharePreferenceUtils.getBoolean(app, "login", false)));
        assertEquals("10002", SharePreferenceUtils.getString(app, "userid", ""));
        // LoginActivity finishes itself once the login succeeds.
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsCodeRegistersANewNumberThatThenSetsItsFirstPassword() {
        String phone = Accounts.newPhone();
        Login2Activity login = Host.launch(new Intent(app, Login2Activity.class));
        // The test sets the mName and mPassWord fields directly; on this path mPassWord holds the
        // SMS code.
        login.mName.setText(phone);
        Host.click(login, R.id.tv_getcode);
        assertTrue(Host.waitUntil(5000, () -> "验证码下发成功，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
        String code = ApiAccounts.smsCode(phone);
        // Picks a six-digit code that cannot equal the issued one: "111111" if the server code is
        // "000000", else "000000".
        login.mPassWord.setText("000000".equals(code) ? "111111" : "000000");
        Host.click(login, R.id.tv_fastlogin1);
        assertTrue(Host.waitUntil(5000, () -> "您验证码有误，请再试一次".equals(ShadowToast.getTextOfLatestToast())));

        login.mPassWord.setText(code);
        Host.click(login, R.id.tv_fastlogin1);
        // The unknown number is registered by the code login and sent to SetPassword2Activity,
        // already logged in.
        Intent next = Accounts.nextScreen();
        assertEquals(SetPassword2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharePreferenceUtils.getBoolean(app, "login", false));
        SetPassword2Activity first = Host.launch(next);
        // The first-password screen shows the SMS code, which is the account's current password.
        assertEquals(code, ((TextView) first.findViewById(R.id.tv_password)).getText().toString());
        ((EditText) first.findViewById(R.id.et_psd)).setText("first1");
        ((EditText) first.findViewById(R.id.et_psd2)).setText("first2");
        // first1 against first2 must give the mismatch toast before the matching pair is accepted.
        Host.click(first, R.id.btn_qr);
        assertEquals("两次新密码输入不一致！", ShadowToast.getTextOfLatestToast());
        ((EditText) first.findViewById(R.id.et_psd2)).setText("first1");
        Host.click(first, R.id.btn_qr);
        assertEquals(MainActivity.class.getName(), Accounts.nextScreen().getComponent().getClassName());
        // Logging in with first1 shows the new password was saved on the server.
        assertTrue(Host.logIn(phone, "first1"));
        SetPassword2Activity skipped = Host.launch(new Intent(app, SetPassword2Activity.class));
        // tv_skip leaves without setting a password and still opens MainActivity.
        Host.click(skipped, R.id.tv_skip);
        assertEquals(MainActivity.class.getName(), Accounts.nextScreen().getComponent().getClassName());
    }

    @Test
    public void smsCodeLoginOfAKnownNumberSkipsTheFirstPassword() throws Exception {
        String phone = Accounts.newPhone();
        // Registering from outside makes the number known; the second getYzm request issues a
        // fresh code for the app to use.
        Accounts.register(phone);
        Accounts.post("getYzm", "account", phone);
        Login2Activity login = Host.launch(new Intent(app, Login2Activity.class));
        login.mName.setText(phone);
        login.mPassWord.setText(ApiAccounts.smsCode(phone));
        Host.click(login, R.id.tv_fastlogin1);
        // A known number skips the first password: the login screen finishes instead of opening
        // SetPassword2Activity.
        assertTrue(Host.waitUntil(5000, login::isFinishing));
        assertTrue(SharePreferenceUtils.getBoolean(app, "login", false));
        assertEquals(phone, SharePreferenceUtils.getString(app, "telephone", ""));
    }

    @Test
    public void thirdPartyLoginSignsInWithThePlatformProfile() {
        assertTrue(Host.logIn("13900139000", "qwe456"));
        UserInfoActivity info = Host.launch(new Intent(app, UserInfoActivity.class));
        // Logs out first so the third-party logins start without a session.
        Host.click(info, R.id.tv_loginout);
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.app_exit_qd));
        assertFalse(SharePreferenceUtils.getBoolean(app, "login", true));
        Host.forgetStarted();

        Login2Activity login = Host.launch(new Intent(app, Login2Activity.class));
        Host.click(login, R.id.ib_qq_login);
        // QQ login opens MainActivity with a success toast and stores the platform profile name.
        assertEquals(MainActivity.class.getName(), Accounts.nextScreen().getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("QQ用户", SharePreferenceUtils.getString(app, "name", ""));
        String qqUser = SharePreferenceUtils.getString(app, "userid", "");

        Host.click(login, R.id.ib_winxin_login);
        assertEquals(MainActivity.class.getName(), Accounts.nextScreen().getComponent().getClassName());
        assertEquals("微信用户", SharePreferenceUtils.getString(app, "name", ""));
        // WeChat login on the same screen yields a user id different from the QQ one.
        assertFalse(qqUser.equals(SharePreferenceUtils.getString(app, "userid", "")));
        assertTrue(SharePreferenceUtils.getBoolean(app, "login", false));
        MainActivity main = Host.launch(new Intent(app, MainActivity.class));
        Host.click(main, R.id.main_radio_me);
        // The me tab shows the stored name followed by " >".
        assertEquals("微信用户 >", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
    }
}
