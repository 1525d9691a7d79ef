/*
 * Wraps an IjkMediaPlayer in a SurfaceView and ties the player's display to the view's surface
 * lifecycle. When the surface is destroyed, the player is paused and the view records whether it
 * was playing. When a surface is created again, the player is attached to it and resumes only if
 * it had been playing.
 */
package com.hb.vplayer.huawei;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DmPlayerSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback, Runnable {
    IjkMediaPlayer dmpPlayer;
    private boolean mPausedBySurface; // 表面销毁时正在播放，表面重建后继续

    public DmPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DmPlayerSurfaceView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DmPlayerSurfaceView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化播放器
     */
    public void initView(Context context) {
        dmpPlayer = new IjkMediaPlayer(context);
        dmpPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        getHolder().addCallback(this);
        setKeepScreenOn(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        if (dmpPlayer != null) {
            // A new holder must be attached on each creation, because the old surface is gone
            // after surfaceDestroyed.
            dmpPlayer.setDisplay(surfaceholder);
            if (mPausedBySurface) {
                dmpPlayer.start();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        if (dmpPlayer != null) {
            // This must be read before pause(), since isPlaying() would return false afterwards.
            mPausedBySurface = dmpPlayer.isPlaying();
            dmpPlayer.pause();
        }
    }

    public IjkMediaPlayer getDmpPlayer() {
        return dmpPlayer;
    }

    public void destroy() {
        if (dmpPlayer == null) {
            return;
        }
        dmpPlayer.release();
        dmpPlayer.setOnBufferingUpdateListener(null);
        dmpPlayer.setOnInfoListener(null);
        dmpPlayer.setOnSeekCompleteListener(null);
        dmpPlayer.setOnPreparedListener(null);
        dmpPlayer.setOnCompletionListener(null);
        dmpPlayer.setOnErrorListener(null);
        dmpPlayer.setOnVideoSizeChangedListener(null);
        // Nulling the field makes the null-guarded surface callbacks do nothing until initView
        // runs again.
        dmpPlayer = null;
    }

    public void needToRePlayer() {
        // The old player is released before a new one is built, so two players never coexist.
        destroy();
        initView(getContext());
    }

    @Override
    public void run() {
    }
}
