/*
 * Declares the operations a player offers: source and display setup, typed property get and set,
 * playback control, and size and position queries. Seven nested listener interfaces, each with its
 * own setter, report events back. Every callback receives the DmpPlayer that raised it, so one
 * listener can serve several players.
 */
package com.huawei.playerinterface;

import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;

/**
 * The player: DmpClient on the app side, PowerPlayer in the player service.
 */
public interface DmpPlayer {
    interface OnPreparedListener {
        void onPrepared(DmpPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(DmpPlayer player);
    }

    interface OnBufferingUpdateListener {
        /**
         * This interface and OnSeekListener each declare two callbacks, so neither can be written
         * as a lambda, and an implementer must supply both methods.
         */
        void onBufferingUpdate(DmpPlayer player, int percent);

        void onStartPlaying(DmpPlayer player);
    }

    interface OnSeekListener {
        void onSeekComplete(DmpPlayer player);

        void onSeekStart(DmpPlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(DmpPlayer player, int width, int height);
    }

    interface OnErrorListener {
        /**
         * The obj parameter carries an extra payload typed only as Object, so a receiver must
         * check its runtime type before casting.
         */
        boolean onError(DmpPlayer player, int what, int extra, Object obj);
    }

    interface OnInfoListener {
        boolean onInfo(DmpPlayer player, int what, int extra, Object obj);
    }

    void setDataSource(String url);

    void setDisplay(SurfaceView surfaceView);

    void setTextureView(TextureView textureView, Surface surface);

    void setSurfaceSize(Surface surface, Rect rect);

    /**
     * Returns Object for every key, so callers cast to the type that key yields, and a wrong cast
     * fails only at run time.
     */
    Object getProperties(HAGetParam key);

    int setProperties(HASetParam key, Object value);

    void prepare();

    void start();

    void pause();

    /**
     * @param msec position in milliseconds
     * @param mode 1 play after the seek, 0 stay paused, -1 keep the current state
     */
    void seekTo(int msec, int mode);

    void suspend();

    void resume(int play);

    void stop();

    void release();

    int getVideoHeight();

    int getVideoWidth();

    int getDuration();

    int getCurrentPosition();

    boolean isPlaying();

    /**
     * Takes a bitrate and asks for the height at that bitrate, rather than the height of the
     * stream currently playing.
     */
    int getVideoHeightByBitrate(int bitrate);

    int getVideoWidthByBitrate(int bitrate);

    void setOnPreparedListener(OnPreparedListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener l);

    void setOnSeekListener(OnSeekListener l);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnInfoListener(OnInfoListener l);
}
