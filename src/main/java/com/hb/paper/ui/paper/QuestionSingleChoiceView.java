/*
 * Shows a single-choice question as a title plus one inflated row per option with a check icon,
 * and lets the user pick one option in exam mode. setQuestionContentItemModel must run first: it
 * stores the quiz model, reads its answer lists, builds the rows and in non-exam mode appends an
 * answer widget. A click goes through onClick, which repaints every row so only the clicked one is
 * checked, then saveAnswerResult replaces the quiz's answers with that option's id and posts a
 * change event carrying the question model.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.OptionModel;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.widget.QuestionTextView;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class QuestionSingleChoiceView extends RelativeLayout implements
		View.OnClickListener, QuestionApi {

	private Context mContext;
	private Resources mResources;
	private float mDensity;

	private QuestionTextView mTvQuestion;
	private LinearLayout mLayoutOption;

	private QuizModel mTarget;// 当前题的内容
	private QuestionModel questionModel;


	private List<OptionModel> mOptionData; // 配置项数据
	/**
	 * Index-aligned with mOptionData; tags on each row hold the same index.
	 */
	private ArrayList<View> mOptionViewList = new ArrayList<View>();// 配置项视图
	private List<String> list;

	private List<String> answersResult;
	private List<String> correctAnswers;

	private Drawable mDrawableSelect;
	private Drawable mDrawableNormal;

	private boolean mIsExam;
	private boolean isDisplayAnswer;

	public QuestionSingleChoiceView(Context context) {
		super(context);
		initView(context);
	}

	public QuestionSingleChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QuestionSingleChoiceView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		mResources = mContext.getResources();
		mDensity = mResources.getDisplayMetrics().density;

		LayoutInflater.from(context).inflate(R.layout.quiz_singlechoice, this);
		mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
		mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
	}

	@Override
	public void setQuestionContentItemModel(QuestionModel item, boolean isExam,
			boolean isDisplayAnswer) {
		questionModel = item;
		mTarget = item.getAnswerQuestionDtos();
		// Read before setOptionView because getOptionView draws each initial icon from
		// answersResult.
		answersResult = mTarget.getAnswersResult();
		correctAnswers = mTarget.getCorrectAnswer();

		String title = item.getSeqNum() + mTarget.getTopic();
		mTvQuestion.setText(title);
		mIsExam = isExam;
		this.isDisplayAnswer = isDisplayAnswer;

		setOptionView(mTarget.getConfigurationItems());

		if (mTarget.isAnswered()) {
			mTarget.setAnwerHistory(true);
		}
		// Review mode only; the 12 matches the single-choice subtype used by
		// QuestionParentChildView.
		if (!isExam) {
			mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext,
					mTarget, 12,
					mTarget.getDescription(), isDisplayAnswer));
		}

	}

	@Override
	public QuizModel getAnswer() {
		return mTarget;
	}

	/**
	 * 配置项目
	 */
	public void setOptionView(List<OptionModel> items) {
		mOptionData = items;
		mOptionViewList.clear();
		int size = mOptionData.size();
		for (int i = 0; i < size; i++) {
			View optionView = getOptionView(mOptionData.get(i), i);
			mOptionViewList.add(optionView);
			mLayoutOption.addView(optionView);
		}
	}

	private View getOptionView(OptionModel model, int i) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.quiz_option_view_item, null);
		QuestionTextView textView = (QuestionTextView) view
				.findViewById(R.id.tv_option_content);

		ImageView img = (ImageView) view.findViewById(R.id.iv_option_icon);
		// 65 is 'A', so option 0 is labelled "A", option 1 "B".
		String seqNum = String.valueOf((char) (65 + i));
		this.initDrawable(i);

		textView.setText(seqNum + "、" + model.getContent());
		// Only exam mode attaches click listeners, so review rows cannot be chosen.
		if (mIsExam) {
			view.setOnClickListener(this);
			textView.setOnClickListener(this);
		}
		view.setTag(i);
		textView.setTag(i);

		if (mIsExam) {
			drawableSelect(i, img, answersResult);
		} else {
			drawableCorrectSelect(i, img, answersResult);
		}
		return view;
	}

	/**
	 * For each answer id, finds the last matching option index and sets the icon checked or
	 * unchecked; there is no early stop, so the last answer decides. With null or empty answers
	 * the icon is left as inflated.
	 */
	private void drawableCorrectSelect(int i, ImageView img,
			List<String> isRightAnswers) {
		if (isRightAnswers != null && isRightAnswers.size() > 0) {
			List<OptionModel> model = mTarget.getConfigurationItems();
			int position = -1;
			for (int j = 0; j < isRightAnswers.size(); j++) {
				String s = isRightAnswers.get(j);
				for (int x = 0; x < model.size(); x++) {
					String mId = model.get(x).getOptionId();
					if (mId.equals(s)) {
						position = x;
					}
				}
				if (position == i) {
					img.setImageDrawable(mDrawableSelect);
				} else {
					img.setImageDrawable(mDrawableNormal);
				}
			}
		}
	}

	/**
	 * Same matching as drawableCorrectSelect, but null or empty answers set the unchecked icon.
	 */
	private void drawableSelect(int i, ImageView img, List<String> isRightAnswers) {
		if (isRightAnswers != null && isRightAnswers.size() > 0) {
			List<OptionModel> model = mTarget.getConfigurationItems();
			int position = -1;
			for (int j = 0; j < isRightAnswers.size(); j++) {
				String s = isRightAnswers.get(j);
				for (int x = 0; x < model.size(); x++) {
					if (model.get(x).getOptionId().equals(s)) {
						position = x;
					}
				}
				if (position == i) {
					img.setImageDrawable(mDrawableSelect);
				} else {
					img.setImageDrawable(mDrawableNormal);
				}
			}
		} else {
			img.setImageDrawable(mDrawableNormal);
		}
	}

	private void initDrawable(int position) {
		mDrawableSelect = mContext.getResources().getDrawable(
				R.drawable.ic_checked);
		mDrawableNormal = mContext.getResources().getDrawable(
				R.drawable.ic_check_normal);
	}

	/**
	 * Repaints every row: the clicked index gets the checked icon, all others unchecked; it stops
	 * at the first missing row view.
	 */
	private void setSelectItem(int position) {
		OptionModel model = mOptionData.get(position);
		this.initDrawable(position);
		for (int i = 0; i < mOptionData.size(); i++) {
			View view = mOptionViewList.get(i);
			if (view == null) {
				return;
			}
			ImageView img = (ImageView) view.findViewById(R.id.iv_option_icon);
			this.initDrawable(i);
			if (position == i) {
				img.setImageDrawable(mDrawableSelect);
			} else {
				img.setImageDrawable(mDrawableNormal);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tag holds the option index set in getOptionView.
		Integer position = (Integer) v.getTag();
		setSelectItem(position);
		saveAnswerResult(position);
	}

	/**
	 * 保存答案
	 */
	private void saveAnswerResult(int position) {
		//先清空 在在存入list
		if (list != null) {
			list.clear();
		}
		// A fresh one-element list holds only the clicked option's id, replacing any earlier
		// choice.
		list = new ArrayList<String>();
		list.add(mTarget.getConfigurationItems().get(position).getOptionId());
		mTarget.setAnswersResult(list);
		// A single choice always leaves one answer, so the answered flag is always set true before
		// the change event is posted.
		mTarget.setAnwerHistory(true);
		/*
		 * 通知 问题本身也需要更新一些数据信息
		 */
		EventBus.getDefault().post(questionModel, ".QUESTION_ANSWER_CHANGE");
	}
}
