/*
 * Writes verbose, debug and error messages to the Android log, all under the one tag
 * IjkDataReporting.
 */
package tv.danmaku.ijk.media.player;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "IjkDataReporting";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
