/*
 * Routes log calls either straight to logcat or to a remote process through ClientBinder, checking
 * both paths against one static threshold set by setLogcatLevelForPlayerClient. The d/i/w/e
 * methods go remote, the *Logcat methods go to logcat, and e with a Throwable first adds the
 * caller's stack frames to the message.
 */
package com.huawei.dmpbase;

import android.util.Log;

import com.huawei.clientplayer.ClientBinder;

// Log methods
public class DmpLog {
    public static final int LOG_DEBUG = 0;
    public static final int LOG_INFO = 1;
    public static final int LOG_WARN = 2;
    public static final int LOG_ERROR = 3;
    /**
     * Any threshold above LOG_ERROR suppresses every leveled call; LOG_OFF also silences the
     * eLogcat overload taking an exception.
     */
    public static final int LOG_OFF = 10;

    /**
     * Starts at 0 (LOG_DEBUG), so every level passes until a threshold is set.
     */
    private static int m_log_level;

    public static void setLogcatLevelForPlayerClient(int log_level) {

        Log.i("setLogcatLevelForPlayerClient", "" + log_level);
        DmpLog.m_log_level = log_level;
    }

    private static void sendLogMsg(int level, String tag, String msg) {
        // Messages below the threshold are dropped, e.g. with LOG_WARN set, debug and info calls
        // return here.
        if (m_log_level > level) {
            return;
        }
        ClientBinder binder = ClientBinder.getInstance(null);
        if (binder == null) {
            // Without a binder instance the message is dropped silently.
            return;
        }
        // File and line come from a fixed stack depth, so adding or removing a call layer between
        // the public method and here changes which frame is reported.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
        binder.logRemote(level, tag, ste.getFileName(), ste.getLineNumber(), msg);
    }

    public static void printLogcatMsg(int level, String tag, String msg) {
        if (m_log_level > level) {
            return;
        }
        // Levels outside 0 to 3 pass the threshold check but print nothing.
        switch (level) {
        case LOG_DEBUG:
            Log.d(tag, msg);
            break;
        case LOG_INFO:
            Log.i(tag, msg);
            break;
        case LOG_WARN:
            Log.w(tag, msg);
            break;
        case LOG_ERROR:
            Log.e(tag, msg);
            break;
        default:
            break;
        }
    }

    public static void dLogcat(String tag, String msg) {
        printLogcatMsg(LOG_DEBUG, tag, msg);
    }

    public static void iLogcat(String tag, String msg) {
        printLogcatMsg(LOG_INFO, tag, msg);
    }

    public static void wLogcat(String tag, String msg) {
        printLogcatMsg(LOG_WARN, tag, msg);
    }

    public static void eLogcat(String tag, String msg) {
        printLogcatMsg(LOG_ERROR, tag, msg);
    }

    public static void eLogcat(String tag, String msg, Exception ex) {
        // Ignores the level threshold unless it is LOG_OFF or higher.
        if (m_log_level < LOG_OFF) {
            Log.e(tag, msg, ex);
        }
    }

    public static void d(String tag, String msg) {
        sendLogMsg(LOG_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        sendLogMsg(LOG_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        sendLogMsg(LOG_WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        sendLogMsg(LOG_ERROR, tag, msg);
    }

    public static void e(String tag, Throwable ex) {
        logWithCallerStack(LOG_ERROR, tag, ex.getMessage(), false);
    }

    private static void logWithCallerStack(int level, String tag, String msg, boolean needLogcat) {
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder((msg == null) ? "" : msg);
        int count = 0;
        for (StackTraceElement e : ste) {
            String eStr = e.toString();
            // The first three frames are skipped, then frames are appended up to and including the
            // first one starting with java. or android, after which the loop stops.
            if (count > 2) { // Skip ourself
                sb.append("\r\n");
                sb.append(eStr);
            }
            if (count <= 2 || (!eStr.startsWith("java.") && !eStr.startsWith("android"))) {
                // Exit loop if we reach Java package.
                count++;
            } else {
                break;
            }
        }
        if (needLogcat) {
            printLogcatMsg(level, tag, sb.toString());
        } else {
            sendLogMsg(level, tag, sb.toString());
        }
    }
}
