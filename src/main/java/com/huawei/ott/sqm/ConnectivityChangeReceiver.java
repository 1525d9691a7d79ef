package com.huawei.ott.sqm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

/**
 * Hands each change of the active network (its type, -1 when offline) to SQM's network change count.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = SQMNetworkServices.connectivityManager.getActiveNetworkInfo();
        SQMUtils.setAccessType(info != null && info.isConnected() ? info.getType() : -1);
    }
}
