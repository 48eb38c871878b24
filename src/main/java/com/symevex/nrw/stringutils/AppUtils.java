package com.symevex.nrw.stringutils;

import android.content.Context;

import com.symevex.nrw.view.SharePreferenceUtils;

import java.util.UUID;

/**
 * Device id and input checks for the account screens.
 */
public class AppUtils {

    /**
     * A random id made on first use and kept in the preferences, so it stays the same for this
     * installation.
     */
    public static String getMyUUID(Context context) {
        String uuid = SharePreferenceUtils.getString(context, "uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SharePreferenceUtils.putString(context, "uuid", uuid);
        }
        return uuid;
    }

    /** A mainland mobile number: 11 digits starting with 1 and 3-9. */
    public static boolean isMobileNO(String mobile) {
        return mobile.matches("1[3-9]\\d{9}");
    }

    /** A password of 6-18 letters or digits. */
    public static boolean match(String password) {
        return password.matches("[A-Za-z0-9]{6,18}");
    }
}
