/*
 * Shows the answer card for a finished exam paper. Intent extras are read into fields first. The
 * result data is then either taken from the intent (jump tag 3) or requested with
 * ExamInterface.lookForExam, which answers through onNetworkResult. showUiData fills the score
 * header and pass badge, then adds one question grid per section while counting correct and wrong
 * answers. Tapping a grid cell or the "全部解析" button first passes the showInfo checks. Then it
 * either opens PaperCoreActivtiy or, for tag 3, hands the chosen question back to the caller as
 * the activity result.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.net.interfaces.ExamInterface;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.net.model.exam.QuizTopTypeModel;
import com.hb.paper.ui.BaseFragmentActivity;
import com.hb.paper.ui.QuizCustomTitleBar;
import com.hb.paper.ui.widget.MeasureGridView;
import com.hb.paper.util.DialogUtil;
import com.hb.paper.util.FormaterUtil;
import com.hb.paper.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class LookAnswerCardActivity_V03 extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * 参数标识：只显示最后一次试卷
     */
    public static final String PARAM_IS_VIEW_LAST_ONE = ".PARAM_IS_VIEW_LAST_ONE";
    private TextView mTvExamCompleteTime;
    private QuizCustomTitleBar mViewTitle;
    private Button mSubmitExam;
    private LinearLayout mLayoutContainer;
    private Context mContext;
    private String mExamName = "";
    private RelativeLayout mLayoutTitle;
    private boolean mIsExam;
    private TextView mScore, mTotalScore, mAnwerNum;
    /**
     * Section i takes its prefix from mNumStr[i], so these ten numerals label at most ten
     * top-level sections.
     */
    private String[] mNumStr = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private GetPaperResultData getPaperResultData;
    /**
     * Running tallies that getAnwerNumber adds to while showUiData walks the sections; only the
     * correct and wrong counts reach the screen.
     */
    private int mCorrectNum, mErrorNum, mMiddleNum, mUnknownNum;
    /**
     * 标识，标识从哪里进入答题卡
     */
    private int tagNum;
    /**
     * 试卷Id
     */
    private String answerExamPaperId;
    private String historyAnswerExamPaperId; // 查看历史试卷ID
    /**
     * 是否显示最后一次考试的试卷，默认值为true
     */
    private boolean mIsViewLastOne = true;
    /**
     * 跳转类型
     */
    private String jumpType;
    /**
     * Pass score from the intent, -1 when the extra is absent; showUiData uses the paper's own
     * pass score whenever this is negative.
     */
    private int passScore;
    /**
     * 查看答题卡结果的版本，为 "02" 时不只查看最后一次的试卷
     */
    private String showAnswerCarResultVesion = "";

    /**
     * 试卷的发布方式
     */
    private int mPublishWay;
    /**
     * 及格标识
     */
    private ImageView hasPassImg;

    /**
     * 答题卡说明
     */
    private ImageView explainIV;
    /**
     * Taken from .PARAM_ANSWER_PARSING with a default of true; when false, showInfo refuses every
     * analysis view.
     */
    private boolean answerParing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_card_v03);
        // Without a usable paper id there is nothing to load, so the screen toasts and closes
        // before any view lookup happens.
        if (!getBundle()) {
            ToastUtil.showToast(this, getString(R.string.data_error));
            finish();
            return;
        }
        findControl();
        initControl();

    }

    /**
     * Copies every extra into fields. With tag 3 the whole result object comes in the intent and
     * the history id stays null, so answerExamPaperId must then be non-empty. Returns false only
     * when both ids are null or empty.
     */
    private boolean getBundle() {
        Intent intent = getIntent();
        tagNum = intent.getIntExtra(".PARAM_JUMP_TAG", 0);
        if (tagNum == 3) {
            getPaperResultData = (GetPaperResultData) intent.getSerializableExtra(".PARAM_ALL_MODEL");
        } else {
            historyAnswerExamPaperId = intent.getStringExtra(".PARAM_HISTORY_PAPERID");
        }
        // The fallback is the field's current value, which is false at this point.
        mIsExam = intent.getBooleanExtra(".PARAM_EXAM_STATE", mIsExam);
        mIsViewLastOne = intent.getBooleanExtra(PARAM_IS_VIEW_LAST_ONE, mIsViewLastOne);
        mExamName = intent.getStringExtra(".PARAM_EXAMNAME");
        answerExamPaperId = intent.getStringExtra(".PARAM_PAPERID");
        jumpType = intent.getStringExtra(".PARAM_JUMP_TYPE");
        showAnswerCarResultVesion = intent.getStringExtra(".PARAM_IS_SHOW_ANSWER_CARD_VERSION");
        passScore = intent.getIntExtra(".PARAM_PASSSCORE", -1);
        answerParing = intent.getBooleanExtra(".PARAM_ANSWER_PARSING", true);
        // A missing jump type becomes "" so the later jumpType.equals("HISTORY") checks cannot hit
        // null.
        if (jumpType == null) {
            jumpType = "";
        }
        mPublishWay = intent.getIntExtra(".PARAM_EXAM_PUBLISHWAY", 0);
        if (answerExamPaperId == null || answerExamPaperId.equals("")) {
            if (historyAnswerExamPaperId == null || historyAnswerExamPaperId.equals("")) {
                return false;
            }
        }
        return true;
    }

    private void findControl() {
        mViewTitle = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
        mTvExamCompleteTime = (TextView) findViewById(R.id.exam_name);
        mSubmitExam = (Button) findViewById(R.id.submit_exam);
        mLayoutContainer = (LinearLayout) findViewById(R.id.answer_card);
        mLayoutTitle = (RelativeLayout) findViewById(R.id.look_title_layout);
        explainIV = (ImageView) this.findViewById(R.id.my_card_explain);
        mScore = (TextView) findViewById(R.id.exam_score);
        mTotalScore = (TextView) findViewById(R.id.exam_total_score);
        mAnwerNum = (TextView) findViewById(R.id.anwer_card_num);
        hasPassImg = (ImageView) findViewById(R.id.has_pass);
        mLayoutTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the title bar and click listeners, then either draws data already in hand or shows a
     * loading lock and starts the request.
     */
    private void initControl() {
        mContext = this;
        mViewTitle.setCenterText(mExamName);
        mViewTitle.setLeftButtonStyle(QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK, R.drawable.ic_header_back);
        mViewTitle.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {

            @Override
            public void onClick(View v, QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
                if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
                    back();
                }
            }
        });
        mTvExamCompleteTime.setBackgroundColor(getResources().getColor(R.color.exam_answer_card_time));
        mTvExamCompleteTime.setTextColor(getResources().getColor(R.color.exam_submit_time_color));
        mSubmitExam.setText("全部解析");
        mSubmitExam.setOnClickListener(this);
        explainIV.setOnClickListener(this);
        // For tag 3, getBundle has already filled getPaperResultData, so no request is made.
        if (tagNum == 3) {
            showUiData();
        } else {
            lockLoadData(getString(R.string.refreshing));
            // Version "02" turns off the last-one view before the request, and the same flag is
            // later forwarded to PaperCoreActivtiy.
            if ("02".equals(showAnswerCarResultVesion) && tagNum != 3) {
                mIsViewLastOne = false;
            }
            // The reply comes back through onNetworkResult under index 39173.
            ExamInterface.lookForExam(mHandlerNetwork, mIsViewLastOne, answerExamPaperId, historyAnswerExamPaperId);
        }
    }

    @Override
    protected void onNetworkResult(int index, Object data) {
        // A null payload is dropped without a message, and the card stays empty.
        if (data == null) {
            return;
        }
        if (index == 39173) { // 查询试卷结果
            onGetPaperResult((ResultObject) data);
        }
    }

    private void onGetPaperResult(ResultObject result) {
        // Only head code 200 is treated as success; any other code shows the server's message and
        // draws nothing.
        if (result.getHead().getCode() == 200) {
            getPaperResultData = ResultObject.getData(result, GetPaperResultData.class);
            showUiData();
        } else {
            ToastUtil.showToast(this, result.getHead().getMessage());
        }
    }

    /**
     * 显示界面数据
     */
    private void showUiData() {
        // Must run after getPaperResultData is set, because the immediate-publish case reads its
        // scores.
        showPublishWay();
        String completeTime = getPaperResultData.getCompleteTime();
        int disPlaypassScore = (int) getPaperResultData.getPassScore();
        // Example: with no pass-score extra (-1), a paper pass score of 59.5 is truncated to 59,
        // so a score of 59.5 shows the pass badge.
        int passScore = this.passScore >= 0 ? this.passScore : disPlaypassScore;
        if (getPaperResultData.getScore() >= passScore) {
            hasPassImg.setVisibility(View.VISIBLE);
        } else {
            hasPassImg.setVisibility(View.INVISIBLE);
        }
        mTvExamCompleteTime.setText(mContext.getString(R.string.answer_card_time, completeTime));
        List<QuizTopTypeModel> topModel = getPaperResultData.getQuestionItemDtos();
        // Each section becomes one titled grid in mLayoutContainer, in list order.
        for (int i = 0; i < topModel.size(); i++) {
            QuizTopTypeModel quizTopTypeModel = topModel.get(i);
            String questionTitle = mNumStr[i] + "、" + quizTopTypeModel.getName();
            int countNum = quizTopTypeModel.getCount();
            List<QuizModel> list = new ArrayList<QuizModel>();
            // Type 6 grids show the flattened sub-questions, but the tally counts each parent once
            // by its own state. The loop runs to getCount(), so that count must not exceed the
            // size of the question list.
            if (quizTopTypeModel.getType() == 6) {// 含子题的题型
                for (int child = 0; child < countNum; child++) {
                    QuizModel child_Model = quizTopTypeModel.getAnswerQuestionDtos().get(child);
                    for (int child_Child = 0; child_Child < child_Model.getSubQuestionBase().size(); child_Child++) {
                        list.add(child_Model.getSubQuestionBase().get(child_Child));
                    }
                    // 统计答题卡中各作答结果的题目数量
                    getAnwerNumber(child_Model.getAnswersResultState());
                }
            } else {
                // For other types, each listed question is tallied and the whole list is shown
                // unchanged.
                for (int child = 0; child < quizTopTypeModel.getAnswerQuestionDtos().size(); child++) {
                    // 统计答题卡中各作答结果的题目数量
                    getAnwerNumber(quizTopTypeModel.getAnswerQuestionDtos().get(child).getAnswersResultState());
                }
                list.addAll(quizTopTypeModel.getAnswerQuestionDtos());
            }
            addQuestionView(questionTitle, countNum, list, i);
        }
        mAnwerNum.setText(mContext.getString(R.string.answer_card_num_v03, mCorrectNum, mErrorNum));
    }

    /**
     * State 1 counts as correct, 2 as wrong, 3 as half right and 0 as unknown; any other value is
     * not counted.
     */
    private void getAnwerNumber(int answersResultState) {

        switch (answersResultState) {
            case 1:// 正确
                ++mCorrectNum;
                break;
            case 2:// 错误
                ++mErrorNum;
                break;
            case 3:// 半对
                mMiddleNum++;
                break;
            case 0:
                mUnknownNum++;
                break;
            default:
                break;
        }

    }

    /**
     * Way 0 (not published) and way 2 (timed) hide the score behind a large "?", and way 1 shows
     * the score and total. Other values leave the header as the layout set it.
     */
    private void showPublishWay() {
        switch (mPublishWay) {
            case 0:// 不公布
                mTotalScore.setText(mContext.getString(R.string.exam_card_totalscore_other, getString(R.string.exam_no_publish)));
                mScore.setText("?");
                mScore.setTextColor(getResources().getColor(R.color.pdf_bar_bg));
                // TextView.setTextSize with one argument uses sp units.
                mScore.setTextSize(53);
                break;
            case 1:// 立即公布
                mTotalScore.setText(mContext.getString(R.string.exam_card_totalscore, FormaterUtil.getProgressText((float) getPaperResultData.getTotalScore())));
                mScore.setText(FormaterUtil.getProgressText((float) getPaperResultData.getScore()));
                break;
            case 2:// 限时公布
                mTotalScore.setText(mContext.getString(R.string.exam_card_totalscore_other, getString(R.string.exam_time_publish)));
                mScore.setText("?");
                mScore.setTextColor(getResources().getColor(R.color.pdf_bar_bg));
                mScore.setTextSize(53);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_exam: // 全部解析
                // Every button action depends on showInfo; when it fails, the screen stays open.
                if (showInfo()) {
                    // For tag 3 no new screen is opened here; the card only closes. JUMP_TAG_NUM 2
                    // marks the all-analysis entry, and single-question taps send 1.
                    if (tagNum != 3) {
                        Intent intent = new Intent(this, PaperCoreActivtiy.class);
                        intent.putExtra(".PARAM_JUMP_TAG", LookAnswerCardActivity_V03.class.getName());
                        intent.putExtra(".PARAM_EXAMNAME", mExamName);
                        intent.putExtra(".PARAM_EXAM_STATE", mIsExam);
                        intent.putExtra(".PARAM_ALL_MODEL", getPaperResultData);
                        intent.putExtra(".PARAM_EXAM_PUBLISHWAY", mPublishWay);
                        intent.putExtra(".PARAM_JUMP_TAG_NUM", 2);
                        intent.putExtra(".PARAM_JUMP_TYPE", jumpType);
                        intent.putExtra(".PARAM_IS_VIEW_LAST_ONE", mIsViewLastOne);
                        intent.putExtra(".PARAM_PAPERID", answerExamPaperId);
                        intent.putExtra(".PARAM_HISTORY_PAPERID", historyAnswerExamPaperId);
                        intent.putExtra(".PARAM_IS_SHOW_ANSWER_CARD_VERSION", showAnswerCarResultVesion);
                        startActivity(intent);
                    }
                    // HISTORY keeps this card under the new screen; any other jump type finishes
                    // it.
                    if (jumpType.equals("HISTORY")) {
                        return;
                    }
                    finish();
                }
                break;
            case R.id.my_card_explain: // 答题卡说明
                DialogUtil.showDialog(this, getResources().getString(R.string.anwer_card_explain_txt));
                break;
            default:
            break;
        }

    }

    /**
     * Inflates one section view, titles it and fills its grid from answerQuestionDtos. Each call
     * appends below the previous sections.
     */
    private void addQuestionView(String questionTitle, int num, List<QuizModel> answerQuestionDtos, final int topTypeIndex) {
        View childView = LayoutInflater.from(this).inflate(R.layout.answer_card_item_v03, null);
        android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.look_title_layout);
        childView.setLayoutParams(params);
        TextView textView = (TextView) childView.findViewById(R.id.qtTitle);
        textView.setTextColor(getResources().getColor(R.color.font_content));
        MeasureGridView gv = (MeasureGridView) childView.findViewById(R.id.gv_answer);
        gv.setVerticalScrollBarEnabled(false);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showInfo()) {
                    // The position indexes answerQuestionDtos directly because the adapter was
                    // given this same list.
                    getQuizTopTypeModelData(answerQuestionDtos.get(position));
                }
            }
        });
        textView.setText(questionTitle);
        AnswerContainerAdapter adapter = new AnswerContainerAdapter(this);
        adapter.setData(answerQuestionDtos);
        adapter.setIsShowAnswerIcon(false);
        gv.setAdapter(adapter);
        mLayoutContainer.addView(childView);
    }

    /**
     * 点击单个答题卡或者全部解析之前的信息提示
     *
     * @return true,解析; false,不解析
     */
    private boolean showInfo() {
        // The checks run in a fixed order, publish way first and then the analysis flag; only the
        // first failing check shows its toast.
        if (mPublishWay == 0) {// 不公布
            ToastUtil.showToast(this, "考试成绩不公布，不支持查看题析");
            return false;
        }
        if (mPublishWay == 2) {                    // 限时公布
            ToastUtil.showToast(this, "考试成绩限时公布，请稍候");
            return false;
        }
        if (!answerParing) {  // 不允许查看解析
            ToastUtil.showToast(this, "考试不支持查看题析");
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * For tag 3 the caller gets result code -1, Android's RESULT_OK. Every back path posts an
     * empty object under the ".EXAM_PAGER_BACK" tag before closing.
     */
    private void back() {
        if (tagNum == 3) {
            setResult(-1);
        }
        EventBus.getDefault().post(new Object(), ".EXAM_PAGER_BACK");
        finish();
    }

    /**
     * For tag 3 the tapped question is returned to the caller with result code 10. Otherwise
     * PaperCoreActivtiy opens on that question, carrying the full result and all ids.
     */
    private void getQuizTopTypeModelData(QuizModel model) {

        if (tagNum == 3) {
            Intent intent = new Intent();
            intent.putExtra(".PARAM_SINGLE_MODEL", model);
            setResult(10, intent);
        } else {
            Intent intent = new Intent(this, PaperCoreActivtiy.class);
            intent.putExtra(".PARAM_JUMP_TAG", LookAnswerCardActivity_V03.class.getName());
            intent.putExtra(".PARAM_JUMP_TYPE", jumpType);
            intent.putExtra(".PARAM_EXAMNAME", mExamName);
            intent.putExtra(".PARAM_EXAM_STATE", mIsExam);
            intent.putExtra(".PARAM_ALL_MODEL", getPaperResultData);
            intent.putExtra(".PARAM_SINGLE_MODEL", model);
            intent.putExtra(".PARAM_EXAM_PUBLISHWAY", mPublishWay);
            intent.putExtra(".PARAM_JUMP_TAG_NUM", 1);
            intent.putExtra(".PARAM_IS_VIEW_LAST_ONE", mIsViewLastOne);
            intent.putExtra(".PARAM_PAPERID", answerExamPaperId);
            intent.putExtra(".PARAM_HISTORY_PAPERID", historyAnswerExamPaperId);
            intent.putExtra(".PARAM_IS_SHOW_ANSWER_CARD_VERSION", showAnswerCarResultVesion);
            startActivity(intent);
        }
        // This follows the same rule as the button: for HISTORY the card stays open, and otherwise
        // it closes, which also delivers the tag 3 result.
        if (jumpType.equals("HISTORY")) {
            return;
        }
        finish();

    }
}
