/*
 * Maps the connectivity service's active network to a code: -1 when there is none or it is not
 * connected, 0 for the mobile type, 1 for any other type.
 */
package com.symevex.nrw.stringutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The current network: -1 none, 0 mobile data, 1 Wi-Fi or another connection.
 */
public class NetUtil {
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 0 : 1;
    }
}
