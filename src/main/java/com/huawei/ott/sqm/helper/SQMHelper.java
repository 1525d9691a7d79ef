/*
 * Declares the values the library asks its host for: identities, times, server addresses, location
 * and crash logs. Every method takes no argument and returns one value, so the host supplies data
 * only when asked.
 */
package com.huawei.ott.sqm.helper;

import com.huawei.ott.sqm.bean.CrashLog;
import com.huawei.ott.sqm.bean.LocationInfo;

import java.util.List;

/**
 * The host's device and account facts that SQM reports (SQMService.setSQMHelper).
 */
public interface SQMHelper {
    String getDeviceId();
    String getSubscriberId();
    long queryNtpTime();
    String getSessionId();
    String getDeviceType();
    long getTimeOfLastBoot();
    String getNTPDomain();
    String getEdsURL();
    String getRRSIP();
    LocationInfo getLocationInfo();
    String getVSPURL();
    String getLogicalDeviceID();
    String getCAFile();
    List<CrashLog> getCrashLogs();
}
