/*
 * Receives the notification button broadcast and forwards each one to the listener, which
 * HBAudioPlayerView uses to toggle playback.
 */
package com.hb.vplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBroadcast extends BroadcastReceiver {
    private NotificationInterface mLs;
    public static final String ACTION = "com.hb.vplayer.audio.NotificationBroadcast";

    interface NotificationInterface {
        void onPlayerClick();
    }

    public void setListener(NotificationInterface ls) {
        mLs = ls;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // setListener must run before the first broadcast arrives.
        mLs.onPlayerClick();
    }
}
