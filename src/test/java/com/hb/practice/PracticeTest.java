/*
 * Robolectric tests of practice exams run against the local backend, signed in on the exam server
 * before each test. A test opens PaperCoreActivtiy or LookAnswerCardActivity by calling the Weex
 * router module as the JS side does, then takes the intent that was started and builds the
 * activity itself. Activities built through start are kept in mStarted and taken down after each
 * test. waitFor polls a condition while advancing the main looper, because server replies are
 * handled through the main looper. Other tests call ExamNetwork and ExamInterface directly to
 * check how exam sessions are handled.
 */
package com.hb.practice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.hb.backend.Backend;
import com.hb.cas.sso.SessionIdManager;
import com.hb.paper.ExamJobsTest;
import com.hb.practice.net.interfaces.ExamInterface;
import com.hb.practice.net.interfaces.impl.ExamNetwork;
import com.hb.practice.net.model.ResultObject;
import com.hb.practice.net.model.exam.ExamObjectDtosModel;
import com.hb.practice.net.model.exam.GetPaperResultData;
import com.hb.practice.net.model.exam.PracticeExamPlatformInfo;
import com.hb.practice.net.model.exam.Questions;
import com.hb.practice.net.model.exam.ReplyDto;
import com.hb.practice.ui.paper.AnswerCardActivity;
import com.hb.practice.ui.paper.LookAnswerCardActivity;
import com.hb.practice.ui.paper.PaperCoreActivtiy;
import com.hb.weex.AppStart;
import com.hb.weex.weex.WXPageActivity;

import org.android.eventbus.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Practice exams, opened as the Weex pages open them (router openNativePage), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /** The app reads the exam server's host when it starts: the backend runs before that. */
    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the class, before the first test signs in or launches the app.
        Backend.start();
    }

    /**
     * Holds every controller built by start, in the order built, so destroyActivities can take
     * each one down after the test.
     */
    private final List<ActivityController<?>> mStarted = new ArrayList<ActivityController<?>>();

    /** Practice is on the exam server: the app signs in there first (business.examLogin). */
    @Before
    public void signIn() throws Exception {
        // Also called from inside pastPracticeAnswers, to sign in again after the sessions have
        // been cleared.
        ExamJobsTest.weexExamLogin("13800000001", "study123");
    }

    /** The activities end as the system ends them, so none stays registered for events. */
    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : mStarted) {
            // Follows the system's order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The 30-second limit is on wall-clock time. The looper below advances virtual time
        // separately.
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked before any waiting, so a condition that is already true returns
        // without idling the looper.
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short real sleep gives background threads time to run. The 300 ms idle then runs
            // main-thread work that is due, including messages posted with a delay.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    /** Opens a native page from the launched Weex page, as the JS side does, and starts the activity it asks for. */
    private Activity open(Class<? extends Activity> page, Map<String, Object> params) throws Exception {
        // The cast assumes the app launches into a WXPageActivity; any other launch activity
        // throws ClassCastException here.
        WXPageActivity weex = (WXPageActivity) AppStart.launch();
        // The router only asks the system to start the page. start then reads that intent back and
        // builds the activity from it.
        weex.getWXSDKInstance().callModule("router", "openNativePage", page.getName(), params);
        return start(weex, page);
    }

    /** The router parameters of the practice of round practice-1 for a course. */
    private static Map<String, Object> practice(String courseId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The keys are used as they stand, leading dot included.
        params.put(".PARAM_ROUNDID", "practice-1");
        params.put(".PARAM_COURSE_ID", courseId);
        return params;
    }

    private <T extends Activity> T start(Activity from, Class<T> page) {
        // Takes the oldest started intent not yet consumed. It is null if nothing was started, and
        // the next line then throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks the page early, so opening the wrong page fails here rather than in a later
        // lookup.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume. The 300 ms idle after it lets the first loads
        // posted in onCreate run.
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        mStarted.add(controller);
        T activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    private static List<View> find(View root, Class<?> type) {
        List<View> found = new ArrayList<View>();
        // Only the view's own visibility is checked. A visible child of a hidden parent is still
        // collected, because the recursion below ignores the parent's visibility.
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            found.add(root);
        }
        // Depth first, so views come back with the parent before its children and the children in
        // index order.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The question page that the pager shows. */
    private static View page(PaperCoreActivtiy core) {
        ViewPager pager = (ViewPager) core.findViewById(R.id.vp_content);
        // Returns the view of the fragment at the current page. It is null if that fragment has
        // not built its view yet.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static void click(View page, String optionText) {
        for (View option : find(page, com.hb.practice.ui.widget.QuestionTextView.class)) {
            // The match is on the end of the text, so any leading part of the option text need not
            // be given. Views without a click listener are passed over.
            if (((TextView) option).getText().toString().endsWith(optionText) && option.hasOnClickListeners()) {
                option.performClick();
                return;
            }
        }
        // Reached when no visible option matches, for example when the text is misspelt.
        throw new AssertionError("no option " + optionText);
    }

    private static void confirmDialog() {
        // Confirms the latest dialog, which here is the confirmation that btn_next shows on the
        // last page. Throws NullPointerException if no dialog was shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void practiceRunAnswerCardSubmitAndResult() throws Exception {
        Map<String, Object> params = practice("course-1");
        params.put(".PARAM_EXAM_STATE", true);
        params.put(".PARAM_EXAMNAME", "Java 基础 课后练习");
        final PaperCoreActivtiy core = (PaperCoreActivtiy) open(PaperCoreActivtiy.class, params);
        final ViewPager pager = (ViewPager) core.findViewById(R.id.vp_content);
        // There are 7 pages: q1, q2, q3, the two child questions of composite q4, q5 and q6. A
        // composite question takes one page per child.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter().getCount() == 7;
            }
        });
        View next = core.findViewById(R.id.btn_next);
        click(page(core), "对");                                     // 判断 q1 (right)
        next.performClick();
        click(page(core), "main");                                   // 单选 q2 (wrong)
        next.performClick();
        click(page(core), "int");                                    // 多选 q3 (right)
        click(page(core), "boolean");
        next.performClick();
        // The first visible TextView on a composite page carries its stem.
        assertTrue(((TextView) find(page(core), TextView.class).get(0)).getText().toString().contains("阅读代码"));
        click(page(core), "错");                                     // 综合 q4: child 判断 (right)
        next.performClick();
        click(page(core), "7");                                      // child 单选 (right)
        next.performClick();
        List<View> blanks = find(page(core), EditText.class);        // 填空 q5 (right)
        ((EditText) blanks.get(0)).setText("Service");
        ((EditText) blanks.get(1)).setText("意图");
        next.performClick();
        ((EditText) find(page(core), EditText.class).get(0)).setText("回收内存"); // 简答 q6 (not scored)
        // Idles so the main-thread work from the typed answers runs before the answer card opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // the answer card marks what is answered; a tap goes back to that question
        core.findViewById(R.id.btn_header_right).performClick();
        // The answer card lists 6 questions, fewer than the 7 pages, because the composite counts
        // once.
        AnswerCardActivity card = start(core, AnswerCardActivity.class);
        GridView grid = (GridView) card.findViewById(R.id.gv_answer);
        // A GridView only builds its child views during layout. Without measure and layout,
        // getChildAt(1) would be null.
        grid.measure(0, 0);
        grid.layout(0, 0, 500, 500);
        assertEquals(6, grid.getAdapter().getCount());
        // Tapping position 1 (question 2) makes the card set result code 10 and carry the target
        // in its result intent.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(10, shadowOf(card).getResultCode());
        // Robolectric does not pass the result back by itself, so the test hands it to the paper.
        // The paper then moves to page 1, where q2 is.
        shadowOf(core).receiveResult(card.getIntent(), 10, shadowOf(card).getResultIntent());
        assertEquals(1, pager.getCurrentItem());

        // submit from the last question: the server scores the paper and the result card shows it
        pager.setCurrentItem(6);
        next.performClick();
        confirmDialog();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return core.isFinishing();
            }
        });
        final LookAnswerCardActivity result = start(core, LookAnswerCardActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(result, R.id.exam_score).length() > 0;
            }
        });
        // Four questions are right (q1, q3, composite q4, q5) and one is wrong (q2). q6 is not
        // scored and is not counted as right or wrong.
        assertEquals("13", text(result, R.id.exam_score));
        assertEquals("总分20分", text(result, R.id.exam_total_score));
        assertEquals("答对：4题", text(result, R.id.answer_card_correct_num));
        assertEquals("答错：1题", text(result, R.id.answer_card_error_num));

        // 全部解析: every answer with the right one
        result.findViewById(R.id.submit_exam).performClick();
        // The review paper opens at page 0, and btn_next moves it to page 1, which is q2, answered
        // B against the right answer A.
        PaperCoreActivtiy review = start(result, PaperCoreActivtiy.class);
        review.findViewById(R.id.btn_next).performClick();
        String answers = ((TextView) page(review).findViewById(R.id.qtv_user_answer)).getText() + " "
                + ((TextView) page(review).findViewById(R.id.qtv_correct_answer)).getText();
        assertEquals("你的答案：B 正确答案：A", answers);
    }

    @Test
    public void compositeOnTheLastPageIsScoredWhenSubmittedFromThere() throws Exception {
        final PaperCoreActivtiy core = (PaperCoreActivtiy) open(PaperCoreActivtiy.class, practice("course-2"));
        // There are 3 pages: q7 and the two children of composite q8.
        waitFor(() -> ((ViewPager) core.findViewById(R.id.vp_content)).getAdapter().getCount() == 3);
        View next = core.findViewById(R.id.btn_next);
        // q7 is skipped, so the whole score of 4 comes from the composite answered on the last
        // page.
        next.performClick();                                         // q7 left out
        click(page(core), "错");                                     // 综合 q8: child 判断 (right)
        next.performClick();
        click(page(core), "200");                                    // child 单选 (right), then submit from here
        next.performClick();
        confirmDialog();
        waitFor(() -> core.isFinishing());
        final LookAnswerCardActivity result = start(core, LookAnswerCardActivity.class);
        waitFor(() -> text(result, R.id.exam_score).length() > 0);
        assertEquals("4", text(result, R.id.exam_score));
    }

    @Test
    public void pastPracticeAnswers() throws Exception {
        // a practice done before: entered and submitted through the practice's own network calls
        ExamObjectDtosModel course = new ExamObjectDtosModel();
        // Type "1" is passed as it stands.
        course.setObjectId("course-1");
        course.setType("1");
        ArrayList<ExamObjectDtosModel> objects = new ArrayList<ExamObjectDtosModel>();
        objects.add(course);
        SessionIdManager.clearAllSession(); // without the exam sign-in: refused (the app gets no paper)
        // Without a session the server refuses, and the paper id comes back as an empty string.
        assertEquals("", ResultObject.getData(ExamNetwork.fetchForExam("practice-1", objects), GetPaperResultData.class)
                .getAnswerExamPaperId());
        signIn();
        GetPaperResultData done = ResultObject.getData(ExamNetwork.fetchForExam("practice-1", objects), GetPaperResultData.class);
        Questions answer = new Questions();
        answer.setQuestionId("q2");
        answer.setAnswersResult(Arrays.asList("q2-a"));
        ReplyDto reply = new ReplyDto();
        reply.setAnswerExamPaperId(done.getAnswerExamPaperId());
        reply.getQuestions().add(answer);
        // The reply carries only q2, answered with option q2-a. The second argument is passed as
        // the string "true".
        assertEquals(200, ExamNetwork.subExamAnwer(reply, "true").getHead().getCode());

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(".PARAM_EXAMNAME", "Java 基础 课后练习");
        params.put(".PARAM_PAPERID", done.getAnswerExamPaperId());
        params.put(".PARAM_CURRENT_PRACTICE_INFOID", done.getCurrentPractiseAnswerInfoId());
        final LookAnswerCardActivity look = (LookAnswerCardActivity) open(LookAnswerCardActivity.class, params);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(look, R.id.exam_score).length() > 0;
            }
        });
        // The single answer to q2 is right, so the card shows a score of 2, one right and none
        // wrong.
        assertEquals("2", text(look, R.id.exam_score));
        assertEquals("答对：1题", text(look, R.id.answer_card_correct_num));
        assertEquals("答错：0题", text(look, R.id.answer_card_error_num));

        // a tap on question 2 shows it with its answers
        GridView grid = (GridView) look.findViewById(R.id.gv_answer);
        // performItemClick is given a null view at position 1, so the click handler must use only
        // the position.
        grid.performItemClick(null, 1, 1);
        PaperCoreActivtiy review = start(look, PaperCoreActivtiy.class);
        // The review paper opens at page 1, which is question 2.
        assertEquals(1, ((ViewPager) review.findViewById(R.id.vp_content)).getCurrentItem());
        // The stored answer q2-a is shown as A.
        assertEquals("你的答案：A", ((TextView) page(review).findViewById(R.id.qtv_user_answer)).getText().toString());

        ExamJobsTest.weexExamLogin("13800000002", "exam456"); // another user does not see it
        // Once another user has signed in, asking for the first user's paper returns 500.
        assertEquals(500, ExamNetwork.lookForExam("true", done.getAnswerExamPaperId(),
                done.getCurrentPractiseAnswerInfoId()).getHead().getCode());
    }

    @Test
    public void practiceWithoutQuestionsClosesWithTheServersMessage() throws Exception {
        final PaperCoreActivtiy core = (PaperCoreActivtiy) open(PaperCoreActivtiy.class, practice("course-without-questions"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return core.isFinishing();
            }
        });
        // The toast shows the text the server sends when the course has no questions.
        assertEquals("没有可练习的题目", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void practiceWithoutAnExamSessionReportsTheExpiredLogin() throws Exception {
        // The user stays signed in; only the exam session key is removed from the shared session
        // map.
        SessionIdManager.getSessionId().remove("EXAM_SESSION"); // signed in, but the exam session expired
        final List<Object> loggedOut = new ArrayList<Object>();
        Object listener = ExamJobsTest.loggedOutListener(loggedOut);
        // The listener is registered on the default EventBus for this test only. The finally block
        // unregisters it so later tests do not record into its list.
        EventBus.getDefault().register(listener);
        try {
            open(PaperCoreActivtiy.class, practice("course-1")); // the server's 401 is no paper to show
            waitFor(() -> !loggedOut.isEmpty());
            // Exactly one logged-out event is expected, and it carries true.
            assertEquals(Arrays.asList((Object) true), loggedOut);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void examLoginOpensASessionForKnownUsersOnly() throws Exception {
        final List<Object> results = new ArrayList<Object>();
        // The handler runs on the main looper, so waitFor's idling is what delivers its messages.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.obj);
            }
        };
        // A known user and an unknown one log in at the same time.
        for (String userId : new String[]{"u1001", "nobody"}) {
            PracticeExamPlatformInfo info = new PracticeExamPlatformInfo();
            info.setUserId(userId);
            ExamInterface.examLogin(handler, info);
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.size() == 2;
            }
        });
        // the two logins run in parallel: compare the codes, whichever came first
        List<Integer> codes = new ArrayList<Integer>();
        for (Object result : results) {
            codes.add(((ResultObject) result).getHead().getCode());
        }
        // The test checks the set of codes, not their order, since either reply can come first.
        assertTrue(codes.toString(), codes.contains(200) && codes.contains(500));
        // The EXAM_SESSION key is in the session map afterwards. signIn has also set it before the
        // test.
        assertTrue(SessionIdManager.getSessionId().containsKey("EXAM_SESSION"));
    }
}
