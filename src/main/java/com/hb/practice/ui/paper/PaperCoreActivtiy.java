/*
 * Shows a paper of questions in a ViewPager, one PaperQuestionFragment per QuestionModel, in
 * either exam mode or preview mode as chosen by the launching Intent. In exam mode, initControl
 * requests the paper over the network and onNetworkResult passes the reply to onGetPaperResult,
 * which stores getPaperResultData and calls showPaper; in preview mode the data comes from the
 * Intent and showPaper runs at once. Answers picked in a page reach saveSingleResult through an
 * EventBus tag and wait in reAnwerList until a page change, the next button or the answer card
 * sends them for that one question. A press on the submit-labelled button runs submitAllAnswer,
 * whose success opens LookAnswerCardActivity and closes this screen.
 */
package com.hb.practice.ui.paper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.view.BaseFragmentPagerAdapter;
import com.hb.practice.R;
import com.hb.practice.net.interfaces.ExamInterface;
import com.hb.practice.net.model.ResultObject;
import com.hb.practice.net.model.exam.AnswerItemModel;
import com.hb.practice.net.model.exam.ExamObjectDtosModel;
import com.hb.practice.net.model.exam.GetPaperResultData;
import com.hb.practice.net.model.exam.QuestionModel;
import com.hb.practice.net.model.exam.Questions;
import com.hb.practice.net.model.exam.QuizModel;
import com.hb.practice.net.model.exam.ReplyDto;
import com.hb.practice.ui.BaseFragmentActivity;
import com.hb.practice.ui.QuizCustomTitleBar;
import com.hb.practice.ui.widget.MyDialog;
import com.hb.practice.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class PaperCoreActivtiy extends BaseFragmentActivity implements View.OnClickListener {

	private QuizCustomTitleBar mViewTilte; // 标题栏
	private ViewPager mVpContent; // 内容面板
	private TextView mBtnPre, mBtnNext; // 上一张/下一张
	private BaseFragmentPagerAdapter mContentAdapter; // 内容面板适配
	private int mCurrentIndex; // 内容当前索引
	/**
	 * Set only when launched for answer viewing with jump number 1; showPaper reads it in preview
	 * mode to pick the page to open.
	 */
	private QuizModel quizModel_v3;
	/**
	 * Entry i backs adapter page i, since showPaper adds one fragment per entry in list order;
	 * saveSingleResult replaces entries in place.
	 */
	private List<QuestionModel> quiTopTypeModeList;
	private Context mContext;
	/**
	 * Null until the exam fetch succeeds or the answer-viewing Intent supplies it; onClick,
	 * showAnswerCard and showPaper do nothing while it is null.
	 */
	private GetPaperResultData getPaperResultData;
	private final int ANSWER_REQUEST_CODE = 100;
	private ReplyDto replyDto;
	/**
	 * Answer strings for one question, filled by saveSingleResult and cleared after each
	 * single-question submit; an empty list means nothing is waiting to be sent.
	 */
	private List<String> reAnwerList = new ArrayList<String>();//单题答案
	private String mJumpTag = ""; // 跳转标志
	private String examRoundId = "";//试卷id
	private String courseId = "";//课程id
	private String examName = "";//课程或者试卷名字
	private boolean mIsExam = true; // true:考试. false:预习
	/**
	 * Stays 0 unless the jump tag names LookAnswerCardActivity; the value 1 selects the jump to a
	 * single question.
	 */
	private int jumpTagNum;
	/**
	 * Direction of the last page change, set in onPageSelected; getSingleResult uses it to find
	 * the page that was just left.
	 */
	private boolean mNextOrPre = true; // true:下一页
	/**
	 * JSON array text; when non-empty it replaces the default single course object in the exam
	 * request.
	 */
	private String mObjectDtos="";//新预习传参
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practice_papercore);
		findControl();
		getBundleData();
		initControl();
	}
	private void getBundleData() {
		Intent data = getIntent();
		// The extra falls back to the field's default of true, so an Intent without it opens in
		// exam mode.
		mIsExam = data.getBooleanExtra(".PARAM_EXAM_STATE", mIsExam); // true:考试.false:预习
		mJumpTag = data.getStringExtra(".PARAM_JUMP_TAG");//是否为查看答案的跳转标记
		examName=data.getStringExtra(".PARAM_EXAMNAME"); // 试卷名字
		examRoundId=data.getStringExtra(".PARAM_ROUNDID"); // 试卷Id
		courseId=data.getStringExtra(".PARAM_COURSE_ID");//课程Id
		mObjectDtos=data.getStringExtra(".PARAM_PRACTICE_OBJECTDTOS");//新预习传参
		// Only a launch from LookAnswerCardActivity takes the paper data and jump number from the
		// Intent; otherwise getPaperResultData stays null until the exam fetch returns.
		if(mJumpTag!=null&&mJumpTag.equals(LookAnswerCardActivity.class.getName())){//答案查看，而不是答题
			jumpTagNum = data.getIntExtra(".PARAM_JUMP_TAG_NUM", 0);//标记第几种跳转
			getPaperResultData = (GetPaperResultData) data.getSerializableExtra(".PARAM_ALL_MODEL");//全局的数据集合
			if(jumpTagNum==1){//查看单题答案
				quizModel_v3 = (QuizModel) data.getSerializableExtra(".PARAM_SINGLE_MODEL");
			}
		}
	}
	/**
	 * 注册视图
	 */
	private void findControl() {
		// 订阅事件EventBus注册
		EventBus.getDefault().register(this);
		// The bus registration above lets saveSingleResult and onSubmitQuestionAnswerSuccess
		// receive posts; onDestroy undoes it.
		mViewTilte = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
		mVpContent = (ViewPager) findViewById(R.id.vp_content);
		mBtnNext = (TextView) findViewById(R.id.btn_next);
		mBtnPre = (TextView) findViewById(R.id.btn_pre);
		mBtnNext.setOnClickListener(this);
		mBtnPre.setOnClickListener(this);

	}

	private void initControl() {
		mContext = this;
		// 设置标题
		mViewTilte.setCenterText(examName);
		if(mIsExam){
			// 设置左按钮样式
			mViewTilte.setLeftButtonStyle(QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK,R.drawable.practice_ic_header_close_normal);
		}else{
			// 设置左按钮样式
			mViewTilte.setLeftButtonStyle(QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
		}

		// 设置右按钮样式
		mViewTilte.setRightButtonStyle(QuizCustomTitleBar.STYLES_RIGHT_BUTTON.TYPE_CARD,R.drawable.practice_ic_header_answer_card_normal);
		mViewTilte.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {
			@Override
			public void onClick(View view, QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
				// Exam mode asks for confirmation before leaving while preview closes at once;
				// onKeyDown applies the same split to the back key.
				if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
					if(mIsExam){//考试
						showBackDialog();
					}else{//预习
						onBack();
					}
				} else if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == flag) {
					showAnswerCard();
				}
			}
		});
		// 初始化内容面板适配
		mContentAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
		mVpContent.setAdapter(mContentAdapter);
		// 设置页面改变监听
		mVpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The new position is compared with the old mCurrentIndex before it is
				// overwritten, so going from page 2 to 3 sets true and getSingleResult then looks
				// back at page 2.
				if(position > mCurrentIndex){
					mNextOrPre = true;
				}else{
					mNextOrPre = false;
				}
				mCurrentIndex = position;
				if(mIsExam){
					//翻页时提交上一题的数据
					if(reAnwerList.size()>0){
						// The pager already shows the new page here, so false makes
						// getSingleResult send the answer of the page just left.
						subSingleQuestion(false);//单提答案
						reAnwerList.clear();//清空值
					}
					//修改“下一步”按钮状态
					if (position + 1 >= mContentAdapter.getCount()) {
						mBtnNext.setText(getString(R.string.now_submit));
					}else{
						mBtnNext.setText(getString(R.string.next_quiz));
					}
				}
				initButtonState(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		if(mIsExam){//考试
			ArrayList<ExamObjectDtosModel> acm = new ArrayList<>();//封装
			if(mObjectDtos!=null&&!mObjectDtos.equals("")){//新预习
				// A non-empty objectDtos list from the Intent is sent as given; otherwise one
				// object is built from the course id with type "1".
				acm=(ArrayList<ExamObjectDtosModel>) JSON.parseArray(mObjectDtos, ExamObjectDtosModel.class);
			}else{
				ExamObjectDtosModel act = new ExamObjectDtosModel();
				act.setObjectId(courseId);
				act.setType("1");
				acm.add(act);
			}
			lockLoadData("正在努力加载中...");
			ExamInterface.fetchForExam(mHandlerNetwork,examRoundId,acm);
		}else{//预习
			showPaper();
		}
	}
	@Override
	protected void onNetworkResult(int requestCode, Object result) {
		if(result==null){
			return;
		}
		// Two request codes go to handler methods and a third is ignored; for any other code the
		// head message of a ResultObject is shown as a toast.
		switch(requestCode){
		case 39172:
			onGetPaperResult((ResultObject) result);
			break;
		case 39170:
			getAnwerResultData((ResultObject) result);
			break;
		case 39169:
			break;
		default:
			if (result instanceof ResultObject) {
				ToastUtil.showToast(this, ((ResultObject) result).getHead()
						.getMessage());
			}
			break;
		}
	}
	/**
	 * 整卷提交成功
	 * @param aso
	 */
	private void getAnwerResultData(ResultObject aso) {
		// The success tag posted here also reaches onSubmitQuestionAnswerSuccess in this activity,
		// so subscribers and this screen react before the answer view opens.
		if (aso.getHead().getCode()==200) {
			EventBus.getDefault().post(new Object(),".SUBMIT_PRACTISE_QUESTION_ANSWER_SUCCESS");
			ToastUtil.showToast(PaperCoreActivtiy.this, "提交成功");

			//直接跳转到查看答案页面
			Intent intent = new Intent(PaperCoreActivtiy.this,LookAnswerCardActivity.class);
			// The answer view opens in non-exam state; paper and answer-info ids are added only
			// when paper data is present.
			intent.putExtra(".PARAM_EXAM_STATE",false);//是否为考试
			intent.putExtra(".PARAM_EXAMNAME",examName);
			//需要试卷id
			if(getPaperResultData!=null){
				intent.putExtra(".PARAM_PAPERID",getPaperResultData.getAnswerExamPaperId());
				intent.putExtra(".PARAM_CURRENT_PRACTICE_INFOID", getPaperResultData.getCurrentPractiseAnswerInfoId());
			}
			startActivity(intent);
			
			onBack();
		}else{
			ToastUtil.showToast(PaperCoreActivtiy.this, aso.getHead().getMessage());
		}
	}
	/**
	 * 考试状态获取试卷具体数据  
	 * @param result
	 */
	private void onGetPaperResult(ResultObject result) {
		// A non-200 reply closes the screen because no paper can be shown.
		if (result.getHead().getCode() == 200) {
			getPaperResultData = ResultObject.getData(result, GetPaperResultData.class);
			showPaper();//显示试卷
		}else{
			ToastUtil.showToast(this, result.getHead().getMessage());
			finish();
		}
	}
	/**
	 * 显示试卷
	 */
	private void showPaper() {
		if(getPaperResultData==null){
			return;
		}
		quiTopTypeModeList = getPaperResultData.getQuiTopTypeModeList();
		if(quiTopTypeModeList==null){
			return;
		}
		int size = quiTopTypeModeList.size();
		// An offscreen limit equal to the page count keeps every page fragment alive, so no page
		// is destroyed when the user moves away.
		mVpContent.setOffscreenPageLimit(size);//防回收
		for (int i = 0; i < size; i++) {//向ViewPager添加数据
			PaperQuestionFragment fragment = new PaperQuestionFragment();
			// The last argument is !mIsExam, so answers are shown only in preview.
			fragment.setTarget(quiTopTypeModeList.get(i),mIsExam, !mIsExam);//预习才显示答案
			mContentAdapter.addTab(fragment);
		}
		//按钮处理
		if(size==1&&mIsExam){//如果是一题的情况，
			// For a one-question exam the first press does not submit: the page index goes to 1,
			// ViewPager clamps it to page 0, the label becomes now_submit, and the next press
			// submits the paper.
			mBtnNext.setText(getString(R.string.my_answer_card));
		}else{
			mBtnNext.setText(getString(R.string.next_quiz));//预习默认显示
		}
		if (!mIsExam) {//预习
			// Scans every page and keeps the last one whose question id matches; position 0 is
			// used when none match.
			if(jumpTagNum==1){//跳转到该题	
				String questionId = quizModel_v3.getQuestionId();
				int position = 0;
				for(int i=0;i<quiTopTypeModeList.size();i++){
					if(questionId.equals(quiTopTypeModeList.get(i).getAnswerQuestionDtos().getQuestionId())){
						position=i;
					}
				}
				mVpContent.setCurrentItem(position);//跳到该题
			}
		}
		//设置上一步键、下一步键状态
		initButtonState(mVpContent.getCurrentItem());
	}
	/**
	 * 设置按钮状态
	 * @param position 当前页索引
	 */
	private void initButtonState(int position) {
		// With 1 page at position 0, next equals the count of 1, so previous is disabled. With 5
		// pages, position 4 enables previous and position 0 disables it. On the last page, next is
		// enabled in exam mode, or in preview only when the label already reads now_submit.
		int next = position + 1;
		if(next >= mContentAdapter.getCount()){
			if ((next == mContentAdapter.getCount()) && mContentAdapter.getCount()==1) {
				setPreButton(false);
			}else {
				setPreButton(true);
			}
			setNextButton(false);
			if(mIsExam){//考试的时候，按钮置为可以点击状态
				setNextButton(true);
			}else{
				if(mBtnNext.getText().toString().equals(getString(R.string.now_submit))){
					setNextButton(true);
				}
			}
		}else{
			int pre = position - 1;
			if(pre<0){
				setPreButton(false);
				setNextButton(true);
			}else{
				setPreButton(true);
				setNextButton(true);
			}
		}
	}

	/**
	 * 退出页面
	 */
	private void onBack() {
		PaperCoreActivtiy.this.finish();
	}

	// 显示退出确认的dialog
	private void showBackDialog() {
		MyDialog.showConfirmDialog(PaperCoreActivtiy.this, null,
				"确定退出课后测验吗？",
				getResources().getString(R.string.cancel),
				getResources().getString(R.string.practice_exit),
				new MyDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						// Index 0 is cancel and 1 is exit; exit only runs onBack when the dialog
						// is non-null and showing.
						switch (which) {
						case 0:// 取消
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							break;
						case 1:// 退出
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
								// 退出页面
								onBack();
							}
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * 查看答题卡
	 */
	private void showAnswerCard() {
		if(getPaperResultData==null){
			return;
		}
		//非考试
		if(!mIsExam){
			// Preview opens the read-only answer card with the whole paper and waits for a result
			// under ANSWER_REQUEST_CODE.
			Intent data = new Intent(this, LookAnswerCardActivity.class);
			data.putExtra(".PARAM_ALL_MODEL", getPaperResultData);
			data.putExtra(".PARAM_JUMP_TAG", 3);
			data.putExtra(".PARAM_EXAM_STATE", mIsExam);
			data.putExtra(".PARAM_EXAMNAME",examName);
			data.putExtra(".PARAM_PAPERID",getPaperResultData.getAnswerExamPaperId());
			data.putExtra(".PARAM_CURRENT_PRACTICE_INFOID", getPaperResultData.getCurrentPractiseAnswerInfoId());
			this.startActivityForResult(data, ANSWER_REQUEST_CODE);
		}else{//考试
			// Exam mode first sends any waiting answer for the page on screen, so the answer card
			// opened next follows the latest choice.
			if(reAnwerList.size()>0){
				subSingleQuestion(true);//单提答案
				reAnwerList.clear();//清空值
			}
			if(getPaperResultData!=null){
				Intent data = new Intent(this, AnswerCardActivity.class);
				data.putExtra(".PARAM_EXAMNAME",examName);
				data.putExtra(".PARAM_ALL_MODEL", getPaperResultData);
				this.startActivityForResult(data, ANSWER_REQUEST_CODE);
			}
		}
	}

	private void setPreButton(boolean flag) {
		// The enabled state always goes together with a matching colour: blue when enabled, grey
		// when disabled.
		mBtnPre.setEnabled(flag);
		if (flag) {
			mBtnPre.setBackgroundColor(getResources().getColor(R.color.common_blue));
		} else {
			mBtnPre.setBackgroundColor(getResources().getColor(R.color.lightgray));
		}
	}

	private void setNextButton(boolean flag) {
		mBtnNext.setEnabled(flag);
		if (flag) {
			mBtnNext.setBackgroundColor(getResources().getColor(R.color.common_blue));
		} else {
			mBtnNext.setBackgroundColor(getResources().getColor(R.color.lightgray));
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until paper data is loaded.
		if(getPaperResultData==null){
			return;
		}
		int id = v.getId();
		if (id == R.id.btn_pre) { // 上一张
			setPreButton(true);
			setNextButton(true);
			int j = mVpContent.getCurrentItem()-1;
			// At the first page the index would be -1, so the page stays put and previous is
			// disabled.
			if(j>=0){
				mVpContent.setCurrentItem(j);
			}else{
				setPreButton(false);
			}
			if(quiTopTypeModeList!=null&&quiTopTypeModeList.size()>1){
				mBtnNext.setText(getString(R.string.next_quiz));
			}
		} else if (id == R.id.btn_next) { // 下一张
			if(1!=mContentAdapter.getCount()){
				setPreButton(true);
			}
			setNextButton(true);
			// The label text itself marks the final step: when it reads now_submit the press
			// submits the whole paper instead of paging.
			if(mBtnNext.getText().toString().equals(getString(R.string.now_submit))){
				submitAllAnswer();//提交所有
				return;
			}
			//考试的时候提交当前这一道的数据
			if(mIsExam){
				// The current page is sent with isCurrent true and the buffer cleared before
				// paging, so the page listener that fires next finds nothing to send twice.
				if(reAnwerList.size()>0){
					subSingleQuestion(true);//单提答案
					reAnwerList.clear();//清空值
				}
			}
			int i = mVpContent.getCurrentItem()+1;
			mVpContent.setCurrentItem(i);
			
			// With 5 pages, moving from page 3 to 4 gives i = 4 >= 4: exam mode shows the submit
			// label, and preview keeps the next label but disables the button.
			if(i >= mContentAdapter.getCount()-1){
				if(mIsExam){//考试
				mBtnNext.setText(getString(R.string.now_submit));
				setNextButton(true);
				}else{//预习
					mBtnNext.setText(getString(R.string.next_quiz));
					setNextButton(false);
				}
			}else{
				mBtnNext.setText(getString(R.string.next_quiz));
			}
		}
	}
	/**
	 * 根据当前问题的index获取单题答案数据
	 * @param isCurrent 指定题
	 */
	private AnswerItemModel getSingleResult(boolean isCurrent) {
		// Always returns a model; its fields are filled only when a question is found, and an
		// empty model comes back when the list is null or the page left is out of range.
		AnswerItemModel answerItemModel =  new AnswerItemModel();
		QuestionModel qm = null;
		if(quiTopTypeModeList==null){
			return answerItemModel;
		}
		if(isCurrent){//是否是指定题
			qm = quiTopTypeModeList.get(mVpContent.getCurrentItem());//当前题
		}else{
			int size = quiTopTypeModeList.size();
			int tem=0;//判断向前翻页还是向后翻页
			// Going forward, the page left is one before the current page; going back, it is one
			// after.
			if(mNextOrPre){//true:下一页
				tem = mVpContent.getCurrentItem()-1;//页签的索引					
			}else{
				tem = mVpContent.getCurrentItem()+1;//页签的索引					
			}
			if(tem>=0&&tem<size){
				 qm = quiTopTypeModeList.get(tem);//上一次所在的题
			}
		}
		if(qm!=null){
			if(getPaperResultData!=null){
				answerItemModel.setAnswerExamPaperId(getPaperResultData.getAnswerExamPaperId());
			}
			answerItemModel.setIndex(qm.getSubQuestionIndex());
			answerItemModel.setSubIndex(qm.getBigIndex());
			answerItemModel.setSubmitType(qm.getType());
			answerItemModel.setAnswersResult(reAnwerList);//答题的结果
		}
		return answerItemModel;
	}

	/**
	 * 保存用户点击数据
	 */
	@Subcriber(tag=".PRACTISE_QUESTION_ANSWER_CHANGE")
	private void saveSingleResult(QuestionModel quizModel) {
		// Events carrying an empty answer list are ignored, so the buffer keeps its earlier
		// content.
		if(quizModel.getAnswerQuestionDtos().getAnswersResult().size()<=0){//单题没答
			return;
		}
		if(reAnwerList.size()>0){//清理
			reAnwerList.clear();
		}
		reAnwerList.addAll(quizModel.getAnswerQuestionDtos().getAnswersResult());
		// The posted model is stored at the page now on screen, so later reads of the list see the
		// updated answer.
		quiTopTypeModeList.set(mVpContent.getCurrentItem(), quizModel);//保存
	}
	/**
	 *提交某道题目
	 * isTag是否指定题,true表示提交当前题.false：表示提交上一题
	 */
	private void subSingleQuestion(boolean isTag) {
		AnswerItemModel anwerItemModel = getSingleResult(isTag);
		if(anwerItemModel==null){
			return;
		}
		ExamInterface.subQuizAns(super.mHandlerNetwork, anwerItemModel);
	}
	/**
	 *提交所有题目 
	 */
	private void submitAllAnswer() {
		// A complete paper is sent straight away; otherwise a confirm dialog asks first, and its
		// submit choice sends the paper even when the dialog is not showing.
		if(isCompleteExam(this.getPaperResultData)){//完成
			subAllAnswerModel();
		}else{//提示
			MyDialog.showConfirmDialog(PaperCoreActivtiy.this, null,
					"您还有题目未做完，确定交卷吗？",
					getResources().getString(R.string.cancel),
					getResources().getString(R.string.now_submit),
					new MyDialog.OnClickListener() {
						@Override
						public void onClick(Dialog dialog, int which) {
							switch (which) {
							case 0:// 取消
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								break;
							case 1:// 交卷
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								// 提交所有答案
								subAllAnswerModel();
								break;
							default:
								break;
							}
						}
					});
		}

	}
	/**
	 * 检查下所有数据是否完成
	 * @param getPaperResultData
	 * @return
	 */
	private boolean isCompleteExam(GetPaperResultData getPaperResultData) {
		// True only when every QuizModel reports isAnwerHistory; an empty list gives true.
		List<QuizModel> allData = getPaperResultData.getAnswerQuestionDtos();
		boolean isCompelet=true;
		for(int i=0;i<allData.size();i++){
			QuizModel quizModel = (QuizModel) allData.get(i);
			if(!quizModel.isAnwerHistory()){
				isCompelet = false;
			}
		}
		return isCompelet;
	}

	/**
	 * 提交所有的数据
	 */

	private void subAllAnswerModel() {
		if(getPaperResultData==null){
			return;
		}
		// One Questions entry is built per top-level question; for question type 6 the
		// sub-question answers go into that entry's replyDtos.
		replyDto = new ReplyDto();
		List<Questions> listAnwer = new ArrayList<Questions>();
		List<QuizModel> allData = getPaperResultData.getAnswerQuestionDtos();
		replyDto.setAnswerExamPaperId(getPaperResultData.getAnswerExamPaperId());
		for(int i=0;i<allData.size();i++){
			Questions answerItemModel = new Questions();
			answerItemModel.setQuestionId(allData.get(i).getQuestionId());//考试题目id
			answerItemModel.setAnswersResult(allData.get(i).getAnswersResult());//考试题目答案
			if(allData.get(i).getQuestionType()==6){//综合题：小题的答案
				List<Questions> subAnwer = new ArrayList<Questions>();
				for(QuizModel subQuizModel : allData.get(i).getSubQuestionBase()){
					Questions subQuestion = new Questions();
					subQuestion.setQuestionId(subQuizModel.getQuestionId());
					subQuestion.setAnswersResult(subQuizModel.getAnswersResult());
					subAnwer.add(subQuestion);
				}
				answerItemModel.setReplyDtos(subAnwer);
			}
			listAnwer.add(answerItemModel);
		}
		replyDto.setQuestions(listAnwer);
		lockLoadData("提交中");
		ExamInterface.subExamAnwer(super.mHandlerNetwork,replyDto, true);
	}

	 @Override
	protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in findControl so the bus no longer delivers to a destroyed
        // activity.
        EventBus.getDefault().unregister(PaperCoreActivtiy.this);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK from the card screen is passed on and this screen closes; result code 10
		// carries a QuizModel whose page is found by the same last-match scan as in showPaper.
		if(resultCode == RESULT_OK){//直接退出
			setResult(RESULT_OK);
			finish();
		}else if(resultCode == 10){//跳转到当前页面
			QuizModel quizModel = (QuizModel) data.getSerializableExtra(".PARAM_SINGLE_MODEL");
			String questionId = quizModel.getQuestionId();
			Log.d("1511", "id>>>>"+questionId);
			int position = 0;
			for(int i=0;i<quiTopTypeModeList.size();i++){
				if(questionId.equals(quiTopTypeModeList.get(i).getAnswerQuestionDtos().getQuestionId())){
					position=i;
				}
			}
			mVpContent.setCurrentItem(position);//跳到该题	
			initButtonState(mVpContent.getCurrentItem());
		}
	}

	/**
	 * Runs for every post of this tag, including the one made by getAnwerResultData.
	 */
	@Subcriber(tag=".SUBMIT_PRACTISE_QUESTION_ANSWER_SUCCESS")
	private void onSubmitQuestionAnswerSuccess(Object obj){
		onBack();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled (repeat count 0), and returning true keeps the
		// default back action from also finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(mIsExam){//考试
				showBackDialog();
			}else{//预习
				onBack();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
