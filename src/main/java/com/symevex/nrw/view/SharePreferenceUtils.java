/*
 * Wraps one SharedPreferences file named config, opened in private mode on each call. Writes go
 * through apply, so they reach memory at once and disk later, and reads return the given default
 * when a key is absent. The login helpers use the username, password and nickname keys.
 */
package com.symevex.nrw.view;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and session values, kept in one private SharedPreferences file.
 */
public class SharePreferenceUtils {
    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Remembered login: [0] user name, [1] password ("" when none is kept).
     */
    public static String[] getUserPass(Context context) {
        return new String[]{getString(context, "username", ""), getString(context, "password", "")};
    }

    /**
     * All three values go in one edit and are committed together; nickname is written here but
     * getUserPass does not read it.
     */
    public static void saveUserPass(Context context, String username, String password, String nickname) {
        sp(context).edit().putString("username", username).putString("password", password)
                .putString("nickname", nickname).apply();
    }
}
