/*
 * Checks the router module in both directions and two native screens reached through it.
 * JS-to-native calls go through JsSide, while native-to-JS calls are static WXRouterModule methods
 * whose effect shows up as global events that JsSide recorded. The exam result screen is opened by
 * building the intent the router started with Robolectric, both for a signed-in user and for a
 * signed-out user whose request is refused. The progress service test registers this test object
 * with EventBus and moves the main looper clock forward one minute at a time.
 */
package com.hb.weex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hb.backend.Backend;
import com.hb.weex.biz.service.StudyProgressService;
import com.hb.weex.net.model.course.CourseCenterModel;
import com.hb.weex.ui.exam.ExamPaperResultctivity;
import com.hb.weex.weex.WXPageActivity;
import com.hb.weex.weex.module.WXRouterModule;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WXRouterModule's JS and native sides, the exam result screen, the 401 path and the progress service. */
@RunWith(RobolectricTestRunner.class)
public class WeexRouterAndScreensTest {
    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Test
    public void routerMovesBetweenJsAndNativePages() throws Exception {
        JsSide js = new JsSide(false);
        // One router.test call both toasts its text and emits toJSPage with the path /top.
        js.call("router", "test", "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals("event toJSPage: {\"path\":\"/top\"}", js.last("event toJSPage"));

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", "7");
        WXRouterModule.openJSPage(js.page, "/detail", null, params);
        assertEquals("event openJSPage: {\"path\":\"/detail\",\"params\":{\"id\":\"7\"}}", js.last("event openJSPage"));
        WXRouterModule.backJSPage(js.page, "native", null);
        assertEquals("event backPage: {\"from\":\"native\"}", js.last("event backPage"));

        // The params given to openNativePage become string extras, and the intent is flagged as
        // coming from Weex.
        js.call("router", "openNativePage", ExamPaperResultctivity.class.getName(), params);
        Intent opened = shadowOf(js.page).getNextStartedActivity();
        assertEquals(ExamPaperResultctivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("id"));
        assertTrue(opened.getBooleanExtra(".PARAM_ISFROMWEEX", false));

        // actionNativeBack, given the Weex page's own class name, finishes that page.
        js.call("router", "actionNativeBack", WXPageActivity.class.getName());
        assertTrue(js.page.isFinishing());
    }

    /**
     * Opens the exam result screen through the router for class-safety and returns its score view.
     * The score request has only been started at that point, so callers wait for the text.
     */
    private static TextView examResultScreen(JsSide js) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("trainingClassId", "class-safety");
        js.call("router", "openNativePage", ExamPaperResultctivity.class.getName(), params);
        Activity screen = Robolectric.buildActivity(ExamPaperResultctivity.class,
                shadowOf(js.page).getNextStartedActivity()).setup().get();
        return (TextView) screen.findViewById(R.id.tv_exam_score);
    }

    @Test
    public void examResultShowsTheLatestScore() throws Exception {
        JsSide js = new JsSide(false);
        js.call("business", "accountLogin", "13800000001", "study123", js.callback("login"));
        js.await("login");
        final TextView score = examResultScreen(js);
        JsSide.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return score.getText().length() > 0;
            }
        });
        assertEquals("成绩：80.0 / 100.0", score.getText().toString());
        TextView rest = (TextView) score.getRootView().findViewById(R.id.tv_exam_rest_count);
        assertEquals("剩余考试次数：1", rest.getText().toString());
    }

    @Test
    public void unauthorisedAnswerLeadsToLoginAgain() throws Exception {
        JsSide js = new JsSide(false);
        // Signs out and clears the launcher-login flag, so the screen's request is refused and the
        // app must route to the login page.
        js.call("business", "loginOut");
        js.call("business", "initModule");
        MyEngine.getInstance().setLauncherLogin(false);
        examResultScreen(js);
        String login = js.await("event openJSPage");
        assertEquals("event openJSPage: {\"path\":\"/login\"}", login);
        assertEquals(js.page.getString(R.string.login_overdue_remind), ShadowToast.getTextOfLatestToast());
        assertFalse(MyEngine.getInstance().isUserLogin());

        // signed in again, the next expiry leads to the login page again
        js.call("business", "accountLogin", "13800000001", "study123", js.callback("login"));
        js.await("login");
        js.call("business", "loginOut");
        // Clearing heard makes the second await wait for a new openJSPage event instead of
        // returning the first one.
        js.heard.clear();
        examResultScreen(js);
        assertEquals(login, js.await("event openJSPage"));
    }

    /**
     * Set by the subscriber below; it stays null until the service posts a refreshed course.
     */
    private CourseCenterModel mProgress;

    /**
     * Receives the course posted under this tag while this test object is registered.
     */
    @Subcriber(tag = ".CHANGED_COURSE_PROGRESS")
    private void onProgress(CourseCenterModel model) {
        mProgress = model;
    }

    @Test
    public void progressServiceRefreshesTheCourseAfterTwoMinutes() throws Exception {
        JsSide js = new JsSide(false);
        js.call("business", "accountLogin", "13800000001", "study123", js.callback("login"));
        js.await("login");
        EventBus.getDefault().register(this);
        // Schedules a refresh for course-safety with type 3 and class-safety; the type is what the
        // posted model's local type is checked against at the end.
        StudyProgressService.getInstance().addRunnableToList("course-safety", 3, "class-safety");
        // After one minute of looper time nothing has been posted yet. The second minute reaches
        // the refresh, whose result the wait below polls for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(null, mProgress);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        JsSide.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mProgress != null;
            }
        });
        // Unregisters before the assertion, so a failed check still leaves EventBus without this
        // object.
        EventBus.getDefault().unregister(this);
        assertEquals(3, mProgress.getmLocalType());
    }
}
