package com.huawei.playerinterface.outputblocking;

import android.content.Context;
import android.media.MediaRouter;
import android.os.Handler;

/**
 * Watches the media routes: whether video is also sent to an external display (HDMI, cast),
 * which HDCP output control must block.
 */
public class MediaRouterCallback extends MediaRouter.SimpleCallback {
    private final MediaRouter mediaRouter;

    public MediaRouterCallback(Context context, Handler handler) {
        this.mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        mediaRouter.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, this);
    }

    public boolean hasOutputDisplay() {
        MediaRouter.RouteInfo route = mediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
        return route != null && route.getPresentationDisplay() != null;
    }
}
