/*
 * Robolectric tests that run each player type from VideoPlayerManager.createVideoPlayer through
 * the same listener, a Recorder that logs states, progress and buffer percents. The @Before hook
 * makes ShadowMediaPlayer report 60 s of media for any source, and idle advances the main looper's
 * clock, so playback, buffering and the end happen in virtual time. playAll is the shared script
 * for types 0, 3 and 4. Type 1 instead reads frames registered with ShadowMediaExtractor through a
 * bound P2PSService. JUnit makes a new instance for each test, so each test gets a fresh Recorder
 * and started list.
 */
package com.hb.vplayer;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hb.vplayer.audio.NotificationBroadcast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import welbetor.P2PSPlayer;
import welbetor.P2PSService;

import static android.os.Looper.getMainLooper;
import static com.hb.vplayer.PlayerStates.END;
import static com.hb.vplayer.PlayerStates.LOADING;
import static com.hb.vplayer.PlayerStates.PAUSE;
import static com.hb.vplayer.PlayerStates.PLAY;
import static com.hb.vplayer.PlayerStates.SEEKED;
import static com.hb.vplayer.PlayerStates.SEEKING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each player type plays a URL through the callbacks that HBVideoPlayerListener gets. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerManagerTest {
    static final String URL = "http://media.example/lesson.mp4";

    /**
     * Keeps what the player reports in arrival order; duration and position stay -1 until the
     * first progress update.
     */
    static class Recorder implements HBVideoPlayerListener {
        final List<PlayerStates> states = new ArrayList<PlayerStates>();
        final List<Integer> buffer = new ArrayList<Integer>();
        int duration = -1;
        int position = -1;

        public void onPlayProgressUpdate(PlayerViewInterface obj, int duration, int position) {
            this.duration = duration;
            this.position = position;
        }

        public void onStateChanged(PlayerViewInterface obj, PlayerStates state) {
            states.add(state);
        }

        public boolean onError(PlayerViewInterface obj, int what, int extra) {
            // An error goes into the state list as null, so tests can find it and see where it
            // falls among the real states.
            states.add(null);
            return true;
        }

        public void onPlayingBufferCache(int percent) {
            buffer.add(percent);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Recorder rec = new Recorder();
    /**
     * Holds the states seen up to the first playing check in playAll, since rec.states is cleared
     * later.
     */
    private final List<PlayerStates> started = new ArrayList<PlayerStates>();

    /** The device's media: 60 s long, buffering (701/702 and 50 %) one second in. */
    @Before
    public void media() {
        // The same info serves every data source: 60000 ms long and prepared after 100 ms. At 1000
        // ms the stream underruns for 300 ms.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            MediaInfo info = new MediaInfo(60000, 100);
            info.scheduleBufferUnderrunAtOffset(1000, 300);
            info.scheduleEventAtOffset(1000, (mp, shadow) -> {
                // Reads the listener the player set into MediaPlayer's private field and, only if
                // one is set, reports 50 % to it.
                MediaPlayer.OnBufferingUpdateListener l = ReflectionHelpers.getField(mp, "mOnBufferingUpdateListener");
                if (l != null) {
                    l.onBufferingUpdate(mp, 50);
                }
            });
            return info;
        });
    }

    /** An activity whose bindService gets P2PSService's binder, as Android hands it. */
    private Activity activityWithP2PSService() {
        // The binder from onBind is registered for the service's component, so a bindService call
        // from the app receives it.
        P2PSService service = Robolectric.setupService(P2PSService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, P2PSService.class), service.onBind(new Intent()));
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Moves the main looper's clock forward by ms and runs whatever falls due, with no real
     * waiting.
     */
    private void idle(int ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Plays, pauses, seeks to 30 s while paused, plays on to the end. */
    private HBVideoPlayerView playAll(int type) {
        HBVideoPlayerView player = VideoPlayerManager.createVideoPlayer(app, type);
        player.setOnHBVideoListener(rec);
        player.setVideoUrl(URL);
        player.play();
        idle(3000);
        assertTrue(rec.states.toString(), rec.states.containsAll(java.util.Arrays.asList(LOADING, PLAY)));
        assertTrue(player.isPlaying());
        started.addAll(rec.states);
        // Durations and positions arrive in seconds, so 60000 ms gives 60.
        assertEquals(60, rec.duration);
        assertTrue("position " + rec.position, rec.position >= 2);

        player.pause();
        idle(100);
        assertFalse(player.isPlaying());
        assertEquals(PAUSE, rec.states.get(rec.states.size() - 1));

        // Clearing first lets the next checks see only the seek's states.
        rec.states.clear();
        player.seek(30);
        idle(100);
        assertEquals(30, player.getCurrentPosition());
        assertTrue(rec.states.toString(), rec.states.contains(SEEKING));

        player.play();
        // Running 31 s from the 30 s mark passes the 60 s end, so END is the last state.
        idle(31000);
        assertEquals(END, rec.states.get(rec.states.size() - 1));
        return player;
    }

    @Test
    public void baiduPlayerPlaysUrl() {
        playAll(0);
        assertTrue(started.contains(SEEKED)); // the end of buffering
        assertTrue(rec.buffer.contains(50));
    }

    /** release() saves the URL and position and lets the screen sleep; recoverRelease() plays on from there. */
    @Test
    public void baiduPlayerRecoversWhereItWasReleased() {
        HBVideoPlayerView player = VideoPlayerManager.createVideoPlayer(app, 0);
        player.setOnHBVideoListener(rec);
        player.setVideoUrl(URL);
        player.play();
        idle(5000);
        player.release();
        assertFalse(player.isPlaying());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // release stores the URL and the position in the VideoPlayer preferences, under url and
        // playPosition.
        assertEquals(URL, app.getSharedPreferences("VideoPlayer", 0).getString("url", ""));
        // Of the 5 s of idle, 100 ms of preparation and a 300 ms underrun leave about 4.6 s
        // played, so the saved position is at least 4.
        int saved = app.getSharedPreferences("VideoPlayer", 0).getInt("playPosition", 0);
        assertTrue("saved " + saved, saved >= 4);

        HBVideoPlayerView again = VideoPlayerManager.createVideoPlayer(app, 0);
        again.setOnHBVideoListener(rec);
        // The new player is given no URL; recoverRelease reads the URL and position back from
        // those preferences.
        again.recoverRelease();
        idle(1000);
        assertTrue(again.isPlaying());
        assertTrue("position " + again.getCurrentPosition(), again.getCurrentPosition() >= saved);
    }

    @Test
    public void ijkPlayerPlaysUrl() {
        playAll(3);
        assertTrue(started.contains(SEEKED));
        assertTrue(rec.buffer.contains(50));
    }

    /** The app goes to the background while the video plays, and comes back. */
    @Test
    public void ijkPlayerHoldsTheVideoWhileItsSurfaceIsGone() {
        HBVideoPlayerView player = VideoPlayerManager.createVideoPlayer(app, 3);
        player.setVideoUrl(URL);
        player.play();
        idle(2000);
        // The player's first child is a SurfaceView that is also the holder callback, so calling
        // it directly acts out the app leaving and returning.
        SurfaceView surface = (SurfaceView) player.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        ((SurfaceHolder.Callback) surface).surfaceDestroyed(holder);
        assertFalse(player.isPlaying());
        ((SurfaceHolder.Callback) surface).surfaceCreated(holder);
        assertTrue(player.isPlaying());
    }

    /** Type 1: P2PSPlayer binds P2PSService, whose engine reads the file's frames (an audio track here). */
    @Test
    public void p2pPlayerPlaysUrlThroughP2PSService() throws Exception {
        // KEY_DURATION is in microseconds, so 2000000 is 2 s; the track's 4000 zero bytes are read
        // in samples of at most 400.
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1);
        format.setLong(MediaFormat.KEY_DURATION, 2000000);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 400);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(URL), format, new byte[4000]);

        Activity activity = activityWithP2PSService();
        HBVideoPlayerView player = VideoPlayerManager.createVideoPlayer(activity, 1);
        activity.setContentView(player);
        player.setOnHBVideoListener(rec);
        player.setVideoUrl(URL);
        player.play();
        OfflineMgrTest.runUntil(() -> rec.states.contains(END));
        P2PSPlayer p2p = (P2PSPlayer) player.getChildAt(0);
        assertTrue(rec.states.toString(), rec.states.containsAll(java.util.Arrays.asList(PLAY, END)));
        // 2 s of media is reported as a duration of 2.
        assertEquals(2, rec.duration);
        assertFalse(rec.buffer.isEmpty());
        assertTrue(p2p.getStatus(), p2p.getStatus().startsWith("end " + URL));

        rec.states.clear();
        // Seeking to 1 s leaves the engine at 1000 of its 2000 ms once paused.
        player.seek(1);
        OfflineMgrTest.runUntil(() -> rec.states.contains(SEEKED));
        assertEquals(SEEKING, rec.states.get(0));
        player.pause();
        OfflineMgrTest.runUntil(() -> rec.states.contains(PAUSE));
        assertFalse(player.isPlaying());
        assertTrue(p2p.getStatus(), p2p.getStatus().endsWith(" 1000/2000 ms")); // the engine seeks in ms

        // the next courseware's player, after the paused one's view is destroyed, plays its own file
        player.destroy();
        String next = "http://media.example/lesson2.mp4";
        // The second URL needs its own track, since sources are registered per URL.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(next), format, new byte[4000]);
        player = VideoPlayerManager.createVideoPlayer(activity, 1);
        activity.setContentView(player);
        rec.states.clear();
        player.setOnHBVideoListener(rec);
        player.setVideoUrl(next);
        player.play();
        OfflineMgrTest.runUntil(() -> rec.states.contains(END));
        // The new player's child is a separate P2PSPlayer whose status names the second file.
        p2p = (P2PSPlayer) player.getChildAt(0);
        assertTrue(p2p.getStatus(), p2p.getStatus().startsWith("end " + next));
    }

    @Test
    public void p2pPlayerReportsAFileItCannotRead() throws Exception {
        Activity activity = activityWithP2PSService();
        HBVideoPlayerView player = VideoPlayerManager.createVideoPlayer(activity, 1);
        activity.setContentView(player);
        player.setOnHBVideoListener(rec);
        player.setVideoUrl("http://media.example/missing.mp4");
        player.play();
        OfflineMgrTest.runUntil(() -> rec.states.contains(null));
        assertTrue(rec.states.toString(), rec.states.contains(null));
        assertFalse(rec.states.contains(END));
    }

    @Test
    public void audioPlayerTogglesFromItsNotificationAndHidesItOnDestroy() {
        // After playAll's script, the notification with id 200 is posted.
        HBVideoPlayerView player = playAll(4);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(200));

        // playAll ended at END, so seeking to 0 and playing starts it again.
        player.seek(0);
        player.play();
        idle(500);
        assertTrue(player.isPlaying());
        // Each NotificationBroadcast.ACTION broadcast flips between play and pause.
        app.sendBroadcast(new Intent(NotificationBroadcast.ACTION));
        idle(100);
        assertFalse(player.isPlaying());
        app.sendBroadcast(new Intent(NotificationBroadcast.ACTION));
        idle(100);
        assertTrue(player.isPlaying());

        // destroy removes notification 200.
        player.destroy();
        assertNull(shadowOf(nm).getNotification(200));
    }
}
