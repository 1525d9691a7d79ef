/*
 * Puts a BVideoView inside an HBVideoPlayerView and maps the view's play, pause, seek and query
 * calls straight onto it. After setOnHBVideoListener, player callbacks become PlayerStates or
 * error codes. These are posted through MyHandler and delivered to the listener on the handler's
 * thread. MyHandler also runs a progress loop that reposts itself every 200 ms. release() saves
 * the url, the playing flag and the position to the "VideoPlayer" preferences, and
 * recoverRelease() reads them back and resumes.
 */
package com.hb.vplayer.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.cyberplayer.core.BVideoView;
import com.hb.vplayer.HBVideoPlayerListener;
import com.hb.vplayer.HBVideoPlayerView;
import com.hb.vplayer.PlayerStates;

public class HBVideoPlayerView_BD extends HBVideoPlayerView {
    /**
     * Created in init(), so it is non-null once either constructor returns; every playback call
     * forwards to it.
     */
    private BVideoView mBVideoView;
    /**
     * Created during field initialization, before the constructor body runs, so it binds to the
     * Looper of the thread that constructs the view; state, error and progress notifications run
     * there.
     */
    private MyHandler mHandler = new MyHandler();

    public HBVideoPlayerView_BD(Context context) {
        super(context);
        init();
    }

    public HBVideoPlayerView_BD(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void initialize() {

    }

    /**
     * Runs from both constructors. The player fills the parent, and buffer percentages reach the
     * caller only through noticeBufferChanged.
     */
    private void init() {
        Context context = getContext();
        mBVideoView = new BVideoView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        mBVideoView.setLayoutParams(layoutParams);
        addView(mBVideoView);
        mBVideoView.setDecodeMode(1);

        mBVideoView.showCacheInfo(false);//设置不让播放器来显示缓冲信息
    }

    /**
     * 显示百度播放器缓冲信息(可选)
     *
     * @param isShow
     */
    public void showDefaultCacheInfo(boolean isShow) {
        if (mBVideoView != null) {
            mBVideoView.showCacheInfo(isShow);
        }
    }

    /**
     * The loop is stopped before stopPlayback so no later tick polls a stopped player.
     */
    @Override
    public void destroy() {
        stopUpdateProgress();
        stop();
    }

    /**
     * Snapshot for recoverRelease: clear() drops earlier keys, and commit() writes synchronously.
     * isPlaying() must be read before pause() below, or the saved flag would always be false. The
     * "VideoPlayer" file and keys are the same ones HBVideoPlayerView_HW uses.
     */
    @Override
    public void release() {
        Context context = getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.putString("url", getVideoUrl());
        edit.putBoolean("isPlay", isPlaying());
        edit.putInt("playPosition", mBVideoView.getCurrentPosition());
        edit.commit();

        mBVideoView.pause();
        releaseWakeLock();
        stopUpdateProgress();
    }

    /**
     * Returns the saved playing flag. Missing keys fall back to an empty url, playing true and
     * position 0. With an empty url, setVideoUrl ignores it and play() is skipped, but seek(0)
     * still runs. Example: url set, isPlay false, position 42: the url is reloaded and seek(42)
     * runs, play() is skipped, and the wake lock and progress loop still start.
     */
    @Override
    public boolean recoverRelease() {
        Context context = getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE);
        String url = sharedPreferences.getString("url", "");
        boolean isPlay = sharedPreferences.getBoolean("isPlay", true);
        int playPosition = sharedPreferences.getInt("playPosition", 0);
        setVideoUrl(url);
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
        mBVideoView.setVideoPath(url);
    }

    @Override
    public void play() {
        mBVideoView.start();
        mBVideoView.resume();
        noticeStateChanged(PlayerStates.PLAY);
        startUpdateProgress();
    }

    @Override
    public void pause() {
        mBVideoView.pause();
        noticeStateChanged(PlayerStates.PAUSE);
    }

    @Override
    public void stop() {
        mBVideoView.stopPlayback();
    }

    @Override
    public void seek(int s) {
        noticeStateChanged(PlayerStates.SEEKING);
        mBVideoView.seekTo(s);
    }

    @Override
    public boolean isPlaying() {
        return mBVideoView.isPlaying();
    }

    /**
     * 获得播放视频的总长度 s
     */
    @Override
    public int getDuration() {
        return mBVideoView.getDuration();
    }

    /**
     * 获取当前播放视频的位置 s
     */
    @Override
    public int getCurrentPosition() {
        return mBVideoView.getCurrentPosition();
    }

    @Override
    public void setOnHBVideoListener(HBVideoPlayerListener listener) {
        mHbVideoLs = listener;

        // 注册listener
        mBVideoView.setOnPreparedListener(new BVideoView.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // PLAY is sent here only if the player is already running when it reports
                // prepared.
                if (isPlaying()) noticeStateChanged(PlayerStates.PLAY);
            }
        });
        mBVideoView.setOnCompletionListener(new BVideoView.OnCompletionListener() {
            @Override
            public void onCompletion() {
                noticeStateChanged(PlayerStates.END);
            }
        });
        mBVideoView.setOnErrorListener(new BVideoView.OnErrorListener() {
            public boolean onError(int what, int extra) {
                // Errors with both codes zero are dropped; returning true tells the player the
                // error was handled.
                if (what != 0 || extra != 0) {
                    noticeError(what, extra);
                }
                return true;
            }
        });
        mBVideoView.setOnInfoListener(new BVideoView.OnInfoListener() {
            @Override
            public boolean onInfo(int what, int extra) {
                switch (what) {
                    case 701: // 缓冲开始
                        noticeStateChanged(PlayerStates.LOADING);
                        break;
                    case 702: // 缓冲结束
                        noticeStateChanged(PlayerStates.SEEKED);
                        break;
                }
                return true;
            }
        });

        mBVideoView.setOnPlayingBufferCacheListener(new BVideoView.OnPlayingBufferCacheListener() {
            @Override
            public void onPlayingBufferCache(int percent) {
                noticeBufferChanged(percent);
            }
        });
        mBVideoView.setOnSeekCompleteListener(new BVideoView.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete() {
                // Sends SEEKED and then PLAY or PAUSE, so a seek always ends with the current play
                // state.
                HBVideoPlayerView_BD.this.noticeStateChanged(PlayerStates.SEEKED);
                if (isPlaying())
                    HBVideoPlayerView_BD.this.noticeStateChanged(PlayerStates.PLAY);
                else
                    HBVideoPlayerView_BD.this.noticeStateChanged(PlayerStates.PAUSE);
            }

        });
    }

    /**
     * what = 2 is MyHandler.STATE_CHANGED. Posting instead of calling the listener moves delivery
     * to the handler's thread and keeps events in the order they were posted.
     */
    private void noticeStateChanged(PlayerStates state) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = state;
        mHandler.sendMessage(msg);
    }

    /**
     * what = 3 is MyHandler.ERROR, with the player's codes in arg1 and arg2.
     */
    private void noticeError(int what, int extra) {
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = what;
        msg.arg2 = extra;
        mHandler.sendMessage(msg);
    }

    /**
     * Unlike state and error events, this calls the listener directly on the thread the player
     * callback runs on.
     */
    private void noticeBufferChanged(int percent) {
        if (mHbVideoLs != null) {
            mHbVideoLs.onPlayingBufferCache(percent);
        }
    }

    /**
     * Stopping first removes any queued tick, so at most one self-reposting loop exists; the first
     * tick runs immediately.
     */
    private void startUpdateProgress() {
        stopUpdateProgress();
        mHandler.setEnd(false);
        mHandler.sendEmptyMessage(MyHandler.START_UPDATE_PROGRESS);
    }

    /**
     * The flag also stops a tick that is already being handled, because it checks isEnd() before
     * reposting.
     */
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

        /**
         * Also ends the loop when the hosting Activity is finishing, even after setEnd(false);
         * with a non-Activity context only the flag counts.
         */
        public boolean isEnd() {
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
            // Every message type is dropped once the player field is null.
            if (mBVideoView == null) return;
            switch (msg.what) {
                case START_UPDATE_PROGRESS:
                    int currentPosition = mBVideoView.getCurrentPosition();
                    int duration = mBVideoView.getDuration();
                    if (mHbVideoLs != null) {
                        mHbVideoLs.onPlayProgressUpdate(HBVideoPlayerView_BD.this, duration, currentPosition);
                    }
                    // Reposting every 200 ms gives about five progress updates a second until
                    // isEnd() turns true.
                    if (!isEnd()) sendEmptyMessageDelayed(START_UPDATE_PROGRESS, 200);
                    break;

                case STATE_CHANGED:
                    PlayerStates ps = (PlayerStates) msg.obj;
                    if (mHbVideoLs != null) mHbVideoLs.onStateChanged(HBVideoPlayerView_BD.this, ps);
                    break;

                case ERROR:
                    if (mHbVideoLs != null) mHbVideoLs.onError(HBVideoPlayerView_BD.this, msg.arg1, msg.arg2);
                    break;
            }
        }
    }

}
