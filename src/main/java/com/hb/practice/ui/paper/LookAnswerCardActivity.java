/*
 * Shows the report for a finished mock exam as an answer card. When the jump tag is 3 the full
 * result arrives in the intent; otherwise it is requested through ExamInterface.lookForExam and
 * arrives in onNetworkResult under flag 39173. Either way showUiData fills in the score, total
 * score and completion time, counts right and wrong answers, and builds a grid with one cell per
 * question. Pressing the button or a cell either opens PaperCoreActivtiy with the full result or,
 * in tag-3 mode, returns the chosen question to the caller. Both paths then close this activity.
 */
package com.hb.practice.ui.paper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.practice.R;
import com.hb.practice.net.interfaces.ExamInterface;
import com.hb.practice.net.model.ResultObject;
import com.hb.practice.net.model.exam.GetPaperResultData;
import com.hb.practice.net.model.exam.QuizModel;
import com.hb.practice.ui.BaseFragmentActivity;
import com.hb.practice.ui.QuizCustomTitleBar;
import com.hb.practice.util.DataTypeTranformation;

import java.util.List;

/**
 * 模拟考试答题卡查看报告
 * 
 */
public class LookAnswerCardActivity extends BaseFragmentActivity implements View.OnClickListener {
	private GetPaperResultData getPaperResultData;
	private QuizCustomTitleBar mViewTitle;
	private LinearLayout mLayoutContainer;
	private RelativeLayout mLayoutTitle;
	private TextView mScore;
	private TextView mTotalScore;
	private TextView mCardNote;
	private TextView mAnwerErrorNum;
	private TextView mAnwerCorrectNum;
	/**
	 * Both counters start at zero and change only in getAnwerNumber.
	 */
	private int mCorrectNum;
	private int mErrorNum;
	private Button mSubmitExam;
	private Context mContext;
	private boolean mIsExam;
	private String mExamName = "";
	private String currentPractiseAnswerInfoId;
	/**
	 * A value of 3 means the caller already holds the full result. Any other value, including the
	 * default 0, loads it over the network.
	 */
	private int tagNum;
	private TextView mTvExamCompleteTime;
	private String answerExamPaperId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practice_answer_card);
		// getBundle must run before initControl, which reads tagNum, mExamName and the ids.
		// findControl must also run first, because initControl uses the views it finds.
		getBundle();
		findControl();
		initControl();
	}

	private void getBundle() {
		Intent intent = getIntent();
		tagNum = intent.getIntExtra(".PARAM_JUMP_TAG", 0);
		// 全部解析
		if (tagNum == 3) {
			getPaperResultData = (GetPaperResultData) intent.getSerializableExtra(".PARAM_ALL_MODEL");
		}
		currentPractiseAnswerInfoId = intent.getStringExtra(".PARAM_CURRENT_PRACTICE_INFOID");
		// The default is the field's initial value, false.
		mIsExam = intent.getBooleanExtra(".PARAM_EXAM_STATE", mIsExam);
		mExamName = intent.getStringExtra(".PARAM_EXAMNAME");
		answerExamPaperId = intent.getStringExtra(".PARAM_PAPERID");
	}

	private void findControl() {
		mViewTitle = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
		mTvExamCompleteTime = (TextView) findViewById(R.id.exam_complete_time);
		mSubmitExam = (Button) findViewById(R.id.submit_exam);
		mLayoutContainer = (LinearLayout) findViewById(R.id.answer_card);
		mLayoutTitle = (RelativeLayout) findViewById(R.id.look_title_layout);
		mCardNote = (TextView) findViewById(R.id.answer_card_note);
		mScore = (TextView) findViewById(R.id.exam_score);
		mTotalScore = (TextView) findViewById(R.id.exam_total_score);
		mAnwerErrorNum = (TextView) findViewById(R.id.answer_card_error_num);
		mAnwerCorrectNum = (TextView) findViewById(R.id.answer_card_correct_num);
		mCardNote.setVisibility(View.VISIBLE);
		mLayoutTitle.setVisibility(View.VISIBLE);
	}

	private void initControl() {
		// Set before showUiData, which uses mContext to format its strings.
		mContext = this;
		mViewTitle.setPageTitle(mExamName, false);
		mViewTitle.setLeftButtonStyle(QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK, R.drawable.practice_ic_header_back);
		mViewTitle.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {

			@Override
			public void onClick(View v, QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG vtID) {
				if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == vtID) {
					LookAnswerCardActivity.this.back();
				}
			}
		});

		mCardNote.setText(Html.fromHtml(getString(R.string.practice_answer_card_note)));
		mSubmitExam.setText("全部解析");
		mSubmitExam.setOnClickListener(this);
		// 全部解析，直接展示UI 不恢复数据
		if (tagNum == 3) {
			showUiData();
		} else {
			// A loading message is shown while the request runs. mHandlerNetwork delivers the
			// reply to onNetworkResult.
			lockLoadData(getString(R.string.refreshing));
			ExamInterface.lookForExam(mHandlerNetwork, true, answerExamPaperId, currentPractiseAnswerInfoId);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onNetworkResult(int flag, Object object) {
		// A null reply is dropped, and so is any flag other than 39173.
		if (object == null)
			return;
		switch (flag) {
			case 39173:
				onGetPaperResult((ResultObject) object);
				break;
		}
	}

	@SuppressWarnings("unchecked")
	private void onGetPaperResult(ResultObject result) {
		// Only code 200 fills in and renders the data. Any other code leaves the card empty.
		if (result.getHead().getCode() == 200) {
			getPaperResultData = ResultObject.getData(result, GetPaperResultData.class);
			showUiData();
		}
	}

	private void showUiData() {
		showPublishWay();
		String completeTime = getPaperResultData.getCompleteTime();
		if (completeTime != null && !"".equals(completeTime)) {
			mTvExamCompleteTime.setVisibility(View.VISIBLE);
			mTvExamCompleteTime.setText(mContext.getString(R.string.answer_card_time, completeTime));
		} else {
			mTvExamCompleteTime.setVisibility(View.GONE);
		}
		List<QuizModel> answerQuestionDto = getPaperResultData.getAnswerQuestionDtos();
		// 统计正确和错误答案数目
		for (int i = 0; i < answerQuestionDto.size(); i++) {
			QuizModel quizModel = answerQuestionDto.get(i);
			// States 1 and 2 count as correct and wrong. For example, states [1, 2, 1, 0] give 2
			// correct and 1 wrong, and the 0 counts toward neither.
			int num = quizModel.getAnswersResultState();
			getAnwerNumber(num);
		}
		// 答题卡
		addQuestionView(answerQuestionDto);
		mAnwerErrorNum.setText(mContext.getString(R.string.answer_card_erro_num, mErrorNum));
		mAnwerCorrectNum.setText(mContext.getString(R.string.answer_card_correct_num, mCorrectNum));
	}

	private void getAnwerNumber(int num) {
		// 1: correct, 2: wrong
		switch (num) {
			case 1:
				mCorrectNum++;
				break;
			case 2:
				mErrorNum++;
				break;
		}
	}

	private void showPublishWay() {
		// The cast truncates the total before it is formatted, so 99.5 shows as "99". The earned
		// score goes through DataTypeTranformation instead.
		mTotalScore.setText(mContext.getString(R.string.exam_card_totalscore, (int) getPaperResultData.getTotalScore() + ""));
		mScore.setText(DataTypeTranformation.doubleTranformationString(getPaperResultData.getScore()));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.submit_exam:
				// In tag-3 mode the button only closes the screen. Otherwise it opens the full
				// review with jump number 2, which marks it as coming from this button.
				if (tagNum != 3) {
					Intent intent = new Intent(this, PaperCoreActivtiy.class);
					intent.putExtra(".PARAM_JUMP_TAG", LookAnswerCardActivity.class.getName());
					intent.putExtra(".PARAM_EXAMNAME", mExamName);
					intent.putExtra(".PARAM_EXAM_STATE", mIsExam);
					intent.putExtra(".PARAM_ALL_MODEL", getPaperResultData);
					intent.putExtra(".PARAM_JUMP_TAG_NUM", 2);
					startActivity(intent);
				}
				finish();
		}
	}

	private void addQuestionView(final List<QuizModel> answerQuestionDtos) {
		View layout = LayoutInflater.from(this).inflate(R.layout.practice_answer_card_item, null);
		GridView gridView = (GridView) layout.findViewById(R.id.gv_answer);

		LinearLayout.LayoutParams gvLayout = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		// The margins are raw pixels, not dp: 17 on the left and right and 20 on top.
		gvLayout.setMargins(17, 20, 17, 0);
		gridView.setLayoutParams(gvLayout);
		AnswerContainerAdapter adapter = new AnswerContainerAdapter(this);
		adapter.setData(answerQuestionDtos);
		// The exam-state flag decides whether the cells show answer icons.
		adapter.setIsShowAnswerIcon(mIsExam);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the same list the adapter was given, so the cell and the
				// model match.
				getQuizTopTypeModelData(answerQuestionDtos.get(position));
			}
		});
		mLayoutContainer.addView(layout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back() finishes the activity, and the key still goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		// RESULT_OK is sent only in modes other than tag 3.
		if (tagNum != 3)
			setResult(Activity.RESULT_OK);
		finish();
	}

	private void getQuizTopTypeModelData(QuizModel model) {
		if (tagNum == 3) {
			Intent intent = new Intent();
			intent.putExtra(".PARAM_SINGLE_MODEL", model);
			// Tag-3 mode hands the tapped question back to the caller with result code 10, under
			// the key ".PARAM_SINGLE_MODEL".
			setResult(10, intent);
		} else {

			Intent intent = new Intent(this, PaperCoreActivtiy.class);
			intent.putExtra(".PARAM_JUMP_TAG", LookAnswerCardActivity.class.getName());
			intent.putExtra(".PARAM_EXAMNAME", mExamName);
			intent.putExtra(".PARAM_EXAM_STATE", mIsExam);
			intent.putExtra(".PARAM_ALL_MODEL", getPaperResultData);
			intent.putExtra(".PARAM_SINGLE_MODEL", model);
			// Jump number 1 marks a single-question review, as opposed to the 2 sent by the
			// button.
			intent.putExtra(".PARAM_JUMP_TAG_NUM", 1);
			startActivity(intent);
		}
		// Runs on both paths, so this screen closes after a question is chosen.
		finish();
	}

}
