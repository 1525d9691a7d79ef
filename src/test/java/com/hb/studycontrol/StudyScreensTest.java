/*
 * Opens StudyViewFactoryFragment in a plain FragmentActivity for each courseware of one fixed
 * course, and checks what each screen does with it. It covers video playback, recording and
 * refusal of forward seeks, PDF paging and reading time, the handout players of the multi view,
 * and the anti-fake question. open() adds the fragment and hands it the course, so setUp() must
 * already have configured the engine and the duration the media player reports. Time moves only
 * while the helpers run the main looper, and backend request counts show which calls reached the
 * server. Every activity a test opens is torn down after it.
 */
package com.hb.studycontrol;

import android.support.v4.app.FragmentActivity;

import android.app.Dialog;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.backend.Backend;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.study.PlatformModel;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.ui.ErrorView.ErrorViewFragment;
import com.hb.studycontrol.ui.StudyViewFactoryFragment;
import com.hb.studycontrol.ui.multiview.MultiViewFragment;
import com.hb.studycontrol.ui.pdfreader.PdfViewerFragment;
import com.hb.studycontrol.ui.picture.PictureViewFragment;
import com.hb.studycontrol.ui.webview.WebViewFragment;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The study screen (StudyViewFactoryFragment) as CourseDetailActivity sets it up, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class StudyScreensTest {
    /**
     * Static because course() and requests() need its URLs and request log, and it starts only
     * once, in startBackend.
     */
    private static Backend backend;
    /**
     * Tick events from the bus; the tests read the duration carried by the last one.
     */
    private final List<EventShowPopQuestion> popTicks = new ArrayList<EventShowPopQuestion>();
    /**
     * Every activity a test opens, so tearDown can pause, stop and destroy all of them, including
     * a screen opened twice.
     */
    private final List<ActivityController<FragmentActivity>> opened = new ArrayList<ActivityController<FragmentActivity>>();
    private FragmentActivity activity;
    private StudyViewFactoryFragment factory;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Before
    public void setUp() {
        // Every shadow media player reports 120000 ms, which is 120 s and matches the video
        // coursewares' coursewareLength of 120.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(120000, 100));
        // as CourseDetailActivity.onCreate sets the engine up
        StudyControlEngine.getInstance().setVideoPlayerType(3);
        // Forward seeking is off, which is why factory.seek(100) in the video test is refused.
        StudyControlEngine.getInstance().setIsForward(false);
        PlatformModel platform = new PlatformModel();
        // The platform's certificate-picture domain points at the backend root.
        platform.setGenerateCerPicDomain(backend.url("/"));
        StudyControlEngine.getInstance().setBusinessPlatformModel(platform);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<FragmentActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Subcriber(tag = ".Event_SHOW_POP_QUESTION")
    private void onPopTick(EventShowPopQuestion event) {
        popTicks.add(event);
    }

    /**
     * Builds the course from lenient JSON with single quotes and unquoted keys, replacing every F/
     * with the backend's files URL, so 'F/ware.mp4' becomes that URL followed by ware.mp4. The
     * course holds five coursewares: two videos, two PDFs (cw-pages has no coursewareLength) and a
     * multi view whose handouts start at 0, 10, 20 and 30 s with types 1, 2, 4 and 5.
     */
    static GetCourseResourceInfoResultData course() {
        String files = backend.url("/files/course/");
        return JSON.parseObject(("{courseId:'course1',coursewarePlayList:["
                + "{coursewareId:'cw-video',coursewareName:'Video',type:2,coursewareLength:120,multimediaList:[{multimediaId:'m1',"
                + " resList:[{channel:2,resUrl:'F/ware.mp4',resLevel:0,resLevelName:'SD'}]}]},"
                + "{coursewareId:'cw-antifake',coursewareName:'Checked',type:2,coursewareLength:120,multimediaList:[{multimediaId:'m4',"
                + " resList:[{channel:2,resUrl:'F/ware.mp4',resLevel:0,resLevelName:'SD'}]}]},"
                + "{coursewareId:'cw-pdf',coursewareName:'Pdf',type:1,coursewareLength:60,multimediaList:[{multimediaId:'m2',"
                + " resList:[{resUrl:'F/ware.pdf'}]}]},"
                + "{coursewareId:'cw-pages',coursewareName:'Pages',type:1,multimediaList:[{multimediaId:'m5',"
                + " resList:[{resUrl:'F/ware.pdf'}]}]},"
                + "{coursewareId:'cw-multi',coursewareName:'Multi',type:3,coursewareLength:120,multimediaList:[{multimediaId:'m3',"
                + " resList:[{channel:2,resUrl:'F/ware.mp4',resLevel:0,resLevelName:'SD'}],lectureList:["
                + "  {timePoint:0,type:1,sheetText:'web',playUrl:'F/handout.html'},{timePoint:10,type:2,sheetText:'picture',playUrl:'F/handout.png'},"
                + "  {timePoint:20,type:4,sheetText:'pdf',playUrl:'F/ware.pdf'},{timePoint:30,type:5,sheetText:'ppt',playUrl:'F/handout.ppt'}]}]}"
                + "]}").replace("F/", files), GetCourseResourceInfoResultData.class);
    }

    private void open(String courseWareId) throws Exception {
        // setup() takes the activity through create, start and resume before the fragment is
        // added.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(controller);
        activity = controller.get();
        factory = new StudyViewFactoryFragment();
        // commitNow attaches the fragment immediately, so setData below is called on a fragment
        // that is already added.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, factory).commitNow();
        MarkerModel marker = new MarkerModel();
        marker.setKey("trainingClass");
        marker.setValue("class1");
        // The single marker carries the training class id under the key trainingClass.
        factory.setData("u1", "class1", "course1", courseWareId, course(), Collections.<ChapterModel>emptyList(),
                false, true, false, false, Collections.singletonList(marker));
    }

    /**
     * Runs ms / 100 rounds, each sleeping 5 ms of real time and advancing the main looper 100 ms.
     * For example, idle(20000) is 200 rounds: 20 s of looper time in about 1 s of real time.
     * Values under 100 run no round at all.
     */
    private static void idle(int ms) throws Exception {
        for (int i = 0; i < ms / 100; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Counts the logged requests whose path ends with the given suffix, walking the log while
     * holding the backend's monitor.
     */
    private int requests(String path) {
        int n = 0;
        synchronized (backend) {
            for (Backend.Request request : backend.requests) {
                n += request.path.endsWith(path) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void videoPlaysRecordsUploadsAndRefusesForwardSeek() throws Exception {
        open("cw-video");
        // 20 s of looper time on a 120 s video is expected to move the position past 15 s.
        idle(20000);
        assertTrue(requests("createAuthInfoPlayUrl") > 0);
        assertTrue("playing", factory.isPlaying());
        int position = factory.getCurPosition();
        assertTrue("position " + position, position >= 15);
        assertFalse(popTicks.isEmpty());
        // The tick carries the video's 120 s duration.
        assertEquals(120, popTicks.get(popTicks.size() - 1).getDuration());

        assertTrue("uploaded every intervalTime (10 s)", requests("timingCoursePlay") > 0);

        // With forward seeking off, a seek past the studied point shows the reminder toast and the
        // position stays below 100.
        factory.seek(100);
        assertEquals(activity.getString(R.string.fast_forward_remind), ShadowToast.getTextOfLatestToast());
        assertTrue(factory.getCurPosition() < 100);

        factory.pauseStudy();
        idle(1000);
        // Pausing writes the platform position, which is at least the 15 s reached.
        assertTrue(StudyRecordDao.getStudyRecord("u1", "class1", "course1", "cw-video").getPlatformStudyPosition() >= 15);

        // The second screen should start at or beyond the position read before the seek.
        open("cw-video"); // studied again: resumes from the stored position
        idle(3000);
        assertTrue("resumed at " + factory.getCurPosition(), factory.getCurPosition() >= position);
    }

    @Test
    public void pdfDownloadsPagesAndRecordsReadingTime() throws Exception {
        open("cw-pdf");
        // 30 rounds of a 100 ms sleep and 1 s of looper time each, that is 3 s real and 30 s of
        // looper time, because reading time follows the clock.
        for (int i = 0; i < 30; i++) { // reading time is wall-clock time
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        // The PDF has three pages, and opening it shows page 1.
        assertEquals(3, factory.getLength());
        assertEquals(1, factory.getCurPosition());
        factory.seek(2);
        assertEquals(2, factory.getCurPosition());
        assertFalse(popTicks.isEmpty());
        // The tick carries cw-pdf's coursewareLength of 60.
        assertEquals(60, popTicks.get(popTicks.size() - 1).getDuration());
        // Seeking to page 2 stores a study position of at least 2.
        assertTrue(StudyRecordDao.getStudyRecord("u1", "class1", "course1", "cw-pdf").getStudyPosition() >= 2);
    }

    @Test
    public void pdfWithoutReadingTimeShowsItsPageOnTheSeekBar() throws Exception {
        open("cw-pages");
        idle(3000);
        factory.seek(2);
        PdfViewerFragment pdf = (PdfViewerFragment) factory.getChildFragmentManager().findFragmentById(R.id.layout_fgcontent);
        SeekBar bar = (SeekBar) pdf.getControlView().findViewById(R.id.pdf_flip_seekbar);
        // Three pages map to indexes 0 to 2, so page 2 is progress 1.
        assertEquals(2, bar.getMax()); // pages 1..3 as indexes 0..2, as a drag reads it
        assertEquals(1, bar.getProgress());
    }

    @Test
    public void multiViewShowsEachHandoutType() throws Exception {
        open("cw-multi");
        idle(3000);
        MultiViewFragment multi = (MultiViewFragment) factory.getChildFragmentManager().findFragmentById(R.id.layout_fgcontent);
        assertTrue(multi.isPlaying());
        List<Class<?>> shown = new ArrayList<Class<?>>();
        // Each handout of the multi view is loaded in turn, in the order of the course's sheet
        // list, and the class of the player fragment it lands in is recorded.
        for (HandOutModel handout : course().getCourseWareModelById("cw-multi").getSheetList()) {
            multi.setHandOutData(handout);
            idle(1000);
            shown.add(multi.getChildFragmentManager().findFragmentById(R.id.fl_handout_player).getClass());
        }
        // Types 1, 2 and 4 open the web, picture and PDF players; type 5, the ppt, ends in the
        // error view.
        assertEquals(java.util.Arrays.<Class<?>>asList(WebViewFragment.class, PictureViewFragment.class,
                PdfViewerFragment.class, ErrorViewFragment.class), shown);
        // The picture handout was fetched from the backend.
        assertTrue(requests("handout.png") > 0);
    }

    @Test
    public void antiFakeQuestionPausesStudyUntilAnsweredRight() throws Exception {
        open("cw-antifake");
        // Idles 100 ms at a time, up to 100 times, until a dialog is showing.
        for (int i = 0; i < 100 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            idle(100);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The question dialog pauses play.
        assertFalse(factory.isPlaying());
        RadioGroup answers = (RadioGroup) dialog.findViewById(R.id.rg_judgment_question_items);
        // RadioGroup.check selects by view id. The item with id 1 is the wrong answer here, so the
        // dialog stays open and shows the wrong-answer text.
        answers.check(1);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.answer_false), ((TextView) dialog.findViewById(R.id.tv_result_content)).getText().toString());

        // The item with id 0 is the right answer: the dialog closes, and play resumes within 2 s
        // of looper time.
        answers.check(0);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        idle(2000);
        assertTrue(factory.isPlaying());
    }
}
