/*
 * Shows one pop-up quiz question in a dialog, lets the user pick an answer and submits it, then
 * reacts to the server's verdict. setParams stores the question id, attempt policy and answer
 * model, sizes the window and requests the question; the network handler routes replies to
 * onGetQuestionById, which renders the question through setValue, or to onSubmitQuestionAnswer.
 * Selected answers arrive as bus events that refresh mAnswerList and the first entry of
 * mQuestionList, which getAnswer reads when the confirm button submits. The instance is registered
 * on the event bus from construction until finish or onDestroy unregisters it.
 */
package com.hb.paper.ui.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.paper.R;
import com.hb.paper.net.interfaces.ExamInterface;
import com.hb.paper.net.interfaces.NetworkHandler;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.net.model.pop.GetQuestionByIdResultData;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.paper.net.model.pop.SubmitSingleQuestionAnswerResultData;
import com.hb.paper.sqlite.dao.PopQuestionDao;
import com.hb.paper.sqlite.model.DBPopQuestion;
import com.hb.paper.util.FileUtils;
import com.hb.studycontrol.util.ScreenPixelsUtil;
import com.hb.paper.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class PopQuestionDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private View mView;
	private GetQuestionByIdResultData mGetQuestionResultData ;
	private SubmitSingleQuestionAnswerResultData mSubmitQuestionAnswerResultData;
	/**
	 * Shared across requests: getAnswer mutates and resends this same instance on every
	 * submission.
	 */
	private PopQuestionAnswerModel mPopQuestionAnswerModel;//提问的必要信息，获取答案和提交答案时需要
	/**
	 * Filled only by onUserAnswerChangeEvent; onClick refuses to submit while it is empty.
	 */
	private ArrayList<String> mAnswerList = new ArrayList<String>();//答案
	private QuestionModel mCurrentQuestionModel;// 当前界面展示的题目
	private ExamPlatformInfo mPlatformInfo;
	
	private RelativeLayout mLayoutContent;
	 private RelativeLayout mLayoutSubmit;
	 private LinearLayout mLayoutAnswer;
	private LinearLayout mVpContent;

	private TextView mBtnSure;
	private TextView mBtnClose;
	private TextView mTvInfo ;
	private TextView mTvAnswerCount ;
	private TextView mTvMyAnswer ;
	
	public static final String PARAM_QUESTION_SOURCE_TYPE = ".param_question_source_type";
	public static final String PARAM_QUESTION_ID = ".param_question_id";
	public static final String PARAM_QUESTION_ANSWER_MODEL = ".param_question_answer_model";
	public static final String PARAM_QUESTION_ID_LIST = ".param_question_id_list";
	public static final String PARAM_TACTICS = ".param_tactics";
	public static final String PARAM_SHOW_ANSWER=".show_answer";

	public static final int REQUEST_FINSH_CODE = 0x00003039;
	
	private String mQuestionId = ""; //问题ID
	private int mQuestionSourceType = 1; //问题类型
	private List<QuestionModel> mQuestionList;//题目列表
	/**
	 * Attempt policy: -1 means unlimited, 0 means a single attempt, and a positive value counts
	 * remaining attempts and is decremented by haveAnswerCount after each successful submit reply.
	 */
	private int mTactics =1; //答题策略
	/**
	 * Only used as the denominator in the remaining-attempts text.
	 */
	private int mTotalCount = 1;//最大弹题个数
	 private boolean mIsAnswerRight = false;//当前问题是否回答正确

	 /**
	  * Only consulted in single-attempt mode after a wrong answer, to choose between revealing the
	  * answer and closing.
	  */
	 private boolean mIsShowAnswer = false;
	 
	private SubmitSingleQuestionAnswerListener mSubmitListener;//提交答案的监听
	public PopQuestionDialog(Context context) {
		super(context);
		initView(context);
	}

	public PopQuestionDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	protected PopQuestionDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}
	
	private void initView(Context context){
		mContext=context;
		mView = LayoutInflater.from(context).inflate(R.layout.dialog_pop_problem, null);
		findControl(mView);
		// Registration happens in every constructor, so each dialog must reach finish or onDestroy
		// to be unregistered.
		EventBus.getDefault().register(this);
		setContentView(mView);
	}
	
	
	/** 
	 *  设置是否点击外部关闭
	 * @param cancel
	 */
	public void setTouchCloseEnable(boolean cancel)
	{
		this.setCanceledOnTouchOutside(cancel);
	}

	/**
	 * 设置参数
	 * @param questionId
	 * @param questionSourceType
	 * @param mQuestionAnswerModel
	 * @param tactics
	 * @param questionCount
	 * @param haveShowAnswer
	 */
	public void setParams(String questionId,int questionSourceType,PopQuestionAnswerModel mQuestionAnswerModel,
						  int tactics, int questionCount,boolean haveShowAnswer){
		mQuestionId = questionId;
		mQuestionSourceType = questionSourceType;
		mPopQuestionAnswerModel = mQuestionAnswerModel;
		// A null model is replaced with an empty one so that getAnswer can always call setters on
		// it.
		if(mPopQuestionAnswerModel == null)
		{
			mPopQuestionAnswerModel = new PopQuestionAnswerModel();
		}
		mTactics = tactics ;//答题策略
		mTotalCount = questionCount;//最大弹题个数
		mIsShowAnswer = haveShowAnswer;//是否显示出错后的答案
		// Sizes the window and starts the question request, so parameters must be set before this
		// call.
		initControl();
	}

	/**
	 * 设置参数，附带平台参数
	 * @param questionId
	 * @param questionSourceType
	 * @param mQuestionAnswerModel
	 * @param tactics
	 * @param questionCount
	 * @param haveShowAnswer
	 * @param platformInfo
	 */
	public void setParams(String questionId,int questionSourceType,PopQuestionAnswerModel mQuestionAnswerModel,
						  int tactics, int questionCount,boolean haveShowAnswer,ExamPlatformInfo platformInfo){
		mQuestionId = questionId;
		mQuestionSourceType = questionSourceType;
		mPopQuestionAnswerModel = mQuestionAnswerModel;
		if(mPopQuestionAnswerModel == null)
		{
			mPopQuestionAnswerModel = new PopQuestionAnswerModel();
		}
		mTactics = tactics ;//答题策略
		mTotalCount = questionCount;//最大弹题个数
		mIsShowAnswer = haveShowAnswer;//是否显示出错后的答案
		mPlatformInfo = platformInfo;//平台参数
		// Because this overload always leaves mPlatformInfo non-null, later requests and
		// submissions use the platform-aware interface calls.
		if(mPlatformInfo == null)
		{
			mPlatformInfo = new ExamPlatformInfo();
		}
		initControl();
	}
	
	private void findControl(View view){
		mLayoutContent = (RelativeLayout)view.findViewById(R.id.layout_content);
		mLayoutSubmit  = (RelativeLayout)view.findViewById(R.id.layout_submit);
		mLayoutAnswer  = (LinearLayout)view.findViewById(R.id.layout_answer);
		mVpContent = (LinearLayout)view.findViewById(R.id.layout_pop_question_content);
		
		mBtnSure = (TextView) view.findViewById(R.id.btn_sure);
		mTvInfo = (TextView) view.findViewById(R.id.tv_info);
		mTvAnswerCount = (TextView) view.findViewById(R.id.tv_answer_count);
		mTvMyAnswer = (TextView) view.findViewById(R.id.tv_my_answer);
		mBtnClose = (TextView) view.findViewById(R.id.btn_close);
	}
	
	private void initControl() {
		// The content stays hidden until setValue has a question to show.
		initViewVisibility(false);
		setLayoutAnswerVisibility(false);
		int[] ScreenSize = ScreenPixelsUtil.getScreenPixels(mContext);
		int min = Math.min(ScreenSize[0], ScreenSize[1]);
		int max = Math.max(ScreenSize[0], ScreenSize[1]);
		// Subtracts the status bar height twice from the shorter side. Example: a 1920x1080 screen
		// with a 50px status bar gives width 1920/2 = 960 and height 1080 - 100 = 980.
		min = min - getStatusHeight()*2;
		Window win = this.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
        int width = max / 2;
        int height = min;
        lp.width = width;
        lp.height = height;
        win.setAttributes(lp);
		
		mBtnSure.setOnClickListener(this);
		mBtnClose.setOnClickListener(this);
		//数据加载
		if (mPopQuestionDao == null) {
			mPopQuestionDao = new PopQuestionDao();
		}
        getData();
	}
	
	/*** 读取本地json测试*/
	private void readLocalData(){
		try {
			String json;
			json = FileUtils.getFromAssets(mContext, "popQuestionLocalData.txt");
			ResultObject object = JSON.parseObject(json, ResultObject.class);
			Class clazz = GetQuestionByIdResultData.class;
			// Parses an asset file with the same result wrapper as the network reply, then renders
			// through the same setValue path.
			mGetQuestionResultData = (GetQuestionByIdResultData) ResultObject.getData(object, clazz);

			setValue();
		} catch (Exception e) {
			e.printStackTrace();	
		}
	}
	
	private void getData() {
        getQuestionById();
	}
	
	/**
	 * 数据保存数据库
	 */
	private void saveToDB(ResultObject result){
		// Stores the whole reply as JSON tagged with the user, course, courseware and media ids
		// from the answer model; exceptions are printed rather than thrown.
		if(mPopQuestionAnswerModel == null)
			return ;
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

	private void initViewVisibility(boolean showView){
		if(showView){
			mLayoutContent.setVisibility(View.VISIBLE);
		}else
		{
			mLayoutContent.setVisibility(View.GONE);
		}
	}
	
	private void setLayoutAnswerVisibility(boolean showAnswer){
		if(showAnswer){
			// The gray background with the answer panel marks the result view; the white
			// background with the submit panel marks the selection view.
			mLayoutContent.setBackgroundResource(R.drawable.pop_question_gray_bg);
			mLayoutAnswer.setVisibility(View.VISIBLE);
			mLayoutSubmit.setVisibility(View.GONE);
		}else
		{
			mLayoutContent.setBackgroundResource(R.drawable.pop_question_white_bg);
			mLayoutSubmit.setVisibility(View.VISIBLE);
			mLayoutAnswer.setVisibility(View.GONE);
		}
	}
	
	/***
	 *  获取题目
	 */
	private void getQuestionById() {
		ArrayList<String>  idList =  new ArrayList<String>();
		// The request always carries a one-element id list holding mQuestionId.
		idList.add(mQuestionId);
        if(mPlatformInfo==null) {
            ExamInterface.getQuestionById(mHandlerNetwork, idList, mQuestionSourceType);
        }else{
            ExamInterface.getQuestionById(mHandlerNetwork,idList, mQuestionSourceType,mPlatformInfo);
        }
	}
	
	/**
	 * 接口回调
	 * @param object
	 */
	private void onGetQuestionById(ResultObject object){
		// Only code 200 counts as success; any other code shows the server message and closes the
		// dialog.
		if(object.getHead().getCode() == (200)){
			Class clazz = GetQuestionByIdResultData.class;
			mGetQuestionResultData = (GetQuestionByIdResultData) ResultObject.getData(object, clazz);
			if(mGetQuestionResultData == null){
				ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.txt_can_not_load));
				finish();
				return;
			}
			// A reply with no answer entries is treated like missing data: toast and close.
			if(mGetQuestionResultData.getAnswerQuestionDtos().size()==0)
			{
				ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.txt_can_not_load));
				finish();
				return;
			}
			setValue();
			
		}else{
			ToastUtil.showToast(mContext, object.getHead().getMessage());
			finish();
		}
	}

	/**
	 * 发送并提交答题结果接口
	 */
	private void submitQuestionAnswer() {
		PopQuestionAnswerModel model = getAnswer();
        if(mPlatformInfo==null) {
            ExamInterface.submitSingleQuestionAnswer(mHandlerNetwork, model, mQuestionSourceType,mCurrentQuestionModel);
        }else{
            ExamInterface.submitSingleQuestionAnswer(mHandlerNetwork, model, mQuestionSourceType,mCurrentQuestionModel,mPlatformInfo);
        }
	}

	/**
	 * 提交答案回调
	 * @param object
	 */
	private void onSubmitQuestionAnswer(ResultObject object){
		if(object.getHead().getCode() == (200)){
			Class clazz = SubmitSingleQuestionAnswerResultData.class;
			mSubmitQuestionAnswerResultData = (SubmitSingleQuestionAnswerResultData) ResultObject.getData(object, clazz);
			if(mSubmitQuestionAnswerResultData == null){
				return;
			}
			if(mSubmitListener!=null) {
				// The listener hears the verdict before the counter is decremented and the views
				// change.
				mSubmitListener.onSubmitCallback(mSubmitQuestionAnswerResultData.isAnswerResult());
			}
			// Must run before the texts below so the displayed remaining count already reflects
			// this attempt. Example: tactics 3 of 3 becomes 2, shown as 2 of 3.
			haveAnswerCount(mSubmitQuestionAnswerResultData.isAnswerResult());
			setAnswerCountText(mSubmitQuestionAnswerResultData.isAnswerResult());
			if(mSubmitQuestionAnswerResultData.isAnswerResult())//回答正确
			{
				mIsAnswerRight = true;
				setAnswerValue(mCurrentQuestionModel);
				setLayoutAnswerVisibility(true);//显示答案
				ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.txt_right_answer_hint));
			}else //回答错误
			{
				mIsAnswerRight = false;
				// Positive tactics leave the selection view in place for another try; negative
				// values fall to the unlimited branch.
				if(mTactics > 0){ //多次作答
					ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.txt_wrong_answer));
				}else if(mTactics == 0){//1次作答，根据是否显示答案执行后续
					if(mIsShowAnswer){
						setAnswerValue(mCurrentQuestionModel);//显示答案
						setLayoutAnswerVisibility(true);
						ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.txt_wrong_answer_hint));
					}else{
						ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.txt_wrong_answer_hint));
						finish();
					}
				}else{//无限制
					ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.txt_wrong_answer_hint));
				}
			}
		}else{
			ToastUtil.showToast(mContext, object.getHead().getMessage());
		}
	}
	
	private void finish(){
		// Unregisters from the bus even when the dialog is not showing; onFinish is only reported
		// if a visible dialog is dismissed.
		onDestroy();
		if(isShowing())
		{
			dismiss();
			if(mSubmitListener!=null)
				mSubmitListener.onFinish();
		}
	}
	
	private void setAnswerValue(QuestionModel questionModel){
		QuizModel quizModel = questionModel.getAnswerQuestionDtos();
		if(quizModel == null)
		{
			return;
		}
		// Shows the correct answer text, not the user's choice, then refreshes the
		// remaining-attempts line in the answer panel.
		String answerText = quizModel.getAnswer(quizModel.getCorrectAnswer());
		mTvMyAnswer.setText(mContext.getResources().getString(R.string.txt_my_answer, answerText));
		setRestAnswerCount();
	}
	
	
	private PopQuestionAnswerModel getAnswer() {
		// Reads the first list entry, which onUserAnswerChangeEvent overwrites with the user's
		// latest selection.
		QuizModel quizModel = mQuestionList.get(0).getAnswerQuestionDtos();
		String answerQuestionId = "";
		// On the first submission no prior reply exists, so the answered-question id is sent as an
		// empty string; later submissions reuse the id from the previous reply.
		if(mSubmitQuestionAnswerResultData != null) 
			answerQuestionId = mSubmitQuestionAnswerResultData.getAnsweredQuestionId();
        mPopQuestionAnswerModel.setAnswerQuestionId(answerQuestionId);
        mPopQuestionAnswerModel.setQuestionId(quizModel.getQuestionId());
        mPopQuestionAnswerModel.setAnswer(quizModel.getAnswersResult());
		return mPopQuestionAnswerModel;
	}
	
	/***
	 *  扣除答题次数，并判断本次是否还能继续答题
	 */
	private boolean haveAnswerCount(boolean answerRight){
		boolean result = false;
		// The result is true when another attempt is allowed: unlimited mode after a wrong answer,
		// or counting mode, which decrements on both right and wrong answers.
		if(mTactics == -1){ // 无限制，出错就继续答题
			if(!answerRight)
				result = true;
		}else if(mTactics == 0){//1次作答，出错就结束答题，成功就不回答了
			result = false;
		}else{//多次作答，错误需要继续答题
			if(mTactics > 0)
				mTactics = mTactics -1;
			result = true;
		}
		return result;
	}

	/*** 设置答题剩余次数信息*/
	private void setAnswerCountText(boolean answerRight){
		// The answerRight flag does not affect the text; it delegates to the no-argument version.
		setAnswerCountText();
	}
	
	/*** 显示答题剩余次数信息*/
	private void setAnswerCountText(){
		if(mTactics == -1){// 无限制，出错就继续答题
			mTvInfo.setText(mContext.getResources().getString(R.string.txt_answer_nolimit_count));
		}else{
			// Passes remaining and total counts into the format string, for example 2 and 3.
			mTvInfo.setText(mContext.getResources().getString(R.string.txt_answer_rest_count,mTactics,mTotalCount));
		} 
	}

	 /** 显示个人答完题后，剩余的答题次数*/
	private void setRestAnswerCount(){
		if(mTactics == -1){// 无限制，出错就继续答题
			mTvAnswerCount.setText(mContext.getResources().getString(R.string.txt_answer_nolimit_count));
		}else{
			mTvAnswerCount.setText(mContext.getResources().getString(R.string.txt_answer_rest_count,mTactics,mTotalCount));
		} 
	}

	
	 private NetworkHandler mHandlerNetwork = new NetworkHandler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A null or String payload is treated as a failed request and closes the dialog.
				if(msg.obj == null || msg.obj instanceof String){
					finish();
					return;
				}
				ResultObject object = (ResultObject) msg.obj;
				// Message codes select the fetch reply or the submit reply; other codes are
				// ignored.
				switch (msg.what) {
                    case 39174:
						onGetQuestionById(object);
                        break;
					case 39175:
						onSubmitQuestionAnswer(object);
						break;
                    default:
                        break;
				}
			}};

	/*** 显示题目及答案等信息***/
	private void setValue(){
			// The content and attempt text are shown before the data checks, so an empty list
			// still briefly reveals the layout before finish.
			initViewVisibility(true);
			setAnswerCountText();
			// Missing parsed data triggers a fresh request instead of an error.
			if (mGetQuestionResultData == null) {
				getQuestionById();
				return;
			}

			mQuestionList = mGetQuestionResultData.getQuestionList();
			if (mQuestionList == null || mQuestionList.size() <= 0) {
				ToastUtil.showToast(mContext, "暂无数据");
				finish();
				return;
			} else {
				PopQuestionView questionView = new PopQuestionView(mContext);
				mCurrentQuestionModel = mQuestionList.get(getQuestionIndex());//防止返回题目乱序
				if(mCurrentQuestionModel == null){
					finish();
					return;
				}
				questionView.setTarget(mCurrentQuestionModel);
				// Clearing first keeps only one question view in the container when setValue runs
				// again.
				mVpContent.removeAllViews();
				mVpContent.addView(questionView);
			}
		}

	/*** 防止返回题目乱序,返回问题的位置*/
	private int getQuestionIndex(){
		// Falls back to index 0 when the list is null or no entry's question id matches
		// mQuestionId, so the first question is shown.
		if(mQuestionList == null){
			return 0;
		}
		int size = mQuestionList.size();
		QuestionModel questionModel;
		for(int i= 0; i<size;i++){
			questionModel = mQuestionList.get(i);
			QuizModel quizModel = questionModel.getAnswerQuestionDtos();
			if(quizModel != null && quizModel.getQuestionId().equals(mQuestionId)){
				return i;
			}
		}
		return 0;
	}

	/*** 答案改变接收事件*/
	@Subcriber(tag = ".POP_QUESTION_ANSWER_CHANGE")
	private void onUserAnswerChangeEvent(QuestionModel quizModel){
		//设置答案
		List<String> answerList = quizModel.getAnswerQuestionDtos().getAnswersResult();
		// Replaces rather than appends, so the list always holds only the latest selection from
		// the event.
		if(mAnswerList.size()>=0)
		{
			mAnswerList.clear();
		}
		mAnswerList.addAll(answerList);
		// Requires setValue to have loaded mQuestionList before any answer event arrives.
		mQuestionList.set(0, quizModel);
	}
	
 private PopQuestionDao mPopQuestionDao;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_sure) {
			// Submission needs at least one selected answer.
			if (mAnswerList.size() == 0) {
				ToastUtil.showToast(mContext, "请选择答案");
			}else {
				submitQuestionAnswer();
			}
		} else if (id == R.id.btn_close) {
			// After a correct answer close ends the dialog; otherwise it returns to the selection
			// view, and single-attempt mode closes as well.
			if(mIsAnswerRight)
			{
				finish();
			}else
			{
				setLayoutAnswerVisibility(false);//返回到选择答案
				if(mTactics == 0){
					finish();
				}
			}
		}
	}

	public void setSubmitListener(SubmitSingleQuestionAnswerListener submitListener) {
		mSubmitListener = submitListener;
	}

	 private int getStatusHeight() {
			int statusHeight;
			// Looks up the platform status bar dimension by name; a non-positive id means it was
			// not found and the fixed fallback is used.
			int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusHeight = mContext.getResources().getDimensionPixelSize(resourceId);
			} else {
				statusHeight = 44;
			}
		 Log.e("status_height:", "" + statusHeight);
			return statusHeight;
		}

	public void onDestroy(){
	    // Called by finish; a caller closing the dialog another way needs to call this to stop
	    // receiving answer events.
	    EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for the back key skips Dialog's own tracking of the press, so back does
		// not cancel the dialog; other keys keep the default handling.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			return false;
		else
			return super.onKeyDown(keyCode, event);
	}
}
