/*
 * Runs one exam paper as a swipeable set of question pages, either to sit the exam (with a
 * countdown and answer submission) or to review a finished paper. onCreate finds the views and
 * registers with EventBus, reads the launch extras, then loads the paper from the Intent or the
 * network; showPaper builds one PaperQuestionFragment per question. While sitting, each answer
 * change arrives as a ".QUESTION_ANSWER_CHANGE" event and is buffered in reAnwerList; leaving that
 * page or opening the answer card sends it alone. The final submit rebuilds every answer from
 * getPaperResultData into replyDto_v3, and the reply decides whether a result screen opens and
 * which events are posted.
 */
package com.hb.paper.ui.paper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hb.common.android.view.BaseFragmentPagerAdapter;
import com.hb.paper.R;
import com.hb.paper.net.interfaces.ExamInterface;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.AnswerItemModel;
import com.hb.paper.net.model.exam.EventSubmitQuestionAnswerResult;
import com.hb.paper.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.QuestionItems;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.Questions;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.net.model.exam.QuizTopTypeModel;
import com.hb.paper.net.model.exam.ReplyDto;
import com.hb.paper.net.model.exam.SubmitAnwerResultData;
import com.hb.paper.ui.BaseFragmentActivity;
import com.hb.paper.ui.QuizCustomTitleBar;
import com.hb.paper.ui.widget.MyDialog;
import com.hb.paper.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * 
 * 试卷页面，包括 考试，和本次考试的回顾 ，并且 包括，做题，查看解答，查看答题卡 ........
 * 
 */
public class PaperCoreActivtiy extends BaseFragmentActivity implements
		View.OnClickListener {

	private QuizCustomTitleBar mViewTilte; // 标题栏
	private PaperCoreTitleCenterView mViewTitleCenter; // 标题栏：中部组件
	private TextView mBtnPre, mBtnNext; // 上一个、下一个按钮
	private ViewPager mVpContent; // 显示内容面板
	private BaseFragmentPagerAdapter mContentAdapter;
	private Context mContext;
	/**
	 * Holds one entry per ViewPager page at the same index, so a page position can index it
	 * directly; saveSingleResult replaces entries in place.
	 */
	private List<QuestionModel> quiTopTypeModeList; // 题目列表

	// 考试用到的变量
	private String examRoundId = ""; // 开始考试时传递过来的id
	private String examName = ""; // 考试名字
	private boolean mIsExam = true; // 是否从考试列表进入
	private int mPublishWay; // 发布方式
	// ------------------------------------------------
	private String mJumpTag = "";

	// 查看用到的变量
	private String mAnswerPaperId = ""; // 卷子id,需要传递过来,以便查看记录
	private String historyExamPaperId = "";
	private boolean mIsViewLastOne = true; // 是否查看最后一次考试
	/**
	 * Comes either from the ".PARAM_ALL_MODEL" extra or from the fetch reply. Most entry points
	 * return early while it is null, so nothing can be clicked or submitted before the paper is
	 * loaded.
	 */
	private GetPaperResultData getPaperResultData;
	/**
	 * In review mode, the value 1 makes showPaper open on the question carried in quizModel_v3;
	 * any other value leaves the pager on the first page.
	 */
	private int jumpTagNum = 0;
	// ------------------------------------------------

	public static final int REQUEST_CODE = 10;
	/**
	 * Request code used for both answer-card screens; their result codes are handled in
	 * onActivityResult.
	 */
	private final int ANSWER_REQUEST_CODE = 100;

	// 考试，提交的全部答案
	private ReplyDto replyDto_v3;

	// 考试，当前题的答案，切换题目时单独提交
	private ArrayList<String> reAnwerList = new ArrayList<String>(); // 记录当前题的答案

	// 考试剩余秒数
	private int mExamRestDuration;

	// 内容当前索引，翻页时为刚离开的那一页
	private int mCurrentIndex;

	// 需要跳转到的题目
	private QuizModel quizModel_v3;

	public static final String PARAM_TRAINING_CLASS_ID = ".PARAM_TRAINING_CLASS_ID";
	public static final String PARAM_IS_SHOW_ANSWER_CARD = ".PARAM_IS_SHOW_ANSWER_CARD";
	public static final String EXAM_PARAM_IS_SHOW_ANSWER_CARD_VERSION = ".PARAM_IS_SHOW_ANSWER_CARD_VERSION";

	private String mTrainingClassId = "";
	/**
	 * Becomes true only when a submit succeeds while the answer-card result screen is turned off,
	 * and that case alone posts the result event.
	 */
	private boolean mIsSubmitAnswerSuccess = false;// 是否提交成功
	/**
	 * When true, a successful submit opens a result screen; when false, the outcome is reported
	 * through an EventBus event instead.
	 */
	private boolean mIsShowAnswerCardResult = true;
	/**
	 * "02" selects LookAnswerCardActivity_V03 and the extra pass-score and parsing flags; any
	 * other value, including the default "01", uses the older screens.
	 */
	private String showAnswerCarResultVesion = "";
	private String jumpType;
	private int passScore;
	private boolean answerParing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of the next three calls matters: initControl reads mIsExam, examRoundId and
		// getPaperResultData, so the extras must be read first, and the views must exist before
		// initControl configures them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.papercore);
		findControl();
		getBundleData();
		initControl();
	}

	private void getBundleData() {
		Intent intent = getIntent();
		// Each extra falls back to the field's current value or a literal default, so a caller may
		// omit any of them.
		mIsExam = intent.getBooleanExtra(".PARAM_EXAM_STATE", mIsExam);
		mJumpTag = intent.getStringExtra(".PARAM_JUMP_TAG");
		examName = intent.getStringExtra(".PARAM_EXAMNAME");
		mPublishWay = intent
				.getIntExtra(".PARAM_EXAM_PUBLISHWAY", 1);// 默认为1
		examRoundId = intent.getStringExtra(".PARAM_ROUNDID");
		mTrainingClassId = intent
				.getStringExtra(PARAM_TRAINING_CLASS_ID);
		mIsShowAnswerCardResult = intent.getBooleanExtra(
				PARAM_IS_SHOW_ANSWER_CARD, mIsShowAnswerCardResult);

		showAnswerCarResultVesion = intent
				.getStringExtra(EXAM_PARAM_IS_SHOW_ANSWER_CARD_VERSION);
		jumpType = intent.getStringExtra(".PARAM_JUMP_TYPE");
		// -1 is the default when no pass score is passed; it is only forwarded to the result
		// screens.
		passScore = intent.getIntExtra(".PARAM_PASSSCORE", -1);
		answerParing = intent.getBooleanExtra(
				".PARAM_ANSWER_PARSING", true);
		// Null strings are replaced here so later equals calls on jumpType and the version string
		// cannot throw.
		if (jumpType == null) {
			jumpType = "";
		}
		if (showAnswerCarResultVesion == null) {
			showAnswerCarResultVesion = "01";
		}
		// The paper id, history id and jump target matter only for review, so they are read only
		// when not sitting an exam.
		if (!mIsExam) {
			mAnswerPaperId = intent.getStringExtra(".PARAM_PAPERID");
			historyExamPaperId = intent
					.getStringExtra(".PARAM_HISTORY_PAPERID");
			mIsViewLastOne = intent.getBooleanExtra(
					".PARAM_IS_VIEW_LAST_ONE", mIsViewLastOne);
			jumpTagNum = intent.getIntExtra(".PARAM_JUMP_TAG_NUM", 0);
			getPaperResultData = (GetPaperResultData) intent
					.getSerializableExtra(".PARAM_ALL_MODEL");
			// A single question model is read only when jumpTagNum is 1; showPaper then looks up
			// its question id to choose the opening page.
			if (jumpTagNum != 2 && jumpTagNum == 1) {
				quizModel_v3 = (QuizModel) intent
						.getSerializableExtra(".PARAM_SINGLE_MODEL");
			}
		}
	}

	private void findControl() {
		// Registered here and unregistered in onDestroy; the @Subcriber methods receive events
		// only between those two calls.
		EventBus.getDefault().register(this);
		mViewTilte = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
		mViewTitleCenter = new PaperCoreTitleCenterView(this);

		mVpContent = (ViewPager) findViewById(R.id.vp_content);
		mBtnNext = (TextView) findViewById(R.id.btn_next);
		mBtnPre = (TextView) findViewById(R.id.btn_pre);

		mBtnNext.setOnClickListener(this);
		mBtnPre.setOnClickListener(this);
	}

	private void initControl() {
		mContext = this; // 保存上下文环境

		// An exam shows the countdown view in the title centre; review shows the exam name as
		// plain text instead.
		if (mIsExam) {
			mViewTitleCenter.setLeftText("");
			mViewTitleCenter.setRightText("");
			mViewTilte.setCenterView(mViewTitleCenter);
		} else {
			mViewTilte.setCenterText(examName);
		}
		mViewTilte
				.setLeftButtonStyle(QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
		mViewTilte
				.setRightButtonStyle(
						QuizCustomTitleBar.STYLES_RIGHT_BUTTON.TYPE_CARD,
						R.drawable.ic_header_answer_card_normal);

		mViewTilte
				.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {

					@Override
					public void onClick(View v,
							QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
						// While sitting an exam, back asks for confirmation first; in review it
						// leaves at once.
						if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
							// 返回
							if (mIsExam) {
								showBackDialog();
							} else {
								onBack();
							}
						} else if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == flag) {
							showAnswerCard();
						}
					}
				});

		// 设置倒计时时间改变时回调
		mViewTitleCenter
				.setOnTimeChangeListner(new PaperCoreTitleCenterView.OnTimeChangeListner() {

					@Override
					public void onChanged(int seconds, int restDuration) {
						// restDuration counts down in seconds. At zero or below the timer stops
						// and everything is submitted; exactly 600 seconds left, the only integer
						// whose distance from 10 * 60 is below 1, shows the ten-minute warning
						// once.
						if (restDuration <= 0) { // 停止计时,提交数据
							mViewTitleCenter.stopTime();
							subAllAnswerModel();
						} else if (Math.abs(restDuration - 10 * 60) < 1) {
							// 十分钟信息提示
							ToastUtil
									.showToast(
											mContext,
											"时间君偷偷的提示您，只剩10分钟就要结束考试了，赶快答题提交吧");
						} else if (restDuration < 1) {
							// 提交
							subAllAnswerModel();
						}
					}
				});

		// 设置内容
		mContentAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
		mVpContent.setAdapter(mContentAdapter);

		mVpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// mCurrentIndex still holds the page being left when this runs, so
				// subSingleQuestion(false) sends the buffered answer for that page, not the new
				// one. For example, swiping from page 2 to 3 sends page 2's answers, then sets
				// mCurrentIndex to 3.
				if (mIsExam) {
					if (reAnwerList.size() > 0) {
						subSingleQuestion(false);
						reAnwerList.clear();
					}

					// On the last page the next button becomes the submit button; with 5 pages,
					// arg0 4 gives 4 + 1 >= 5.
					if (arg0 + 1 >= mContentAdapter.getCount()) {
						mBtnNext.setText(getString(R.string.paper_now_submit));
					} else {
						mBtnNext.setText(getString(R.string.next_quiz));
					}
				}
				mCurrentIndex = arg0;

				initButtonState(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// An exam always fetches by round id; review fetches only when no paper came in the
		// Intent.
		if (mIsExam) {// 考试进入
			lockLoadData("正在努力加载中...");
			ExamInterface.fetchForExam(mHandlerNetwork, examRoundId);
		} else {// 查看进入
			if (getPaperResultData != null) {
				// 已传入试卷数据，不需要请求网络
				showPaper();
			} else {
				lockLoadData("正在努力加载中...");
				ExamInterface.lookForExam(mHandlerNetwork, mIsViewLastOne,
						mAnswerPaperId, historyExamPaperId);
			}

		}
	}

	@Override
	protected void onNetworkResult(int tag, Object data) {
		// Null replies are dropped, and single-answer replies are ignored, so a failed
		// per-question send shows nothing to the user.
		if (data == null) {
			return;
		}
		switch (tag) {
		case 39172: // 拉取试卷，完成
		case 39173:
			onGetPaperResult((ResultObject) data);
			break;
		case 39170: // 提交答案
			getAnwerResultData((ResultObject) data);
			break;
		case 39169: // 提交单个答案
			break;
		default:
			// Any other tag shows the server message, but only when the reply is a ResultObject.
			if (data instanceof ResultObject)
				ToastUtil.showToast(this, ((ResultObject) data).getHead()
						.getMessage());
			break;
		}
	}

	/**
	 * 试卷数据已经拉取到
	 * 
	 * @param resultObject
	 */
	private void onGetPaperResult(ResultObject resultObject) {

		// Any code other than 200 shows the server message and closes the screen, since there is
		// no paper to display.
		if (resultObject.getHead().getCode() == 200) {
			getPaperResultData = ResultObject.getData(resultObject,
					GetPaperResultData.class);

			// Remaining time arrives in milliseconds and is truncated to whole seconds; for
			// example 125500 ms gives 125 seconds.
			mExamRestDuration = (int) (getPaperResultData.getSurplusTime() / 1000L);
			if (mExamRestDuration > 0) {
				if (mIsExam)
					mViewTitleCenter.startTime(mExamRestDuration);
			} else {
				// When no time is left, the paper is submitted at once and the activity finishes;
				// isFinishing then stops showPaper from building pages.
				if (mIsExam) {
					ToastUtil.showToast(this, "考试时间到了,已交卷");
					subAllAnswerModel();
					finish();
				}
			}

			if (!isFinishing()) {
				showPaper();
			}
		} else {
			ToastUtil.showToast(this, resultObject.getHead().getMessage());
			finish();
		}
	}

	private void getAnwerResultData(ResultObject resultObject) {
		if (resultObject.getHead().getCode() == 200) {
			SubmitAnwerResultData anwerResultData = ResultObject.getData(
					resultObject, SubmitAnwerResultData.class);

			// After a successful submit, either a result screen is opened in review mode for the
			// new answer paper, or the flag is set that later sends the result event.
			if (mIsShowAnswerCardResult) {
				Intent newIntent = null;
				// The "02" screen also gets "HISTORY" as the jump type, plus the parsing flag;
				// both screens get the common extras below.
				if (showAnswerCarResultVesion
						.equals("02")) {
					newIntent = new Intent(this,
							LookAnswerCardActivity_V03.class);//新版，查看答题详情
					newIntent.putExtra(".PARAM_JUMP_TYPE","HISTORY");
					newIntent.putExtra(".PARAM_PASSSCORE",passScore);
					newIntent.putExtra(".PARAM_ANSWER_PARSING",answerParing);
				}else{
					newIntent = new Intent(this, LookAnswerCardActivity.class);
				}

				// 交卷后跳转到答题详情界面
				newIntent.putExtra(".PARAM_EXAM_STATE", false);// 查看模式
				newIntent.putExtra(".PARAM_EXAMNAME",
						getPaperResultData.getName());
				newIntent.putExtra(".PARAM_PAPERID",
						getPaperResultData.getAnswerExamPaperId());
				newIntent.putExtra(".PARAM_EXAM_PUBLISHWAY",
						mPublishWay);
				newIntent.putExtra(".PARAM_HISTORY_PAPERID",
						historyExamPaperId);

				newIntent.putExtra(EXAM_PARAM_IS_SHOW_ANSWER_CARD_VERSION,
						showAnswerCarResultVesion);
				newIntent.putExtra(".PARAM_PASSSCORE",passScore);

				startActivityForResult(newIntent, REQUEST_CODE);
			} else {
				mIsSubmitAnswerSuccess = true;
			}

			// mExamRestDuration is below zero only if a negative remaining time came back from the
			// fetch; in that case the success toast is skipped, matching the skipped loading lock
			// in subAllAnswerModel.
			if (mExamRestDuration >= 0) {
				ToastUtil.showToast(this, "提交成功");
			}

			// finish runs before the post, and this activity also subscribes to
			// ".SUBMIT_QUESTION_ANSWER_SUCCESS", so it may receive its own event while closing;
			// finishing twice has no further effect.
			finish();
			EventBus.getDefault().post(new Object(),
					".SUBMIT_QUESTION_ANSWER_SUCCESS");
		} else if (resultObject.getHead().getCode() == 57) {
			// 试卷已经提交，不重复提交
			showSubmitedDialog();
		} else {
			mIsSubmitAnswerSuccess = false;
			ToastUtil.showToast(this, resultObject.getHead().getMessage());

		}

		// True only after a 200 reply with the result screen turned off; replyDto_v3 is the
		// payload built by the last subAllAnswerModel call.
		if (!mIsShowAnswerCardResult && mIsSubmitAnswerSuccess) {
			// 设置了不显示答案卡，通知上层提交结果
			EventSubmitQuestionAnswerResult result = new EventSubmitQuestionAnswerResult();
			result.setTrainingClassId(mTrainingClassId);
			result.setSuccess(mIsSubmitAnswerSuccess);
			result.setReplyDto(replyDto_v3);
			EventBus.getDefault().post(result,
					".SUBMIT_QUESTION_ANSWER_RESULT");
		}
	}

	/**
	 * Confirming this dialog leaves through onBack, so an already-submitted paper cannot be
	 * submitted again from this screen.
	 */
	private void showSubmitedDialog() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.dlg_paper_submited, null);

		TextView tvContent = (TextView) contentView
				.findViewById(R.id.tv_content);
		Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);

		tvContent.setText(getString(R.string.txt_submit_exampaper_done));

		final Dialog dialog = new Dialog(this, R.style.style_progress_dialog);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				onBack();
			}
		});

		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void showPaper() {
		if (getPaperResultData == null)
			return;
		// Each question becomes its own fragment, and the offscreen limit equals the page count,
		// so every page stays alive and keeps its entered answers while the user moves around.
		quiTopTypeModeList = getPaperResultData.getQuiTopTypeModeList();
		if (quiTopTypeModeList == null)
			return;
		int pageSize = quiTopTypeModeList.size();
		mVpContent.setOffscreenPageLimit(pageSize);

		for (int i = 0; i < pageSize; ++i) {
			PaperQuestionFragment fragment = new PaperQuestionFragment();
			QuestionModel questionModel = quiTopTypeModeList.get(i);
			// The two flags are opposites: exam mode gets (true, false) and review mode gets
			// (false, true); i is the page index.
			fragment.setTarget(questionModel, mIsExam, !mIsExam, i); // 传递pager
																		// 数据
			mContentAdapter.addTab(fragment);
		}

		// A single-question exam starts with the submit label on the first page, because
		// onPageSelected never fires to set it.
		if (pageSize == 1 && mIsExam) { // 只有一个题
			mBtnNext.setText(getString(R.string.paper_now_submit));
		} else {
			mBtnNext.setText(getString(R.string.next_quiz));
		}

		if (!mIsExam) { // 查看模式下跳转到指定题目
			// The loop keeps the last matching index; when no question id matches, the pager stays
			// on page 0.
			if (jumpTagNum == 1) {
				String questionId = quizModel_v3.getQuestionId();
				int tempIntegerPosition = 0;
				for (int i = 0; i < quiTopTypeModeList.size(); ++i) {
					if (questionId
							.equals(quiTopTypeModeList.get(i)
									.getAnswerQuestionDtos().getQuestionId())) {
						tempIntegerPosition = i;
					}
				}

				mVpContent.setCurrentItem(tempIntegerPosition);
			}
		}

		// 初始化按钮状态
		initButtonState(mVpContent.getCurrentItem());
	}

	private void initButtonState(int position) {

		// Worked cases for 5 pages: position 4 enables previous and, in an exam, re-enables next
		// as the submit button; position 0 disables previous; positions 1 to 3 enable both. With 1
		// page, position 0 disables previous.
		if (position + 1 >= mContentAdapter.getCount()) {// 当前页为最后一页
			if (position + 1 == mContentAdapter.getCount()
					&& mContentAdapter.getCount() == 1) { // 只有一页
				setPreButton(false);
			} else {
				setPreButton(true);
			}

			setNextButton(false);

			// In review the last page keeps next disabled unless its label already reads submit,
			// so review cannot move past the end.
			if (mIsExam
					|| mBtnNext.getText().toString()
							.equals(getString(R.string.paper_now_submit))) {
				setNextButton(true);
			}
		} else if (position - 1 < 0) { // 当前页为第一页
			setPreButton(false);
			setNextButton(true);
		} else {
			setPreButton(true);
			setNextButton(true);
		}
	}

	/**
	 * 停止计时
	 * 
	 */
	private void stopTime() {
		if (mViewTitleCenter != null)
			mViewTitleCenter.stopTime();
	}

	/**
	 * 返回上一页
	 * 
	 */
	private void onBack() {
		// Every exit except one opened as "HISTORY" tells listeners the paper screen was left.
		if (!jumpType.equals("HISTORY")) {
			EventBus.getDefault().post(new Object(),
					".EXAM_PAGER_BACK");
		}

		finish();
	}

	/**
	 * 答题卡，考试
	 * 
	 */
	private void showAnswerCard() {

		// In review, version "02" simply closes this screen; the old version opens the answer card
		// with jump tag 3 and the full paper.
		if (getPaperResultData == null)
			return;

		if (!mIsExam) { // 查看

			if (showAnswerCarResultVesion
					.equals("02")) {
				//查看新版
				this.finish();
			} else {
				//查看老版答案卡
				Intent questionCardIntent = new Intent(this,
						LookAnswerCardActivity.class);
				questionCardIntent.putExtra(".PARAM_ALL_MODEL",
						getPaperResultData);
				questionCardIntent.putExtra(".PARAM_JUMP_TAG", 3); // 标志从PaperCoreAcvtiy跳转过来的
				questionCardIntent.putExtra(".PARAM_EXAM_STATE",
						mIsExam);
				questionCardIntent
						.putExtra(".PARAM_EXAMNAME", examName);
				questionCardIntent.putExtra(".PARAM_PAPERID",
						getPaperResultData.getAnswerExamPaperId());
				questionCardIntent.putExtra(".PARAM_EXAM_PUBLISHWAY",
						mPublishWay);
				questionCardIntent.putExtra(".PARAM_IS_VIEW_LAST_ONE",
						mIsViewLastOne);
				questionCardIntent.putExtra(
						EXAM_PARAM_IS_SHOW_ANSWER_CARD_VERSION,
						showAnswerCarResultVesion);
				questionCardIntent.putExtra(".PARAM_PASSSCORE",
						passScore);
				startActivityForResult(questionCardIntent, ANSWER_REQUEST_CODE);
			}
			return;
		}

		// Sends the current page's buffered answer before leaving, because onPageSelected will not
		// run while another screen is on top.
		if (reAnwerList.size() > 0) {
			subSingleQuestion(true);
			reAnwerList.clear();
		}

		if (getPaperResultData != null) {
			Intent questionCardIntent = new Intent(this,
					AnswerCardActivity.class);
			questionCardIntent.putExtra(".PARAM_EXAMNAME", examName);
			questionCardIntent.putExtra(".PARAM_ALL_MODEL",
					getPaperResultData);
			questionCardIntent.putExtra(".PARAM_EXAM_PUBLISHWAY",
					mPublishWay);
			questionCardIntent.putExtra(PARAM_IS_SHOW_ANSWER_CARD,
					mIsShowAnswerCardResult);
			questionCardIntent.putExtra(PARAM_TRAINING_CLASS_ID,
					mTrainingClassId);
			questionCardIntent.putExtra(
					EXAM_PARAM_IS_SHOW_ANSWER_CARD_VERSION,
					showAnswerCarResultVesion);
			// Pass score and parsing flag are only added for the "02" card, which matches what the
			// result screen expects.
			if (showAnswerCarResultVesion
					.equals("02")) {
				questionCardIntent.putExtra(".PARAM_ANSWER_PARSING",
						answerParing);
				questionCardIntent.putExtra(".PARAM_PASSSCORE", passScore);
			}
			startActivityForResult(questionCardIntent, ANSWER_REQUEST_CODE);
		}
	}

	/**
	 * Enabled buttons are blue and disabled ones light gray, so colour always follows the enabled
	 * state.
	 */
	private void setPreButton(boolean enabled) {
		mBtnPre.setEnabled(enabled);

		if (enabled) {
			mBtnPre.setBackgroundColor(getResources().getColor(
					R.color.common_blue));
		} else {
			mBtnPre.setBackgroundColor(getResources().getColor(
					R.color.lightgray));
		}
	}

	private void setNextButton(boolean enabled) {
		mBtnNext.setEnabled(enabled);
		if (enabled) {
			mBtnNext.setBackgroundColor(getResources().getColor(
					R.color.common_blue));
		} else {
			mBtnNext.setBackgroundColor(getResources().getColor(
					R.color.lightgray));
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until the paper exists, because the page list and adapter are empty
		// before that.
		if (getPaperResultData == null)
			return;

		int viewId = v.getId();
		if (viewId == R.id.btn_pre) { // 上一页
			setPreButton(true);
			setNextButton(true);

			// On the first page destPos is -1, so the pager does not move and previous is turned
			// off again.
			int destPos = mVpContent.getCurrentItem() - 1;

			if (destPos >= 0) {
				mVpContent.setCurrentItem(destPos);
			} else {
				setPreButton(false);
			}

			// Going back always leaves the last page, so the submit label is reset to next
			// whenever there are at least two questions.
			if (quiTopTypeModeList != null && quiTopTypeModeList.size() > 1) {
				mBtnNext.setText(getString(R.string.next_quiz)); // 变成下一题
			}

		} else if (viewId == R.id.btn_next) { // 下一页
			if (1 != mContentAdapter.getCount()) {
				setPreButton(true);
			}
			setNextButton(true);

			// The label is the state here: reading submit means the user is on the last exam page.
			if (mBtnNext.getText().toString()
					.equals(getString(R.string.paper_now_submit))) { // 立即提交
				submitAllAnswer();
			} else {
				// The answer is sent and the buffer cleared before moving, so the onPageSelected
				// fired by the move finds it empty and does not send it again.
				if (mIsExam && reAnwerList.size() > 0) {
					subSingleQuestion(true);
					reAnwerList.clear();
				}

				int destPos = mVpContent.getCurrentItem();
				destPos++;

				mVpContent.setCurrentItem(destPos);

				// 改变button状态
				if (destPos >= mContentAdapter.getCount() - 1) {
					if (mIsExam) {
						mBtnNext.setText(getString(R.string.paper_now_submit));
						setNextButton(true);
					} else {
						mBtnNext.setText(getString(R.string.next_quiz));
						setNextButton(false);
					}
				} else {
					mBtnNext.setText(getString(R.string.next_quiz));
				}
			}
		}
	}

	private void submitAllAnswer() {
		// When any question is unanswered, the user must confirm; choice 0 only closes the dialog
		// and choice 1 submits.
		boolean isCompleteExam = isCompleteExam(getPaperResultData);
		if (isCompleteExam) {
			subAllAnswerModel();
		} else {
			MyDialog.showConfirmDialog(PaperCoreActivtiy.this, null,
					"您还有题目未做完，确定交卷吗？",
					getResources().getString(R.string.cancel),
					getResources().getString(R.string.paper_now_submit),
					new MyDialog.OnClickListener() {

						@Override
						public void onClick(Dialog dlg, int witchOne) {

							switch (witchOne) {
							case 0:
								if (dlg != null && dlg.isShowing()) {
									dlg.dismiss();
								}
								break;
							case 1:
								if (dlg != null && dlg.isShowing()) {
									dlg.dismiss();
								}
								subAllAnswerModel();
								break;
							}
						}
					});
		}

	}

	/**
	 * Completeness uses each question's isAnwerHistory flag from the paper, not reAnwerList, so a
	 * null group returns false at once. For items of type 6, every sub-question of every question
	 * must be answered; for other types, each question itself. For example, one type 6 item with
	 * one sub-question left blank gives false.
	 */
	private boolean isCompleteExam(GetPaperResultData paperResultData) {

		List<QuizTopTypeModel> questionItemDtos = paperResultData
				.getQuestionItemDtos();
		boolean isComplete = true;
		for (int i = 0; i < questionItemDtos.size(); i++) {
			QuizTopTypeModel quizTopTypeModel = questionItemDtos.get(i);
			if (quizTopTypeModel == null) {
				return false;
			}

			List<QuizModel> answerQuestionDtos = quizTopTypeModel
					.getAnswerQuestionDtos();
			if (quizTopTypeModel.getType() == 6) {
				// 大题
				for (int j = 0; j < answerQuestionDtos.size(); j++) {
					QuizModel quizModel = answerQuestionDtos.get(j);
					List<QuizModel> subQuestionBase = quizModel
							.getSubQuestionBase();
					for (int k = 0; k < subQuestionBase.size(); k++) {
						QuizModel subQuizModel = subQuestionBase.get(k);
						if (!subQuizModel.isAnwerHistory()) {
							isComplete = false;
						}
					}
				}
			} else { // 不是大题
				for (int j = 0; j < answerQuestionDtos.size(); j++) {
					QuizModel quizModel = answerQuestionDtos.get(j);
					if (!quizModel.isAnwerHistory()) {
						isComplete = false;
					}
				}
			}
		}
		return isComplete;
	}

	/**
	 * 获取一道题信息
	 * 
	 * @param isCurrent
	 *            true 表示当前题 false 表示前一道题
	 */
	private AnswerItemModel getSingleQuestion(boolean isCurrent) {
		// Returns null only when no page list exists; if no question is found, an empty model is
		// returned and still sent.
		AnswerItemModel answerItemModel = new AnswerItemModel();

		if (quiTopTypeModeList == null) {
			return null;
		}

		QuestionModel questionModel = null;
		if (isCurrent) {
			questionModel = quiTopTypeModeList.get(mVpContent.getCurrentItem());
		} else {
			// The false case reads mCurrentIndex, which onPageSelected has not yet updated, so it
			// names the page just left.
			int preId = mCurrentIndex;
			if (preId >= 0) {
				questionModel = quiTopTypeModeList.get(preId);
			}
		}

		if (questionModel != null && getPaperResultData != null) {
			answerItemModel.setAnswerExamPaperId(getPaperResultData
					.getAnswerExamPaperId());
			answerItemModel.setIndex(questionModel.getBigIndex());
			answerItemModel.setSubIndex(questionModel.getSmallIndex());

			answerItemModel.setSubQuestionIndex(questionModel
					.getSubQuestionIndex());

			answerItemModel.setSubmitType(questionModel.getSubType());

			// The buffer itself is set here, not a copy, and callers clear reAnwerList right after
			// sending.
			answerItemModel.setAnswersResult(reAnwerList);
		}

		return answerItemModel;
	}

	// 答案改变时回调，记录当前题的答案
	@Subcriber(tag = ".QUESTION_ANSWER_CHANGE")
	private void saveSingleResult(QuestionModel model) {

		// Updates with an empty answer list are ignored, so the buffer keeps the previous answers.
		if (model.getAnswerQuestionDtos().getAnswersResult().size() <= 0) {
			return;
		}
		if (reAnwerList.size() > 0)
			reAnwerList.clear();

		reAnwerList.addAll(model.getAnswerQuestionDtos().getAnswersResult());

		// The event is assumed to come from the visible page, so its model replaces the list entry
		// at the pager's current position.
		quiTopTypeModeList.set(mVpContent.getCurrentItem(), model);

	}

	/**
	 * 提交当前一题，考试
	 * 
	 * @param isCurrent
	 *            true 表示当前题 false 表示前一道题
	 */
	private void subSingleQuestion(boolean isCurrent) {

		AnswerItemModel answerItemModel = getSingleQuestion(isCurrent);
		if (answerItemModel == null) {
			return;
		}

		// The request goes out without waiting for a reply, and onNetworkResult ignores the reply.
		ExamInterface.subQuizAns(mHandlerNetwork, answerItemModel);
	}

	// 提交全部答案
	private void subAllAnswerModel() {

		if (getPaperResultData == null) {
			return;
		}

		List<QuizTopTypeModel> questionItemDtos = getPaperResultData
				.getQuestionItemDtos();

		replyDto_v3 = new ReplyDto();
		replyDto_v3.setAnswerExamPaperId(getPaperResultData
				.getAnswerExamPaperId());
		List<QuestionItems> questionItems = new ArrayList<QuestionItems>();
		replyDto_v3.setQuestionItems(questionItems); // 设置item列表

		for (int i = 0; i < questionItemDtos.size(); i++) {
			QuestionItems item = new QuestionItems();
			item.setItemId(questionItemDtos.get(i).getItemId()); // 设置itemId
			List<Questions> questions = new ArrayList<Questions>();
			QuizTopTypeModel quizTopTypeModel = questionItemDtos.get(i);
			if (quizTopTypeModel == null) {
				return;
			}

			List<QuizModel> answerQuestionDtos = quizTopTypeModel
					.getAnswerQuestionDtos();
			if (quizTopTypeModel.getType() == 6) {
				// 大题
				for (int j = 0; j < answerQuestionDtos.size(); j++) {
					Questions question = new Questions();
					question.setQuestionId(answerQuestionDtos.get(j)
							.getQuestionId());
					List<Questions> reReplySub = new ArrayList<Questions>();

					QuizModel quizModel = answerQuestionDtos.get(j);
					List<QuizModel> subQuestionBase = quizModel
							.getSubQuestionBase();
					for (int k = 0; k < subQuestionBase.size(); k++) {

						Questions subQuestion = new Questions();
						QuizModel subQuizModel = subQuestionBase.get(k);
						subQuestion.setQuestionId(subQuizModel.getQuestionId());
						subQuestion
								.setAnswersResult(subQuizModel.getAnswersResult());
						reReplySub.add(subQuestion);
					}

					question.setReplyDtos(reReplySub);
					questions.add(question);
				}
			} else {
				// 不是大题
				for (int j = 0; j < answerQuestionDtos.size(); j++) {
					Questions question = new Questions();
					question.setAnswersResult(answerQuestionDtos.get(j)
							.getAnswersResult());
					question.setQuestionId(answerQuestionDtos.get(j)
							.getQuestionId()); // 设置具体单个question的id
					questions.add(question);
				}
			}

			item.setQuestions(questions);
			questionItems.add(item);
		}

		// The loading lock is skipped only for a negative remaining time; the submit request is
		// sent in every case that reaches here.
		if (mExamRestDuration >= 0) {
			lockLoadData(getString(R.string.submiting));
		}
		ExamInterface.subExamAnwer(mHandlerNetwork, replyDto_v3, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer here prevents a late countdown callback from submitting after the
		// screen is gone.
		stopTime();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_OK from a card screen is passed to this activity's caller and closes this screen
		// too.
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		} else if (resultCode == REQUEST_CODE) { // 答题卡查看题目
			QuizModel model = (QuizModel) data
					.getSerializableExtra(".PARAM_SINGLE_MODEL");
			String questionId = model.getQuestionId();
			int tempIntegerPosition = 0;
			for (int i = 0; i < quiTopTypeModeList.size(); ++i) {
				if (questionId
						.equals(quiTopTypeModeList.get(i).getAnswerQuestionDtos()
								.getQuestionId()))
					tempIntegerPosition = i;
			}

			mVpContent.setCurrentItem(tempIntegerPosition);
			initButtonState(mVpContent.getCurrentItem());
		}
	}

	/**
	 * Any screen posting this tag, including this one after a successful submit, closes this
	 * activity.
	 */
	@Subcriber(tag = ".SUBMIT_QUESTION_ANSWER_SUCCESS")
	private void onSubmitQuestionAnswerSuccess(Object event) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first key-down of a back press is handled; auto-repeats fall through to the
			// default handling.
			if (event.getRepeatCount() == 0) {
				if (mIsExam) {
					showBackDialog();
				} else {
					onBack();
				}

				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showBackDialog() {
		String backText = getString(R.string.dlg_back_papecore_text);
		String left = getResources().getString(R.string.cancel);
		MyDialog.showPaperBackDialog(PaperCoreActivtiy.this, null, backText,
				getResources().getString(R.string.ok), left,
				new MyDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dlg, int witchOne) {

						// Choice 0 leaves the exam through onBack; choice 1 only closes the dialog
						// and keeps the exam running.
						switch (witchOne) {
						case 0:
							if (dlg != null && dlg.isShowing()) {
								dlg.dismiss();
							}
							onBack();
							break;
						case 1:
							if (dlg != null && dlg.isShowing()) {
								dlg.dismiss();
							}
							break;
						}
					}
				});
	}

}
