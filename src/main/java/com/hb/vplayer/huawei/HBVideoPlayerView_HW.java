/*
 * Implements the same player-view contract as the BVideoView variant, driven by the IjkMediaPlayer
 * of an embedded DmPlayerSurfaceView. The player works in milliseconds; seek(), getDuration(),
 * getCurrentPosition() and progress updates use seconds. Player callbacks become PlayerStates or
 * errors posted through MyHandler, which also runs the 200 ms progress loop. mPoint remembers the
 * last seek so onPrepared can apply it again. release() and recoverRelease() save and restore url,
 * playing flag and position in the "VideoPlayer" preferences.
 */
package com.hb.vplayer.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.hb.vplayer.HBVideoPlayerListener;
import com.hb.vplayer.HBVideoPlayerView;
import com.hb.vplayer.PlayerStates;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class HBVideoPlayerView_HW extends HBVideoPlayerView {
    /**
     * Taken once from the surface view in init() and not refreshed afterwards.
     */
    private IjkMediaPlayer mDmpPlayer;
    private MyHandler mHandler = new MyHandler();
    /**
     * Last seek target in seconds. setVideoUrl resets it to 0, and onPrepared applies it again
     * when it is non-zero.
     */
    private int mPoint;
    /**
     * Set true at the first onPrepared, and nothing in this class resets it; play() uses it to
     * choose between PLAY and LOADING.
     */
    private boolean isFirstGetRes;

    public HBVideoPlayerView_HW(Context context) {
        super(context);
        init();
    }

    public HBVideoPlayerView_HW(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void initialize() {

    }

    private void init() {
        Context context = getContext();
        DmPlayerSurfaceView dmsv = new DmPlayerSurfaceView(context);
        mDmpPlayer = dmsv.getDmpPlayer();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        dmsv.setLayoutParams(layoutParams);
        addView(dmsv);
    }

    @Override
    public void destroy() {
        stopUpdateProgress();
        stop();
        mDmpPlayer.release();
    }

    @Override
    public void release() {
        Context context = getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.putString("url", getVideoUrl());
        edit.putBoolean("isPlay", isPlaying());
        // 以秒保存，与 seek() 的单位一致
        edit.putInt("playPosition", (int) (mDmpPlayer.getCurrentPosition() / 1000));
        edit.commit();

        mDmpPlayer.pause();
        releaseWakeLock();
        stopUpdateProgress();
    }

    @Override
    public boolean recoverRelease() {
        Context context = getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE);
        String url = sharedPreferences.getString("url", "");
        boolean isPlay = sharedPreferences.getBoolean("isPlay", false);
        if (!"".equals(url) && !url.equals(getVideoUrl())) setVideoUrl(url);
        int playPosition = sharedPreferences.getInt("playPosition", 0);
        if (playPosition >= 0) seek(playPosition);
        if (!"".equals(url) && isPlay) play();
        acquireWakeLock();
        startUpdateProgress();
        return isPlay;
    }

    @Override
    public String getVideoUrl() {
        if (mUrl == null) mUrl = "";
        return mUrl;
    }

    @Override
    public void setVideoUrl(String url) {
        if (url == null || "".equals(url)) return;
        mUrl = url;
        mPoint = 0;
        Log.e("resUrl:", "华为>>>" + url);

        try {
            mDmpPlayer.setDataSource(getContext(), Uri.parse(mUrl), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void play() {
        if (!mDmpPlayer.isPlaying()) {
            try {
                mDmpPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mDmpPlayer.start();

            if (isFirstGetRes) {
                noticeStateChanged(PlayerStates.PLAY);
            } else {
                noticeStateChanged(PlayerStates.LOADING);
            }
        }
        startUpdateProgress();
    }

    @Override
    public void pause() {
        if (mDmpPlayer.isPlaying()) {
            mDmpPlayer.pause();
        }
        noticeStateChanged(PlayerStates.PAUSE);
        mHandler.setEnd(true);
    }

    @Override
    public void stop() {
        if (mDmpPlayer.isPlaying()) {
            mDmpPlayer.stop();
        }
        mHandler.setEnd(true);
    }

    @Override
    public void seek(int s) {
        try {
            mDmpPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPoint = s;
        mDmpPlayer.seekTo(s * 1000);
        noticeStateChanged(PlayerStates.SEEKING);
    }

    @Override
    public boolean isPlaying() {
        return mDmpPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        long duration = mDmpPlayer.getDuration() / 1000;
        int dur = (int) duration;
        return dur;
    }

    @Override
    public int getCurrentPosition() {
        long currentPosition = mDmpPlayer.getCurrentPosition() / 1000;
        int curPos = (int) currentPosition;
        return curPos;
    }

    @Override
    public void setOnHBVideoListener(HBVideoPlayerListener listener) {
        mHbVideoLs = listener;

        // 注册listener
        mDmpPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                isFirstGetRes = true;
                mp.start();
                if (mPoint != 0) mp.seekTo(mPoint * 1000);
                if (isPlaying()) noticeStateChanged(PlayerStates.PLAY);
            }
        });
        mDmpPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                noticeStateChanged(PlayerStates.END);
            }
        });
        mDmpPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Errors with both codes zero are dropped; returning true marks the error as
                // handled.
                if (what != 0 || extra != 0) {
                    noticeError(what, extra);
                }
                return true;
            }
        });
        mDmpPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer player, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        noticeStateChanged(PlayerStates.LOADING);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        noticeStateChanged(PlayerStates.SEEKED);
                        break;
                }
                return true;
            }
        });
        // 缓冲进度监听
        mDmpPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                noticeBufferChanged(percent);
            }
        });
        mDmpPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                // Sends SEEKED and then PLAY or PAUSE, so a seek ends with the current play state.
                HBVideoPlayerView_HW.this.noticeStateChanged(PlayerStates.SEEKED);
                if (isPlaying())
                    HBVideoPlayerView_HW.this.noticeStateChanged(PlayerStates.PLAY);
                else
                    HBVideoPlayerView_HW.this.noticeStateChanged(PlayerStates.PAUSE);
            }

        });
    }

    /**
     * what = 2 matches MyHandler.STATE_CHANGED; listeners get it on the handler's thread, in
     * posting order.
     */
    private void noticeStateChanged(PlayerStates state) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = state;
        mHandler.sendMessage(msg);
    }

    /**
     * what = 3 matches MyHandler.ERROR.
     */
    private void noticeError(int what, int extra) {
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = what;
        msg.arg2 = extra;
        mHandler.sendMessage(msg);
    }

    private void noticeBufferChanged(int percent) {
        // Runs directly on the player callback's thread, not through mHandler.
        if (mHbVideoLs != null) {
            mHbVideoLs.onPlayingBufferCache(percent);
        }
    }

    private void startUpdateProgress() {
        // Removing queued ticks first keeps a single loop running.
        stopUpdateProgress();
        mHandler.setEnd(false);
        mHandler.sendEmptyMessage(MyHandler.START_UPDATE_PROGRESS);
    }

    private void stopUpdateProgress() {
        mHandler.setEnd(true);
        mHandler.removeMessages(MyHandler.START_UPDATE_PROGRESS);
    }

    private class MyHandler extends Handler {
        public static final int START_UPDATE_PROGRESS = 1;
        public static final int STATE_CHANGED = 2;
        public static final int ERROR = 3;

        private boolean mIsEnd = false;

        public void setEnd(boolean isEnd) {
            mIsEnd = isEnd;
        }

        public boolean isEnd() {
            // A finishing host Activity ends the loop even when the flag is false.
            if (!mIsEnd) {
                Context context = getContext();
                if (context instanceof Activity) {
                    Activity act = (Activity) context;
                    if (act.isFinishing()) return true;
                }
            }

            return mIsEnd;
        }


        @Override
        public void handleMessage(Message msg) {
            if (mDmpPlayer == null) return;
            switch (msg.what) {
                case START_UPDATE_PROGRESS:
                    // Integer division truncates toward zero, so only raw values of -1000 ms or
                    // less come out negative. For example, -1500 gives -1, which is clamped to 0,
                    // while -400 already gives 0.
                    long rcurPos = mDmpPlayer.getCurrentPosition() / 1000;
                    int currentPosition;
                    if (rcurPos < 0) {
                        currentPosition = 0;
                    } else {
                        currentPosition=(int)(mDmpPlayer.getCurrentPosition() / 1000);
                    }
                    int duration = (int) (mDmpPlayer.getDuration() / 1000);

                    if (mHbVideoLs != null) {
                        mHbVideoLs.onPlayProgressUpdate(HBVideoPlayerView_HW.this, duration, currentPosition);
                    }
                    // Reposts every 200 ms until isEnd() returns true.
                    if (!isEnd()) sendEmptyMessageDelayed(START_UPDATE_PROGRESS, 200);
                    break;

                case STATE_CHANGED:
                    PlayerStates ps = (PlayerStates) msg.obj;
                    if (mHbVideoLs != null) mHbVideoLs.onStateChanged(HBVideoPlayerView_HW.this, ps);
                    break;

                case ERROR:
                    if (mHbVideoLs != null)
                        mHbVideoLs.onError(HBVideoPlayerView_HW.this, msg.arg1, msg.arg2);
                    break;
            }
        }
    }
}
