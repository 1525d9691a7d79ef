/*
 * Shows one practice question in a popup and sends the user's answer for it. onCreateView reads
 * the arguments and registers with EventBus. onActivityCreated then sizes the content box and
 * loads question data: from a bundled asset for source type 2, and otherwise from the local
 * database cache keyed by user and courseware, or from the network when there is no cache. Network
 * replies come back through onNetworkResult. A fetched reply is cached, and setValue adds one
 * PopQuestionFragment to the pager. Selections arrive as EventBus events. Submitting uses up
 * attempts, updates the count text, and either shows the answer or closes through the static
 * listener.
 */
package com.hb.paper.ui.pop;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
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
import com.hb.paper.ui.BaseFragment;
import com.hb.paper.util.FileUtils;
import com.hb.studycontrol.util.ScreenPixelsUtil;
import com.hb.paper.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * Description:练习题弹窗
 */
public class PopQuestionDialogFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Keys read by getBundleData. Callers must store the arguments under exactly these keys.
	 */
	public static final String PARAM_QUESTION_ANSWER_MODEL = ".param_question_answer_model";
	public static final String PARAM_QUESTION_ID = ".param_question_id";
	public static final String PARAM_QUESTION_ID_LIST = ".param_question_id_list";
	public static final String PARAM_QUESTION_SOURCE_TYPE = ".param_question_source_type";
	public static final String PARAM_TACTICS = ".param_tactics";// 值为-1则不限制次数
	public static final String PARAM_SHOW_ANSWER = ".show_answer";// 显示答案
	public static final int REQUEST_FINSH_CODE = 12345;

	private View mView;

	private RelativeLayout mLayoutContent, mLayoutSubmit;
	private LinearLayout mLayoutAnswer;
	private ViewPager mVpContent;
	private BaseFragmentPagerAdapter mContentAdapter;

	/**
	 * Holds the latest selection reported through onUserAnswerChangeEvent. onClick treats an empty
	 * list as nothing chosen.
	 */
	private ArrayList<String> mAnswerList = new ArrayList<String>();

	private TextView mBtnSure;

	/**
	 * The question on screen, chosen in setValue and sent with each submission.
	 */
	private QuestionModel mCurrentQuestionModel;

	private TextView mTvInfo, mTvAnswerCount, mTvMyAnswer, mBtnClose;// 答案数量

	private GetQuestionByIdResultData mGetQuestionResultData;
	private SubmitSingleQuestionAnswerResultData mSubmitQuestionAnswerResultData;

	private List<QuestionModel> mQuestionList;
	private List<String> mQuestionIdList = new ArrayList<String>();
	private String mQuestionId = "";// 题目Id值

	/**
	 * A value of 2 loads the bundled asset and picks a random question. Any other value uses the
	 * cache or network and looks up mQuestionId.
	 */
	private int mQuestionSourceType = 1;// 题目来源 1.弹窗加载 2.练习题加载 默认：1
	/**
	 * Remaining attempts. The value -1 means unlimited. haveAnswerCount lowers it by one per
	 * submission until it reaches 0, and a wrong answer at 0 either reveals the answer or closes
	 * the popup.
	 */
	private int mTactics = 1;// 提交次数
	/**
	 * Read from the same PARAM_TACTICS key and never lowered, so it keeps the starting count for
	 * the count text. For example, with 3 attempts the text after one submission shows 2 of 3.
	 */
	private int mTotalCount = 1;// 提交次数

	private boolean mIsAnswerRight = false;// 是否回答正确
	private boolean mIsShowAnswer = false;// 是否显示答案

	private PopQuestionAnswerModel mPopQuestionAnswerModel;// 题目-答案model

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's XML layout params are not applied. initControl
		// sets the size instead.
		mView = inflater.inflate(R.layout.pop_problem, null);
		// The arguments must be read before initControl runs, because it branches on the source
		// type.
		getBundleData();
		// Needed for onUserAnswerChangeEvent to receive events. It is paired with the unregister
		// in onDestroy.
		EventBus.getDefault().register(this);
		// The empty listener makes the container consume taps, so they do not reach the views
		// behind the popup.
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}

		});
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findControl(mView);
		initControl();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private PopQuestionDao mPopQuestionDao;

	/**
	 * Requires non-null arguments. It returns false when source type 1 lacks either the id list or
	 * the question id, and true otherwise.
	 */
	private boolean getBundleData() {
		Bundle bundle = getArguments();
		mQuestionId = bundle.getString(PARAM_QUESTION_ID);
		mQuestionSourceType = bundle.getInt(PARAM_QUESTION_SOURCE_TYPE, mQuestionSourceType);
		mPopQuestionAnswerModel = (PopQuestionAnswerModel) bundle.getSerializable(PARAM_QUESTION_ANSWER_MODEL);
		if (mPopQuestionAnswerModel == null) {
			mPopQuestionAnswerModel = new PopQuestionAnswerModel();
		}
		// This is null when the key is absent.
		mQuestionIdList = bundle.getStringArrayList(PARAM_QUESTION_ID_LIST);
		mTactics = bundle.getInt(PARAM_TACTICS, mTactics);
		mTotalCount = bundle.getInt(PARAM_TACTICS, mTotalCount);
		mIsShowAnswer = bundle.getBoolean(PARAM_SHOW_ANSWER, mIsShowAnswer);

		if (mQuestionSourceType == 1) {
			if (mQuestionIdList == null || mQuestionIdList.size() == 0) {
				return false;
			}
		}
		if (mQuestionSourceType == 1) {
			if (this.mQuestionId == null || mQuestionId.equals("")) {
				return false;
			}
		}
		return true;
	}

	private void findControl(View view) {
		mLayoutContent = (RelativeLayout) view.findViewById(R.id.layout_content);
		mLayoutSubmit = (RelativeLayout) view.findViewById(R.id.layout_submit);
		mLayoutAnswer = (LinearLayout) view.findViewById(R.id.layout_answer);
		mVpContent = (ViewPager) view.findViewById(R.id.vp_content);
		mBtnSure = (TextView) view.findViewById(R.id.btn_sure);
		mTvInfo = (TextView) view.findViewById(R.id.tv_info);
		mTvAnswerCount = (TextView) view.findViewById(R.id.tv_answer_count);
		mTvMyAnswer = (TextView) view.findViewById(R.id.tv_my_answer);
		mBtnClose = (TextView) view.findViewById(R.id.btn_close);

	}

	private void initControl() {
		// Keeps the content box hidden until setValue runs, so an empty box is not shown while
		// data loads.
		initViewVisibility(false);
		setLayoutAnswerVisibility(false);
		// Taking the min and max of the screen sides gives the same size in either orientation.
		// For example, 1920x1080 with a 63px status bar gives a height of 1080-126=954 and a width
		// of 960.
		int[] size = ScreenPixelsUtil.getScreenPixels(getActivity());
		int w = Math.min(size[0], size[1]);
		int h = Math.max(size[0], size[1]);
		int contentHeight = w - getStatusHeight() * 2;
		ViewGroup.LayoutParams layoutParamsContent = mLayoutContent.getLayoutParams();
		layoutParamsContent.height = contentHeight;
		layoutParamsContent.width = h / 2;
		mLayoutContent.setLayoutParams(layoutParamsContent);

		mContentAdapter = new BaseFragmentPagerAdapter(getActivity().getSupportFragmentManager());
		mVpContent.setAdapter(mContentAdapter);

		mBtnSure.setOnClickListener(this);
		mBtnClose.setOnClickListener(this);

		// Created before loading because both getData and saveToDB use it.
		if (mPopQuestionDao == null) {
			mPopQuestionDao = new PopQuestionDao();
		}

		if (mQuestionSourceType == 2) {
			readLocalData();
		} else {
			getData();
		}
	}

	/**
	 * Parses the asset as the same ResultObject wrapper the server returns. A failure only prints
	 * the stack trace, which leaves the content hidden.
	 */
	private void readLocalData() {
		try {
			String json = FileUtils.getFromAssets(getActivity(), "popQuestionLocalData.txt");
			ResultObject result = JSON.parseObject(json, ResultObject.class);
			mGetQuestionResultData = ResultObject.getData(result, GetQuestionByIdResultData.class);
			setValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the cache by user id and courseware id. Only a non-empty cached JSON string is
	 * used; otherwise a network request is made. A parse failure on cached JSON is only logged.
	 */
	private void getData() {
		DBPopQuestion dbPopQuestion = null;
		if (mPopQuestionAnswerModel != null) {
			dbPopQuestion = mPopQuestionDao.findDBPopQuestionByCourseWareId(mPopQuestionAnswerModel.getUserId(),
					mPopQuestionAnswerModel.getCourseWareId());
		}
		if (dbPopQuestion != null) {
			String json = dbPopQuestion.getQuestionJson();
			if (json != null && !json.equals("")) {
				try {
					ResultObject result = JSON.parseObject(json, ResultObject.class);
					mGetQuestionResultData = ResultObject.getData(result, GetQuestionByIdResultData.class);
					setValue();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				getQuestionById();
			}
		} else {
			getQuestionById();
		}
	}

	/**
	 * Stores the whole reply serialized back to JSON, so getData can parse it the same way next
	 * time.
	 */
	private void saveToDB(ResultObject result) {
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

	private void initViewVisibility(boolean visible) {
		if (visible) {
			mLayoutContent.setVisibility(View.VISIBLE);
		} else {
			mLayoutContent.setVisibility(View.GONE);
		}
	}

	/**
	 * @param showAnswer true:显示答案
	 */
	private void setLayoutAnswerVisibility(boolean showAnswer) {
		if (showAnswer) {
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
	 * Requests only mQuestionId, wrapped in a one-item list. The reply arrives in onNetworkResult.
	 */
	private void getQuestionById() {
		this.lockLoadData();
		ArrayList<String> list = new ArrayList<String>();
		list.add(mQuestionId);
		ExamInterface.getQuestionById(mHandlerNetwork, list, mQuestionSourceType);
	}

	/**
	 * Closes the popup on a non-200 code, on missing data, or on an empty question set. Only a
	 * reply that passes these checks is cached and then shown.
	 */
	private void onGetQuestionById(ResultObject result) {
		if (result.getHead().getCode() == 200) {
			mGetQuestionResultData = ResultObject.getData(result, GetQuestionByIdResultData.class);
			if (mGetQuestionResultData == null) {
				ToastUtil.showToast(getActivity(), getString(R.string.txt_can_not_load));
				finish();
				return;
			}
			if (mGetQuestionResultData.getAnswerQuestionDtos().size() == 0) {
				ToastUtil.showToast(getActivity(), getString(R.string.txt_can_not_load));
				finish();
				return;
			}
			saveToDB(result);
			setValue();
		} else {
			ToastUtil.showToast(getActivity(), result.getHead().getMessage());
			finish();
		}
	}

	/**
	 * getAnswer fills the shared mPopQuestionAnswerModel, so the same object is sent on every
	 * submission.
	 */
	private void submitQuestionAnswer() {
		PopQuestionAnswerModel answerModel = getAnswer();
		this.lockLoadData(getString(R.string.submiting));
		ExamInterface.submitSingleQuestionAnswer(mHandlerNetwork, answerModel, mQuestionSourceType,
				mCurrentQuestionModel);
	}

	/**
	 * The listener hears the result first. haveAnswerCount then lowers mTactics before the count
	 * text and the zero check run. That means a wrong answer on the last attempt (1 becomes 0)
	 * takes the mTactics == 0 branch. Missing data returns with no message.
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
			haveAnswerCount(mSubmitQuestionAnswerResultData.isAnswerResult());
			setAnswerCountText(mSubmitQuestionAnswerResultData.isAnswerResult());
			if (mSubmitQuestionAnswerResultData.isAnswerResult()) {// 回答正确
				mIsAnswerRight = true;
				setAnswerValue(mCurrentQuestionModel);
				setLayoutAnswerVisibility(true);
				ToastUtil.showToast(getActivity(), getString(R.string.txt_right_answer_hint));
			} else {// 回答错误
				mIsAnswerRight = false;
				// Attempts remain, or they are unlimited, so the user only gets a hint and may try
				// again.
				if (mTactics > 0 || mTactics == -1) {
					ToastUtil.showToast(getActivity(), getString(R.string.txt_wrong_answer));
				} else if (mTactics == 0) {
					// No attempts are left. The popup reveals the correct answer if showing
					// answers was allowed, and closes otherwise.
					if (mIsShowAnswer) {
						setAnswerValue(mCurrentQuestionModel);
						setLayoutAnswerVisibility(true);
					} else {
						ToastUtil.showToast(getActivity(), getString(R.string.txt_wrong_answer_hint));
						finish();
					}

				}
			}
		} else {
			ToastUtil.showToast(getActivity(), result.getHead().getMessage());
		}
	}

	/**
	 * Closing is left to the static listener. With no listener set, nothing closes.
	 */
	private void finish() {
		if (mSubmitListener != null) {
			mSubmitListener.onFinish();
		}
	}

	@Override
	protected void onNetworkResult(int requestCode, Object obj) {
		// A null or String result is handled as a failure and closes the popup. Anything else is
		// cast to ResultObject.
		if (obj != null && !(obj instanceof String)) {
			ResultObject result = (ResultObject) obj;
			switch (requestCode) {
			case 39174:// 获取题目
				onGetQuestionById(result);
				break;
			case 39175:// 提交答案
				onSubmitQuestionAnswer(result);
				break;
			default:
				break;
			}

		} else {
			finish();
		}
	}

	@Override
	public void onSelectedFragment(boolean isSelected) {
	}

	/**
	 * Formats the quiz's correct answer into the answer panel text, then refreshes the
	 * remaining-count label.
	 */
	private void setAnswerValue(QuestionModel questionModel) {
		QuizModel quizModel = questionModel.getAnswerQuestionDtos();
		if (quizModel != null) {
			String answer = quizModel.getAnswer(quizModel.getCorrectAnswer());
			mTvMyAnswer.setText(getString(R.string.txt_my_answer, answer));
			setRestAnswerCount();
		}

	}

	/**
	 * Reads the question on the current pager page, which is the single page setValue adds. It
	 * passes the answered-question id from the previous submit reply, or an empty string before
	 * the first one.
	 */
	private PopQuestionAnswerModel getAnswer() {
		QuestionModel questionModel = mQuestionList.get(mVpContent.getCurrentItem());
		QuizModel model = questionModel.getAnswerQuestionDtos();

		String answerQuestionId = "";
		if (mSubmitQuestionAnswerResultData != null) {
			answerQuestionId = mSubmitQuestionAnswerResultData.getAnsweredQuestionId();
		}
		mPopQuestionAnswerModel.setAnswerQuestionId(answerQuestionId);
		mPopQuestionAnswerModel.setQuestionId(model.getQuestionId());
		mPopQuestionAnswerModel.setAnswer(model.getAnswersResult());
		return mPopQuestionAnswerModel;
	}

	/**
	 * With -1 the count is left unchanged. A positive count drops by one, for example 1 to 0, and
	 * 0 stays 0.
	 */
	private boolean haveAnswerCount(boolean answerRight) {
		if (mTactics == -1) {// 不限制回答次数
			return !answerRight;
		}
		if (mTactics == 0) {
			return false;
		} else if (mTactics > 0) {
			mTactics -= 1;
		}
		return true;
	}

	private void setAnswerCountText(boolean answerResult) {
		setAnswerCountText();
	}

	/**
	 * For example, 2 attempts left of 3 fills txt_answer_rest_count with 2 and 3.
	 */
	private void setAnswerCountText() {
		if (mTactics == -1) {// 不限制回答次数
			mTvInfo.setText(getString(R.string.txt_answer_nolimit_count));
		} else {
			mTvInfo.setText(getString(R.string.txt_answer_rest_count, mTactics, mTotalCount));
		}
	}

	private void setRestAnswerCount() {
		if (mTactics == -1) {// 不限制回答次数
			mTvAnswerCount.setText(getString(R.string.txt_answer_nolimit_count));
		} else {
			mTvAnswerCount.setText(getString(R.string.txt_answer_rest_count, mTactics, mTotalCount));
		}
	}

	/**
	 * Shows the content box and the count text before checking the data. Missing data triggers a
	 * network request instead. Each successful call adds one fragment.
	 */
	private void setValue() {
		initViewVisibility(true);
		setAnswerCountText();
		if (mGetQuestionResultData == null) {
			getQuestionById();
			return;
		}

		mQuestionList = mGetQuestionResultData.getQuestionList();
		if (mQuestionList == null || mQuestionList.size() <= 0) {
			ToastUtil.showToast(getActivity(), "暂无数据");
			finish();
			return;
		}
		PopQuestionFragment fragment = new PopQuestionFragment();
		mCurrentQuestionModel = mQuestionList.get(getQuestionIndex());
		QuestionModel model = mCurrentQuestionModel;
		if (model == null) {
			finish();
			return;
		}
		fragment.setTarget(model);
		mContentAdapter.addTab(fragment);
	}

	/**
	 * Source type 2 picks a random index. Otherwise it returns the first question whose quiz id
	 * equals mQuestionId, or 0 if none matches. For example, ids [a, b, c] with mQuestionId b give
	 * 1.
	 */
	private int getQuestionIndex() {
		if (mQuestionList == null)
			return 0;
		if (mQuestionSourceType == 2) {
			Random random = new Random();
			return random.nextInt(mQuestionList.size());
		}
		int questionSize = mQuestionList.size();
		for (int i = 0; i < questionSize; i++) {
			QuestionModel model = mQuestionList.get(i);
			QuizModel quizModel = model.getAnswerQuestionDtos();
			if (quizModel != null) {
				String questionId = quizModel.getQuestionId();
				if (questionId.equals(mQuestionId)) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * Receives the question model posted under this tag when the selection changes. It replaces
	 * both the answer list and the list entry for the current page, so getAnswer reads the new
	 * answers.
	 */
	@Subcriber(tag = ".POP_QUESTION_ANSWER_CHANGE")
	private void onUserAnswerChangeEvent(QuestionModel questionModel) {
		List<String> answers = questionModel.getAnswerQuestionDtos().getAnswersResult();
		if (mAnswerList.size() >= 0) {
			mAnswerList.clear();
		}
		mAnswerList.addAll(answers);
		mQuestionList.set(mVpContent.getCurrentItem(), questionModel);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_sure) {
			if (mAnswerList.size() == 0) {
				ToastUtil.showToast(getActivity(), "请选择答案");
			} else {
				submitQuestionAnswer();
			}
		} else if (id == R.id.btn_close) {
			if (mIsAnswerRight) {
				finish();
			} else {
				setLayoutAnswerVisibility(false);
				if (mTactics == 0) {// 已没提交机会,点击时关闭当前页面
					finish();
				}
			}
		}
	}

	/**
	 * Static, so every instance shares one listener and it outlives them. It must be set before
	 * the popup is shown.
	 */
	private static SubmitSingleQuestionAnswerListener mSubmitListener;

	public static void setSubmitListener(SubmitSingleQuestionAnswerListener onSubmitSingleQuestionAnswerListener) {
		mSubmitListener = onSubmitSingleQuestionAnswerListener;
	}

	/**
	 * Looks up the system status bar height by resource name, and uses a fixed fallback when that
	 * resource is not found.
	 */
	private int getStatusHeight() {
		int statusHeight;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusHeight = getResources().getDimensionPixelSize(resourceId);
		} else {
			statusHeight = 44;
		}
		Log.e("status_height:", "" + statusHeight);
		return statusHeight;
	}

	@Override
	public void onDestroy() {
		// Unregisters from EventBus so events stop reaching this fragment once it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
