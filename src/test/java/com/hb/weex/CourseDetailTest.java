/*
 * Robolectric tests that reach the course detail screen the way the Weex side does. JsSide logs
 * in, runs the exam login and calls openNativePage, and the activity is built from the intent that
 * call started. The screen's state is read from AppStart.screen text dumps, from private fields
 * through ReflectionHelpers, and from the latest dialog. Backend.start runs once for the class.
 * One test swaps the course-details route and restores it before closing the screen.
 */
package com.hb.weex;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hb.backend.Backend;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.studycontrol.ui.StudyViewFactoryFragment;
import com.hb.weex.biz.conf.AppConfigManager;
import com.hb.weex.ui.CustomTitleBar;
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
     * Each round sleeps 5 ms of real time, so work on other threads can post back, then runs 100
     * ms of the main looper. idle(3000) runs 30 rounds; ms / 100 drops any remainder, so idle(250)
     * runs only 200 ms.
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

    /** Signs in and opens the course from the Weex side. */
    private static ActivityController<CourseDetailActivity> open() throws Exception {
        // Every video reports 120000 ms, which the player shows as 02:00.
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
        AppConfigManager.getInstance().setSwitchButtonState(false); // no "play on mobile data" chosen yet
        // The intent that openNativePage started carries the parameters the Weex side passed.
        return Robolectric.buildActivity(CourseDetailActivity.class, shadowOf(js.page).getNextStartedActivity()).setup();
    }

    @Test
    public void courseDetailPlaysFromTheLastRecordWithPopQuestions() throws Exception {
        ActivityController<CourseDetailActivity> controller = open();
        try {
            played(controller.get(), true);
            StudyViewFactoryFragment player = ReflectionHelpers.getField(controller.get(), "mFgPlayer");
            assertFalse(player.isPlaying()); // the question holds the video
            // The player stays stopped through pause and resume plus another 3 s.
            controller.pause().resume(); // the user leaves the app and comes back
            idle(3000);
            assertFalse(player.isPlaying());
            CustomTitleBar bar = ReflectionHelpers.getField(controller.get(), "mViewTitleBar");
            bar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_CLOSE); // the title bar's close button
            assertEquals(View.VISIBLE, bar.findViewById(R.id.btn_header_left).getVisibility());
        } finally {
            controller.pause().stop().destroy(); // the player stops with the screen
        }
    }

    /** The course's details do not come (a server error): its coursewares still play, with their questions. */
    @Test
    public void courseWhoseDetailsFailStillPlays() throws Exception {
        // The course-details route answers 500 with an empty body; finally sets the route back to
        // null before the screen is closed.
        Backend.start().route("/user/course/getCourseById", request -> Backend.result(500, "服务器繁忙", new JSONObject()));
        // Stays null if open fails, so finally closes the screen only if it was built.
        ActivityController<CourseDetailActivity> controller = null;
        try {
            controller = open();
            played(controller.get(), false);
        } finally {
            Backend.start().route("/user/course/getCourseById", null);
            if (controller != null) {
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * detailServed decides whether the course name and the teacher must appear or must be absent;
     * the catalog and its coursewares are expected either way.
     */
    private static void played(CourseDetailActivity activity, boolean detailServed) throws Exception {
        idle(3000);
        String catalog = screen(activity);
        assertTrue(catalog, catalog.contains("第一章 用电安全") && catalog.contains("#tv_catalog_child_courseware_name \"安全电压\""));
        assertEquals(catalog, detailServed, catalog.contains("#tv_course_name \"安全生产基础\""));

        activity.findViewById(R.id.view_tab_second).performClick();
        idle(1000);
        String introduce = screen(activity);
        assertEquals(introduce, detailServed, introduce.contains("王建国"));

        activity.findViewById(R.id.btn_continue_play).performClick();
        idle(1000);
        // Because open turned the switch off, continue-play asks about mobile data first; clicking
        // OK confirms.
        Dialog prompt = ShadowDialog.getLatestDialog(); // on a mobile network the screen asks first
        assertTrue(((TextView) prompt.findViewById(R.id.tv_content_small)).getText().toString().contains("移动网络"));
        prompt.findViewById(R.id.btn_ok).performClick();
        // 40 s of virtual time runs past the question at 30 s into the video.
        idle(40000);
        String playing = screen(activity);
        assertTrue(playing, playing.contains("#iv_course_pic (hidden)") && playing.contains("#tv_player_duration \"02:00\""));
        Dialog pop = ShadowDialog.getLatestDialog(); // the question at 30 s
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), pop instanceof com.hb.paper.ui.pop.PopQuestionDialog && pop.isShowing());
        PopQuestionAnswerModel asked = ReflectionHelpers.getField(pop, "mPopQuestionAnswerModel");
        assertEquals("mm-video", asked.getMediaId()); // the playing courseware's media
    }
}
