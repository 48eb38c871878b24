package com.symevex.nrw.stringutils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the expert pages' "sn" parameter: AES (ECB, PKCS5 padding) of the UTF-8 text with the
 * app's 16-byte key, as lower-case hex so it can go into a URL as it is.
 */
public class AESCrptography {
    private static final String KEY = "YOUR_AES_KEY_16B";

    public static String encryt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] bytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
