/*
 * Acts as the DmpListener of one player inside the service and forwards each player event to the
 * app's IMediaPlayCallBack, tagged with the player id given at construction. Plain events go
 * through the private callBack helper, which wraps the value in a RemoteParameter; onError and
 * onInfo call the remote directly and return its answer. setCallBack must run before events
 * matter, since a null callback drops them.
 */
package com.huawei.remoteplayer;

import android.graphics.Rect;
import android.os.RemoteException;

import com.huawei.clientplayer.DmpListener;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.DmpPlayer;

/**
 * Service side of one player: listens to its PowerPlayer and hands each event to the app's
 * IMediaPlayCallBack under the player's id (keys ServiceBinder.CALLBACK_TYPE_*).
 */
public class BinderHandler implements DmpListener {
    private static final String TAG = "BinderHandler";
    private final int playerId;
    /**
     * Null until setCallBack; while null, events are dropped and onError and onInfo return false.
     */
    private IMediaPlayCallBack callBack;
    private DmpPlayer player;

    public BinderHandler(int playerId) {
        this.playerId = playerId;
    }

    public void setCallBack(IMediaPlayCallBack callBack) {
        this.callBack = callBack;
    }

    public void setPlayer(DmpPlayer player) {
        this.player = player;
    }

    public DmpPlayer getPlayer() {
        return player;
    }

    @Override
    public DmpPlayer getDmpPlayer() {
        // Same player as getPlayer; both return null after release.
        return player;
    }

    public void release() {
        if (player != null) {
            // Nulling the reference after release makes a second release a no-op.
            player.release();
            player = null;
        }
    }

    private void callBack(int key, Object value) {
        // A RemoteException is logged and the event is lost rather than thrown back into the
        // player.
        try {
            if (callBack != null) {
                callBack.callBack(playerId, key, new RemoteParameter(value));
            }
        } catch (RemoteException e) {
            PlayerLog.e(TAG, e);
        }
    }

    @Override
    public void onPrepared(DmpPlayer player) {
        // Events without a value send 0.
        callBack(ServiceBinder.CALLBACK_TYPE_PREPARE, 0);
    }

    @Override
    public void onCompletion(DmpPlayer player) {
        callBack(ServiceBinder.CALLBACK_TYPE_COMPLETION, 0);
    }

    @Override
    public void onBufferingUpdate(DmpPlayer player, int percent) {
        callBack(ServiceBinder.CALLBACK_TYPE_BUFFER, percent);
    }

    @Override
    public void onStartPlaying(DmpPlayer player) {
        callBack(ServiceBinder.CALLBACK_TYPE_STARTING, 0);
    }

    @Override
    public void onSeekComplete(DmpPlayer player) {
        callBack(ServiceBinder.CALLBACK_TYPE_SEEK_COMPLETION, 0);
    }

    @Override
    public void onSeekStart(DmpPlayer player) {
        callBack(ServiceBinder.CALLBACK_TYPE_SEEK_START, 0);
    }

    @Override
    public void onVideoSizeChanged(DmpPlayer player, int width, int height) {
        // The size travels as a Rect anchored at 0,0, so 1920x1080 becomes Rect(0, 0, 1920, 1080).
        callBack(ServiceBinder.CALLBACK_TYPE_SIZE_CHANGE, new Rect(0, 0, width, height));
    }

    @Override
    public boolean onError(DmpPlayer player, int what, int extra, Object obj) {
        try {
            // Returns the app's answer to whether it handled the error; no callback or a failed
            // remote call counts as not handled.
            return callBack != null && callBack.onError(playerId, what, extra, new RemoteParameter(obj));
        } catch (RemoteException e) {
            PlayerLog.e(TAG, e);
            return false;
        }
    }

    @Override
    public boolean onInfo(DmpPlayer player, int what, int extra, Object obj) {
        try {
            return callBack != null && callBack.onInfo(playerId, what, extra, new RemoteParameter(obj));
        } catch (RemoteException e) {
            PlayerLog.e(TAG, e);
            return false;
        }
    }
}
