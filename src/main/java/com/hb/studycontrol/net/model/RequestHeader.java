/*
 * Supplies the header values sent with a request: app version, OS platform and request time. Each
 * getter fills its field on the first read where it is null or empty, then caches it, so a value
 * set beforehand overrides the computed one. The request time is fixed at that first read, so a
 * reused instance repeats its old timestamp unless it is reset with an empty value or null.
 */
package com.hb.studycontrol.net.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.hb.studycontrol.StudyControlEngine;

import java.text.SimpleDateFormat;
import java.util.Date;

/********************
*请求Header消息
*/
public class RequestHeader {
    private String appVersion;
    private String osPlatform;
    private String requestTime;
    
    /***
     * 获取App版本号
     * @return
     */
    public String getAppVersion() {
    	if(appVersion==null||"".equals(appVersion)){
    		try {
    			// Needs the StudyControlEngine singleton to hold a context already, so the engine
    			// must be set up before the version is first read.
    			StudyControlEngine engine = StudyControlEngine.getInstance();
    			Context context = engine.getContext();
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				appVersion=info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				appVersion="";
			}
    		
    	}
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion=appVersion;
	}
	
    /***
     * 获取系统平台及版本
     * @return
     */
    public String getOsPlatform() {
    	if(osPlatform==null||"".equals(osPlatform)){
    		// Build.VERSION.SDK is the API level as a string, so the result reads like "Android
    		// 19".
    		osPlatform="Android "+Build.VERSION.SDK;
    	}
		return osPlatform;
	}
	public void setOsPlatform(String osPlatform) {
		this.osPlatform = osPlatform;
	}
	
	/***
     * 当前时间
     * @return
     */
	public String getRequestTime() {
		if(requestTime==null||"".equals(requestTime)){
			// Uses the device's default time zone and a 24-hour clock to the second.
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			requestTime=format.format(new Date());
		}
		return requestTime;
	}
	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}
}
