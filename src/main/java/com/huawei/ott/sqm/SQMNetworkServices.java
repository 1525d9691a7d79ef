/*
 * Holds static handles to the Wi-Fi and connectivity system services, taken from
 * SQMUtils.application on first class use, plus a shared event counter.
 */
package com.huawei.ott.sqm;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

/**
 * 
 *<p>Description: Network service for player</p>.
 *
 */
class SQMNetworkServices{
	
	protected static WifiManager wifiManager = (WifiManager)SQMUtils.application.getSystemService("wifi");
	
	protected static int eventCount = 0;
	
    protected static ConnectivityManager connectivityManager = (ConnectivityManager)SQMUtils.application.getSystemService("connectivity");
}
