/*
 * Stand-in for Baidu's cyberplayer video view (a native player SDK that no registry serves).
 * It plays through android.media.MediaPlayer on its own surface; positions are in seconds, as the
 * SDK's callers read them. Written from the callers in com.hb.vplayer.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BVideoView extends SurfaceView {
    public interface OnPreparedListener { void onPrepared(); }
    public interface OnCompletionListener { void onCompletion(); }
    public interface OnErrorListener { boolean onError(int what, int extra); }
    public interface OnInfoListener { boolean onInfo(int what, int extra); }
    public interface OnPlayingBufferCacheListener { void onPlayingBufferCache(int percent); }
    public interface OnSeekCompleteListener { void onSeekComplete(); }

    private final MediaPlayer mPlayer = new MediaPlayer();
    private boolean mSourceSet;
    private boolean mPreparing;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private int mSeekWhenPrepared;
    private OnPreparedListener mOnPrepared;

    public BVideoView(Context context) {
        super(context);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                mPlayer.setDisplay(holder);
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                mPlayer.setDisplay(null);
            }
        });
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mPreparing = false;
                mPrepared = true;
                if (mSeekWhenPrepared != 0) {
                    mp.seekTo(mSeekWhenPrepared);
                    mSeekWhenPrepared = 0;
                }
                if (mStartWhenPrepared) {
                    mp.start();
                }
                if (mOnPrepared != null) {
                    mOnPrepared.onPrepared();
                }
            }
        });
    }

    /** The keys unlock Baidu's native engine, which is not here. */
    public static void setAKSK(String ak, String sk) {
    }

    /** Software or hardware decoding: MediaPlayer picks its own decoder. */
    public void setDecodeMode(int mode) {
    }

    /** The SDK's own buffering overlay: this view draws none. */
    public void showCacheInfo(boolean show) {
    }

    public void setVideoPath(String path) {
        try {
            mPlayer.reset();
            mSeekWhenPrepared = 0;
            mPrepared = false;
            mPreparing = false;
            mPlayer.setDataSource(path);
            mSourceSet = true;
        } catch (Exception e) {
            mSourceSet = false;
            e.printStackTrace();
        }
    }

    public void start() {
        mStartWhenPrepared = true;
        if (mPrepared) {
            mPlayer.start();
        } else if (mSourceSet && !mPreparing) {
            mPreparing = true;
            mPlayer.prepareAsync();
        }
    }

    public void resume() {
        if (mPrepared && mStartWhenPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (mPrepared) {
            mPlayer.pause();
        }
    }

    public void stopPlayback() {
        mStartWhenPrepared = false;
        if (mPrepared || mPreparing) {
            mPlayer.stop();
        }
        mPrepared = false;
        mPreparing = false;
        mSourceSet = false;
    }

    /** Before the video is prepared, the seek waits for it. */
    public void seekTo(double seconds) {
        if (mPrepared) {
            mPlayer.seekTo((int) (seconds * 1000));
        } else {
            mSeekWhenPrepared = (int) (seconds * 1000);
        }
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() / 1000 : 0;
    }

    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() / 1000 : 0;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPrepared = l;
    }

    public void setOnCompletionListener(final OnCompletionListener l) {
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                l.onCompletion();
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener l) {
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return l.onError(what, extra);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener l) {
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return l.onInfo(what, extra);
            }
        });
    }

    public void setOnPlayingBufferCacheListener(final OnPlayingBufferCacheListener l) {
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                l.onPlayingBufferCache(percent);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener l) {
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer mp) {
                l.onSeekComplete();
            }
        });
    }
}
