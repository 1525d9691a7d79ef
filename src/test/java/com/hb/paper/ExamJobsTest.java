/*
 * Drives the exam feature end to end under Robolectric against a local Backend stub. It covers
 * exam login, fetching a paper, answering each question type, submitting from the exam page or the
 * answer card, and reading the score pages. Native pages are opened through the Weex router module
 * as scripts open them. Each Intent a page starts is then built into a real activity, so one
 * screen leads to the next. Network answers come back as Messages on the main looper and are
 * awaited through JsSide.await polling a condition. Helpers walk view trees to find options, edit
 * fields and grids, and scan the requests the backend recorded.
 */
package com.hb.paper;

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

import com.alibaba.fastjson.JSONObject;
import com.hb.backend.Backend;
import com.hb.cas.sso.SessionIdManager;
import com.hb.paper.net.http.ExamHttpUtil;
import com.hb.paper.net.http.HttpUtil;
import com.hb.paper.net.interfaces.ExamInterface;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.EventSubmitQuestionAnswerResult;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.paper.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.QuestionItems;
import com.hb.paper.net.model.exam.Questions;
import com.hb.paper.net.model.exam.ReplyDto;
import com.hb.paper.ui.paper.AnswerCardActivity;
import com.hb.paper.ui.paper.LookAnswerCardActivity;
import com.hb.paper.ui.paper.LookAnswerCardActivity_V03;
import com.hb.paper.ui.paper.PaperCoreActivtiy;
import com.hb.weex.AppStart;
import com.hb.weex.JsSide;
import com.hb.weex.weex.WXPageActivity;
import com.taobao.weex.bridge.JSCallback;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exam jobs of com.hb.paper, with pages opened as the Weex side opens them. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {
    @BeforeClass
    public static void server() throws Exception {
        // The stub server is started before any test, so every ExamInterface call and every
        // request scan below has it to talk to.
        Backend.start();
    }

    static void await(Callable<Boolean> done) throws Exception {
        JsSide.await(done);
    }

    /** The answer to one ExamInterface call, made with a handler on the main looper. */
    static ResultObject call(java.util.function.Consumer<Handler> request) throws Exception {
        // The one-element array lets the anonymous handler pass the message payload out; the await
        // polls until it is non-null. If a second message arrives, it replaces the first.
        final Object[] result = new Object[1];
        request.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = msg.obj;
            }
        });
        await(() -> result[0] != null);
        return (ResultObject) result[0];
    }

    static ResultObject examLogin(String userId) throws Exception {
        ExamPlatformInfo info = new ExamPlatformInfo();
        info.setUserId(userId);
        return call(handler -> ExamInterface.examLogin(handler, info));
    }

    /** A paper of the round, completed with only the true/false question answered. */
    static String completedPaper(String trueFalseAnswer) throws Exception {
        // Fetching for round-safety yields a fresh answer paper. The reply answers only q-tf
        // inside item-tf and is sent as a full submission; only the head code 200 of that answer
        // is checked.
        GetPaperResultData paper = ResultObject.getData(call(handler -> ExamInterface.fetchForExam(handler, "round-safety")),
                GetPaperResultData.class);
        Questions question = new Questions();
        question.setQuestionId("q-tf");
        question.setAnswersResult(Arrays.asList(trueFalseAnswer));
        QuestionItems item = new QuestionItems();
        item.setItemId("item-tf");
        item.getQuestions().add(question);
        ReplyDto reply = new ReplyDto();
        reply.setAnswerExamPaperId(paper.getAnswerExamPaperId());
        reply.getQuestionItems().add(item);
        assertEquals(200, call(handler -> ExamInterface.subExamAnwer(handler, reply, true)).getHead().getCode());
        return paper.getAnswerExamPaperId();
    }

    /** Opens a registered native page the way the Weex side does: router.openNativePage(tag, params). */
    static <T extends Activity> T openNativePage(Class<T> page, Object... params) throws Exception {
        WXPageActivity weex = (WXPageActivity) AppStart.launch();
        Map<String, Object> map = new HashMap<String, Object>();
        // The arguments are read as alternating key and value. An odd count runs past the array
        // end, and a non-String key fails the cast.
        for (int i = 0; i < params.length; i += 2) {
            map.put((String) params[i], params[i + 1]);
        }
        // The page's class name is the router tag, so only classes registered under their full
        // name can be opened this way.
        weex.getWXSDKInstance().callModule("router", "openNativePage", page.getName(), map);
        return started(weex, page);
    }

    /** The activity that "from" started, created. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity takes the Intent off the shadow's queue, so each call consumes
        // one launch. The class-name check fails fast if a different page was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through its creation lifecycle; idling the looper afterwards
        // runs whatever it posted while starting.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The search is depth-first and pre-order, so results follow tree order and the root itself is
     * included when it matches.
     */
    static <T extends View> List<T> find(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) {
            into.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
        return into;
    }

    static <T extends View> List<T> find(View root, Class<T> type) {
        return find(root, type, new ArrayList<T>());
    }

    /**
     * Every TextView's text goes in, one per line and in tree order, so assertions can look for a
     * substring anywhere on the page.
     */
    static String text(View root) {
        StringBuilder sb = new StringBuilder();
        for (TextView view : find(root, TextView.class)) {
            sb.append(view.getText()).append('\n');
        }
        return sb.toString();
    }

    static View page(ViewPager pager, int index) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Taps option number "option" of the question shown in root. */
    static void choose(View root, int option) {
        for (View view : find(root, View.class)) {
            if (Integer.valueOf(option).equals(view.getTag()) && view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /**
     * Idling after the click runs any work the click posted, so the next assertion sees its
     * effect.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void clickInLatestDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * row selects among the GridViews under answer_card in tree order. The item view is built from
     * the adapter and passed with position as both position and id, as a real tap would report it.
     */
    static void tapQuestion(Activity card, int row, int position) {
        GridView grid = find(card.findViewById(R.id.answer_card), GridView.class).get(row);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        ShadowLooper.idleMainLooper();
    }

    static ViewPager loadedPaper(final Activity exam) throws Exception {
        final ViewPager pager = (ViewPager) exam.findViewById(R.id.vp_content);
        // The round's paper has eight questions, so the pager is loaded once its adapter holds 8
        // pages.
        await(() -> pager.getAdapter().getCount() == 8);
        return pager;
    }

    @Test
    public void takeExamEveryQuestionTypeThenCard02ShowsScoreAndPassAndSecondSubmitIsRefused() throws Exception {
        examLogin("u1001");
        // Version "02" makes the exam end on LookAnswerCardActivity_V03, and the pass score 60
        // decides the pass mark shown there.
        PaperCoreActivtiy exam = openNativePage(PaperCoreActivtiy.class, ".PARAM_ROUNDID", "round-safety",
                ".PARAM_EXAMNAME", "安全生产知识考试", ".PARAM_IS_SHOW_ANSWER_CARD_VERSION", "02", ".PARAM_PASSSCORE", 60);
        ViewPager pager = loadedPaper(exam);
        TextView clock = (TextView) exam.findViewById(R.id.tv_clock);
        String start = clock.getText().toString();
        // The clock must start at one hour or a few seconds under it, which allows for time spent
        // loading.
        assertTrue(start, start.matches(".*(00:59:5\\d|01:00:00).*"));
        Thread.sleep(1100);
        // A real second passes and the looper is advanced by one virtual second, so the countdown
        // ticks. Comparing the text as strings works because zero-padded HH:MM:SS values sort in
        // time order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(clock.getText() + " after " + start, clock.getText().toString().compareTo(start) < 0); // counting down

        choose(page(pager, 0), 0); // true/false: true (right)
        click(exam, R.id.btn_next);
        choose(page(pager, 1), 1); // single: the right option
        click(exam, R.id.btn_pre);
        assertEquals(0, pager.getCurrentItem());
        // The option id is searched in the recorded submitQuestion bodies; its index 1 places it
        // under the second question, as the next assertion checks.
        await(() -> submitted("o-s1-b") != null);
        assertEquals(1, submitted("o-s1-b").getIntValue("index")); // under q-s1 (item 1), not q-tf (item 0)
        click(exam, R.id.btn_next);
        click(exam, R.id.btn_next);
        choose(page(pager, 2), 1); // single: a wrong option
        click(exam, R.id.btn_next);
        choose(page(pager, 3), 0); // multiple: both right options
        choose(page(pager, 3), 1);
        click(exam, R.id.btn_next);
        List<EditText> blanks = find(page(pager, 4), EditText.class);
        blanks.get(0).setText("119");
        blanks.get(1).setText("999"); // one of the accepted answers
        click(exam, R.id.btn_next);
        find(page(pager, 5), EditText.class).get(0).setText("安全第一"); // subjective
        click(exam, R.id.btn_next);
        choose(page(pager, 6), 1); // composite, child 1: false (right)
        click(exam, R.id.btn_next);
        choose(page(pager, 7), 0); // composite, child 2 (right)
        assertEquals(exam.getString(R.string.paper_now_submit), ((TextView) exam.findViewById(R.id.btn_next)).getText());
        await(() -> countRequests("submitQuestion") >= 6); // each answer is sent on leaving its page

        // the answer card: tapping a question goes back to it
        click(exam, R.id.btn_header_right);
        // The card is built by hand from the captured Intent so its result can be fed back into
        // the exam through receiveResult.
        Intent cardIntent = shadowOf(exam).getNextStartedActivity();
        AnswerCardActivity card = Robolectric.buildActivity(AnswerCardActivity.class, cardIntent).setup().get();
        // Row 1, position 1 corresponds to pager page 2, as the assertion after receiveResult
        // checks.
        tapQuestion(card, 1, 1);
        shadowOf(exam).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertEquals(2, pager.getCurrentItem());

        // Five clicks move from page 2 to page 7; the click after them, on the last page, submits.
        for (int i = 2; i < 7; i++) {
            click(exam, R.id.btn_next);
        }
        click(exam, R.id.btn_next); // 立即交卷
        await(() -> exam.isFinishing());
        LookAnswerCardActivity_V03 result = started(exam, LookAnswerCardActivity_V03.class);
        assertTrue(exam.isFinishing());
        final TextView score = (TextView) result.findViewById(R.id.exam_score);
        await(() -> score.length() > 0);
        assertEquals("70", score.getText().toString()); // 10 + 10 + 0 + 20 + 10 + (subjective: marked later) + 20
        assertEquals("总分100分", ((TextView) result.findViewById(R.id.exam_total_score)).getText().toString());
        assertEquals("答对5题，答错1题", ((TextView) result.findViewById(R.id.anwer_card_num)).getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.has_pass).getVisibility());

        // A second card is built from the same Intent; submitting an already submitted paper must
        // bring up a dialog with the done message.
        AnswerCardActivity again = Robolectric.buildActivity(AnswerCardActivity.class, cardIntent).setup().get();
        click(again, R.id.submit_exam);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content).getRootView())
                .contains(again.getString(R.string.txt_submit_exampaper_done)));
    }

    /** The data of the answer sent with this option, once the server has it. */
    static JSONObject submitted(String option) throws Exception {
        // The request list is copied before the loop, so requests recorded meanwhile do not
        // disturb the iteration.
        for (Backend.Request request : new ArrayList<Backend.Request>(Backend.start().requests)) {
            // The match is a substring of the body and the first one wins; null means the server
            // has not seen it yet, which is what callers await on.
            if (request.path.endsWith("/submitQuestion") && request.bodyText().contains(option)) {
                return request.json().getJSONObject("data");
            }
        }
        return null;
    }

    static int countRequests(String endpoint) throws Exception {
        int n = 0;
        for (Backend.Request request : new ArrayList<Backend.Request>(Backend.start().requests)) {
            if (request.path.endsWith("/" + endpoint)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void submitFromAnswerCardThenCard01AndReviewAllOrOneQuestion() throws Exception {
        examLogin("u1001");
        PaperCoreActivtiy exam = openNativePage(PaperCoreActivtiy.class, ".PARAM_ROUNDID", "round-safety",
                ".PARAM_EXAMNAME", "安全生产知识考试");
        ViewPager pager = loadedPaper(exam);
        choose(page(pager, 0), 0);
        click(exam, R.id.btn_header_right);
        AnswerCardActivity card = started(exam, AnswerCardActivity.class);
        click(card, R.id.submit_exam);
        // Only one question is answered, so submitting asks for confirmation in a dialog first.
        clickInLatestDialog(R.id.btn_ok); // not all answered: confirm
        await(() -> card.isFinishing());
        assertTrue(exam.isFinishing());

        // Here the result page is started by the card, not by the exam.
        Intent resultIntent = shadowOf(card).getNextStartedActivity();
        LookAnswerCardActivity result = Robolectric.buildActivity(LookAnswerCardActivity.class, resultIntent).setup().get();
        final TextView score = (TextView) result.findViewById(R.id.exam_score);
        await(() -> score.length() > 0);
        // Only the true/false question is right: 10 points.
        assertEquals("10", score.getText().toString());
        assertEquals("答对1题，答错5题，半对0题", ((TextView) result.findViewById(R.id.anwer_card_num)).getText().toString());

        click(result, R.id.submit_exam); // 全部解析
        PaperCoreActivtiy review = started(result, PaperCoreActivtiy.class);
        ViewPager reviewPager = loadedPaper(review);
        String first = text(page(reviewPager, 0));
        assertTrue(first, first.contains("正确答案：对") && first.contains("我的答案：对") && first.contains("解析：火情须先报警。"));

        LookAnswerCardActivity again = Robolectric.buildActivity(LookAnswerCardActivity.class, resultIntent).setup().get();
        await(() -> ((TextView) again.findViewById(R.id.exam_score)).length() > 0);
        // Tapping a question on the result card opens a review that starts at that question, pager
        // page 2.
        tapQuestion(again, 1, 1); // one question: the second single choice
        PaperCoreActivtiy one = started(again, PaperCoreActivtiy.class);
        assertEquals(2, loadedPaper(one).getCurrentItem());

        // a submitted paper opened for review by its id, as the Weex side opens it
        PaperCoreActivtiy byId = openNativePage(PaperCoreActivtiy.class, ".PARAM_EXAM_STATE", false,
                ".PARAM_PAPERID", resultIntent.getStringExtra(".PARAM_PAPERID"), ".PARAM_EXAMNAME", "安全生产知识考试");
        // Reopening by paper id with the exam state false shows the stored answers and the correct
        // ones.
        assertTrue(text(page(loadedPaper(byId), 2)).contains("正确答案：A"));
    }

    @Test
    public void card02AfterSubmittingFromTheAnswerCardShowsNotPassedBelowThePassMark() throws Exception {
        examLogin("u1001");
        PaperCoreActivtiy exam = openNativePage(PaperCoreActivtiy.class, ".PARAM_ROUNDID", "round-safety",
                ".PARAM_IS_SHOW_ANSWER_CARD_VERSION", "02", ".PARAM_PASSSCORE", 60);
        // 10 is below the pass mark of 60, so the pass marker must be INVISIBLE.
        choose(page(loadedPaper(exam), 0), 0); // 10 of 100
        click(exam, R.id.btn_header_right);
        AnswerCardActivity card = started(exam, AnswerCardActivity.class);
        click(card, R.id.submit_exam);
        clickInLatestDialog(R.id.btn_ok);
        await(() -> card.isFinishing());
        LookAnswerCardActivity_V03 result = started(card, LookAnswerCardActivity_V03.class);
        await(() -> ((TextView) result.findViewById(R.id.exam_score)).length() > 0);
        assertEquals(View.INVISIBLE, result.findViewById(R.id.has_pass).getVisibility());
    }

    @Test
    public void card02OpenedWithoutAPassMarkJudgesByThePapersOwn() throws Exception {
        examLogin("u1001");
        String paper = completedPaper("false"); // 0 of 100; the round's pass mark is 60
        // No PARAM_PASSSCORE is given, so the page must take the pass mark from the paper; 0 is
        // below it.
        LookAnswerCardActivity_V03 result = openNativePage(LookAnswerCardActivity_V03.class, ".PARAM_PAPERID", paper,
                ".PARAM_EXAM_PUBLISHWAY", 1);
        await(() -> ((TextView) result.findViewById(R.id.exam_score)).length() > 0);
        assertEquals(View.INVISIBLE, result.findViewById(R.id.has_pass).getVisibility());
    }

    @Test
    public void whenTheTimeIsUpThePaperIsSubmittedAndWithTheCardOffTheResultIsPosted() throws Exception {
        examLogin("u1001");
        final List<EventSubmitQuestionAnswerResult> results = new ArrayList<EventSubmitQuestionAnswerResult>();
        // The anonymous subscriber receives the result event posted for this tag; the finally
        // block unregisters it so later tests do not collect into this list.
        Object weex = new Object() {
            @Subcriber(tag = ".SUBMIT_QUESTION_ANSWER_RESULT")
            void onExamResult(EventSubmitQuestionAnswerResult result) {
                results.add(result);
            }
        };
        EventBus.getDefault().register(weex);
        try {
            // With the answer card off, the result goes out as an event rather than a page, and
            // the training class id must travel with it.
            PaperCoreActivtiy exam = openNativePage(PaperCoreActivtiy.class, ".PARAM_ROUNDID", "round-quick",
                    PaperCoreActivtiy.PARAM_IS_SHOW_ANSWER_CARD, false, PaperCoreActivtiy.PARAM_TRAINING_CLASS_ID, "class-1");
            await(() -> {
                // Each poll advances 500 ms of virtual time, so the exam clock runs out without
                // real waiting.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the clock ticks every 500 ms
                return exam.isFinishing();
            });
            assertFalse(results.isEmpty()); // (a Weex module that waits for it hands it on again)
            assertTrue(results.get(0).isSuccess());
            assertEquals("class-1", results.get(0).getTrainingClassId());
        } finally {
            EventBus.getDefault().unregister(weex);
        }
    }

    @Test
    public void resultCardShowsTheGivenPaperOrTheLatestOfItsRound() throws Exception {
        examLogin("u1001");
        String first = completedPaper("true");
        completedPaper("false");
        // Each row holds the view-last-one flag and the expected score. With false the given first
        // paper shows 10; with true the latest paper of the round, answered false, shows 0.
        for (Object[] view : new Object[][] {{false, "10"}, {true, "0"}}) {
            LookAnswerCardActivity card = openNativePage(LookAnswerCardActivity.class, ".PARAM_PAPERID", first,
                    ".PARAM_IS_VIEW_LAST_ONE", view[0], ".PARAM_EXAM_PUBLISHWAY", 1);
            final TextView score = (TextView) card.findViewById(R.id.exam_score);
            await(() -> score.length() > 0);
            assertEquals(view[1], score.getText().toString());
        }
    }

    /**
     * Both invoke and invokeAndKeepAlive append, so one-shot and repeated callbacks are collected
     * alike.
     */
    static JSCallback collect(final List<Object> into) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                into.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                into.add(data);
            }
        };
    }

    /** The account login, then the exam login, as the Weex side runs them; returns the Weex page. */
    public static WXPageActivity weexExamLogin(String phone, String password) throws Exception {
        WXPageActivity weex = (WXPageActivity) AppStart.launch();
        List<Object> account = new ArrayList<Object>();
        List<Object> exam = new ArrayList<Object>();
        // The account login's answer is only awaited, not checked; the exam login must answer
        // exactly [true].
        weex.getWXSDKInstance().callModule("business", "accountLogin", phone, password, collect(account));
        await(() -> !account.isEmpty());
        weex.getWXSDKInstance().callModule("business", "examLogin", new HashMap<String, Object>(), collect(exam));
        await(() -> !exam.isEmpty());
        assertEquals(Arrays.asList((Object) true), exam);
        return weex;
    }

    /** A subscriber that collects the .LOGIN_OUTSTATE events a screen posts when the server answers 401. */
    public static Object loggedOutListener(final List<Object> into) {
        return new Object() {
            @Subcriber(tag = ".LOGIN_OUTSTATE")
            void onLoginOut(Boolean out) {
                into.add(out);
            }
        };
    }

    @Test
    public void examLoginFromTheWeexSideOpensTheExamPagesAndChecksTheUser() throws Exception {
        // With every session cleared, opening the exam page gets 401 from the server, and the
        // screen posts the logout event awaited below.
        SessionIdManager.clearAllSession();
        final List<Object> loggedOut = new ArrayList<Object>();
        Object listener = loggedOutListener(loggedOut);
        EventBus.getDefault().register(listener);
        try {
            openNativePage(PaperCoreActivtiy.class, ".PARAM_ROUNDID", "round-safety");
            await(() -> !loggedOut.isEmpty()); // no exam session yet
        } finally {
            EventBus.getDefault().unregister(listener);
        }

        weexExamLogin("13800000001", "study123");
        loadedPaper(openNativePage(PaperCoreActivtiy.class, ".PARAM_ROUNDID", "round-safety"));

        // A user the backend does not know gets head code 500.
        assertEquals(500, examLogin("nobody").getHead().getCode());
    }

    private static Backend.Route answerSettingCookie(final String body, final String cookie) {
        // The route answers status 200 with the given body and a single Set-Cookie header.
        return request -> {
            Backend.Response response = new Backend.Response(200, body);
            response.headers.put("Set-Cookie", cookie);
            return response;
        };
    }

    @Test
    public void answerThatClearsTheSessionCookieIsStillRead() throws Exception {
        Backend backend = Backend.start();
        // The cookie has an empty value and a Path attribute; both HTTP utilities must still
        // return the body unchanged.
        backend.route("/test/cookieCleared", answerSettingCookie("{\"head\":{\"code\":200}}", "JSESSIONID=; Path=/"));
        assertEquals("{\"head\":{\"code\":200}}", ExamHttpUtil.postRequestPortal_hb(backend.url(""), "/test/cookieCleared", "{}"));
        assertEquals("{\"head\":{\"code\":200}}", HttpUtil.postRequestPortal_hb(backend.url(""), "/test/cookieCleared", "{}"));
        // This time the empty cookie carries no attributes, checked through the login variant.
        backend.route("/test/cookieBare", answerSettingCookie("{}", "JSESSIONID="));
        assertEquals("{}", ExamHttpUtil.postRequestPortal_hbLogin(backend.url(""), "/test/cookieBare", "{}"));
    }
}
