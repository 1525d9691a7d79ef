/*
 * Shows an answer card for the paper passed in through the intent, and lets the user either submit
 * it or go back to a single question. onCreate reads the extras and builds one titled grid per
 * section from getQuestionItemDtos. From the same sections it builds the ReplyDto that every
 * submit sends. Submitting first checks isCompleteExam and asks for confirmation if any question
 * is unanswered. The reply comes back through onNetworkResult, which on success may open a result
 * screen, posts EventBus notifications and closes. Tapping a grid cell returns that QuizModel to
 * the caller under result code REQUEST_CODE.
 */
package com.hb.paper.ui.paper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.paper.R;
import com.hb.paper.net.interfaces.ExamInterface;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.EventSubmitQuestionAnswerResult;
import com.hb.paper.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.QuestionItems;
import com.hb.paper.net.model.exam.Questions;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.net.model.exam.QuizTopTypeModel;
import com.hb.paper.net.model.exam.ReplyDto;
import com.hb.paper.net.model.exam.SubmitAnwerResultData;
import com.hb.paper.ui.BaseFragmentActivity;
import com.hb.paper.ui.QuizCustomTitleBar;
import com.hb.paper.ui.widget.MeasureGridView;
import com.hb.paper.ui.widget.MyDialog;
import com.hb.paper.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 我的答题卡
 */
public class AnswerCardActivity extends BaseFragmentActivity implements View.OnClickListener {

    private QuizCustomTitleBar mViewTitle; // 自定义标题
    private TextView mTvExamName; // 考试名称
    private Button mSubmitExam; // 提交考试
    /**
     * Never reassigned in this class, so the submit button is always shown and its click listener
     * attached, and every grid uses the answered/unanswered styling rather than the result-state
     * images.
     */
    private boolean mIsExam = true; // 是否是考试

    private String mExamName;// 考试名称
    private int mPublishWay;// 发布方式
    private LinearLayout mLayoutContainer;
    /**
     * Chinese numerals one to ten, prefixed to section titles and indexed by section position in
     * addView, so only ten sections can be labelled.
     */
    private String[] mNumStr = {
            "一",
            "二",
            "三",
            "四",
            "五",
            "六",
            "七",
            "八",
            "九",
            "十"
    };
    private String historyExamPaperId = "";
    private String mTrainingClassId = "";
    /**
     * Built once by subAllAnswerModel during onCreate and sent by every submit path; also attached
     * to the result event when no result screen is requested.
     */
    private ReplyDto replyDto;// 提交的所有数据
    /**
     * Defaults to true when the extra is missing; when true a successful submit opens a result
     * screen, when false it instead posts the .SUBMIT_QUESTION_ANSWER_RESULT event.
     */
    private boolean mIsShowAnswerCardResult = true;//是否显示答题结果
    /**
     * Set only in getAnwerResultData; together with mIsShowAnswerCardResult it decides whether the
     * result event is posted.
     */
    private boolean mIsSubmitAnswerSuccess = false;
    private GetPaperResultData mGetPaperResultData;
    /**
     * Selects which result screen opens after a submit; getBundle replaces a missing value with
     * "01", so the equals("02") checks never run on null.
     */
    private String showAnswerCarResultVesion = "";
    /**
     * -1 when the extra is absent; only forwarded to the version "02" result screen.
     */
    private int passScore;
    private boolean answerParing;
    /**
     * Used both as the request code when starting the result screen and as the result code when a
     * tapped cell returns a single question.
     */
    public static final int REQUEST_CODE = 10;

    private TextView mTvNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_card);

        getBundle();
        // getBundle only shows a toast when the paper model is missing; returning here keeps
        // findControl and initControl, which both depend on it, from running.
        if (mGetPaperResultData == null) {
            finish();
            return;
        }
        findControl();
        initControl();
    }


    /**
     * Copies all launch extras into fields; the whole paper arrives serialized under
     * .PARAM_ALL_MODEL, and a missing answer-parsing flag defaults to true.
     */
    private void getBundle() {
        Intent intent = getIntent();
        mExamName = intent.getStringExtra(".PARAM_EXAMNAME");
        mPublishWay = intent.getIntExtra(".PARAM_EXAM_PUBLISHWAY", 0);
        mTrainingClassId = intent.getStringExtra(".PARAM_TRAINING_CLASS_ID");
        mIsShowAnswerCardResult = intent.getBooleanExtra(".PARAM_IS_SHOW_ANSWER_CARD", mIsShowAnswerCardResult);
        showAnswerCarResultVesion = intent.getStringExtra(".PARAM_IS_SHOW_ANSWER_CARD_VERSION");
        passScore = intent.getIntExtra(".PARAM_PASSSCORE",-1);
        answerParing = intent.getBooleanExtra(".PARAM_ANSWER_PARSING",true);
        if (showAnswerCarResultVesion == null) {
            showAnswerCarResultVesion = "01";
        }
        mGetPaperResultData = (GetPaperResultData) intent.getSerializableExtra(".PARAM_ALL_MODEL");
        if (mGetPaperResultData == null) {
            Toast.makeText(this, getString(R.string.data_error), Toast.LENGTH_SHORT).show();
            return;
        }


    }

    private void findControl() {
        mViewTitle = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
        mTvExamName = (TextView) findViewById(R.id.exam_name);
        mSubmitExam = (Button) findViewById(R.id.submit_exam);
        mLayoutContainer = (LinearLayout) findViewById(R.id.answer_card);
        mTvNote = (TextView) findViewById(R.id.answer_card_note);
    }


    private void initControl() {

        mViewTitle.setCenterText(getString(R.string.my_answer_card));
        mViewTitle.setLeftButtonStyle(QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK, R.drawable.ic_header_close_bg);
        mViewTitle.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {

            @Override
            public void onClick(View v, QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG enChild) {
                if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == enChild) {
                    finish();
                }
            }
        });
        mTvExamName.setBackgroundColor(getResources().getColor(R.color.white));
        mTvExamName.setTextColor(getResources().getColor(R.color.yahei));
        mTvExamName.setTextSize(16);
        mTvExamName.setText(mExamName);
        // The note view is always hidden on this screen.
        mTvNote.setVisibility(View.GONE);
        if (mIsExam) {
            mSubmitExam.setVisibility(View.VISIBLE);
            mSubmitExam.setOnClickListener(this);
        } else {
            mSubmitExam.setVisibility(View.GONE);
        }
        mSubmitExam.setText(getResources().getString(R.string.paper_submit_exam));
        // Both the grids and the submission body come from this same section list, walked in the
        // same order, so grid sections and ReplyDto items line up.
        List<QuizTopTypeModel> list = mGetPaperResultData.getQuestionItemDtos();

        addView(list);

        // 题目的全局model
        subAllAnswerModel(list);
    }

    /**
     * 设置提交的所有数据
     *
     * @param list
     */
    private void subAllAnswerModel(List<QuizTopTypeModel> list) {
        // 2. 题目全局model
        replyDto = new ReplyDto();
        // The reply carries the answer paper id of the loaded paper, which the server uses to
        // match the answers.
        replyDto.setAnswerExamPaperId(mGetPaperResultData.getAnswerExamPaperId());
        List<QuestionItems> questionItemsList = new ArrayList<QuestionItems>();
        replyDto.setQuestionItems(questionItemsList);
        // Each section becomes one QuestionItems with the same item id. In a type 6 section each
        // container becomes a Questions holding only its id, with its sub-questions' ids and
        // answers nested as replyDtos. In any other section each question becomes one Questions
        // with its id and answersResult. For example, a type 6 section with containers of 3 and 2
        // sub-questions yields 2 Questions holding 3 and 2 replyDtos.
        for (int i = 0; i < list.size(); i++) {
            QuestionItems questionItems = new QuestionItems();

            questionItems.setItemId(list.get(i).getItemId());

            List<Questions> questionList = new ArrayList<Questions>();
            QuizTopTypeModel topTypeModel = list.get(i);

            List<QuizModel> quizs = topTypeModel.getAnswerQuestionDtos();
            // 3.复合题
            if (topTypeModel.getType() == 6) {

                for (int m = 0; m < quizs.size(); m++) {
                    // 4.questionModel
                    Questions questionDescription = new Questions();

                    questionDescription.setQuestionId(quizs.get(m).getQuestionId());
                    List<Questions> replyDtos = new ArrayList<Questions>();
                    // 5.子问题
                    List<QuizModel> questionModels1 = quizs.get(m).getSubQuestionBase();
                    for (int n = 0; n < questionModels1.size(); n++) {
                        Questions subReplyModel = new Questions();
                        QuizModel questionModel = questionModels1.get(n);

                        // 6.子问题题目id
                        subReplyModel.setQuestionId(questionModel.getQuestionId());
                        subReplyModel.setAnswersResult(questionModel.getAnswersResult());

                        replyDtos.add(subReplyModel);
                    }

                    questionDescription.setReplyDtos(replyDtos);
                    questionList.add(questionDescription);
                }
            } else {
                for (int m = 0; m < quizs.size(); m++) {
                    // 4.questionModel
                    Questions questionDescription = new Questions();

                    questionDescription.setAnswersResult(quizs.get(m).getAnswersResult());
                    questionDescription.setQuestionId(quizs.get(m).getQuestionId());
                    questionList.add(questionDescription);
                }
            }

            questionItems.setQuestions(questionList);

            questionItemsList.add(questionItems);
        }
    }

    /**
     * 设置答题信息
     *
     * @param list
     */
    private void addView(List<QuizTopTypeModel> list) {


        // One grid block per section, titled with the numeral for its position, a 、 separator and
        // the section name; index 1 gives the prefix 二.
        for (int i = 0; i < list.size(); i++) {
            QuizTopTypeModel topTypeModel = list.get(i);

            // 整个答题区域的题型名称
            String questionTypeName = topTypeModel.getName();
            int questionTypeName_index = i;
            String questionTypeTile = mNumStr[questionTypeName_index] + "、" + questionTypeName;

            // 当前答题区域中题的数量
            int mQuestionListCount = topTypeModel.getCount();
            // 得到所有的题
            List<QuizModel> mList = new ArrayList<QuizModel>();
            // For type 6 the cells are the sub-questions of the first getCount() containers,
            // flattened in order, so getCount() must not exceed the container list. For example,
            // containers of 3 and 2 sub-questions give 5 cells numbered 1 to 5. Other types show
            // every entry of getAnswerQuestionDtos.
            if (topTypeModel.getType() == 6) {
                for (int m = 0; m < mQuestionListCount; m++) {

                    // 题的容器集合

                    QuizModel questionContainer = topTypeModel.getAnswerQuestionDtos().get(m);
                    for (int j = 0; j < questionContainer.getSubQuestionBase().size(); j++) {
                        QuizModel mQuizModel = questionContainer.getSubQuestionBase().get(j);
                        mList.add(mQuizModel);
                    }
                }
            } else {
                mList.addAll(topTypeModel.getAnswerQuestionDtos());
            }
            addQuestionView(questionTypeTile, mQuestionListCount, mList);

        }
    }

    @Override
    protected void onNetworkResult(int messageId, Object objResult) {
        // Null results are dropped before any cast.
        if (objResult == null) {
            return;
        }
        switch (messageId) {
            // Only this message id is handled as the submit reply, and it is cast to ResultObject
            // without a type check. Other ids show the server message when the result is a
            // ResultObject.
            case 39170:
                getAnwerResultData((ResultObject) objResult);
                break;

            default:
                if (objResult instanceof ResultObject) {
                    ToastUtil.showToast(AnswerCardActivity.this, ((ResultObject) objResult).getHead().getMessage());
                }
                break;
        }
    }

    /**
     * 获取提交答案的返回结果
     *
     * @param objResult http请求返回的结果
     */
    private void getAnwerResultData(ResultObject objResult) {
        // Code 200 is success and code 57 opens the submitted dialog. Any other code shows the
        // server message and marks the submit as failed.
        if (objResult.getHead().getCode() == 200) {
            SubmitAnwerResultData data = ResultObject.getData(objResult, SubmitAnwerResultData.class);

            if (mIsShowAnswerCardResult) {
                // 提交后查看答题卡
                Intent intent = null;
                // Version "02" opens LookAnswerCardActivity_V03 and adds the jump type, pass score
                // and parsing flag. Any other version opens LookAnswerCardActivity with only the
                // shared extras below.
                if (showAnswerCarResultVesion.equals("02")) {
                    // 显示结果
                    intent = new Intent(this, LookAnswerCardActivity_V03.class);
                    intent.putExtra(".PARAM_JUMP_TYPE", "HISTORY");
                    intent.putExtra(".PARAM_PASSSCORE", passScore);
                    intent.putExtra(".PARAM_ANSWER_PARSING", answerParing);
                } else {
                    intent = new Intent(this, LookAnswerCardActivity.class);
                }

                intent.putExtra(".PARAM_EXAM_STATE", false);
                intent.putExtra(".PARAM_EXAMNAME", mGetPaperResultData.getName());
                intent.putExtra(".PARAM_PAPERID", mGetPaperResultData.getAnswerExamPaperId());
                intent.putExtra(".PARAM_EXAM_PUBLISHWAY", mPublishWay);
                intent.putExtra(".PARAM_IS_SHOW_ANSWER_CARD_VERSION", showAnswerCarResultVesion);
                intent.putExtra(".PARAM_HISTORY_PAPERID", historyExamPaperId);
                startActivityForResult(intent, REQUEST_CODE);

                if (showAnswerCarResultVesion.equals("02")) {
                    finish();
                }
            }
            // Reached whether or not a result screen was started. finish() does not end this
            // method, so the success event and the check at the end still run.
            mIsSubmitAnswerSuccess = true;
            ToastUtil.showToast(AnswerCardActivity.this,"提交成功");
            finish();
            EventBus.getDefault().post(new Object(), ".SUBMIT_QUESTION_ANSWER_SUCCESS");
        } else if (objResult.getHead().getCode() == 57) {
            showSubmitedDialog();
        } else {
            mIsSubmitAnswerSuccess = false;
            ToastUtil.showToast(AnswerCardActivity.this, objResult.getHead().getMessage());
        }

        // Runs after every branch. It posts only when the submit succeeded and no result screen
        // was requested, handing the listener the training class id and the submitted ReplyDto.
        if (!mIsShowAnswerCardResult && mIsSubmitAnswerSuccess) {
            EventSubmitQuestionAnswerResult event = new EventSubmitQuestionAnswerResult();
            event.setTrainingClassId(mTrainingClassId);
            event.setSuccess(mIsSubmitAnswerSuccess);
            event.setReplyDto(replyDto);
            EventBus.getDefault().post(event, ".SUBMIT_QUESTION_ANSWER_RESULT");
        }
    }

    /**
     * Pressing OK posts the success event and .EXAM_PAGER_BACK, then closes this card. Touching
     * outside only dismisses the dialog, so nothing is posted and the card stays open.
     */
    private void showSubmitedDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dlg_paper_submited, null);
        TextView content = (TextView) layout.findViewById(R.id.tv_content);
        Button btnOk = (Button) layout.findViewById(R.id.btn_ok);
        content.setText(getString(R.string.txt_submit_exampaper_done));

        final Dialog dialog = new Dialog(this, R.style.style_progress_dialog);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                EventBus.getDefault().post(new Object(), ".SUBMIT_QUESTION_ANSWER_SUCCESS");

                EventBus.getDefault().post(new Object(), ".EXAM_PAGER_BACK");

                AnswerCardActivity.this.finish();
            }
        });
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // 提交考试
    @Override
    public void onClick(View v) {
        // A fully answered paper is submitted at once. Otherwise a confirm dialog asks first:
        // index 0 only dismisses it, while index 1 dismisses it, shows the submitting lock and
        // sends replyDto.
        if (v.getId() == R.id.submit_exam) {
            if (isCompleteExam(mGetPaperResultData)) {
                // 提交
                ExamInterface.subExamAnwer(mHandlerNetwork, replyDto, true);
            } else {

                MyDialog.showConfirmDialog(this, null, "您还有题目未做完，确定交卷吗？", getResources().getString(R.string.cancel), getResources()
                        .getString(R.string.paper_now_submit), new MyDialog.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, int witch) {
                        switch (witch) {
                            case 0:
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                break;
                            case 1:
                                // 提交
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                lockLoadData(getString(R.string.submiting));
                                ExamInterface.subExamAnwer(mHandlerNetwork, replyDto, true);
                                break;
                        }
                    }

                });

            }
        }
    }

    /**
     * 添加
     */
    private void addQuestionView(String questionTypeTitle, int mQuestionListCount2, final List<QuizModel> mQuestionList) {

        // Inflates one section block and appends it to mLayoutContainer, so blocks appear in the
        // order addView calls this.
        View itemView = LayoutInflater.from(AnswerCardActivity.this).inflate(R.layout.answer_card_item, null);
        TextView questionTypeTitle_tv = (TextView) itemView.findViewById(R.id.qtTitle);
        MeasureGridView gridView = (MeasureGridView) itemView.findViewById(R.id.gv_answer);

        questionTypeTitle_tv.setText(questionTypeTitle);
        AnswerContainerAdapter mAdapter = new AnswerContainerAdapter(AnswerCardActivity.this);
        mAdapter.setData(mQuestionList);
        mAdapter.setIsShowAnswerIcon(mIsExam ? true : false);
        gridView.setAdapter(mAdapter);
        // The tapped position indexes the same flattened list given to the adapter, so in a type 6
        // section the returned model is a sub-question.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QuizModel subReplyDescriptionModel = mQuestionList.get(position);
                getQuizTopTypeModelData(subReplyDescriptionModel);
            }
        });
        mLayoutContainer.addView(itemView);
    }

    /**
     * 判断是否全部完成题目
     *
     * @param paperModel
     * @return
     */
    private boolean isCompleteExam(GetPaperResultData paperModel) {
        // Cleared when any answerable question reports isAnwerHistory false; for type 6 that means
        // any sub-question. The loop keeps scanning after a miss, and a paper with no questions
        // counts as complete.
        boolean IsCompleteExam = true;
        List<QuizTopTypeModel> list = paperModel.getQuestionItemDtos();
        for (int i = 0; i < list.size(); i++) {
            QuizTopTypeModel topTypeModel = list.get(i);
            List<QuizModel> questionModels = topTypeModel.getAnswerQuestionDtos();
            if (topTypeModel.getType() == 6) {
                for (int m = 0; m < questionModels.size(); m++) {

                    // 4.questionModel
                    QuizModel questionContainer = questionModels.get(m);
                    // 5.子问题
                    List<QuizModel> questionModels1 = questionContainer.getSubQuestionBase();
                    for (int n = 0; n < questionModels1.size(); n++) {
                        QuizModel questionModel = questionModels1.get(n);
                        if (!questionModel.isAnwerHistory()) {
                            IsCompleteExam = false;
                        }

                    }
                }
            } else {

                for (int n = 0; n < questionModels.size(); n++) {
                    QuizModel questionModel = questionModels.get(n);
                    if (!questionModel.isAnwerHistory()) {
                        IsCompleteExam = false;
                    }
                }
            }
        }
        return IsCompleteExam;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, is passed up to this card's caller before
        // closing.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            AnswerCardActivity.this.finish();
        }
    }

    /**
     * Returns the tapped question with result code REQUEST_CODE (10), not RESULT_OK, so the caller
     * has to check for that code to pick it up.
     */
    private void getQuizTopTypeModelData(QuizModel model) {
        Intent intent = new Intent();
        intent.putExtra(".PARAM_SINGLE_MODEL", model);
        setResult(REQUEST_CODE, intent);
        AnswerCardActivity.this.finish();

    }
}
