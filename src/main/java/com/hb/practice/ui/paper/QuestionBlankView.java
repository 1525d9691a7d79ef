/*
 * Renders a fill-in-the-blank question whose blanks are markers inside the topic text. Each marker
 * is replaced by a link whose text is the answer for that slot, or the marker itself when the slot
 * is empty. All answers live in one string in the quiz model joined by "$$": getText splits it,
 * and setSelectItem rebuilds it with StringUtil.mergeString. In exam mode, tapping a link opens an
 * input dialog. Confirming writes that slot, redraws, and saveAnswerResult copies the slots into
 * the answer list and posts a change event. Outside exam mode, the correct answers fill the slots
 * and an analysis widget is appended.
 */
package com.hb.practice.ui.paper;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hb.common.android.util.DisplayUtil;
import com.hb.common.android.view.widget.QuestionTextView;
import com.hb.practice.R;
import com.hb.practice.net.model.exam.QuestionModel;
import com.hb.practice.net.model.exam.QuizModel;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 作答/解析答案页面---填空题类型的View
 */
public class QuestionBlankView extends RelativeLayout implements QuestionApi, View.OnClickListener {
    /**
     * Searched for in the topic; its length is used to skip past each marker when rebuilding the
     * text.
     */
    private static final String PARAM_FLAG = "＿＿＿"; // 占位符
    /**
     * Separator between slot answers in the stored user passage.
     */
    private static final String PARAM_SPLIT = "$$"; // 答案分割符

    private Context mContext;
    /** 题目结构的数据对象 */
    private QuizModel mTarget;
    /** 待作答的View列表 */
    private ArrayList<View> mOptionViewList = new ArrayList<View>();

    /** 填空题大布局，包括填空题与答案，以及解析 */
    private LinearLayout mLayoutOption;
    /** 题目 */
    private QuestionTextView mTvQuestion;

    private String mQuestionTitle;
    private boolean mIsExam;
    private QuestionModel questionModel;
    /**
     * Number of markers in the topic; it fixes how many entries saveAnswerResult writes.
     */
    private int mCount = 0;

    public QuestionBlankView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionBlankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public QuestionBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.practice_quiz_fillblank_com, this);

        mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setQuestionContentItemModel(QuestionModel target, boolean isExam, boolean isDisplayAnalyze) {
        this.questionModel = target;
        mTarget = questionModel.getAnswerQuestionDtos();
        mQuestionTitle = mTarget.getTopic();
        mIsExam = isExam;
        mCount = StringUtil.getRepeatCount(mQuestionTitle, PARAM_FLAG);
        // If the stored passage splits into fewer pieces than there are blanks, it is
        // reinitialised to mCount slots so refreshUI can index strs[i] for every marker. E.g. 3
        // blanks and a passage with no separator gives 1 piece, so it is reset.
        if (getText().length < mCount) {
            mTarget.initUserPassage(mCount, PARAM_SPLIT);
        }

        refreshUI(mQuestionTitle);

        // Not in exam mode: show the correct answers. In exam mode: restore the user's saved
        // answers.
        if (!mIsExam) {// 选项解析,添加了AnswerWidget
            mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext, mTarget,
                    14, mTarget.getDescription(), isDisplayAnalyze));
            initResult(mTarget.getCorrectAnswer());
        } else {

            initResult(mTarget.getAnswersResult());

        }
    }

    /**
     * Pads to at least mCount entries with empty strings, e.g. answers [a, b] with 3 blanks give
     * "a$$b$$". An empty list leaves the passage untouched; a longer list is kept whole.
     */
    private void initResult(List<String> ans) {
        int size = ans.size();

        if (size > 0) {
            String[] str = new String[Math.max(size, mCount)];
            for (int i = 0; i < str.length; i++) {
                str[i] = i < size ? ans.get(i) : "";
            }

            mTarget.setUserPassage(StringUtil.mergeString(str, PARAM_SPLIT));
        }

        refreshUI(mQuestionTitle);
    }

    /**
     * Walks the markers left to right, copying the text between them and emitting one link per
     * marker. strs must have at least as many pieces as there are markers.
     */
    private void refreshUI(String txt) {
        int[] blankIndexes = StringUtil.getRepeatIndexs(txt, PARAM_FLAG);
        String[] strs = getText();
        int lastIndex = 0;
        int lengthStr = PARAM_FLAG.length();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < blankIndexes.length; i++) {
            String origin = strs[i];
            origin = origin == null ? "" : origin;
            // A blank or whitespace-only answer shows the marker again, so an empty slot still has
            // visible link text to tap.
            if (origin.trim().equals("") || origin.trim().equals(" ")) {
                origin = PARAM_FLAG;
            }

            int curr_index = blankIndexes[i];

            sb.append(txt.substring(lastIndex, curr_index));
            // The href is the marker's character index in the topic, e.g. "A" + marker + "B" with
            // answer "x" gives "A<a href=1 >x</a>B".
            sb.append("<a href=" + curr_index + " >" + origin + "</a>");
            lastIndex = curr_index + lengthStr;
        }

        sb.append(txt.substring(lastIndex));
        mTvQuestion.setText(sb.toString());
        // The listener is set only in exam mode, so links do nothing in analysis mode. The
        // position from QuestionTextView is used directly as the slot index into getText().
        if (mIsExam) {
            mTvQuestion.setOnClickListener(new QuestionTextView.OnClickListener() {
                @Override
                public void onClickHref(String href, int position) {
                    String text = getText()[position];
                    showDialog(mQuestionTitle, position, text);
                }
            });
        }
        mTvQuestion.setText(sb.toString());
    }

    /**
     * n separators give n+1 pieces, and none gives a single piece holding the whole string. E.g.
     * "a$$$$c" gives [a, "", c], and a trailing separator gives a trailing empty piece.
     */
    private String[] getText() {
        String txt = mTarget.getUserPassage();

        int[] currentIndexes = StringUtil.getRepeatIndexs(txt, PARAM_SPLIT);
        int splitFlagLength = PARAM_SPLIT.length();
        String[] resultArr = new String[currentIndexes.length == 0 ? 1 : currentIndexes.length + 1];
        if (currentIndexes.length == 0) {
            resultArr[0] = txt;
        } else {
            int last = 0;
            for (int i = 0; i < currentIndexes.length; i++) {
                int next = currentIndexes[i];
                resultArr[i] = txt.substring(last, next);
                last = next + splitFlagLength;
            }
            resultArr[currentIndexes.length] = txt.substring(last);
        }

        return resultArr;
    }

    private void showDialog(final String content, final int position, String s) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.practice_dlg_blank_input, null);

        final EditText etValue = (EditText) v.findViewById(R.id.et_value);
        // The stored text goes through Html.fromHtml before editing. The cursor moves to the end
        // only when the text is not blank.
        etValue.setText(Html.fromHtml(s));
        if (s.length() > 0 && !s.trim().equals("") && !s.trim().equals(" ")) {
            etValue.setSelection(etValue.getText().toString().length());
        }
        final Dialog dialog = new Dialog(mContext, R.style.style_dialog_info);
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int id = arg0.getId();
                switch (id) {
                case R.id.btn_sure:

                    String str = etValue.getText().toString().trim();
                    // ASCII commas are stored as full-width commas.
                    str = str.replace(",", "，");
                    setSelectItem(position, str);
                    mTvQuestion.setText("");
                    // Redraws from the original topic text, with the slot already updated by
                    // setSelectItem.
                    refreshUI(content);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();// 退出后消失
                    }
                    // Runs after setSelectItem, so the saved list includes the new entry.
                    saveAnswerResult();
                    break;

                default:
                    break;
                }

            }
        };
        v.findViewById(R.id.btn_sure).setOnClickListener(l);

        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        int[] pixels = DisplayUtil.getScreenPixels(mContext);

        // The dialog is 75% of the first value returned by DisplayUtil.getScreenPixels, e.g. 1080
        // gives 810.
        params.width = (int) (pixels[0] * 0.75);
        params.height = LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);

    }

    /**
     * position must be below the number of stored pieces; the other slots are kept and rejoined.
     */
    private void setSelectItem(int position, String ans) {
        String[] arrStr = getText();
        ans = ans.trim();
        arrStr[position] = ans;
        mTarget.setUserPassage(StringUtil.mergeString(arrStr, PARAM_SPLIT));

    }

    @Override
    public QuizModel getAnswer() {
        return mTarget;
    }

    private void saveAnswerResult() {
        List<String> list = new ArrayList<String>();
        String[] arrStr = getText();
        // Always writes exactly mCount entries, using "" for slots that are missing from the
        // passage.
        for (int i = 0; i < mCount; i++) {
            list.add(i < arrStr.length ? arrStr[i] : "");
        }

        mTarget.setAnwerHistory(true);
        mTarget.setAnswersResult(list);
        // Posts the whole question model under this tag string for EventBus subscribers.
        EventBus.getDefault().post(questionModel, ".PRACTISE_QUESTION_ANSWER_CHANGE");
    }

}
