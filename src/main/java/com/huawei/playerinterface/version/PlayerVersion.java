package com.huawei.playerinterface.version;

/**
 * Version of this player SDK (a debug or prerelease build shows a finger print watermark).
 */
public class PlayerVersion {
    private static final String VERSION = "HAPlayer_1.0.0_release";

    public static String getVersion() {
        return VERSION;
    }
}
