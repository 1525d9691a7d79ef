/*
 * Robolectric tests of offline courseware downloads through OfflineCourseOperationService against
 * a local backend. setUp starts the backend, registers disk figures for the cache's parent
 * directory, idles the main looper so the app's download service is bound, and registers the test
 * on the default EventBus. The three subscriber methods collect the vsid of each created, finished
 * and failed event into lists that the tests poll. download takes a task through create, pause,
 * resume and finish, checking the stored state at each step. runStartedServices runs
 * FileDownloader's service by hand because Robolectric only records started services.
 */
package com.hb.studycontrol;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.hb.backend.Backend;
import com.hb.studycontrol.biz.OfflineCourseOperationService;
import com.hb.studycontrol.net.model.Event.EventDownlodCreated;
import com.hb.studycontrol.net.model.Event.EventDownlodFailed;
import com.hb.studycontrol.net.model.Event.EventDownlodFinished;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.sqlite.dao.DownloadCoursewareDao;
import com.hb.studycontrol.sqlite.model.DBDownloadCourseWare;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline download service that the app starts: a video (P2P engine) and a PDF (FileDownloader) courseware. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {
    /**
     * JUnit makes a new instance for each test, so these lists start empty in every test.
     */
    private final List<String> created = new ArrayList<String>();
    private final List<String> finished = new ArrayList<String>();
    private final List<String> failed = new ArrayList<String>();
    /**
     * fastjson accepts unquoted keys and single-quoted strings, which keeps these literals short.
     */
    private final CourseModel course = JSON.parseObject("{courseId:'course1',courseName:'Course'}", CourseModel.class);
    private final ChapterModel chapter = JSON.parseObject("{chapterId:'ch1',chapterName:'Chapter'}", ChapterModel.class);
    /**
     * Keeps the started backend so tests can build file URLs from it and read its data.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Registers 1000 total, free and available blocks for the cache's parent directory, so
        // free-space queries on that volume return those figures.
        ShadowStatFs.registerStats(new File(StudyControlEngine.getFileCacheDir()).getParentFile(), 1000, 1000, 1000);
        ShadowLooper.idleMainLooper(); // the app has started: its download service is bound
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregisters this test instance so it no longer receives events after the test.
        EventBus.getDefault().unregister(this);
    }

    @Subcriber(tag = ".Event_DOWNLOAD_COURSEWARE_CREATED")
    private void onCreated(EventDownlodCreated event) {
        created.add(event.getVsid());
    }

    @Subcriber(tag = ".Event_DOWNLOAD_COURSEWARE_FINISHED")
    private void onFinished(EventDownlodFinished event) {
        finished.add(event.getVsid());
    }

    @Subcriber(tag = ".Event_DOWNLOAD_COURSEWARE_FAILED")
    private void onFailed(EventDownlodFailed event) {
        failed.add(event.getVsid());
    }

    private CourseWareModel courseWare(String id, int type) {
        // The id goes into the JSON unescaped and serves as both id and name. An id with a single
        // quote in it would break the parse.
        return JSON.parseObject("{coursewareId:'" + id + "',coursewareName:'" + id + "',type:" + type + "}", CourseWareModel.class);
    }

    /** Runs the download services that the app started, as Android would (Robolectric only records them). */
    private void runStartedServices() {
        Intent intent;
        // Each call consumes one recorded intent until none is left. Intents for any service other
        // than FileDownloader's are dropped without being run.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(FileDownloadService.SharedMainProcessService.class.getName())) {
                // create, then startCommand with flags 0 and start id 1, as the system would run a
                // started service.
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    private DBDownloadCourseWare download(String id, int type, String file) throws Exception {
        // The vsid is the file's URL on the backend.
        String vsid = backend.url("/files/course/" + file);
        OfflineCourseOperationService service = OfflineCourseOperationService.getInstance();
        assertTrue(service.createDownloadTask("u1", "class1", "Class", "", vsid, course, chapter, courseWare(id, type)));
        // The task is created asynchronously, so the test waits for its created event before it
        // runs the service and pauses.
        StudyProgressTest.waitUntil(id + " created", () -> !created.isEmpty());
        runStartedServices();
        assertTrue(service.pauseTask(id));
        // Once paused, the stored download state reads 3.
        assertEquals(3, DownloadCoursewareDao.getCoursewareById(id).getDownloadState());
        service.startTask(id);
        // Resuming can start the service again, so each poll runs any newly started services
        // before it checks for the finished event.
        StudyProgressTest.waitUntil(id + " finished", () -> {
            runStartedServices();
            return !finished.isEmpty();
        });
        DBDownloadCourseWare ware = DownloadCoursewareDao.getCoursewareById(id);
        // After the finished event, the stored state reads 4 and the service reports the download
        // as complete.
        assertEquals(4, ware.getDownloadState());
        assertTrue(service.isDownloadFinishWithCourseWare(ware));
        return ware;
    }

    @Test
    public void videoCoursewareDownloadIsCreatedPausedAndFinished() throws Exception {
        download("cw-video", 2, "ware.mp4");
    }

    @Test
    public void pdfCoursewareDownloadIsCreatedPausedAndFinished() throws Exception {
        DBDownloadCourseWare ware = download("cw-pdf", 1, "ware.pdf");
        // A PDF goes through FileDownloader, so its record gets a download id other than 0.
        assertTrue(ware.getDownloadId() != 0);
        String pdf = new String(java.nio.file.Files.readAllBytes(new File(OfflineCourseOperationService.getPdfLocalPath(ware.getVsid())).toPath()), "UTF-8");
        // The saved file must match, character for character, the backend's data for
        // course/ware.pdf.
        assertEquals(backend.data("files").getString("course/ware.pdf"), pdf);
    }

    @Test
    public void deletingACoursewareKeepsItsRecordInAnotherCourse() {
        // Both records share the courseware id, chapter and vsid and differ only in course.
        for (String courseId : new String[] {"course-a", "course-b"}) {
            DBDownloadCourseWare ware = new DBDownloadCourseWare();
            ware.setCourseWareId("cw-shared");
            ware.setCourseId(courseId);
            ware.setChapterId("ch-a");
            ware.setVsid("vsid-shared");
            DownloadCoursewareDao.addCourseware(ware);
        }
        DownloadCoursewareDao.deleteCourseWare(DownloadCoursewareDao.getCoursewareList("course-a").get(0));
        assertTrue(DownloadCoursewareDao.getCoursewareList("course-a").isEmpty());
        // Deleting course-a's record leaves course-b's record in place.
        assertEquals(1, DownloadCoursewareDao.getCoursewareList("course-b").size());
    }

    @Test
    public void videoCoursewareDownloadOfAMissingFileFails() throws Exception {
        String vsid = backend.url("/files/course/missing.mp4");
        assertTrue(OfflineCourseOperationService.getInstance().createDownloadTask("u1", "class1", "Class", "", vsid,
                course, chapter, courseWare("cw-missing", 2)));
        // A missing file ends in a failed event, and no created event comes before it.
        StudyProgressTest.waitUntil("cw-missing failed", () -> !failed.isEmpty());
        assertTrue(created.toString(), created.isEmpty());
    }
}
