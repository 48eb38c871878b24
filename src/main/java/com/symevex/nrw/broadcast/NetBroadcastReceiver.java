package com.symevex.nrw.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.symevex.nrw.bean.EventBusNetEntity;
import com.symevex.nrw.stringutils.NetUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the new network state (-1 none, 0 mobile, 1 Wi-Fi) as an EventBusNetEntity on every
 * connectivity change.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            EventBus.getDefault().post(new EventBusNetEntity(NetUtil.getNetWorkState(context)));
        }
    }
}
