/*
 * Shows a true/false question as two tappable rows, with index 0 meaning "true" and index 1
 * meaning "false", and an icon that marks the chosen row. setQuestionContentItemModel stores the
 * QuizModel, reads its stored answers and builds the rows, ticking any row that matches a stored
 * "true" or "false". Outside exam mode it gives the rows no click listener and appends the
 * AnswerWidget panel. In exam mode a tap runs onClick: setSelectItem redraws the icons, then
 * saveAnswerResult writes "true" or "false" into the model and posts the QuestionModel on EventBus
 * under ".QUESTION_ANSWER_CHANGE".
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

public class QuestionTrueFalseView extends RelativeLayout implements View.OnClickListener, QuestionApi {
	private Context mContext;
	private Resources mResources;
	private LinearLayout mLayoutOption;
	private QuestionTextView mTvQuestion;

	private float mDensity;
	private QuizModel mTarget;
	private boolean mIsExam;

	private Drawable mDrawableSelect, mDrawableNormal;
	private List<OptionModel> mOptionData;
	/**
	 * Row labels; a label's array position is the option index used in tags, stored answers and
	 * saves.
	 */
	private String[] content = {"对", "错"};
	private ArrayList<QuestionTextView> mOptionViewList = new ArrayList<QuestionTextView>();
	private ArrayList<String> list;
	private QuestionModel questionModel;
	private boolean  isDisplayAnswer;
	
	private List<String> answersResult;
	private List<String> correctAnswers;

	public QuestionTrueFalseView(Context context) {
		super(context);
		initView(context);
	}

	public QuestionTrueFalseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QuestionTrueFalseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		mResources = mContext.getResources();
		mDensity = mResources.getDisplayMetrics().density;

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.quiz_singlechoice, this);

		mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
		mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
	}

	@Override
	public void onClick(View v) {
        // The tag set in getOptionView is the row index, 0 or 1.
        int index = (Integer) v.getTag();
        setSelectItem(index);
        saveAnswerResult(index);        
	}

	@Override
    public void setQuestionContentItemModel(QuestionModel questionModel, boolean isExam, boolean isDisplayAnswer) {
		this.questionModel = questionModel;
	    this.mTarget = questionModel.getAnswerQuestionDtos();
		this.mIsExam = isExam;
		this.isDisplayAnswer = isDisplayAnswer;
		
		// Read here because getOptionView consults answersResult while building each row.
		answersResult = mTarget.getAnswersResult();
		correctAnswers = mTarget.getCorrectAnswer();
		
		final String topic = questionModel.getSeqNum()+ mTarget.getTopic();
		mTvQuestion.setText(topic);
		setOptionView();
		
		// A question answered earlier is marked in the answer history that the submit check reads.
		if (mTarget.isAnswered()){
			mTarget.setAnwerHistory(true);
		}
			
		if(!mIsExam){
			mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext,mTarget, 11, mTarget.getDescription(), isDisplayAnswer));
		}
	}

	@Override
	public QuizModel getAnswer() {
		return mTarget;
	}
	
	public void setOptionView() {
		mOptionViewList.clear();
		int count = content.length;
		for (int i = 0; i < count; i++) {
			View optionView = getOptionView(i);
			mOptionViewList.add((QuestionTextView) optionView);
			mLayoutOption.addView(optionView);
		}
	}

	private View getOptionView(int i) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		QuestionTextView tv = (QuestionTextView) inflater.inflate(R.layout.quiz_option_item, null);
		// Reloads both icons from resources; the argument plays no part, so every row gets the
		// same pair.
		initDrawable(i);
		tv.setText(content[i]);
		
		if (mIsExam){
			tv.setOnClickListener(this);
		}
		
		tv.setTag(i);
		// Every row starts with the normal icon, and drawableSelect may swap it for the selected
		// one.
		tv.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal, null, null, null);
		
		if (mIsExam) {
			drawableSelect(i,tv,answersResult);
		} else {
			drawableSelect(i,tv,answersResult);
		}
		return tv;
	}

	private void drawableSelect(int i,QuestionTextView tv,List<String> answers) {
		// With no stored answers every row stays unmarked.
		if(answers == null || answers.size() <= 0){
			return;
		}
		for (int j = 0; j < answers.size(); j++) {
			String answer = answers.get(j);
			int select = -1;
			
			// "false" maps to row 1 and "true" to row 0; any other text leaves select at -1, which
			// matches no row.
			if (answer.equals("false")) {
				select = 1;
			}else if(answer.equals("true")){
				select = 0;
			}
			
			if (select == i) {
				// A stored answer that matches a row also sets the answered flag.
				mTarget.setAnwerHistory(true);
				tv.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect, null, null, null);
			}
		}
	}

	private void initDrawable(int i) {
			mDrawableSelect = mContext.getResources().getDrawable(R.drawable.exam_truefalse_ic_selected);
			mDrawableNormal = mContext.getResources().getDrawable(R.drawable.ic_check_normal);
	}

	private void setSelectItem(int index) {
		initDrawable(index);
		// Walks both rows so only the tapped one shows the selected icon; for example, tapping
		// index 1 marks "false" and unmarks "true".
		int count = mOptionViewList.size();
		for (int i = 0; i < count; i++) {
			QuestionTextView itemView = mOptionViewList.get(i);
			
			initDrawable(i);
			if (index == i) {
				itemView.setCompoundDrawablesWithIntrinsicBounds(mDrawableSelect, null, null, null);
			} else {
				itemView.setCompoundDrawablesWithIntrinsicBounds(mDrawableNormal, null, null, null);
			}
		}
	}

	private void saveAnswerResult(int index){
		if(list != null){
			list.clear();
		}
		// A fresh list replaces the previous one on each save.
		list = new ArrayList<String>();
		// Index 0 stores "true" and index 1 stores "false", the same strings drawableSelect reads
		// back.
		list.add(String.valueOf(index == 0));
		// Any tap counts as answered, since both options are valid answers.
		mTarget.setAnwerHistory(true);
		mTarget.setAnswersResult(list);
		EventBus.getDefault().post(questionModel, ".QUESTION_ANSWER_CHANGE");
	}
}
