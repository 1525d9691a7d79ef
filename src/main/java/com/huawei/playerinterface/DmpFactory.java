package com.huawei.playerinterface;

import android.content.Context;

import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.playerinterface.version.PlayerVersion;
import com.huawei.remoteplayer.BinderHandler;

/**
 * Creates the player inside the player service and tells the stream kind of a URL.
 */
public class DmpFactory {
    /**
     * @return 101 HSS (Smooth Streaming), 102 DASH, 105 offline download, 106 local file,
     *         103 HLS (played through the proxy)
     */
    public static int parserUrl(String url) {
        String lower = url.trim().toLowerCase();
        if (lower.startsWith("offline://")) {
            return 105;
        }
        if (lower.startsWith("file://") || lower.startsWith("vfile://")) {
            return 106;
        }
        if (lower.contains(".mpd")) {
            return 102;
        }
        if (lower.contains(".ism")) {
            return 101;
        }
        return 103;
    }

    public static DmpPlayer createInner(Context context, int type, String playerClass, BinderHandler handler) {
        return new PowerPlayer(context, type, handler);
    }

    /**
     * Loads the engine library and returns its version.
     */
    public static String getDmpVersion() {
        return PEPlayer.pePlayer_GetVersion();
    }

    public static String getHAPlayerVersion() {
        return PlayerVersion.getVersion();
    }
}
