package com.huawei.playerinterface.version;

/**
 * Version of this player SDK (a debug or prerelease build shows a finger print watermark).
 */
public class PlayerVersion {
    private static final String VERSION = "HAPlayer 20.0.21.19";

    public static String getVersion() {
        return VERSION;
    }
}
