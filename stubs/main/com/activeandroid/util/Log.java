/*
 * Replacement for ActiveAndroid's log helper (ActiveAndroid is not served by any registry):
 * hands on to android.util.Log.
 */
package com.activeandroid.util;

public final class Log {

    private Log() {
    }

    /**
     * Always logs, unlike ActiveAndroid, which logs only when logging is enabled.
     */
    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
