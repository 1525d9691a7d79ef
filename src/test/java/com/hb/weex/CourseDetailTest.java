/*
 * Drives the course detail screen the way the Weex bundle reaches it: a JsSide signs in, signs
 * into the exam side, and asks the router to open the native page with a course id, a course type
 * and a class id. The intent the router started is then built into a real activity with
 * Robolectric. The test checks, in turn, the catalog, the introduction tab, the continue-play
 * button, the mobile-network prompt and the timed pop question. Time moves forward by idling the
 * main looper in 100 ms steps, and the media player shadow reports a two-minute clip so that
 * playback can reach the question.
 */
package com.hb.weex;

import android.app.Dialog;
import android.widget.TextView;

import com.hb.backend.Backend;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.studycontrol.ui.StudyViewFactoryFragment;
import com.hb.weex.ui.course.CourseDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course detail screen as the Weex side opens it: catalog, introduction, continue-play, pop questions. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * Advances the main looper by ms in 100 ms slices, sleeping 5 ms of real time between slices
     * so background work can post back. A value below 100 runs no slice, and a remainder under 100
     * is dropped: idle(250) advances 200 ms.
     */
    private static void idle(int ms) throws Exception {
        for (int i = 0; i < ms / 100; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static String screen(CourseDetailActivity activity) {
        return AppStart.screen(activity);
    }

    @Test
    public void courseDetailPlaysFromTheLastRecordWithPopQuestions() throws Exception {
        // Every data source reports a 120000 ms duration and a 100 ms preparation delay; the
        // duration is what the 02:00 label checks later.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(120000, 100));
        JsSide js = new JsSide(false);
        js.call("business", "initModule");
        js.call("business", "accountLogin", "13800000001", "study123", js.callback("login"));
        js.await("login");
        js.call("business", "examLogin", new HashMap<String, Object>(), js.callback("examLogin"));
        assertEquals("examLogin: true", js.await("examLogin"));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(CourseDetailActivity.PARAM_LESSONID, "course-safety");
        params.put(CourseDetailActivity.PARAM_COURSETYPE, 3);
        params.put(CourseDetailActivity.PARAM_TRAINING_CLASSID, "class-safety");
        js.call("router", "openNativePage", CourseDetailActivity.class.getName(), params);
        // The router only records the start intent on the page, so building the activity from that
        // intent and calling setup() runs the create, start and resume lifecycle.
        ActivityController<CourseDetailActivity> controller = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(js.page).getNextStartedActivity()).setup();
        try {
            played(controller.get());
            StudyViewFactoryFragment player = ReflectionHelpers.getField(controller.get(), "mFgPlayer");
            assertFalse(player.isPlaying()); // the question holds the video
            controller.pause().resume(); // the user leaves the app and comes back
            idle(3000);
            // Three seconds of looper time after resuming, the player is still held, so the resume
            // does not restart the video under the question.
            assertFalse(player.isPlaying());
        } finally {
            controller.pause().stop().destroy(); // the player stops with the screen
        }
    }

    /**
     * Walks the catalog, the introduction tab and continue-play in this order, because each step
     * leaves the screen state that the next one reads. It returns with the pop question dialog
     * showing.
     */
    private static void played(CourseDetailActivity activity) throws Exception {
        idle(3000);
        String catalog = screen(activity);
        assertTrue(catalog, catalog.contains("第一章 用电安全") && catalog.contains("#tv_catalog_child_courseware_name \"安全电压\""));
        assertTrue(catalog, catalog.contains("#tv_course_name \"安全生产基础\""));

        activity.findViewById(R.id.view_tab_second).performClick();
        idle(1000);
        String introduce = screen(activity);
        assertTrue(introduce, introduce.contains("王建国"));

        activity.findViewById(R.id.btn_continue_play).performClick();
        idle(1000);
        Dialog prompt = ShadowDialog.getLatestDialog(); // on a mobile network the screen asks first
        assertTrue(((TextView) prompt.findViewById(R.id.tv_content_small)).getText().toString().contains("移动网络"));
        prompt.findViewById(R.id.btn_ok).performClick();
        // Forty seconds of looper time pass the 30 s question point while staying inside the 120 s
        // clip.
        idle(40000);
        String playing = screen(activity);
        assertTrue(playing, playing.contains("#iv_course_pic (hidden)") && playing.contains("#tv_player_duration \"02:00\""));
        Dialog pop = ShadowDialog.getLatestDialog(); // the question at 30 s
        // The latest toast text serves as the failure message for this check.
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), pop instanceof com.hb.paper.ui.pop.PopQuestionDialog && pop.isShowing());
        PopQuestionAnswerModel asked = ReflectionHelpers.getField(pop, "mPopQuestionAnswerModel");
        assertEquals("mm-video", asked.getMediaId()); // the playing courseware's media
    }
}
