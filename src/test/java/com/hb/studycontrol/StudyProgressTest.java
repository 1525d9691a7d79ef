/*
 * Drives StudyTimeService the way the study screens do, and checks what it reports on the event
 * bus and what it keeps in StudyRecordDao. Each test instance registers on EventBus before its
 * test and unregisters after it, so the two lists collect only that test's play-init and progress
 * events. init() starts a play and blocks until a new init event arrives. The tests then record a
 * position and pause, stop or reconnect, and check whether the progress was uploaded, stored, or
 * held back and submitted later. The backend starts once, before any test runs.
 */
package com.hb.studycontrol;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.hb.backend.Backend;
import com.hb.studycontrol.biz.StudyTimeService;
import com.hb.studycontrol.net.model.Event.EventChangedCourseWareProgress;
import com.hb.studycontrol.net.model.Event.EventPlayInitFinish;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Study progress through StudyTimeService as the study screens drive it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class StudyProgressTest {
    /**
     * Filled by onInit from the bus; init() returns the newest entry once the count grows.
     */
    private final List<EventPlayInitFinish> inits = new ArrayList<EventPlayInitFinish>();
    /**
     * Filled by onProgress; an upload shows up here, so an empty list means no progress reached
     * the server.
     */
    private final List<EventChangedCourseWareProgress> progress = new ArrayList<EventChangedCourseWareProgress>();

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start(); // before the application starts: the study host setting points at it
    }

    @Before
    public void subscribe() {
        EventBus.getDefault().register(this);
        // Marks the engine as logged in before every test.
        StudyControlEngine.getInstance().setLogined(true);
    }

    @After
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    @Subcriber(tag = ".Event_PlayInit_Finished")
    private void onInit(EventPlayInitFinish event) {
        inits.add(event);
    }

    @Subcriber(tag = ".Event_ChangedCourseWareProgress")
    private void onProgress(EventChangedCourseWareProgress event) {
        progress.add(event);
    }

    /**
     * Polls done for up to 500 rounds. Each round sleeps 10 ms for background work and runs 100 ms
     * of main-looper time, so posted callbacks and bus deliveries happen. That allows at most
     * about 5 s of real time and 50 s of looper time before the final assert fails with the
     * message in what.
     */
    static void waitUntil(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(what, done.call());
    }

    private EventPlayInitFinish init(String courseWareId) throws Exception {
        // The count taken before the call separates a fresh init event from one left by an earlier
        // init in the same test.
        final int before = inits.size();
        StudyTimeService.getInstance().initStudyPlay("u1", "class1", "course1", courseWareId, "course1", 2,
                "http://video/url", "media1", "ability1", null, true);
        waitUntil("play init finished", () -> inits.size() > before);
        return inits.get(inits.size() - 1);
    }

    @Test
    public void videoProgressIsRecordedUploadedAndResumed() throws Exception {
        EventPlayInitFinish first = init("cw-progress");
        assertTrue(first.getIsSuccess());
        assertEquals(0, first.getLastPosition());

        StudyTimeService service = StudyTimeService.getInstance();
        service.startService();
        service.recordStudyPlay("u1", "class1", "course1", "cw-progress", "course1", 30, 120, false);
        service.pauseService();
        waitUntil("progress uploaded", () -> !progress.isEmpty());
        // The schedule is the percentage of the length reached: 30 s of 120 s gives 30 / 120 × 100
        // = 25.0.
        assertEquals(25.0, progress.get(0).getSchedule(), 0.001);
        assertEquals(30, StudyRecordDao.getStudyRecord("u1", "class1", "course1", "cw-progress").getPlatformStudyPosition());

        // A second init of the same courseware reads back the stored position of 30 and the 25 %
        // progress.
        EventPlayInitFinish again = init("cw-progress");
        assertEquals(30, again.getLastPosition());
        assertEquals(25.0, again.getProgress(), 0.001);
    }

    @Test
    public void progressKeptOfflineIsSubmittedWhenWifiConnects() throws Exception {
        // This first init runs online, so the init data is stored for the offline init further
        // down.
        init("cw-offline");
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here the active network reports Wi-Fi as disconnected.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The working host is kept so it can be restored before reconnecting.
        String host = StudyControlEngine.getInstance().getServerHost();
        StudyControlEngine.getInstance().setStudyPlatform(6, "http://127.0.0.1:9/"); // nothing answers while offline

        assertTrue("offline init from the stored init data", init("cw-offline").getIsSuccess());
        StudyTimeService.getInstance().recordStudyPlay("u1", "class1", "course1", "cw-offline", "course1", 60, 120, false);
        StudyTimeService.getInstance().stopService();
        // Gives any upload attempt time to run before asserting that none reported progress.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertTrue(progress.isEmpty());
        // Exactly one record waits in the submit list while offline.
        assertEquals(1, StudyRecordDao.getAllSubmitList().size());

        StudyControlEngine.getInstance().setStudyPlatform(6, host);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The Wi-Fi-connected broadcast is what sets off the pending submission.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        waitUntil("submitted after wifi connects", () -> !progress.isEmpty());
        // 60 s of 120 s gives 60 / 120 × 100 = 50.0, and the submit list is emptied once the
        // record is sent.
        assertEquals(50.0, progress.get(0).getSchedule(), 0.001);
        assertTrue(StudyRecordDao.getAllSubmitList().isEmpty());
    }
}
