/*
 * Holds the app version, platform and request time sent with a request. Each value is filled
 * lazily on first read when it is null or empty, and a setter overrides it.
 */
package com.hb.paper.net.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.hb.paper.PaperEngine;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 功能描述：请求头
 */
public class RequestHeader {
	/**
	 * 应用版本号
	 */
	private String appVersion;
	
	/**
	 * 平台版本号
	 */
	private String osPlatform;
	
	/**
	 * 请求时间 格式:[yyyy-MM-dd HH:mm:ss]
	 */
	private String requestTime;

	public String getAppVersion() {
		if(appVersion==null || "".equals(appVersion)){
			try {
				Context context = PaperEngine.getInstance().getContext();
				// Reads versionName for this package through the context held by the PaperEngine
				// singleton, so that engine must hold a context before the first read.
				appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// The stored empty string does not stop later reads from retrying, because the
				// check above treats "" the same as null.
				appVersion="";
			}
		}
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getOsPlatform() {
		if(osPlatform==null || "".equals(osPlatform)){
			osPlatform=Build.VERSION.SDK;
		}
		return osPlatform;
	}

	public void setOsPlatform(String osPlatform) {
		this.osPlatform = osPlatform;
	}

	public String getRequestTime() {
		if(requestTime==null || "".equals(requestTime)){
			// Uses the device's default time zone and stays fixed after the first read, so a
			// reused header keeps reporting that time until setRequestTime clears it.
			requestTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		}
		return requestTime;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}
}
