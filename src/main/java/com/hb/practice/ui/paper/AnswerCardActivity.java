/*
 * Shows an answer card for a paper passed in through the intent, lets the user jump back to one
 * question, and submits all answers. onCreate reads the intent extras and closes the screen when
 * the paper model is missing. Otherwise it binds the views, fills a grid of question numbers and
 * builds the ReplyDto that a submit sends. Tapping a grid cell returns that question to the
 * caller. Tapping submit sends at once, or first asks for confirmation when any question is
 * unanswered. A successful submit result opens LookAnswerCardActivity, posts a success event and
 * closes this screen.
 */
package com.hb.practice.ui.paper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.practice.R;
import com.hb.practice.net.interfaces.ExamInterface;
import com.hb.practice.net.model.ResultObject;
import com.hb.practice.net.model.exam.GetPaperResultData;
import com.hb.practice.net.model.exam.Questions;
import com.hb.practice.net.model.exam.QuizModel;
import com.hb.practice.net.model.exam.ReplyDto;
import com.hb.practice.net.model.exam.SubmitAnwerResultData;
import com.hb.practice.ui.BaseFragmentActivity;
import com.hb.practice.ui.QuizCustomTitleBar;
import com.hb.practice.ui.widget.MyDialog;
import com.hb.practice.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 答题卡
 */
public class AnswerCardActivity extends BaseFragmentActivity implements View.OnClickListener {

    /** 答题卡activity被销毁的userrequestcode */
    public static final int REQUEST_CODE = 10;
    /** 自定义标题栏 **/
    private QuizCustomTitleBar mViewTitle;
    /** 免费考试、普通考试名字 **/
    private TextView mTvExamName;
    /** 交卷按钮 **/
    private Button mSubmitExam;
    /** 答题卡容器 **/
    private LinearLayout mLayoutContainer;
    /** 答题卡提示文字 **/
    private TextView mTvNote;
    /** 答题卡标题栏 **/
    private TextView mCard;
    /** 考试名称 **/
    private String mExamName;
    /** 是否是考试，false 为查看报告 **/
    private boolean mIsExam = true;
    /** 做题id **/
    private String historyExamPaperId = null;

    /** 封装所有数据的model **/
    private GetPaperResultData mGetPaperResultData;
    /**
     * 专项考试发布方式，数据异常时为 0
     */
    private int mPublishWay;
    /**
     * Reply sent on submit. It is built once in initControl from the question list and holds each
     * question's id and answer list as read when the screen opened.
     */
    private ReplyDto replyDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practice_answer_card);
        // 获取bundle
        getBundle();
        // getBundle leaves the model null when the extra is absent. Finishing here keeps
        // findControl and initControl, which read the model, from running.
        if (null == mGetPaperResultData) {
            finish();
            return;
        }
        // view初始化
        findControl();
        initControl();

    }

    /**
     * * 获取bundle * *
     */
    private void getBundle() {
        Intent intent = getIntent();
        mExamName = intent.getStringExtra(".PARAM_EXAMNAME");
        mPublishWay = intent.getIntExtra(".PARAM_EXAM_PUBLISHWAY",0);
        // 获取页面数据
        mGetPaperResultData = (GetPaperResultData) intent.getSerializableExtra(".PARAM_ALL_MODEL");
        if (null == mGetPaperResultData) {
            Toast.makeText(this, getString(R.string.data_error), Toast.LENGTH_SHORT).show();
            return;
        }

    }

    /**
     * * 查找view * *
     */
    private void findControl() {
        mViewTitle = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
        mTvExamName = (TextView) findViewById(R.id.exam_name);
        mSubmitExam = (Button) findViewById(R.id.submit_exam);
        mLayoutContainer = (LinearLayout) findViewById(R.id.answer_card);
        mTvNote = (TextView) findViewById(R.id.answer_card_note);
        mCard = (TextView) findViewById(R.id.card);

    }

    /**
     * * 初始化view控件 * *
     */
    private void initControl() {

        // 标题栏的相关内容
        mViewTitle.setCenterText(getString(R.string.my_answer_card));
        mViewTitle.setLeftButtonStyle(QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK, R.drawable.practice_ic_header_close_bg);
        mViewTitle.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {

            @Override
            public void onClick(View view, QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
                if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
                    finish();
                }
            }
        });
        mTvExamName.setVisibility(View.VISIBLE);
        mTvExamName.setText(mExamName);
        mTvNote.setVisibility(View.GONE);
        mCard.setVisibility(View.GONE);
        // 在考试下
        if (mIsExam) {
            mSubmitExam.setVisibility(View.VISIBLE);
            mSubmitExam.setOnClickListener(this);
        } else {// 在查看解析下
            mSubmitExam.setVisibility(View.GONE);
        }
        // The same list feeds both the grid and the reply, so grid position i and reply entry i
        // refer to the same question.
        List<QuizModel> models = mGetPaperResultData.getAnswerQuestionDtos();
        addView(models);
        // 组装提交考试所需的封装的数据
        subAllAnswerModel(models);
    }

    /**
     * * 组装提交考试所需的封装的数据 * *
     */
    private void subAllAnswerModel(List<QuizModel> models) {
        replyDto = new ReplyDto();
        List<Questions> listQuestion = new ArrayList<Questions>();
        replyDto.setAnswerExamPaperId(mGetPaperResultData.getAnswerExamPaperId());
        for (int i = 0; i < models.size(); i++) {
            Questions question = new Questions();
            question.setQuestionId(models.get(i).getQuestionId());
            question.setAnswersResult(models.get(i).getAnswersResult());
            listQuestion.add(question);
        }
        replyDto.setQuestions(listQuestion);
    }

    /**
     * 动态添加每个专项所得到的答题卡 *
     */
    private void addView(final List<QuizModel> models) {
        View view = LayoutInflater.from(this).inflate(R.layout.practice_answer_card_item, null);
        GridView gv = (GridView) view.findViewById(R.id.gv_answer);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv.getLayoutParams();
        // setMargins takes raw pixel values, not dp, so the visible gap varies with screen
        // density.
        params.setMargins(17, 20, 17, 0);
        gv.setLayoutParams(params);

        AnswerContainerAdapter adapter = new AnswerContainerAdapter(this);
        adapter.setData(models);
        // With the flag set, the adapter shows each cell's answered or unanswered checked state
        // instead of correct or wrong icons.
        adapter.setIsShowAnswerIcon(mIsExam);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes the same list given to the adapter, so the tapped cell
                // maps to its QuizModel.
                getQuizTopTypeModelData(models.get(position));
            }

        });
        mLayoutContainer.addView(view);
    }

    @Override
    protected void onNetworkResult(int requestCode, Object result) {
        if (result == null)
            return;
        // Results for the submit request go to getAnwerResultData. Any other request only shows
        // the head message, and only when the result is a ResultObject.
        switch (requestCode) {
        case 39170:// 提交考试
            getAnwerResultData((ResultObject) result);
            break;
        default:
            if (result instanceof ResultObject) {
                ToastUtil.showToast(this, ((ResultObject) result).getHead().getMessage());
            }
            break;
        }
    }

    /**
     * 处理交卷结果
     * 
     * @param object
     */
    private void getAnwerResultData(ResultObject object) {

        // Only head code 200 counts as success. Any other code shows the server message and keeps
        // the screen open, so submit can be tapped again.
        if (object.getHead().getCode() == 200) {

            SubmitAnwerResultData subAnwer = ResultObject.getData(object, SubmitAnwerResultData.class);
            // 交卷成功跳转答案界面
            Intent intent = new Intent(this, LookAnswerCardActivity.class);
            // The next screen gets the exam name, paper id and current practice info id, all taken
            // from the model received in this activity's intent.
            intent.putExtra(".PARAM_EXAM_STATE", false);
            intent.putExtra(".PARAM_EXAMNAME", mExamName);
            intent.putExtra(".PARAM_PAPERID", mGetPaperResultData.getAnswerExamPaperId());
            intent.putExtra(".PARAM_CURRENT_PRACTICE_INFOID",
                    mGetPaperResultData.getCurrentPractiseAnswerInfoId());
            startActivityForResult(intent, REQUEST_CODE);
            ToastUtil.showToast(this, "提交成功");
            // 发送提交成功的事件
            EventBus.getDefault().post(new Object(), ".SUBMIT_PRACTISE_QUESTION_ANSWER_SUCCESS");
            finish();
            return;
        } else {
            ToastUtil.showToast(this, object.getHead().getMessage());
            return;
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.submit_exam:
            // A paper with every question answered is sent straight away; otherwise the dialog
            // below asks first. Both paths send the same replyDto built at startup.
            if (isCompleteExam(mGetPaperResultData)){
                ExamInterface.subExamAnwer(mHandlerNetwork, replyDto, true);
            }else {
                MyDialog.showConfirmDialog(this, null, "您还有题目未做完，确定交卷吗？", getResources()
                        .getString(R.string.cancel), getResources().getString(R.string.now_submit),
                        new MyDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                // The case labels pair 0 with the cancel button and 1 with submit,
                                // matching the order of the two labels passed to
                                // showConfirmDialog.
                                switch (which) {
                                case 0:// 取消
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    break;
                                case 1:// 立即交卷
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // Shows a loading state labelled for submitting before the
                                    // request goes out.
                                    lockLoadData("提交中");
                                    ExamInterface.subExamAnwer(mHandlerNetwork, replyDto, true);
                                    break;
                                default:
                                    break;
                                }
                            }
                        });
            }
            break;
        }

    }
    
    /**是否完成考试**/
    private boolean isCompleteExam(GetPaperResultData model){
      // Scans the whole list without stopping early. An empty list counts as complete, so submit
      // then goes out with no dialog.
      boolean isCompleteExam = true;
      for (int i = 0; i < model.getAnswerQuestionDtos().size(); i++) {
          if (!model.getAnswerQuestionDtos().get(i).isAnwerHistory()) {
              isCompleteExam = false;
          }
      }
      return isCompleteExam;
    }

    @Override
    protected void
            onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the opened screen reports RESULT_OK, that result is passed on to this screen's
        // caller and this screen closes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        return;
    }

    private void getQuizTopTypeModelData(QuizModel item) {
        Intent intent = new Intent();
        intent.putExtra(".PARAM_SINGLE_MODEL", item);
        // The result code is REQUEST_CODE (10), not RESULT_OK, so the caller can tell a question
        // pick from other results. The chosen QuizModel travels in the single-model extra.
        setResult(REQUEST_CODE, intent);
        finish();
    }
}
