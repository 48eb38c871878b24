/*
 * Logs in, opens each expert web screen with an "nid" extra, and checks the address its web view
 * loads. The live screen also takes "state" and "liveid" extras. A signed address ends in "?sn="
 * followed by hex. signed() turns that hex into bytes and decrypts them, so the tests can check
 * that the text starts with the nid, the session token, the device uuid and 6. The video screen's
 * address is compared whole, with no signature.
 */
package com.symevex.nrw.activity.home;

import android.app.Activity;
import android.content.Intent;

import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The expert pages sign the expert, the session and the device, and open the room or video asked for. */
@RunWith(RobolectricTestRunner.class)
public class SignedPagesJobTest {
    @Before
    public void setUp() {
        // Runs before every test in this class, so each test starts from the same Host setup.
        Host.startServers();
    }

    /**
     * putExtra returns the same intent, so callers chain further extras onto it.
     */
    private static Intent expert(Class<?> screen, String nid) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("nid", nid);
    }

    /** The page address without its signature, and the signed text (nid,token,device,6,key). */
    private static String[] signed(Activity a) throws Exception {
        // Splits at the first "?sn=". An address without it has no parts[1], and the test fails
        // with an index error.
        String[] parts = WebPagesJobTest.loaded(a).split("\\?sn=");
        // Two hex digits make one byte, so a 64-digit signature gives 32 bytes.
        byte[] hex = new byte[parts[1].length() / 2];
        for (int i = 0; i < hex.length; i++) {
            // Digits are read in base 16 and then narrowed, so "7f" gives 127 and "a0" gives 160,
            // which casts to -96.
            hex[i] = (byte) Integer.parseInt(parts[1].substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is 16 UTF-8 bytes, so this is AES-128. doFinal also strips the PKCS5 padding
        // before the text is decoded.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"));
        return new String[]{parts[0], new String(cipher.doFinal(hex), StandardCharsets.UTF_8)};
    }

    @Test
    public void liveAndRecordedRoomsAndTheExpertPageAreSignedForTheSessionAndDevice() throws Exception {
        assertTrue(Host.logIn("13800138000", "abc123"));
        // Login stores the session token in preferences; "" is returned if no token was saved.
        String token = SharePreferenceUtils.getString(RuntimeEnvironment.getApplication(), "token", "");
        String base = NrwHttpNetWork.getLIVEURL() + "/niuren-h5/src/niuren/";

        // With state "1", the live room is addressed by nid and liveid is not used.
        Activity live = Host.launch(expert(LiveWebViewActivity.class, "12").putExtra("state", "1").putExtra("liveid", "345"));
        String device = SharePreferenceUtils.getString(live, "uuid", "");
        String[] page = signed(live);
        assertEquals(base + "live/12.html", page[0]);
        // The decrypted text is the assertion message, so a failure shows what was signed. Only
        // the prefix is checked; the key after ",6," is not.
        assertTrue(page[1], page[1].startsWith("12," + token + "," + device + ",6,"));

        // With state "0", the recorded video is addressed by liveid (345), not by nid.
        Activity recorded = Host.launch(expert(LiveWebViewActivity.class, "12").putExtra("state", "0").putExtra("liveid", "345"));
        assertEquals(base + "video/345.html", signed(recorded)[0]);

        // With no state extra, the screen still loads the live page for the nid.
        Activity noState = Host.launch(expert(LiveWebViewActivity.class, "12"));
        assertEquals(base + "live/12.html", signed(noState)[0]);

        Activity niuren = Host.launch(expert(NiurenWebViewActivity.class, "15"));
        page = signed(niuren);
        assertEquals(base + "15.html", page[0]);
        assertTrue(page[1], page[1].startsWith("15," + token + "," + device + ",6,"));

        Activity video = Host.launch(expert(VideoWebViewActivity.class, "21"));
        // The address is compared as a whole, which shows this screen adds no sn parameter.
        assertEquals(NrwHttpNetWork.getLIVEURL() + "/niuren-h5/src/video/21.html", WebPagesJobTest.loaded(video));
    }
}
