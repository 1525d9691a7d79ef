/*
 * Plays audio from a URL through a MediaPlayer hosted in a video-player view, forwards state,
 * progress and errors to the registered listener, and mirrors play/pause in an ongoing
 * notification. setVideoUrl resets the player and sets the source; the first play() prepares
 * asynchronously, and the prepared callback attached in setOnHBVideoListener starts playback and
 * applies any deferred seek. State changes and progress ticks are posted as VoiceHandler messages,
 * so the listener runs on the handler's thread. The notification's button sends a broadcast that
 * NotificationBroadcast routes back to onPlayerClick, toggling playback.
 */
package com.hb.vplayer.audio;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import com.hb.common.android.util.SharedPreferencesUtil;
import com.hb.vplayer.HBVideoPlayerListener;
import com.hb.vplayer.HBVideoPlayerView;
import com.hb.vplayer.PlayerStates;
import com.hb.vplayer.R;

import java.io.IOException;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class HBAudioPlayerView extends HBVideoPlayerView implements NotificationBroadcast.NotificationInterface {
    private MediaPlayer mMediaPlayer;
    private VoiceHandler mHandler = new VoiceHandler();
    private Context mContext;
    /**
     * True once preparation has been requested for the current source; setVideoUrl and stop clear
     * it. It decides whether play() starts or prepares, and whether seek() applies now or is
     * deferred.
     */
    private boolean isFirstGetRes;
    private MediaPlayer mPopQuestionPlayer;
    /**
     * Seek target in seconds held until onPrepared applies it; reset to 0 whenever a new URL is
     * set.
     */
    private int mPoint;
    private NotificationBroadcast receiver = null;

    public HBAudioPlayerView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public HBAudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public void init() {
        mMediaPlayer = new MediaPlayer();
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_audio, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initBReciver();
    }

    /**
     * Unregisters any earlier receiver before registering a new one, so a single instance listens
     * for the notification action; the listener is this view, so each broadcast toggles playback.
     */
    private void initBReciver() {
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
        receiver = new NotificationBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NotificationBroadcast.ACTION);
        mContext.registerReceiver(receiver, new IntentFilter(filter));
        receiver.setListener(this);
    }

    @Override
    public void play() {
        try {
            if (isFirstGetRes) {
                mMediaPlayer.start();
                showNotify(PlayerStates.PLAY);
                noticeStateChanged(PlayerStates.PLAY);
            } else {
                // Set before preparation finishes, so a later play() takes the start branch
                // instead of preparing twice.
                isFirstGetRes = true;
                mMediaPlayer.prepareAsync();
                noticeStateChanged(PlayerStates.LOADING);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startUpdateProgress();
    }

    @Override
    public void stop() {
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                isFirstGetRes = false;
                noticeStateChanged(PlayerStates.PAUSE);
                showNotify(PlayerStates.PAUSE);
                // Ends the progress loop after its current tick instead of removing queued
                // messages.
                mHandler.setEnd(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                noticeStateChanged(PlayerStates.PAUSE);
                showNotify(PlayerStates.PAUSE);
                mHandler.setEnd(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
            }
            hideNotifaction("");
            stopUpdateProgress();
            onDestoryReceiver();
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVideoUrl(String mUrl) {
        // A null or empty URL is ignored and the previous source stays loaded.
        if (mUrl == null || "".equals(mUrl)) {
            return;
        }
        Log.e("resUrl>>>>", "音频>>>" + mUrl);
        this.mUrl = mUrl;
        try {
            // reset() returns the player to its idle state, where setDataSource is allowed; an
            // IOException is only printed.
            mMediaPlayer.reset();
            isFirstGetRes = false;
            mPoint = 0;
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getVideoUrl() {
        if (mUrl == null) {
            mUrl = "";
        }
        return mUrl;
    }

    public void onDestoryReceiver() {
        if (mContext != null) {
            if (receiver != null) {
                mContext.unregisterReceiver(receiver);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void seek(int point) {
        try {
            if (isFirstGetRes) {
                mMediaPlayer.seekTo(point * 1000);
                noticeStateChanged(PlayerStates.SEEKING);
            } else {
                mPoint = point;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDuration() {
        try {
            int seconds = mMediaPlayer.getDuration() / 1000;
            if (seconds > 3600 * 10) {//超过10小时
                return 0;
            } else {
                return seconds;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        try {
            // Truncates to whole seconds: 4999 ms reports 4.
            return mMediaPlayer.getCurrentPosition() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onPlayerClick() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    @Override
    public void setOnHBVideoListener(final HBVideoPlayerListener ls) {
        this.mHbVideoLs = ls;
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isFirstGetRes) {
                    isFirstGetRes = true;
                }
                mMediaPlayer.start();
                // A zero mPoint means no deferred seek, so a request to seek to second 0 before
                // preparation is not applied.
                if (mPoint != 0) {
                    mMediaPlayer.seekTo(mPoint * 1000);
                }
                noticeStateChanged(PlayerStates.PLAY);
                showNotify(PlayerStates.PLAY);
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                noticeStateChanged(PlayerStates.END);
            }

        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Forwarded directly on the callback thread, not through the handler. Returning
                // true marks the error handled, so MediaPlayer does not then call the completion
                // listener.
                ls.onError(HBAudioPlayerView.this, what, extra);
                return true;
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            }
        });
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // Reports PLAY after every completed seek, even if playback is paused.
                noticeStateChanged(PlayerStates.PLAY);
            }
        });
    }


    /**
     * Posting to the handler delivers the listener call on the looper of the thread that created
     * this view.
     */
    private void noticeStateChanged(PlayerStates playerStates) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = playerStates;
        mHandler.sendMessage(msg);
    }

    private void noticeError(int what, int extra) {
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = what;
        msg.arg2 = extra;
        mHandler.sendMessage(msg);
    }

    private void startUpdateProgress() {
        // Removing queued ticks first keeps a single polling loop running when play() is called
        // repeatedly.
        stopUpdateProgress();
        mHandler.setEnd(false);
        mHandler.sendEmptyMessage(1);
    }

    private void stopUpdateProgress() {
        mHandler.setEnd(true);
        mHandler.removeMessages(1);
    }

    /**
     * Message codes: 1 is a progress tick that reposts itself every 200 ms until isEnd() is true,
     * 2 carries a PlayerStates in obj, 3 carries error codes in arg1 and arg2.
     */
    private class VoiceHandler extends Handler {
        public void setEnd(boolean end) {
            mIsEnd = end;
        }

        /**
         * Also true once the hosting activity is finishing, so the polling loop halts even if
         * pause or stop never ran.
         */
        public boolean isEnd() {
            if (mIsEnd) {
                return true;
            }
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;

                if (activity.isFinishing()) {
                    return true;
                }
            }

            return false;
        }

        private boolean mIsEnd = false;

        @Override
        public void handleMessage(android.os.Message msg) {
            if (mMediaPlayer == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Negative positions are clamped to 0; e.g. -500 ms gives 0.
                    int currentPosition = mMediaPlayer.getCurrentPosition() / 1000 < 0 ? 0 : mMediaPlayer.getCurrentPosition() / 1000;
                    int duration = mMediaPlayer.getDuration() / 1000;
                    if (mMediaPlayer != null) {
                        mHbVideoLs.onPlayProgressUpdate(HBAudioPlayerView.this, duration, currentPosition);
                    }
                    if (!isEnd()) {
                        sendEmptyMessageDelayed(1, 200);
                    }
                    break;
                case 2:
                    PlayerStates playerStates = (PlayerStates) msg.obj;
                    if (mHbVideoLs != null) {
                        mHbVideoLs.onStateChanged(HBAudioPlayerView.this, playerStates);
                    }
                    break;
                case 3:
                    if (mHbVideoLs != null) {
                        mHbVideoLs.onError(HBAudioPlayerView.this, msg.arg1, msg.arg2);
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    }

    /**
     * Builds small and big RemoteViews layouts, sets the button icon from the state and the titles
     * from the "notification" preferences, then posts under id 200, replacing any earlier
     * notification with that id.
     */
    public void showNotify(PlayerStates playerStates) {
        if (mContext == null) {
            return;
        }
        // Subscribes this view so EventBus events tagged "NOTIFACTION" reach hideNotifaction.
        EventBus.getDefault().register(this);
        NotificationCompat.Builder builder = new NotificationCompat.
                Builder(mContext);
        RemoteViews smallView = new RemoteViews(
                this.getPackageName(), R.layout.audio_notification);

        RemoteViews bigView = new RemoteViews(this.getPackageName(),
                R.layout.audio_notification_big);
        if (playerStates == PlayerStates.PLAY) {
            smallView.setImageViewResource(R.id.play_btn,
                    R.drawable.icon_play);
            bigView.setImageViewResource(R.id.play_btn,
                    R.drawable.icon_play);
        } else {
            smallView.setImageViewResource(R.id.play_btn,
                    R.drawable.icon_stop);
            bigView.setImageViewResource(R.id.play_btn,
                    R.drawable.icon_stop);
        }
        SharedPreferencesUtil util = new SharedPreferencesUtil(getContext(),
                "notification");
        String courseName = util.getString("courseName", "");
        String teacher = util.getString("teacher", "");

        smallView.setTextViewText(R.id.title_one_name,
                courseName);
        bigView.setTextViewText(R.id.title_one_name,
                courseName);
        // An empty teacher hides the second line in the small view; the big view keeps its
        // layout's default visibility.
        if (!teacher.equals("")) {
            smallView.setViewVisibility(R.id.title_two_name, View.VISIBLE);
            smallView.setTextViewText(R.id.title_two_name,
                    "讲师:" + teacher);
            bigView.setTextViewText(R.id.title_two_name,
                    "讲师:" + teacher);
        } else {
            smallView.setViewVisibility(R.id.title_two_name, View.GONE);
        }
        Intent mIntent = new Intent(NotificationBroadcast.ACTION);
        // Both layouts' buttons send the NotificationBroadcast action; request code 1 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent across updates.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(getContext(), 1, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.play_btn, mPendingIntent);
        smallView.setOnClickPendingIntent(R.id.play_btn, mPendingIntent);
        builder.setContent(smallView).setContentIntent(getDefalutIntent(Notification.FLAG_ONGOING_EVENT))
                .setWhen(System.currentTimeMillis()).setTicker("")
                .setOngoing(true).setCustomBigContentView(bigView).setSmallIcon(
                R.drawable.audio_background);
        Notification notification = builder.build();
        // Assigning flags replaces the builder's flags with the ongoing flag alone, so the
        // notification cannot be swiped away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        NotificationManager manager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(200, notification);
    }

    @Subcriber(tag = "NOTIFACTION")
    public void hideNotifaction(String test) {
        if (mContext == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.
                Builder(mContext);
        RemoteViews smallView = new RemoteViews(
                this.getPackageName(), R.layout.audio_notification);

        RemoteViews bigView = new RemoteViews(this.getPackageName(),
                R.layout.audio_notification_big);
        Intent mIntent = new Intent(NotificationBroadcast.ACTION);
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(mContext, 1, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.play_btn, mPendingIntent);
        smallView.setOnClickPendingIntent(R.id.play_btn, mPendingIntent);
        builder.setContent(smallView).setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL))
                .setWhen(System.currentTimeMillis()).setTicker("")
                .setOngoing(true).setCustomBigContentView(bigView).setSmallIcon(
                R.drawable.audio_background);
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(200);
    }

    /**
     * RemoteViews needs a package name to load the layouts; it is looked up from the calling uid
     * through PackageManager.
     */
    private String getPackageName() {
        PackageManager packageManager = mContext.getPackageManager();
        String packageName = packageManager.getNameForUid(android.os.Binder.getCallingUid());
        return packageName;
    }

    /**
     * Wraps an empty Intent in an activity PendingIntent with request code 1, passing the given
     * value as the PendingIntent flags.
     */
    public PendingIntent getDefalutIntent(int flags) {
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 1, new Intent(), flags);
        return pendingIntent;
    }
}
