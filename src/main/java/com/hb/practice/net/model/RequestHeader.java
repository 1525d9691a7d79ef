/*
 * Request header fields filled in lazily. Each getter computes its value the first time it finds
 * the field null or empty, caches it and returns the cached value afterwards; a setter overrides
 * this.
 */
package com.hb.practice.net.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.hb.practice.PracticeEngine;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 网络请求头信息：APP 版本号、手机系统版本、请求时间
 */
public class RequestHeader {

	private String appVersion;  // APP版本号
	
	private String osPlatform;	// 手机系统版本
	
	private String requestTime; // 请求接口时发到服务器的时间
	
	

	public String getAppVersion() {
		if (appVersion == null || "".equals(appVersion)) {
			
			try {
				Context context = PracticeEngine.getInstance().getContext();
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				// versionName comes from the installed package's PackageInfo.
				appVersion = packageInfo.versionName;
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// Leaves the field empty, so the next call tries the package lookup again.
				appVersion = "";
			}
		}
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getOsPlatform() {
		if (osPlatform == null || "".equals(osPlatform)) {
			// Build.VERSION.SDK holds the API level as a string.
			osPlatform = Build.VERSION.SDK;
		}
		return osPlatform;
	}

	public void setOsPlatform(String osPlatform) {
		this.osPlatform = osPlatform;
	}

	public String getRequestTime() {
		if (requestTime == null || "".equals(requestTime)) {
			// Formats local time to 19 characters, to the second. Because the value is cached, a
			// header object reused for later requests keeps its first timestamp.
			requestTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		}
		return requestTime;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}
	
}
