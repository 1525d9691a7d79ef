/*
 * Gathers the device and play values a report needs from system services, each returned ready to
 * send. The play id and the CPU sampling baseline are static, so every instance shares them:
 * setUUID replaces the id for all, and getCpuRate measures from whichever instance called it last.
 */
package tv.danmaku.ijk.media.player.DataReporting;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 上报所需的设备与播放信息
 */
public class GetPropUtil {
    /**
     * Null until setUUID runs.
     */
    private static String uuid;//本次播放的flow_id
    private static long lastCpuTime = 0;
    private static long lastRealTime = 0;

    private Context mContext;

    public GetPropUtil(Context context) {
        mContext = context;
    }

    public void setUUID() {
        uuid = UUID.randomUUID().toString();
    }

    public String getUUID() {
        return uuid;
    }

    public String getTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 内存占用百分比
     */
    public String getMemoryUse() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return "0";
        }
        // Integer percent of memory in use: totalMem 4000 and availMem 1000 give 3000*100/4000 =
        // 75.
        return String.valueOf((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /**
     * 本进程自上次调用以来的CPU占用百分比
     */
    public double getCpuRate() {
        long cpuTime = Process.getElapsedCpuTime();
        long realTime = SystemClock.elapsedRealtime();
        double rate = 0;
        // The first call only records the baseline and returns 0.
        if (lastRealTime != 0 && realTime > lastRealTime) {
            // CPU ms over wall ms, split across cores: 400 ms of CPU in 1000 ms on 4 cores gives
            // 400*100/1000/4 = 10.0, then the result is clamped to 0..100.
            rate = (cpuTime - lastCpuTime) * 100.0 / (realTime - lastRealTime) / Runtime.getRuntime().availableProcessors();
        }
        lastCpuTime = cpuTime;
        lastRealTime = realTime;
        return Math.max(0, Math.min(100, rate));
    }

    public String getCpuModel() {
        return Build.HARDWARE;
    }

    /**
     * Uses the passed context, not the one from the constructor.
     */
    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    public String GetNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No service, no active network or a disconnected one all report NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Other networks report their subtype name, such as LTE.
        return info.getSubtypeName();
    }

    /**
     * 运营商名称
     */
    public String getProvidersName() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty string when no telephony service exists.
        return tm == null ? "" : tm.getSimOperatorName();
    }
}
