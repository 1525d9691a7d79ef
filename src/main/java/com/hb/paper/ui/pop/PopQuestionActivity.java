/*
 * Shows one pop-up quiz question in a pager, lets the user submit an answer, and then shows the
 * correct answer with a remaining-attempt count. Launch extras are read first. With source type 2
 * the question set comes from a bundled asset file. Otherwise it comes from a database cache keyed
 * by user and course ware, falling back to a network request whose validated reply is cached. Both
 * paths end in setValue, which picks one question and adds one fragment. Selections arrive through
 * an EventBus tag, the confirm button submits them, and the submit reply updates the attempt
 * allowance and decides between retry, revealing the answer or finishing.
 */
package com.hb.paper.ui.pop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.common.android.view.BaseFragmentPagerAdapter;
import com.hb.paper.R;
import com.hb.paper.net.interfaces.ExamInterface;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.net.model.pop.GetQuestionByIdResultData;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.paper.net.model.pop.SubmitSingleQuestionAnswerResultData;
import com.hb.paper.sqlite.dao.PopQuestionDao;
import com.hb.paper.sqlite.model.DBPopQuestion;
import com.hb.paper.ui.BaseFragmentActivity;
import com.hb.paper.util.FileUtils;
import com.hb.studycontrol.util.ScreenPixelsUtil;
import com.hb.paper.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * 交互题
 */
public class PopQuestionActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String PARAM_QUESTION_ID = ".param_question_id";
    /**
     * 投放计划的question_id_list[]
     */
    public static final String PARAM_QUESTION_ID_LIST = ".param_question_id_list";
    public static final String PARAM_QUESTION_SOURCE_TYPE = ".param_question_source_type";
    public static final String PARAM_QUESTION_ANSWER_MODEL = ".param_question_answer_model";
    public static final String PARAM_SHOW_ANSWER = ".show_answer";

    public static final String PARAM_TACTICS = ".param_tactics";
    public static final int REQUEST_FINSH_CODE = 12345;

    private RelativeLayout mLayoutContent;
    private RelativeLayout mLayoutSubmit;
    //提交答案后的页面
    private LinearLayout mLayoutAnswer;
    private ViewPager mVpContent;
    private BaseFragmentPagerAdapter mContentAdapter;
    private TextView mBtnSure;
    private TextView mTvInfo;
    private TextView mTvAnswerCount;
    private TextView mTvMyAnswer;
    private TextView mBtnClose;
    /**
     * 用户答案
     */
    private ArrayList<String> mAnswerList = new ArrayList<String>();
    private List<QuestionModel> mQuestionList;
    private SubmitSingleQuestionAnswerResultData mSubmitQuestionAnswerResultData;
    private GetQuestionByIdResultData mGetQuestionResultData;
    private PopQuestionAnswerModel mPopQuestionAnswerModel;
    private PopQuestionDao mPopQuestionDao;

    private List<String> mQuestionIdList = new ArrayList<String>();
    /**
     * 题目ID
     */
    private String mQuestionId = "";
    /**
     * 题目来源 1:平台和老点通; 2:手机学（读取本地数据）
     */
    private int mQuestionSourceType = 1;
    /**
     * 这道题最大答题次数 不限次数传-1 0=不再答题；
     */
    private int mTactics = 1;
    /**
     * Starting attempt allowance, shown next to mTactics as the total while mTactics counts down.
     */
    private int mTotalCount = 1;
    /**
     * 当前问题
     */
    private QuestionModel mCurrentQuestionModel;
    private boolean mIsAnswerRight = false;
    /**
     * 是否显示答案
     */
    private boolean mIsShowAnswer = false;
    /**
     * Static, so it is shared by every instance and outlives any single activity; it must be set
     * through setSubmitListener before launch to be told whether each submitted answer was right.
     */
    private static SubmitSingleQuestionAnswerListener mSubmitListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_problem);
        EventBus.getDefault().register(this);
        // If the extras fail validation, the views are never bound and the activity closes
        // straight after the toast.
        if (getBundleData()) {
            findControl();
            initControl();
        } else {
            ToastUtil.showToast(PopQuestionActivity.this, R.string.data_error);
            finish();
        }
    }

    /**
     * Returns false only for source type 1 when the id list or the question id is missing or
     * empty; source type 2 reads local data and needs neither extra.
     */
    private boolean getBundleData() {
        Intent intent = getIntent();
        mQuestionId = intent.getStringExtra(PARAM_QUESTION_ID);
        mQuestionSourceType = intent.getIntExtra(PARAM_QUESTION_SOURCE_TYPE, mQuestionSourceType);
        mPopQuestionAnswerModel = (PopQuestionAnswerModel) intent.getSerializableExtra(PARAM_QUESTION_ANSWER_MODEL);
        // A missing model is replaced by an empty one, so getAnswer and the cache lookups can call
        // its getters without a null check.
        if (mPopQuestionAnswerModel == null) {
            mPopQuestionAnswerModel = new PopQuestionAnswerModel();
        }
        mQuestionIdList = intent.getStringArrayListExtra(PARAM_QUESTION_ID_LIST);
        mTactics = intent.getIntExtra(PARAM_TACTICS, mTactics);
        // Reads the same tactics extra as mTactics, so the total starts equal to the allowance;
        // for example, 3 gives 3 of 3, and after one counted attempt 2 of 3.
        mTotalCount = intent.getIntExtra(PARAM_TACTICS, mTotalCount);
        mIsShowAnswer = intent.getBooleanExtra(PARAM_SHOW_ANSWER, mIsShowAnswer);
        if (mQuestionSourceType == 1) {//平台和老点通
            if (mQuestionIdList == null || mQuestionIdList.size() == 0) {
                return false;
            }
        }
        if (mQuestionSourceType == 1) {//平台和老点通出题
            if (mQuestionId == null || mQuestionId.equals("")) {
                return false;
            }
        }
        return true;
    }

    private void findControl() {
        mLayoutContent = (RelativeLayout) findViewById(R.id.layout_content);
        mLayoutSubmit = (RelativeLayout) findViewById(R.id.layout_submit);
        mLayoutAnswer = (LinearLayout) findViewById(R.id.layout_answer);
        mVpContent = (ViewPager) findViewById(R.id.vp_content);
        mBtnSure = (TextView) findViewById(R.id.btn_sure);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mTvAnswerCount = (TextView) findViewById(R.id.tv_answer_count);
        mTvMyAnswer = (TextView) findViewById(R.id.tv_my_answer);
        mBtnClose = (TextView) findViewById(R.id.btn_close);
    }

    private void initControl() {
        //隐藏页面容器
        initViewVisibility(false);
        setLayoutAnswerVisibility(false);
        int widthAndHeight[] = ScreenPixelsUtil.getScreenPixels(this);
        // The content box is sized from the shorter screen side minus twice the status bar, e.g.
        // 1080x1920 with a 63 px bar gives 1080 - 126 = 954 px.
        int screenWidthAndHeight = Math.min(widthAndHeight[0], widthAndHeight[1]);
        int statusHeight = getStatusHeight();
        screenWidthAndHeight = screenWidthAndHeight - statusHeight * 2;

        ViewGroup.LayoutParams params = mLayoutContent.getLayoutParams();
        params.height = screenWidthAndHeight;
        mLayoutContent.setLayoutParams(params);

        mContentAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        mVpContent.setAdapter(mContentAdapter);
        mBtnSure.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        if (mPopQuestionDao == null) {
            mPopQuestionDao = new PopQuestionDao();
        }

        // Source type 2 uses the asset file; every other value goes through the cache and then the
        // network.
        if (mQuestionSourceType == 2) {
            readLocalData();
        } else {
            getData();
        }
    }

    /**
     * 读取本地数据
     */
    private void readLocalData() {
        try {
            // A read or parse failure is only printed, so setValue never runs and the content
            // container stays hidden.
            String json = FileUtils.getFromAssets(
                    PopQuestionActivity.this, "popQuestionLocalData.txt");
            ResultObject rt = JSON.parseObject(json, ResultObject.class);
            mGetQuestionResultData = ResultObject.getData(rt, GetQuestionByIdResultData.class);
            this.setValue();//设置页面
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据库获取数据，没有就请求网络
     */
    private void getData() {
        DBPopQuestion dbPopQuestion = null;
        if (mPopQuestionAnswerModel != null) {
            // The cache row is found by user id and course ware id, not by question id.
            dbPopQuestion = mPopQuestionDao.findDBPopQuestionByCourseWareId(mPopQuestionAnswerModel.getUserId(),
                    mPopQuestionAnswerModel.getCourseWareId());
        }
        if (dbPopQuestion == null) {
            getQuestionById();
            return;
        } else {
            String json = dbPopQuestion.getQuestionJson();
            // An empty cached JSON string is treated like a missing row and triggers a fresh
            // request.
            if (json == null || json.equals("")) {
                getQuestionById();
            } else {
                try {
                    ResultObject rt = JSON.parseObject(json, ResultObject.class);
                    mGetQuestionResultData = ResultObject.getData(rt, GetQuestionByIdResultData.class);
                    this.setValue();//设置页面
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the whole response JSON so getData can rebuild the same GetQuestionByIdResultData
     * later; it is called only after the reply passed the code and empty-list checks.
     */
    private void saveToDB(final ResultObject result) {
        if (mPopQuestionAnswerModel == null) {
            return;
        }
        try {
            String json = JSON.toJSONString(result);
            DBPopQuestion dbPopQuestion = new DBPopQuestion();
            dbPopQuestion.setUserId(mPopQuestionAnswerModel.getUserId());
            dbPopQuestion.setCourseId(mPopQuestionAnswerModel.getCourseId());
            dbPopQuestion.setCourseWareId(mPopQuestionAnswerModel.getCourseWareId());
            dbPopQuestion.setMediaId(mPopQuestionAnswerModel.getMediaId());
            dbPopQuestion.setQuestionJson(json);
            mPopQuestionDao.saveDBPopQuestion(dbPopQuestion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置页面容器是否可见
     */
    private void initViewVisibility(boolean isVisibility) {
        if (isVisibility) {
            mLayoutContent.setVisibility(View.VISIBLE);
        } else {
            mLayoutContent.setVisibility(View.GONE);
        }
    }

    /**
     * 设置页面问题和答案切换
     */
    private void setLayoutAnswerVisibility(boolean isAnswer) {
        if (isAnswer) {
            mLayoutContent.setBackgroundResource(R.drawable.pop_question_gray_bg);
            mLayoutAnswer.setVisibility(View.VISIBLE);
            mLayoutSubmit.setVisibility(View.GONE);
        } else {
            mLayoutContent.setBackgroundResource(R.drawable.pop_question_white_bg);
            mLayoutSubmit.setVisibility(View.VISIBLE);
            mLayoutAnswer.setVisibility(View.GONE);
        }
    }

    /**
     * 获取question_id对应的question
     */
    private void getQuestionById() {
        lockLoadData();
        // Sends the whole id list rather than only mQuestionId; the reply comes back through
        // onNetworkResult.
        ExamInterface.getQuestionById(mHandlerNetwork, mQuestionIdList, mQuestionSourceType);
    }

    private void onGetQuestionById(ResultObject result) {
        if (result.getHead().getCode() == 200) {
            mGetQuestionResultData = ResultObject.getData(result, GetQuestionByIdResultData.class);
            if (mGetQuestionResultData == null) {
                ToastUtil.showToast(PopQuestionActivity.this, getString(R.string.txt_can_not_load));
                finish();
                return;
            }
            // An empty answer list closes the activity before anything is cached, so an empty set
            // is never stored.
            if (mGetQuestionResultData.getAnswerQuestionDtos().size() == 0) {
                ToastUtil.showToast(PopQuestionActivity.this, getString(R.string.txt_can_not_load));
                finish();
                return;
            }
            this.saveToDB(result);
            this.setValue();//设置页面
        } else {
            ToastUtil.showToast(PopQuestionActivity.this, result.getHead().getMessage());
            finish();
        }
    }

    /**
     * 提交答案
     */
    private void submitQuestionAnswer() {
        // getAnswer fills and returns the shared mPopQuestionAnswerModel rather than a new object.
        PopQuestionAnswerModel popQuestionAnswerModel = this.getAnswer();
        lockLoadData(getString(R.string.submiting));
        ExamInterface.submitSingleQuestionAnswer(mHandlerNetwork, popQuestionAnswerModel, mQuestionSourceType,
                mCurrentQuestionModel);
    }

    /**
     * 回复提交答案
     */
    private void onSubmitQuestionAnswer(ResultObject result) {
        if (result.getHead().getCode() == 200) {
            mSubmitQuestionAnswerResultData = ResultObject.getData(result, SubmitSingleQuestionAnswerResultData.class);
            if (mSubmitQuestionAnswerResultData == null) {
                return;
            }
            if (mSubmitListener != null) {
                mSubmitListener.onSubmitCallback(mSubmitQuestionAnswerResultData.isAnswerResult());
            }
            // The allowance is updated before the branch below, so mTactics == 0 there already
            // counts this attempt; e.g. with 1 left, a wrong answer drops it to 0 and takes the
            // no-attempts path.
            haveAnswerCount(mSubmitQuestionAnswerResultData.isAnswerResult());
            setAnswerCountText(mSubmitQuestionAnswerResultData.isAnswerResult());
            if (mSubmitQuestionAnswerResultData.isAnswerResult()) {//作答正确
                mIsAnswerRight = true;
                setAnswerValue(mCurrentQuestionModel);
                setLayoutAnswerVisibility(true);
                ToastUtil.showToast(PopQuestionActivity.this, getString(R.string.txt_right_answer_hint));
            } else {//作答错误
                mIsAnswerRight = false;
                // -1 means unlimited and is never decremented, so wrong answers under it always
                // allow a retry.
                if (mTactics > 0 || mTactics == -1) {//还有剩余次数
                    ToastUtil.showToast(PopQuestionActivity.this, getString(R.string.txt_wrong_answer));
                } else if (mTactics == 0) {//没有剩余次数
                    if (mIsShowAnswer) {//显示答案
                        setAnswerValue(mCurrentQuestionModel);
                        setLayoutAnswerVisibility(true);
                    } else {//直接退出
                        ToastUtil.showToast(PopQuestionActivity.this, getString(R.string.txt_wrong_answer_hint));
                        finish();
                    }
                }
            }
        } else {
            ToastUtil.showToast(PopQuestionActivity.this, result.getHead().getMessage());
        }
    }

    @Override
    protected void onNetworkResult(int what, Object obj) {
        // A null or String result counts as a failed request and closes the activity, for either
        // request.
        if (obj == null || obj instanceof String) {
            finish();
            return;
        }
        ResultObject result = (ResultObject) obj;
        switch (what) {
            // The two request codes route to the question-load handler and the answer-submit
            // handler.
            case 39174:
                onGetQuestionById(result);
                break;
            case 39175:
                onSubmitQuestionAnswer(result);
                break;
        }
    }

    /**
     * 设置答案文本值
     */
    private void setAnswerValue(QuestionModel questionModel) {
        QuizModel quizModel = questionModel.getAnswerQuestionDtos();
        if (quizModel == null) {
            return;
        }
        // The correct answer index is turned into display text by the quiz model and then placed
        // into the answer-label string.
        String correctAnswer = quizModel.getAnswer(quizModel.getCorrectAnswer());
        correctAnswer = getString(R.string.txt_my_answer,
                correctAnswer);
        mTvMyAnswer.setText(correctAnswer);
        setRestAnswerCount();//设置答题剩余次数
    }

    /**
     * 获取页面数据并封装成用于跟服务器交互的数据对象
     *
     * @return 用于跟服务器交互的数据
     */
    private PopQuestionAnswerModel getAnswer() {
        // Reads the question at the pager's current position, which onUserAnswerChangeEvent has
        // replaced with the model carrying the user's selections.
        QuizModel quizModel = mQuestionList.get(mVpContent.getCurrentItem()).getAnswerQuestionDtos();
        String answerQuestionId = "";
        // The first submission sends an empty answered-question id; later submissions send the id
        // from the last successful reply.
        if (mSubmitQuestionAnswerResultData != null) {
            answerQuestionId = mSubmitQuestionAnswerResultData.getAnsweredQuestionId();
        }
        mPopQuestionAnswerModel.setAnswerQuestionId(answerQuestionId);
        mPopQuestionAnswerModel.setQuestionId(quizModel.getQuestionId());
        mPopQuestionAnswerModel.setAnswer(quizModel.getAnswersResult());
        return mPopQuestionAnswerModel;
    }

    /**
     * @return 可以进行下一次答题返回true，否则返回false
     */
    private boolean haveAnswerCount(boolean isAnswerRight) {
        // With -1 the allowance stays unchanged; with a positive value each submission, right or
        // wrong, takes one off, e.g. 2 becomes 1.
        if (mTactics == -1) {
            return !isAnswerRight;
        } else if (mTactics == 0) {
            return false;
        } else if (mTactics > 0) {
            mTactics--;
        }
        return true;
    }

    private void setAnswerCountText(boolean isAnswer) {
        setAnswerCountText();
    }

    /**
     * 设置提示文本
     */
    private void setAnswerCountText() {
        // Text for the question face; setRestAnswerCount writes the same text to the answer face.
        if (mTactics == -1) {
            mTvInfo.setText(getString(R.string.txt_answer_nolimit_count));
        } else {
            mTvInfo.setText
                    (getString(R.string.txt_answer_rest_count, mTactics, mTotalCount));
        }
    }

    private void setRestAnswerCount() {
        if (mTactics == -1) {
            mTvAnswerCount.setText(getString(R.string.txt_answer_nolimit_count));
        } else {
            mTvAnswerCount.setText
                    (getString(R.string.txt_answer_rest_count, mTactics, mTotalCount));
        }
    }

    /**
     * 设置页面
     */
    private void setValue() {
        // The container is made visible before the null check, so the count text shows even when a
        // new request is sent.
        initViewVisibility(true);
        setAnswerCountText();
        if (mGetQuestionResultData == null) {
            getQuestionById();
            return;
        }
        mQuestionList = mGetQuestionResultData.getQuestionList();
        // Only one question is put into the pager, even when the list holds several.
        if (mQuestionList != null && mQuestionList.size() > 0) {
            PopQuestionFragment fragment = new PopQuestionFragment();
            mCurrentQuestionModel = mQuestionList.get(getQuestionIndex());
            // A null entry is replaced by an empty model so the fragment always gets a target.
            if (mCurrentQuestionModel == null) {
                mCurrentQuestionModel = new QuestionModel();
            }
            fragment.setTarget(mCurrentQuestionModel);
            mContentAdapter.addTab(fragment);
        } else {
            ToastUtil.showToast(PopQuestionActivity.this, "暂无数据");
            finish();
        }
    }


    /**
     * 如果question_id不在题列表则从第一个开始显示；手机学随机选题
     */
    private int getQuestionIndex() {
        if (mQuestionList == null) {
            return 0;
        }
        if (mQuestionSourceType == 2) {//手机学
            // Gives a random index in [0, size); the list is known to be non-empty here because
            // setValue checks it first.
            Random random = new Random();
            return random.nextInt(mQuestionList.size());
        } else {
            int length = mQuestionList.size();
            // Returns the first position whose question id equals mQuestionId, e.g. a match at
            // position 2 returns 2; with no match it returns 0.
            for (int i = 0; i < length; i++) {
                QuizModel quizModel = mQuestionList.get(i).getAnswerQuestionDtos();
                if (quizModel != null && quizModel.getQuestionId().equals(mQuestionId)) {
                    return i;
                }
            }
            return 0;
        }
    }

    //接收用户答案改变事件
    @Subcriber(tag = ".POP_QUESTION_ANSWER_CHANGE")
    private void onUserAnswerChangeEvent(QuestionModel questionModel) {
        // The fragment posts its question model on every selection change; the selections are
        // copied into mAnswerList, which gates the confirm button.
        QuizModel quizModel = questionModel.getAnswerQuestionDtos();
        List<String> answer = quizModel.getAnswersResult();
        if (mAnswerList.size() >= 0) {
            mAnswerList.clear();
        }
        mAnswerList.addAll(answer);
        // Writes the updated model back at the pager's current position so getAnswer reads the
        // latest selections.
        mQuestionList.set(mVpContent.getCurrentItem(), questionModel);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sure) {
            // An empty list means no selection event has arrived yet, so nothing is sent.
            if (mAnswerList.size() == 0) {
                ToastUtil.showToast(PopQuestionActivity.this, "请选择答案");
            } else {//用户作答完成向服务器提交答案
                submitQuestionAnswer();
            }
        } else if (id == R.id.btn_close) {
            // After a right answer the close button ends the activity.
            if (mIsAnswerRight) {//作答正确
                finish();
            } else {
                // After a wrong answer it returns to the submit face for a retry, unless no
                // attempts remain.
                setLayoutAnswerVisibility(false);
                if (mTactics == 0) {//作答错误并且没有剩余次数
                    finish();
                }
            }
        }
    }

    public static void setSubmitListener(SubmitSingleQuestionAnswerListener listener) {
        mSubmitListener = listener;
    }

    /**
     * 通过资源ID获取状态栏高度
     *
     * @return status height
     */
    private int getStatusHeight() {
        int statusHeight = 0;
        // The platform's status_bar_height dimension is looked up by name; an identifier of 0
        // means it was not found.
        int uniqueId = getResources().getIdentifier
                ("status_bar_height", "dimen", "android");
        if (uniqueId > 0) {
            //获取status_bar_height资源的像素值
            statusHeight = getResources().getDimensionPixelSize(uniqueId);
        } else {
            // Fixed fallback in pixels when the platform dimension is unavailable.
            statusHeight = 44;
        }
        Log.e("status_height:", "" + statusHeight);
        return statusHeight;
    }

    /**
     * 禁止back按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user can leave only through the close button or the code's own
        // finish calls.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the bus stops delivering answer-change events
        // to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
