/*
 * Stand-in for Baidu cyberplayer's VersionManager (part of the native player SDK, not served): it
 * asks Baidu's server which native engine suits this CPU. No engine is loaded here, so the CPU
 * type is reported as unknown.
 */
package com.baidu.cyberplayer.utils;

public class VersionManager {
    public enum CPU_TYPE { UNKNOWN }

    public interface RequestCpuTypeAndFeatureCallback {
        void onComplete(CPU_TYPE cpuType, int feature);
    }

    private static VersionManager sInstance;

    public static synchronized VersionManager getInstance() {
        if (sInstance == null) {
            sInstance = new VersionManager();
        }
        return sInstance;
    }

    public void getCurrentSystemCpuTypeAndFeature(int timeout, String ak, String sk,
                                                  RequestCpuTypeAndFeatureCallback callback) {
        // Asks no server, unlike the real SDK; the timeout, ak and sk go unused.
        callback.onComplete(CPU_TYPE.UNKNOWN, 0);
    }
}
