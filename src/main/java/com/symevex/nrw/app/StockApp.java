package com.symevex.nrw.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in the private preferences file "stock"; commit writes synchronously.
 */
public class StockApp {
    public static void saveStockTB(Context activity, int tb) {
        SharedPreferences sp = activity.getSharedPreferences("stock", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("nets", tb);
        editor.commit();
    }

    public static int getStockTB(Context activity) {
        SharedPreferences sp = activity.getSharedPreferences("stock", activity.MODE_PRIVATE);
        // Returns 0 when nothing has been saved yet.
        return sp.getInt("nets", 0);
    }

    public static void saveStockFreshTime(Context activity, int n) {
        SharedPreferences sp = activity.getSharedPreferences("stock", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("stocktime", n);
        editor.commit();
    }

    public static int getStockFreshTime(Context activity) {
        // Only this getter accepts a null context; both branches return the same 15000 default.
        if (activity != null) {
            SharedPreferences sp = activity.getSharedPreferences("stock", activity.MODE_PRIVATE);
            return sp.getInt("stocktime", 15000);
        } else {
            return 15000;
        }
    }
}
