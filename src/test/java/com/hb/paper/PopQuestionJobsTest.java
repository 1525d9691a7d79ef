/*
 * Robolectric tests run the pop-up question flow in three hosts: a PopQuestionDialog shown through
 * the Weex "business" module, PopQuestionActivity opened as a native page, and
 * PopQuestionDialogFragment added to a plain FragmentActivity. Each test signs in with helpers
 * from ExamJobsTest and builds the answer context with studyOf. It then picks an option with
 * choose, clicks btn_sure, and polls with await until the view or the listener shows the outcome.
 * The activity and the fragment take their submit listener through a static setter, so the
 * listener outlives the test that sets it.
 */
package com.hb.paper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hb.backend.Backend;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.paper.ui.pop.PopQuestionActivity;
import com.hb.paper.ui.pop.PopQuestionDialog;
import com.hb.paper.ui.pop.PopQuestionDialogFragment;
import com.hb.paper.ui.pop.SubmitSingleQuestionAnswerListener;
import com.hb.weex.AppStart;
import com.hb.weex.weex.WXPageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.hb.paper.ExamJobsTest.await;
import static com.hb.paper.ExamJobsTest.choose;
import static com.hb.paper.ExamJobsTest.countRequests;
import static com.hb.paper.ExamJobsTest.examLogin;
import static com.hb.paper.ExamJobsTest.openNativePage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pop-up question jobs of com.hb.paper: the dialog during study, the activity and the fragment. */
@RunWith(RobolectricTestRunner.class)
public class PopQuestionJobsTest {
    @BeforeClass
    public static void server() throws Exception {
        // The backend starts once for the whole class, so its request counts add up across tests.
        // That is why the activity test reads the findPopQuestionById count before it opens its
        // page and compares against that.
        Backend.start();
    }

    /**
     * Fixes user u1001 and course course-1 and varies only the courseware id. Each test here
     * passes a different one: cw-2 to cw-5, with cw-1 sent in the JSON of the first test.
     */
    static PopQuestionAnswerModel studyOf(String courseWareId) {
        PopQuestionAnswerModel model = new PopQuestionAnswerModel();
        model.setUserId("u1001");
        model.setCourseId("course-1");
        model.setCourseWareId(courseWareId);
        return model;
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if no view under root has that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void popUpDialogDuringStudyCountsAWrongThenARightAnswer() throws Exception {
        WXPageActivity study = ExamJobsTest.weexExamLogin("13800000001", "study123");
        // verificationFormValue 2 allows two tries, so the counter reads 1/2 after one wrong
        // answer and 0/2 after the right one.
        study.getWXSDKInstance().callModule("business", "didPopQuestion", "{\"interceptMode\": 0, \"verificationForm\": 1,"
                + " \"questionList\": [{\"courseId\": \"course-1\", \"courseWareId\": \"cw-1\", \"mediaId\": \"m-1\","
                + " \"questionId\": \"pop-1\", \"verificationFormValue\": 2, \"marker\": []}]}");
        // getLatestDialog returns the most recently shown dialog, so it must be read straight
        // after the module call shows one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PopQuestionDialog);
        final View root = dialog.findViewById(R.id.layout_content);
        // The question arrives asynchronously, so the test polls until the content is visible and
        // holds the question text.
        await(() -> root.getVisibility() == View.VISIBLE && ExamJobsTest.text(root).contains("安全电压"));

        // Option index 1 is a wrong answer: one try is used up and a wrong-answer toast is shown.
        choose(root, 1);
        dialog.findViewById(R.id.btn_sure).performClick();
        await(() -> text(root, R.id.tv_info).equals("剩余作答次数：1/2"));
        assertEquals(study.getString(R.string.txt_wrong_answer), ShadowToast.getTextOfLatestToast());

        // Option index 0 is the right answer, shown as A in the answer line. It uses the last try,
        // so the counter ends at 0/2.
        choose(root, 0);
        dialog.findViewById(R.id.btn_sure).performClick();
        await(() -> root.findViewById(R.id.layout_answer).getVisibility() == View.VISIBLE);
        assertEquals(study.getString(R.string.txt_right_answer_hint), ShadowToast.getTextOfLatestToast());
        assertEquals("正确答案：A", text(root, R.id.tv_my_answer));
        assertEquals("剩余作答次数：0/2", text(root, R.id.tv_answer_count));

        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogWithoutItsQuestionClosesOnceAndLeavesTheEventBus() throws Exception {
        examLogin("u1001");
        Activity study = AppStart.launch();
        // The counter is a one-element array because the anonymous listener can only capture an
        // effectively final local.
        final int[] finished = {0};
        PopQuestionDialog missing = new PopQuestionDialog(study, R.style.style_progress_dialog);
        missing.setSubmitListener(new SubmitSingleQuestionAnswerListener() {
            @Override
            public void onSubmitCallback(boolean right) {
            }

            @Override
            public void onFinish() {
                finished[0]++;
            }
        });
        // The backend has no question with id pop-none, so loading fails: the dialog shows the
        // can-not-load toast and calls onFinish.
        missing.setParams("pop-none", 1, studyOf("cw-4"), 1, 1, false);
        missing.show();
        await(() -> finished[0] == 1);
        assertEquals(study.getString(R.string.txt_can_not_load), ShadowToast.getTextOfLatestToast());

        // A second dialog with a known question is opened to check that answering it has no effect
        // on the first one.
        PopQuestionDialog next = new PopQuestionDialog(study, R.style.style_progress_dialog);
        next.setParams("pop-1", 1, studyOf("cw-4"), 1, 1, false);
        next.show();
        final View root = next.findViewById(R.id.layout_content);
        await(() -> ExamJobsTest.text(root).contains("安全电压"));
        choose(root, 0); // the answer event reaches this dialog only, not the closed one
        assertFalse(missing.isShowing());
    }

    static View shownQuestion(Activity activity) throws Exception {
        // Assumes the host has a ViewPager with id vp_content, either in the activity's own layout
        // or in the layout of a fragment added to it.
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_content);
        // The test waits until the adapter holds exactly one page and that page's fragment has
        // built its view; the question is loaded asynchronously.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1
                && ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView() != null);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
    }

    /** A listener that records into results that an answer was submitted (0) and whether it was right (1). */
    static SubmitSingleQuestionAnswerListener submitted(final boolean[] results) {
        // onFinish is ignored, so the array only shows the outcome of the latest submit.
        return new SubmitSingleQuestionAnswerListener() {
            @Override
            public void onSubmitCallback(boolean right) {
                results[0] = true;
                results[1] = right;
            }

            @Override
            public void onFinish() {
            }
        };
    }

    @Test
    public void popQuestionActivityFetchesOnceThenReadsTheDatabaseOrTheLocalFile() throws Exception {
        examLogin("u1001");
        // Key/value pairs in order, handed to openNativePage. Source type 1 loads the question by
        // id, which is what the findPopQuestionById count below tracks.
        Object[] params = {PopQuestionActivity.PARAM_QUESTION_ID, "pop-2",
                PopQuestionActivity.PARAM_QUESTION_ID_LIST, new ArrayList<String>(Arrays.asList("pop-2")),
                PopQuestionActivity.PARAM_QUESTION_SOURCE_TYPE, 1,
                PopQuestionActivity.PARAM_QUESTION_ANSWER_MODEL, studyOf("cw-2")};
        int fetched = countRequests("findPopQuestionById");
        PopQuestionActivity pop = openNativePage(PopQuestionActivity.class, params);
        View question = shownQuestion(pop);
        assertTrue(ExamJobsTest.text(question).contains("安全帽"));
        // The first open makes exactly one findPopQuestionById request.
        assertEquals(fetched + 1, countRequests("findPopQuestionById"));
        choose(question, 0); // 对
        pop.findViewById(R.id.btn_sure).performClick();
        await(() -> pop.findViewById(R.id.layout_answer).getVisibility() == View.VISIBLE);
        assertEquals(pop.getString(R.string.txt_right_answer_hint), ShadowToast.getTextOfLatestToast());

        PopQuestionActivity again = openNativePage(PopQuestionActivity.class, params);
        assertTrue(ExamJobsTest.text(shownQuestion(again)).contains("安全帽"));
        // Reopening with the same parameters shows the question without a new request.
        assertEquals(fetched + 1, countRequests("findPopQuestionById")); // from the database

        // Source type 2 with no question id makes the activity pick from a local file. The loop
        // runs 15 times so that a random pick is exercised more than once, and each pick must be
        // one of the two known questions.
        Intent local = new Intent(again, PopQuestionActivity.class).putExtra(PopQuestionActivity.PARAM_QUESTION_SOURCE_TYPE, 2);
        for (int i = 0; i < 15; i++) { // a question picked at random from the app's local file
            PopQuestionActivity mobile = Robolectric.buildActivity(PopQuestionActivity.class, local).setup().get();
            assertTrue(ExamJobsTest.text(shownQuestion(mobile)).matches("(?s).*(安全电压|安全帽).*"));
        }
        // None of the fifteen local picks makes a server request.
        assertEquals(fetched + 1, countRequests("findPopQuestionById"));
    }

    @Test
    public void popQuestionActivityWithUnlimitedTriesSaysAWrongAnswerIsWrongAndSurvivesARotation() throws Exception {
        examLogin("u1001");
        final boolean[] results = new boolean[2];
        // The listener is static and shared by every PopQuestionActivity, so the finally block
        // clears it and later tests do not report into this test's array.
        PopQuestionActivity.setSubmitListener(submitted(results));
        try {
            PopQuestionActivity pop = openNativePage(PopQuestionActivity.class, PopQuestionActivity.PARAM_QUESTION_ID, "pop-2",
                    PopQuestionActivity.PARAM_QUESTION_ID_LIST, new ArrayList<String>(Arrays.asList("pop-2")),
                    PopQuestionActivity.PARAM_QUESTION_SOURCE_TYPE, 1,
                    PopQuestionActivity.PARAM_QUESTION_ANSWER_MODEL, studyOf("cw-5"),
                    PopQuestionActivity.PARAM_TACTICS, -1); // no limit on tries
            choose(shownQuestion(pop), 1); // 错 (wrong)
            pop.findViewById(R.id.btn_sure).performClick();
            await(() -> results[0]);
            assertFalse(results[1]);
            assertEquals(pop.getString(R.string.txt_wrong_answer), ShadowToast.getTextOfLatestToast());
            // With unlimited tries, a wrong answer keeps the page open.
            assertFalse(pop.isFinishing());

            // Builds a new activity from the same intent and recreates it. The test passes as long
            // as this throws nothing.
            Robolectric.buildActivity(PopQuestionActivity.class, pop.getIntent()).setup().recreate(); // rotated
        } finally {
            PopQuestionActivity.setSubmitListener(null);
        }
    }

    @Test
    public void popQuestionFragmentShowsTheAnswerAfterItsLastWrongTry() throws Exception {
        examLogin("u1001");
        final boolean[] results = new boolean[2];
        PopQuestionDialogFragment.setSubmitListener(submitted(results));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString(PopQuestionDialogFragment.PARAM_QUESTION_ID, "pop-1");
        args.putStringArrayList(PopQuestionDialogFragment.PARAM_QUESTION_ID_LIST, new ArrayList<String>(Arrays.asList("pop-1")));
        args.putSerializable(PopQuestionDialogFragment.PARAM_QUESTION_ANSWER_MODEL, studyOf("cw-3"));
        // Tactics 0 together with PARAM_SHOW_ANSWER true means the first wrong try is also the
        // last one, so the right answer is shown at once.
        args.putInt(PopQuestionDialogFragment.PARAM_TACTICS, 0);
        args.putBoolean(PopQuestionDialogFragment.PARAM_SHOW_ANSWER, true);
        PopQuestionDialogFragment fragment = new PopQuestionDialogFragment();
        fragment.setArguments(args);
        // A fragment transaction commits asynchronously, so the main looper is idled before the
        // fragment's views are looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        ShadowLooper.idleMainLooper();
        // The pager lives in the fragment's layout, and the host's findViewById finds it there
        // because the fragment was added to the content view.
        View question = shownQuestion(host);
        choose(question, 1); // wrong
        host.findViewById(R.id.btn_sure).performClick();
        await(() -> results[0]);
        assertFalse(results[1]);
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_answer).getVisibility());
        // The text helper takes a View, so the host window's decor view stands in as the root.
        assertEquals("正确答案：A", text(host.getWindow().getDecorView(), R.id.tv_my_answer));
    }
}
