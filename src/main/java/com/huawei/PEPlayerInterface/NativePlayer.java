/*
 * Wraps an Android MediaPlayer in a state machine of integer status codes and turns its callbacks
 * into PEEvent notifications for one listener. init creates the player and registers this object
 * for every callback. Until init runs, and again after release, the public methods return -1, 0 or
 * null. The usual sequence is setDataSource, then start to begin asynchronous preparation, then
 * play once prepared; seekTo stores a position while the player cannot seek, and onPrepared
 * applies it. From init until release, a handler-posted task reports a position-change event every
 * second.
 */
package com.huawei.PEPlayerInterface;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.huawei.dmpbase.PlayerLog;

import java.io.IOException;

public class NativePlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {
    private static final int MEDIA_STATUS_IDLE = 0;

    private static final int MEDIA_STATUS_INITIALIZED = MEDIA_STATUS_IDLE + 1;

    private static final int MEDIA_STATUS_PREPAREING = MEDIA_STATUS_INITIALIZED + 1;

    private static final int MEDIA_STATUS_PREPARED = MEDIA_STATUS_PREPAREING + 1;

    private static final int MEDIA_STATUS_STARTED = MEDIA_STATUS_PREPARED + 1;

    private static final int MEDIA_STATUS_PAUSED = MEDIA_STATUS_STARTED + 1;

    private static final int MEDIA_STATUS_STOPPED = MEDIA_STATUS_PAUSED + 1;

    private static final int MEDIA_STATUS_ERROR = MEDIA_STATUS_STOPPED + 1;

    private static final int MEDIA_STATUS_COMPLETED = MEDIA_STATUS_ERROR + 1;

    private MediaPlayer mMediaPlayer = null;

    private OnPEPlayerEventListener mListener = null;

    private PEError mLastError = new PEError();

    private int mState; // 播放器当前状态

    private String mSourceUrl = null;

    /**
     * Position requested by seekTo before seeking was allowed; zero means nothing is pending, and
     * onPrepared applies it only when greater than zero.
     */
    private int mPendingSeek = 0;

    /**
     * Cached duration in the player's time unit; zero means not yet read, so getDuration queries
     * the player again, and setDataSource clears it for each new source.
     */
    private int mDuration = 0;//媒资的总时长

    /**
     * Last position read from the player, returned as is in states where the player is not asked.
     */
    private int mCurrentPosition = 0;

    private int mBufferTime = 0;

    /**
     * Same values as MediaPlayer's buffering start and end info codes, compared against mInfoType.
     */
    private static final int MEDIA_INFO_BUFFERING_START = 701;

    private static final int MEDIA_INFO_BUFFERING_END = 702;

    /**
     * Last "what" value from onInfo; it selects how onBufferingUpdate computes mBufferTime.
     */
    private int mInfoType = 0;//缓冲的状态值

    /**
     * True after pause or release; it stops onSeekComplete and onBufferingUpdate from restarting
     * playback on their own.
     */
    private boolean mPaused = false;

    @SuppressLint("HandlerLeak")
    private  Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mMediaPlayer != null ) {
                    // 播放进度事件
                    mListener.onPEPlayerEvent(PEEvent.PE_EVENT_PLAYPOS_CHANGE);
                }
            }
        };

    /**
     * Reposts itself after 1000 ms on each run, so one posting keeps the chain going until
     * removeCallbacks removes it.
     */
    private Runnable mProgressTask = new Runnable() {
        public void run() {
            Message message = new Message();
            mHandler.sendMessage(message);
            mHandler.postDelayed(mProgressTask, 1000);
        }
    };

    public int init(OnPEPlayerEventListener listener) {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        mState = MEDIA_STATUS_IDLE;
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mListener = listener;
        // Starts the once-per-second progress ticks.
        mHandler.postDelayed(mProgressTask, 1000);
        return 0;
    }

    public int setDataSource(String url) {

        // A rejected path also stops the progress ticks, as does a missing player.
        if (null == mMediaPlayer || 1 != classifySource(url)) {
            mHandler.removeCallbacks(mProgressTask);
            return -1;
        }

        // A stopped or completed player must be reset to idle before a new source can be set.
        if (MEDIA_STATUS_STOPPED == mState || MEDIA_STATUS_COMPLETED == mState) {
            mMediaPlayer.reset();
            mState = MEDIA_STATUS_IDLE;
        }

        // In other states, such as prepared or started, the call returns 0 and leaves the source
        // unchanged.
        if (MEDIA_STATUS_IDLE == mState) {
            try {
                mMediaPlayer.setDataSource(url);
            } catch (IllegalArgumentException e) {
                PlayerLog.e("NativePlayer", e);
                return -1;
            } catch (SecurityException e) {
                PlayerLog.e("NativePlayer", e);
                return -1;
            } catch (IllegalStateException e) {
                PlayerLog.e("NativePlayer", e);
                return -1;
            } catch (IOException e) {
                PlayerLog.e("NativePlayer", e);
                return -1;
            }
            mState = MEDIA_STATUS_INITIALIZED;
            mSourceUrl = url;
            mDuration = 0;
            // Removing before posting keeps exactly one tick chain pending.
            mHandler.removeCallbacks(mProgressTask);
            mHandler.postDelayed(mProgressTask, 1000);
        }
        return 0;
    }

    /**
     * From INITIALIZED it prepares directly. From any other state it resets and sets mSourceUrl
     * again, so a repeated start re-prepares the last source; with no URL stored, classifySource
     * yields -1 and start returns -1.
     */
    public int start() {
        if (mMediaPlayer != null) {
            if (MEDIA_STATUS_INITIALIZED == mState) {
                mMediaPlayer.prepareAsync();
            } else {
                mMediaPlayer.reset();
                mState = MEDIA_STATUS_IDLE;
                if (0 != setDataSource(mSourceUrl)) {
                    return -1;
                }
                mMediaPlayer.prepareAsync();
            }
            // Stays PREPAREING until onPrepared moves it to PREPARED.
            mState = MEDIA_STATUS_PREPAREING;
        } else {
            return -1;
        }

        return 0;
    }

    public int pause() {
        if (mMediaPlayer != null &&
                (MEDIA_STATUS_STARTED == mState || MEDIA_STATUS_PAUSED == mState)) {
            mMediaPlayer.pause();
            mState = MEDIA_STATUS_PAUSED;
            mPaused = true;
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * Starting from COMPLETED replays the media; from PREPAREING or STOPPED the call is refused.
     */
    public int play() {
        if (mMediaPlayer != null && (MEDIA_STATUS_PREPARED == mState ||
                MEDIA_STATUS_PAUSED == mState ||
                MEDIA_STATUS_STARTED == mState ||
                MEDIA_STATUS_COMPLETED == mState)) {
            mMediaPlayer.start();
            mState = MEDIA_STATUS_STARTED;
            mPaused = false;
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * When seeking is allowed, state drops to PREPARED and onSeekComplete restarts playback unless
     * paused. Otherwise the position is stored: seekTo(30000) while preparing keeps 30000 for
     * onPrepared.
     */
    public int seekTo(int position) {
        if (mMediaPlayer == null) {
            return -1;
        }

        if (MEDIA_STATUS_STARTED == mState || MEDIA_STATUS_PAUSED == mState ||
                MEDIA_STATUS_PREPARED == mState || MEDIA_STATUS_COMPLETED == mState) {
            mMediaPlayer.seekTo(position);
            mState = MEDIA_STATUS_PREPARED;
            mPendingSeek = 0;
        } else {
            mPendingSeek = position;
        }
        return 0;
    }

    public int setWindow(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            mMediaPlayer.setDisplay(holder);
        } else {
            return -1;
        }

        return 0;
    }

    /**
     * Reads the duration from the player only in states where one exists and caches it; other
     * states return the cached value, which is 0 after a new source.
     */
    public int getDuration() {
        if (mMediaPlayer != null &&
                mState != MEDIA_STATUS_IDLE &&
                mState != MEDIA_STATUS_INITIALIZED &&
                mState != MEDIA_STATUS_ERROR &&
                mState != MEDIA_STATUS_PREPAREING &&
                mState != MEDIA_STATUS_STOPPED) {
            if ((mDuration == 0)) {
                mDuration = mMediaPlayer.getDuration();
            }
            return mDuration;
        } else {
            return mDuration;
        }
    }

    public int getCurrentPosition() {
        if (mMediaPlayer != null && mState != MEDIA_STATUS_ERROR &&
                mState != MEDIA_STATUS_PREPAREING &&
                mState != MEDIA_STATUS_STOPPED) {
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
            return mCurrentPosition;
        } else {
            return mCurrentPosition;
        }
    }

    public int getBufferTime() {
        if (mMediaPlayer != null) {
            return mBufferTime;
        } else {
            return 0;
        }
    }

    public PEError getLastError() {
        if (mMediaPlayer != null) {
            return mLastError;
        } else {
            return null;
        }
    }

    /**
     * Stop is refused before preparation finishes and after an error, returning -1 without calling
     * the player.
     */
    public int stop() {

        if (mMediaPlayer == null ||
                MEDIA_STATUS_IDLE == mState ||
                MEDIA_STATUS_INITIALIZED == mState ||
                MEDIA_STATUS_ERROR == mState ||
                MEDIA_STATUS_PREPAREING == mState) {
            return -1;
        } else {
            mMediaPlayer.stop();
        }
        mState = MEDIA_STATUS_STOPPED;
        return 0;
    }

    /**
     * Drops the player, so every later call fails until init runs again; the ticks are cancelled
     * and cached values cleared.
     */
    public int release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mHandler.removeCallbacks(mProgressTask);
            mPendingSeek = 0;
            mDuration = 0;
            mCurrentPosition = 0;
            mPaused = true;
        } else {
            return -1;
        }

        return 0;
    }

    /**
     * Refused while preparing, so onError's reset leaves state PREPAREING in that case.
     */
    public int reset() {
        if (mMediaPlayer != null && mState != MEDIA_STATUS_PREPAREING) {
            mMediaPlayer.reset();
            mState = MEDIA_STATUS_IDLE;
        } else {
            return -1;
        }

        return 0;
    }

	private int classifySource(String path) {
		if (null == path) {
			return -1;
		}
		
		if (!path.startsWith("file://") 
			&& (path.contains(".m3u8")
			|| path.contains(".ts")
			|| path.contains(".Manifest")
			|| path.contains(".mpd")
			|| path.contains("pem")
			|| path.contains("pems"))) {
			return 0;
		}
		
		return 1;
	}

	/**
	 * After a seek, playback resumes in any playable state unless the user paused.
	 */
	public void onSeekComplete(MediaPlayer mp) {
        if (MEDIA_STATUS_PREPARED == mState ||
                MEDIA_STATUS_PAUSED == mState ||
                MEDIA_STATUS_STARTED == mState ||
                MEDIA_STATUS_COMPLETED == mState) {
            if (!mPaused) {
                mMediaPlayer.start();
                mPaused = false;
                mState = MEDIA_STATUS_STARTED;
            }
        }
    }

    /**
     * Only records the code; returning false leaves the event marked as not handled.
     */
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        mInfoType = what;
        return false;
    }

    public void onCompletion(MediaPlayer mp) {
        // 播放完成事件
        mListener.onPEPlayerEvent(PEEvent.PE_EVENT_PLAYBACK_FINISH);
        mState = MEDIA_STATUS_COMPLETED;
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    /**
     * Stores the raw "what" as the error detail under an unknown error code, notifies the
     * listener, then tries to reset.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mLastError.setCode(PEErrorCode.PE_ERROR_UNKNOWN.getPeErroCode());
        mLastError.setSpec(what);
        // 播放错误事件
        mListener.onPEPlayerEvent(PEEvent.PE_EVENT_ERROR);
        reset();
        return false;
    }

    public void onPrepared(MediaPlayer mp) {

        mState = MEDIA_STATUS_PREPARED;
        // 准备完成事件
        mListener.onPEPlayerEvent(PEEvent.PE_EVENT_PREPARED);

        if (mPendingSeek > 0) {
            seekTo(mPendingSeek);
        } else if (mSourceUrl.startsWith("file://")) {
            if (MEDIA_STATUS_PREPARED == mState
                    || MEDIA_STATUS_PAUSED == mState || MEDIA_STATUS_STARTED == mState) {
                mMediaPlayer.start();
                mState = MEDIA_STATUS_STARTED;
                mPaused = false;
            }
        }
    }

    /**
     * Example with mDuration 100000, percent 50 and mCurrentPosition 20000: bufferedPosition is
     * 50000 and curBufferTime is 30000. If buffering started, mBufferTime is 30000*1000/2000 =
     * 15000; if it ended, mBufferTime is 50000. Both inputs are cached values, so a duration never
     * read gives 0.
     */
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        int bufferedPosition = percent * mDuration / 100;
        int curBufferTime = Math.abs(bufferedPosition - mCurrentPosition);

        if (MEDIA_INFO_BUFFERING_START == mInfoType) {
            mBufferTime = (curBufferTime * 1000) / 2000;
        } else if (MEDIA_INFO_BUFFERING_END == mInfoType) {
            mBufferTime = bufferedPosition;
        }

        // After completion, buffering updates no longer raise events.
        if ((mState != MEDIA_STATUS_COMPLETED) && (MEDIA_INFO_BUFFERING_START == mInfoType)) {
            // 缓冲开始事件
            mListener.onPEPlayerEvent(PEEvent.PE_EVENT_BUFFERING_UPDATE);
        }

        // A gap of at least 2000 between buffered and current position resumes playback unless the
        // user paused.
        if (curBufferTime >= 2000 && !mPaused) {
            if (MEDIA_STATUS_PREPARED == mState
                    || MEDIA_STATUS_PAUSED == mState || MEDIA_STATUS_STARTED == mState) {
                mMediaPlayer.start();
                mState = MEDIA_STATUS_STARTED;
                mPaused = false;
            }
        }
    }
}
