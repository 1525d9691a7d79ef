/*
 * Reports the active connection as one of three states; isNetworkAvailable is true for anything
 * but NETWORK_NONE.
 */
package com.hb.weex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtil {

    /** 无网络 */
    public static final int NETWORK_NONE = 0;
    /** WIFI */
    public static final int NETWORK_WIFI = 1;
    /** 移动网络 */
    public static final int NETWORK_MOBILE = 2;

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkState(context) != NETWORK_NONE;
    }

    /**
     * A missing ConnectivityManager, no active network, or a network that is not connected each
     * give NETWORK_NONE. Any connected type other than Wi-Fi, Ethernet included, is counted as
     * NETWORK_MOBILE.
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
