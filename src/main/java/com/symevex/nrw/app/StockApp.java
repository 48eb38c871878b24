/*
 * Stores and reads small stock settings through Android SharedPreferences. Most values go in the
 * "stock" file: a value under "nets" and a refresh interval in milliseconds. getStockFreshTime
 * reads the per-network choice from SharePreferenceUtils first and falls back to the stored
 * "stocktime" value.
 */
package com.symevex.nrw.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.symevex.nrw.view.SharePreferenceUtils;

public class StockApp {
    /**
     * commit() writes synchronously and its boolean result is ignored, so a failed write goes
     * unnoticed.
     */
    public static void saveStockTB(Context activity, int tb) {
        SharedPreferences sp = activity.getSharedPreferences("stock", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("nets", tb);
        editor.commit();
    }

    public static int getStockTB(Context activity) {
        SharedPreferences sp = activity.getSharedPreferences("stock", activity.MODE_PRIVATE);
        // Returns 0 until saveStockTB has stored a value.
        return sp.getInt("nets", 0);
    }

    public static void saveStockFreshTime(Context activity, int n) {
        SharedPreferences sp = activity.getSharedPreferences("stock", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("stocktime", n);
        editor.commit();
    }

    public static int getStockFreshTime(Context activity) {
        if (activity != null) {
            // The choice StockRefreshActivity saved for the network in use: "gsm" 0 manual (no
            // timed refresh), 1 to 3 for 5, 15, 30 s; "wifi" 0 to 2 for 5, 15, 30 s.
            NetworkInfo net = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A null active network counts as mobile, so the "gsm" choice is read.
            boolean wifi = net != null && net.getType() == ConnectivityManager.TYPE_WIFI;
            String choice = SharePreferenceUtils.getString(activity, wifi ? "wifi" : "gsm", "");
            // An empty string means no choice has been saved for this network, so the "stocktime"
            // value applies, which defaults to 15000.
            if (!choice.isEmpty()) {
                int[] times = wifi ? new int[]{5000, 15000, 30000} : new int[]{Integer.MAX_VALUE, 5000, 15000, 30000};
                // For example, wifi with choice "1" gives 15000, and mobile with "0" gives
                // Integer.MAX_VALUE. A non-numeric choice throws NumberFormatException, and an
                // index past the array throws ArrayIndexOutOfBoundsException.
                return times[Integer.parseInt(choice)];
            }
            SharedPreferences sp = activity.getSharedPreferences("stock", activity.MODE_PRIVATE);
            return sp.getInt("stocktime", 15000);
        } else {
            // Without a context the preferences can't be reached, so the same 15000 default is
            // returned.
            return 15000;
        }
    }
}
