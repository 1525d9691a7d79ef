/*
 * Stand-in for ijkplayer's IjkMediaPlayer (the fork with a Context constructor; native, not served).
 * It plays through android.media.MediaPlayer. Like ijkplayer, a start() while preparing starts
 * playback once prepared, and a repeated prepareAsync() is ignored.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_DEBUG = 3;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private boolean mPreparing;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private OnPreparedListener mOnPrepared;

    public IjkMediaPlayer(Context context) {
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mPreparing = false;
                mPrepared = true;
                if (mStartWhenPrepared) {
                    mp.start();
                }
                if (mOnPrepared != null) {
                    mOnPrepared.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    /** The native library's log level: MediaPlayer has none. */
    public static void native_setLogLevel(int level) {
    }

    public void setDisplay(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mPlayer.setDataSource(context, uri, headers);
    }

    public void prepareAsync() {
        if (!mPreparing && !mPrepared) {
            mPreparing = true;
            mPlayer.prepareAsync();
        }
    }

    public void start() {
        mStartWhenPrepared = true;
        if (mPrepared) {
            mPlayer.start();
        }
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (mPrepared) {
            mPlayer.pause();
        }
    }

    public void stop() {
        mStartWhenPrepared = false;
        if (mPrepared) {
            mPlayer.stop();
            mPrepared = false;
        }
    }

    public void release() {
        mPlayer.release();
        mPrepared = false;
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public void seekTo(long msec) {
        if (mPrepared) {
            // The long is cast to int, so a position past Integer.MAX_VALUE milliseconds wraps
            // around; ijkplayer keeps the full long.
            mPlayer.seekTo((int) msec);
        }
    }

    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPrepared = l;
    }

    public void setOnCompletionListener(final OnCompletionListener l) {
        mPlayer.setOnCompletionListener(l == null ? null : new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                l.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener l) {
        mPlayer.setOnErrorListener(l == null ? null : new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return l.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener l) {
        mPlayer.setOnInfoListener(l == null ? null : new MediaPlayer.OnInfoListener() {
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return l.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
        mPlayer.setOnBufferingUpdateListener(l == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                l.onBufferingUpdate(IjkMediaPlayer.this, percent);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener l) {
        mPlayer.setOnSeekCompleteListener(l == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer mp) {
                l.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener l) {
        mPlayer.setOnVideoSizeChangedListener(l == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // MediaPlayer gives no sample aspect ratio, so this always passes 1 and 1, where
                // ijkplayer passes the stream's own sarNum and sarDen.
                l.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
            }
        });
    }
}
