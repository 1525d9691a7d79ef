/*
 * Shows the answer card for one exam paper. It reads the launch extras and gets the paper result
 * in one of two ways: with jump tag 3 it comes in the intent, otherwise it is requested over the
 * network and arrives through onNetworkResult. showUiData then builds one grid section per
 * top-level question type, counts the answer states and shows the score according to the publish
 * way. Tapping a grid cell or the bottom button either returns the chosen question to the caller
 * (tag 3) or opens PaperCoreActivtiy with the whole result, and then finishes. Both actions are
 * blocked with a toast unless the publish way is 1.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.hb.paper.util.FormaterUtil;
import com.hb.paper.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LookAnswerCardActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private Context mContext;

	private String mExamName = "";
	private TextView mTvExamCompleteTime;
	private LinearLayout mLayoutContainer;
	private RelativeLayout mLayoutTitle;
	private Button mSubmitExam;
	private TextView mCardNote;
	/** 数字数组 ,对应题型下标 **/
	private String[] mNumStr = new String[] { "一", "二", "三", "四", "五", "六",
			"七", "八", "九", "十" };

	/**
	 * At least one of the two paper ids must be non-empty, or getBundle fails and the screen
	 * closes.
	 */
	private String answerExamPaperId;
    private String historyAnswerExamPaperId;
	/**
	 * Jump tag 3 means the result data was passed in, and taps send a result back to the caller
	 * instead of starting a new screen.
	 */
	private int tagNum;
	/**
	 * Filled either from the intent extra or from the network response, read by showUiData and
	 * showPublishWay, and forwarded whole to PaperCoreActivtiy.
	 */
	private GetPaperResultData getPaperResultData;

	private QuizCustomTitleBar mViewTitle;
	/**
	 * Defaults to true when the extra is absent; it is passed to the lookForExam request and
	 * forwarded on navigation.
	 */
	private boolean mIsViewLastOne = true;
	public static final String PARAM_IS_VIEW_LAST_ONE = ".PARAM_IS_VIEW_LAST_ONE";
	/**
	 * Only value 1 shows the real score and allows opening the analysis; 0 and 2 show "?" and
	 * block taps.
	 */
	private int mPublishWay;
	private TextView mScore;
	private TextView mTotalScore;
	private TextView mAnwerNum;
	/** 正确数 **/
	private int mCorrectNum;
	/** 未知数 **/
	private int mUnknownNum;
	/** 错误数 **/
	private int mErrorNum;
	/** 半对半错数 **/
	private int mMiddleNum;

	/** 考试状态，true 已考试，false未考试 */
	private boolean mIsExam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_card);
		// On failure the activity finishes before any view is bound, so findControl and
		// initControl never run.
		boolean state = getBundle();
		if (!state) {
			ToastUtil.showToast(this, getString(R.string.data_error));
			finish();
			return;
		}
		findControl();
		initControl();
	}

	/***
	 * 初始化数据
	 * 
	 */
	private boolean getBundle() {
		Intent intent = getIntent();
		tagNum = intent.getIntExtra(".PARAM_JUMP_TAG", 0);
		if (tagNum == 3) {
			getPaperResultData = (GetPaperResultData) intent
					.getSerializableExtra(".PARAM_ALL_MODEL");
		} else {
			historyAnswerExamPaperId = intent.getStringExtra(".PARAM_HISTORY_PAPERID");
		}
		// mIsExam is still false here, so false is the default when the extra is missing.
		mIsExam = intent.getBooleanExtra(".PARAM_EXAM_STATE", mIsExam);

		mIsViewLastOne = intent.getBooleanExtra(PARAM_IS_VIEW_LAST_ONE,
				mIsViewLastOne);
		mExamName = intent.getStringExtra(".PARAM_EXAMNAME");
		answerExamPaperId = intent.getStringExtra(".PARAM_PAPERID");

		mPublishWay = intent.getIntExtra(".PARAM_EXAM_PUBLISHWAY", 0);
		// This check also applies with tag 3, where the history id is never read. In that case the
		// caller must still pass a non-empty .PARAM_PAPERID, or the passed data is never shown.
		if ((answerExamPaperId == null || answerExamPaperId.equals(""))&&(historyAnswerExamPaperId == null || historyAnswerExamPaperId.equals(""))) {
			return false;
		}
		return true;
	}

	/***
	 * 绑定控件
	 * 
	 */
	private void findControl() {
		mViewTitle = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
		mTvExamCompleteTime = (TextView) findViewById(R.id.exam_name);
		mSubmitExam = (Button) findViewById(R.id.submit_exam);
		mLayoutContainer = (LinearLayout) findViewById(R.id.answer_card);
		mLayoutTitle = (RelativeLayout) findViewById(R.id.look_title_layout);
		mCardNote = (TextView) findViewById(R.id.answer_card_note);

		mScore = (TextView) findViewById(R.id.exam_score);
		mTotalScore = (TextView) findViewById(R.id.exam_total_score);
		mAnwerNum = (TextView) findViewById(R.id.anwer_card_num);

		mCardNote.setVisibility(View.VISIBLE);
		mLayoutTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * 控件赋值
	 */
	private void initControl() {
		mContext = LookAnswerCardActivity.this;

		mViewTitle.setCenterText(mExamName);
		mViewTitle.setLeftButtonStyle(QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK,
				R.drawable.ic_header_back);
		mViewTitle
				.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {
					@Override
					public void onClick(View v, QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
						if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
							back();
						}
					}
				});
		mCardNote.setText(Html.fromHtml(getString(R.string.answer_card_note)));

		mTvExamCompleteTime.setBackgroundColor(getResources().getColor(
				R.color.exam_answer_card_time));
		mTvExamCompleteTime.setTextColor(getResources().getColor(
				R.color.exam_submit_time_color));
		mSubmitExam.setText("全部解析");
		mSubmitExam.setOnClickListener(this);

		// With tag 3 the data is already present; otherwise a loading state is shown and the grid
		// is built later, when the response reaches onNetworkResult.
		if (tagNum == 3) {
			// 显示获取的数据
			showUiData();
		} else {
			// 获取考卷数据
			lockLoadData(getString(R.string.refreshing));
			ExamInterface.lookForExam(mHandlerNetwork, mIsViewLastOne, answerExamPaperId,historyAnswerExamPaperId);
		}
	}

	@Override
	protected void onNetworkResult(int what, Object result) {
		// A null result is dropped silently and nothing is rendered.
		if (result == null) {
			return;
		}
		// 查看考卷请求的结果
		if (39173 == what) {
			// 获取考卷数据
			onGetPaperResult((ResultObject) result);
		}
	}

	/***
	 * 获取考试数据结果
	 * 
	 * @param object
	 */
	private void onGetPaperResult(ResultObject object) {
		// On head code 200 the body is parsed and rendered; otherwise the server message is
		// toasted and the card stays empty.
		if (object.getHead().getCode() == 200) {
			getPaperResultData = ResultObject.getData(object,
					GetPaperResultData.class);
			showUiData();
		} else {
			ToastUtil.showToast(this, object.getHead().getMessage());
		}
	}

	/**
	 * 显示数据
	 */
	private void showUiData() {
		// 曝光方式
		showPublishWay();
		String time = getPaperResultData.getCompleteTime();
		mTvExamCompleteTime.setText(mContext.getString(
				R.string.answer_card_time, time));

		// 循环获取一级题目
		List<QuizTopTypeModel> typeModels = getPaperResultData
				.getQuestionItemDtos();
		// Sections follow the list order. The title takes the numeral at the same index, so i = 1
		// gives "二、" followed by the type name.
		for (int i = 0; i < typeModels.size(); i++) {
			QuizTopTypeModel model = typeModels.get(i);
			String title = mNumStr[i] + "、" + model.getName();
			int count = model.getCount();// 本类型题型的数量
			List<QuizModel> temp_models = new ArrayList<QuizModel>();
			// 题型6：取其子题目
			if (model.getType() == 6) {
				// This loop is bounded by getCount(), not by the size of the question list.
				for (int a = 0; a < count; a++) {
					QuizModel model2 = model.getAnswerQuestionDtos().get(a);
					for (int k = 0; k < model2.getSubQuestionBase().size(); k++) {
						temp_models.add(model2.getSubQuestionBase().get(k));
					}
					getAnwerNumber(model2.getAnswersResultState());
				}
			} else {
				// For other types every question is counted and the list is shown as-is.
				for (int j = 0; j < model.getAnswerQuestionDtos().size(); j++) {
					QuizModel model2 = model.getAnswerQuestionDtos().get(j);
					getAnwerNumber(model2.getAnswersResultState());
				}

				temp_models.addAll(model.getAnswerQuestionDtos());
			}
			// Each call appends a new section, so sections stack in type order.
			addQuestionView(title, count, temp_models, i);

		}
		
		// 设置正确和错误的个数
		mAnwerNum.setText(mContext.getString(R.string.answer_card_num,
				mCorrectNum, mErrorNum, mMiddleNum));

	}

	/**
	 * 依据作答结果统计各类数量
	 */
	private void getAnwerNumber(int answerResultState) {
		// States 0 to 3 each increment their counter; any other value is ignored. The counters
		// only ever grow, so each call adds to the earlier totals.
		switch (answerResultState) {
		case 0:
			mUnknownNum++;
			break;
		case 1:
			mCorrectNum++;
			break;
		case 2:
			mErrorNum++;
			break;
		case 3:
			mMiddleNum++;
			break;

		default:
			break;
		}
	}

	/**
	 * 暴光方式 0，不公布 1，即时公布 2，限时公布
	 */
	private void showPublishWay() {
		// Values other than 0, 1 and 2 leave both score views untouched.
		switch (mPublishWay) {
		case 0:
			mTotalScore.setText(mContext.getString(
					R.string.exam_card_totalscore_other,
					getString(R.string.exam_no_publish)));
			mScore.setText("?");
			mScore.setTextColor(getResources().getColor(R.color.pdf_bar_bg));
			// The single-argument setTextSize takes scaled pixels, so the "?" is drawn at 53sp in
			// the grey colour.
			mScore.setTextSize(53);
			break;
		case 1:
			mTotalScore.setText(mContext.getString(
					R.string.exam_card_totalscore,
					FormaterUtil.getProgressText((float) getPaperResultData
							.getTotalScore())));
			mScore.setText(FormaterUtil.getProgressText((float) getPaperResultData
					.getScore()));
			break;
		case 2:
			mTotalScore.setText(mContext.getString(
					R.string.exam_card_totalscore_other,
					getString(R.string.exam_time_publish)));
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
		int viewId = v.getId();
		// With tag 3 the button only closes the screen and sets no result; otherwise it opens the
		// full analysis. In both cases this screen finishes.
		if (viewId == R.id.submit_exam) {
			if (!showInfo()) {
				return;
			}
			if (tagNum != 3) {
				// 跳转全部解析
				Intent intent = new Intent(LookAnswerCardActivity.this,
						PaperCoreActivtiy.class);
				intent.putExtra(".PARAM_JUMP_TAG",
						LookAnswerCardActivity.class.getName());
				intent.putExtra(".PARAM_EXAMNAME", mExamName);
				intent.putExtra(".PARAM_EXAM_STATE", mIsExam);
				intent.putExtra(".PARAM_ALL_MODEL", getPaperResultData);
				// 曝光方式
				intent.putExtra(".PARAM_EXAM_PUBLISHWAY", mPublishWay);
				// Mode 2 asks for the whole paper's analysis, while single-question taps send mode
				// 1 together with the chosen model.
				intent.putExtra(".PARAM_JUMP_TAG_NUM", 2);
				intent.putExtra(".PARAM_IS_VIEW_LAST_ONE", mIsViewLastOne);
				intent.putExtra(".PARAM_PAPERID", answerExamPaperId);
                intent.putExtra(".PARAM_HISTORY_PAPERID", historyAnswerExamPaperId);
				startActivity(intent);
			}
			finish();

		}
	}

	/***
	 * 添加题目主类型容器视图
	 * 
	 * @param topTitle
	 */
	private void addQuestionView(String topTitle, int count,
			final List<QuizModel> answerQuestionDtos, int index) {
		// A new section view is inflated for each question type and attached to the container at
		// the end of this method.
		View linearLayout = LayoutInflater.from(this).inflate(
				R.layout.answer_card_item, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.look_title_layout);
		linearLayout.setLayoutParams(params);
		TextView quizTitle = (TextView) linearLayout.findViewById(R.id.qtTitle);

		quizTitle.setTextColor(getResources().getColor(R.color.font_content));
		MeasureGridView topic_grid = (MeasureGridView) linearLayout
				.findViewById(R.id.gv_answer);

		// The position indexes answerQuestionDtos, the same list the adapter shows. For type 6 a
		// tap therefore delivers the sub-question, not its parent.
		topic_grid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							AdapterView<?> parent, View view,
							int position, long id) {
						if (!showInfo()) {
							return;
						}
						QuizModel model = answerQuestionDtos.get(position);
						getQuizTopTypeModelData(model);
					}

				});
		quizTitle.setText(topTitle);

		AnswerContainerAdapter mAnswerContainerAdapter = new AnswerContainerAdapter(
				this);
		mAnswerContainerAdapter.setData(answerQuestionDtos);
		// 不显示答案图标
		mAnswerContainerAdapter.setIsShowAnswerIcon(false);

		topic_grid.setAdapter(mAnswerContainerAdapter);

		mLayoutContainer.addView(linearLayout);
	}

	/***
	 * 暴光方式 0，不公布 1，即时公布 2，限时公布
	 * 
	 * @return
	 */
	private boolean showInfo() {
		// Toasts the reason and returns false when the scores are not published, or are published
		// only for a limited time.
		if (mPublishWay == 0) {
			ToastUtil.showToast(this, "考试成绩不公布，不支持查看题析");
			return false;
		} else if (mPublishWay == 2) {
			ToastUtil.showToast(this, "考试成绩限时公布，请稍候");
			return false;
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// back() finishes the activity, and super.onKeyDown still runs afterwards for the same
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		// Result code -1 (the value of RESULT_OK) is set only when this screen loaded its own
		// data; with tag 3 the caller gets no explicit result.
		if (tagNum != 3) {
			setResult(-1);
		}
		finish();
	}

	/**
	 * 如果tagNum为3，只需要将数据返回并显示即可
	 * 
	 * @param model
	 */
	private void getQuizTopTypeModelData(QuizModel model) {
		// With tag 3 the tapped model goes back to the caller under result code 10 instead of
		// opening a new screen.
		if (tagNum == 3) {
			// 显示单题数据
			Intent intent = new Intent();
			intent.putExtra(".PARAM_SINGLE_MODEL", model);
			setResult(10, intent);
		} else {
			Intent intent = new Intent(LookAnswerCardActivity.this,
					PaperCoreActivtiy.class);
			intent.putExtra(".PARAM_JUMP_TAG",
					LookAnswerCardActivity.class.getName());
			intent.putExtra(".PARAM_EXAMNAME", mExamName);
			intent.putExtra(".PARAM_EXAM_STATE", mIsExam);
			intent.putExtra(".PARAM_ALL_MODEL", getPaperResultData);
			intent.putExtra(".PARAM_SINGLE_MODEL", model);
			intent.putExtra(".PARAM_EXAM_PUBLISHWAY", mPublishWay);
			intent.putExtra(".PARAM_JUMP_TAG_NUM", 1);
			intent.putExtra(".PARAM_IS_VIEW_LAST_ONE", mIsViewLastOne);
			intent.putExtra(".PARAM_PAPERID", answerExamPaperId);
            intent.putExtra(".PARAM_HISTORY_PAPERID", historyAnswerExamPaperId);
			startActivity(intent);
		}
		// The card closes in both branches, so returning from the analysis screen does not come
		// back here.
		finish();
	}
}
