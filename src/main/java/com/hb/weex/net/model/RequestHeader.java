/*
 * Supplies the header values sent with a request, each filled lazily on first read when it is null
 * or empty: the app's version name from the package manager, the platform's SDK string, and a
 * timestamp. A non-empty value passed to a setter is returned as given.
 */
package com.hb.weex.net.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.hb.weex.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 请求头实体
 */
public class RequestHeader {
	private String appVersion;         //APP版本
	private String osPlatform;         //操作系统平台
	private String requestTime;      //请求时间

	public String getAppVersion() {
		if ( appVersion == null ||  "".equals(appVersion)) {
			try {
				Context context = MyApplication.getContext();
				PackageManager manager = context.getPackageManager();
				// Flag 0 asks for no extra package details, since only versionName is read. A
				// failed lookup leaves the field empty, so the next call tries again.
				PackageInfo info  = manager.getPackageInfo(context.getPackageName(), 0); 
				appVersion = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				appVersion = "";
			}
		}
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getOsPlatform() {
		if ( osPlatform == null ||  "".equals(osPlatform)) {
			osPlatform = Build.VERSION.SDK;
		}
		return osPlatform;
	}

	public void setOsPlatform(String osPlatform) {
		this.osPlatform = osPlatform;
	}

	public String getRequestTime() {
		// The time is stamped on the first read and reused by later reads of the same object,
		// using a 24-hour clock in the device's default time zone.
		if ( requestTime == null ||  "".equals(requestTime)) {
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");  
			requestTime = formatter.format(new Date());
		}
		return requestTime;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}
	
}
