/*
 * Robolectric tests that drive the account screens against the local servers started before each
 * test: editing the profile signature, the account page's links and log out, binding a phone or an
 * email, and identity certification with two pictures. Each test logs in through Host, launches
 * the screens the app starts (read with Accounts.nextScreen) and checks views, toasts, stored
 * preferences and the account record that ApiAccounts reads from the server. Picture slots are
 * exercised by answering the chooser dialog, then handing back the gallery, camera and crop
 * results by hand through shadowOf.
 */
package com.symevex.nrw.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.symevex.nrw.R;
import com.symevex.nrw.activity.MainActivity;
import com.symevex.nrw.activity.me.BindingSuccessActivity;
import com.symevex.nrw.activity.me.CertificationActivity;
import com.symevex.nrw.activity.me.CertificationSuccessActivity;
import com.symevex.nrw.activity.me.CheckYzmActivity;
import com.symevex.nrw.activity.me.EmailBindingActivity;
import com.symevex.nrw.activity.me.MyAccountActivity;
import com.symevex.nrw.activity.me.PhoneBindingActivity;
import com.symevex.nrw.activity.me.QianmingActivity;
import com.symevex.nrw.activity.me.SetPasswordActivity;
import com.symevex.nrw.activity.me.UserInfoActivity;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import host.Host;
import replacement.ApiAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, account page and log out, phone and email binding, certification. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test so each one has the local servers up; tests that register a
        // number use a fresh random phone, so they do not clash with accounts from earlier runs.
        Host.startServers();
    }

    @Test
    public void profileFromTheMeTabKeepsASignatureAndTheAccountPageLogsOut() {
        // Uses an existing account whose nickname the profile screen shows below; a refused login
        // fails the test here.
        assertTrue(Host.logIn("13800138000", "abc123"));
        MainActivity main = Host.launch(new Intent(app, MainActivity.class));
        Host.click(main, R.id.main_radio_me);
        // Cleared just before the tap, so the intent read next is the one the profile row opens
        // and not one MainActivity started while loading.
        Host.forgetStarted();
        Host.click(main, R.id.ll_all_info);
        UserInfoActivity info = Host.launch(Accounts.nextScreen());
        // The nickname is filled in after a reply arrives, so the check polls for up to 5000 ms
        // instead of reading the view once.
        assertTrue(Host.waitUntil(5000, () -> "稳健的老张".contentEquals(((TextView) info.findViewById(R.id.tv_nickname)).getText())));

        Host.click(info, R.id.ll_qianming);
        QianmingActivity sign = Host.launch(Accounts.nextScreen());
        ((EditText) sign.findViewById(R.id.et_qm)).setText(String.join("", Collections.nCopies(12, "长线价值投资")));
        // Twelve copies of a six-character text make 72 characters; saving that must give the
        // over-limit toast and leave the screen open.
        Host.click(sign, R.id.tv_edit);
        assertEquals("已超限定字数！", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());
        ((EditText) sign.findViewById(R.id.et_qm)).setText("长线价值投资");
        // Read straight after setText, this shows the counter follows the typed text: it reads "6"
        // for the six-character signature.
        assertEquals("6", ((TextView) sign.findViewById(R.id.remaining_words)).getText().toString());
        Host.click(sign, R.id.tv_edit);
        // A valid signature finishes the screen; a fresh UserInfoActivity then shows the value was
        // kept, not only displayed.
        assertTrue(sign.isFinishing());
        UserInfoActivity again = Host.launch(new Intent(app, UserInfoActivity.class));
        assertEquals("长线价值投资", ((TextView) again.findViewById(R.id.tv_qianming)).getText().toString());

        Host.click(again, R.id.ll_account);
        MyAccountActivity account = Host.launch(Accounts.nextScreen());
        assertTrue(Host.waitUntil(5000, () -> "稳健的老张".contentEquals(((TextView) account.findViewById(R.id.me_txt_name)).getText())));
        // assertOpens clears started intents before each tap, so each button is matched only
        // against the screen it opens.
        assertOpens(account, R.id.me_btn_01, SetPasswordActivity.class);
        assertOpens(account, R.id.me_btn_02, PhoneBindingActivity.class);
        assertOpens(account, R.id.me_btn_03, EmailBindingActivity.class);
        assertOpens(account, R.id.me_btn_05, CertificationActivity.class);
        // The WPJJ value is "1" while logged in, which lets the loop below show that log out
        // blanks it.
        assertEquals("1", SharePreferenceUtils.getString(app, "WPJJ", ""));
        // Log out asks for confirmation; tapping app_exit_qd in that dialog logs out and opens
        // MainActivity.
        Host.click(account, R.id.me_btn_07);
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.app_exit_qd));
        assertEquals(MainActivity.class.getName(), Accounts.nextScreen().getComponent().getClassName());
        assertFalse(SharePreferenceUtils.getBoolean(app, "login", true));
        // Each session key must read back empty; isvip is read with a default of "0", so it passes
        // whether the key was reset to "0" or removed.
        for (String key : new String[]{"token", "userid", "name", "RYZX", "WPJJ"}) {
            assertEquals(key, "", SharePreferenceUtils.getString(app, key, ""));
        }
        assertEquals("0", SharePreferenceUtils.getString(app, "isvip", "0"));
    }

    @Test
    public void phoneIsBoundAfterItsCodeIsChecked() throws Exception {
        // A fresh number is registered from outside the app, then logged in with the returned code
        // as its password.
        String phone = Accounts.newPhone();
        assertTrue(Host.logIn(phone, Accounts.register(phone)));
        String userid = SharePreferenceUtils.getString(app, "userid", "");
        PhoneBindingActivity binding = Host.launch(new Intent(app, PhoneBindingActivity.class));
        EditText number = (EditText) binding.findViewById(R.id.forget_phone_edit);
        // Five digits fail the phone number check and give the invalid-number toast.
        number.setText("12345");
        Host.click(binding, R.id.send_yzm_binding);
        assertEquals("请输入正确手机号码！", ShadowToast.getTextOfLatestToast());
        // A second fresh number is bound, so it cannot already belong to another account.
        String other = Accounts.newPhone();
        number.setText(other);
        Host.click(binding, R.id.send_yzm_binding);
        CheckYzmActivity check = Host.launch(Accounts.nextScreen());
        ((EditText) check.findViewById(R.id.check_yzm_edit)).setText(ApiAccounts.smsCode(other));
        // The code the server issued for the new number is typed in, and the submit button is
        // found by its label through Accounts.withText.
        Host.click(Accounts.withText(check.getWindow().getDecorView(), "提交"));
        BindingSuccessActivity done = Host.launch(Accounts.nextScreen());
        assertTrue(Host.texts(done.getWindow().getDecorView()).contains("手机绑定成功"));
        // Reads the server's record for the logged-in user id, so the binding is shown on the
        // server side and not only on screen.
        assertEquals(other, ApiAccounts.account(userid).get("phone").getAsString());
    }

    @Test
    public void emailBindingSendsTheMailAndSaysSo() throws Exception {
        String phone = Accounts.newPhone();
        assertTrue(Host.logIn(phone, Accounts.register(phone)));
        EmailBindingActivity binding = Host.launch(new Intent(app, EmailBindingActivity.class));
        ((EditText) binding.findViewById(R.id.send_email_edit)).setText(phone + "@example");
        // An address without a top-level domain is tried first; with started intents cleared, no
        // screen starting within 1500 ms shows it was refused.
        Host.forgetStarted();
        Host.click(binding, R.id.sendEmail);
        assertEquals(null, Host.nextStarted(1500));
        String email = phone + "@example.com";
        ((EditText) binding.findViewById(R.id.send_email_edit)).setText(email);
        Host.click(binding, R.id.sendEmail);
        BindingSuccessActivity done = Host.launch(Accounts.nextScreen());
        assertTrue(Host.texts(done.getWindow().getDecorView()).contains("验证邮件已发送，请到邮箱完成绑定"));
        // A code stored for the address shows the server issued the verification mail.
        assertTrue(ApiAccounts.smsCode(email) != null);
    }

    @Test
    public void certificationSendsBothPicturesAndConfirms() throws Exception {
        String phone = Accounts.newPhone();
        assertTrue(Host.logIn(phone, Accounts.register(phone)));
        String userid = SharePreferenceUtils.getString(app, "userid", "");
        CertificationActivity form = Host.launch(new Intent(app, CertificationActivity.class));
        ((EditText) form.findViewById(R.id.username_edit)).setText("张三");
        ((EditText) form.findViewById(R.id.certification_edit)).setText("110101199001011234");
        // Slots get sizes 150 and 120, so each receives its own cropped bitmap.
        pickPicture(form, R.id.ll_add01, 150);
        pickPicture(form, R.id.ll_add02, 120);
        // The second picture view becomes visible only once its slot's crop has returned.
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_02).getVisibility());
        Host.click(Accounts.withText(form.getWindow().getDecorView(), "提交"));
        Intent next = Accounts.nextScreen();
        assertEquals(CertificationSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("提交成功，请你等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject sent = ApiAccounts.account(userid).getAsJsonObject("certification");
        assertEquals("110101199001011234", sent.get("idcard").getAsString());
        // Positive front and back values on the server show both pictures reached it.
        assertTrue(sent.get("front").getAsInt() > 0 && sent.get("back").getAsInt() > 0);
        // The intent was read earlier, so the toast is checked before the success screen is
        // launched.
        CertificationSuccessActivity done = Host.launch(next);
        assertTrue(Host.texts(done.getWindow().getDecorView()).contains("资料已提交，请等待审核"));
    }

    @Test
    public void aCameraPhotoStaysInTheAppUntilItsCropReturns() throws Exception {
        // No login is needed here; only the camera and crop flow is under test.
        CertificationActivity form = Host.launch(new Intent(app, CertificationActivity.class));
        Host.click(form, R.id.ll_add01);
        // Item 1 of the chooser is the camera; pickPicture uses item 0 for the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a content URI under the app's FileProvider authority rather than a
        // file path.
        assertEquals("content://com.symevex.nrw.fileprovider", photo.getScheme() + "://" + photo.getAuthority());
        // The URI's last path segment names the file in the cache directory; writing three bytes
        // creates the file the camera would fill.
        File file = new File(form.getCacheDir(), photo.getLastPathSegment());
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        // The crop request must read the same URI the camera wrote to.
        assertEquals(photo, crop.getData());
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_01).getVisibility());
        // Once the crop result arrives, the cached photo file has been deleted.
        assertFalse(file.exists());
    }

    /** Taps a picture slot, picks a local photo and returns the cropped picture. */
    private static void pickPicture(Activity form, int slot, int size) {
        Host.click(form, slot);
        // Item 0 chooses the gallery; the result carries a media store image URI, and the form
        // then starts the standard crop action on it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The cropped picture returns as a square bitmap in the "data" extra, size pixels a side.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, cropped);
    }

    /**
     * Clearing started intents first means a leftover intent from an earlier tap cannot satisfy
     * the check.
     */
    private static void assertOpens(Activity screen, int id, Class<? extends Activity> expected) {
        Host.forgetStarted();
        Host.click(screen, id);
        assertEquals(expected.getName(), Accounts.nextScreen().getComponent().getClassName());
    }
}
