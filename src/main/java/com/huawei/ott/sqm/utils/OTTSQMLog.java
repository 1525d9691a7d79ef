/*
 * Routes debug, info and error messages to a host logger installed with setSQMLog, and falls back
 * to Android's Log when none is set. Calling setSQMLog(null) restores the fallback.
 */
package com.huawei.ott.sqm.utils;

import android.util.Log;

import com.huawei.ott.sqm.SQMLog;

/**
 * SQM's log: to the host's SQMLog when one is set, else to logcat.
 */
public class OTTSQMLog {
    private static SQMLog sqmLog = null;

    public static void setSQMLog(SQMLog log) {
        sqmLog = log;
    }

    public static void debug(String tag, String msg) {
        // Copied to a local variable so the null check and the call use the same logger even if
        // setSQMLog runs in between.
        SQMLog log = sqmLog;
        if (log != null) {
            log.debug(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        SQMLog log = sqmLog;
        if (log != null) {
            log.info(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        SQMLog log = sqmLog;
        if (log != null) {
            log.error(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
