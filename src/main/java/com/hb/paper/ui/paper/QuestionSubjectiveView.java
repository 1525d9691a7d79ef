/*
 * Shows a subjective question as its numbered topic text above one multi-line answer box,
 * prefilled from the answers already stored on the question's QuizModel. A caller passes a
 * QuestionModel to setQuestionContentItemModel, which builds the box. Outside exam mode it also
 * disables the box and appends the AnswerWidget panel. In exam mode each edit goes through
 * MyTextWatcher to saveAnswerResult, which replaces the stored answers with the whole text,
 * updates the answered flag and posts the QuestionModel on EventBus under
 * ".QUESTION_ANSWER_CHANGE". Views are appended to the inflated layout on every call, so calling
 * it again adds a second set.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.widget.QuestionTextView;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class QuestionSubjectiveView extends RelativeLayout implements QuestionApi{
    /**
     * Number of answer boxes built; setOptionView(COUNT) makes exactly one.
     */
    private static final int COUNT = 1;
    private Context mContext;
    private QuizModel mTarget;
    private LinearLayout mLayoutOption;
    private QuestionTextView mTvQuestion;
    private int optionView;
    private boolean mIsExam;
    /**
     * Boxes built by setOptionView, in order; cleared at the start of each build.
     */
    private ArrayList<EditText> mOptionViewList = new ArrayList<EditText>();
    /**
     * Reused on every save: it is cleared and then holds the current text as its single entry
     * before being handed to setAnswersResult.
     */
    private ArrayList<String> list = new ArrayList<>();
    private QuestionModel questionModel;
    private boolean  isDisplayAnswer;

    public QuestionSubjectiveView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionSubjectiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionSubjectiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this view, so layout_quiz and tv_question are found among its own children
        // below.
        inflater.inflate(R.layout.quiz_fillblank, this);


        mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
        mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);
    }

    @Override
    public void setQuestionContentItemModel(QuestionModel questionModel, boolean isExam, boolean isDisplayAnswer) {
        this.questionModel = questionModel;
        this.isDisplayAnswer = isDisplayAnswer;
        this.mIsExam = isExam;
        this.mTarget = questionModel.getAnswerQuestionDtos();
        // The sequence number is concatenated directly in front of the topic with no separator.
        String topic = questionModel.getSeqNum()+this.mTarget.getTopic();
        mTvQuestion.setText(topic);
        setOptionView(COUNT);
        // A question answered earlier is marked in the answer history that the submit check reads.
        if (mTarget.isAnswered()){
        	mTarget.setAnwerHistory(true);
        }
        if(!isExam){
            // The answer panel goes into the same option layout, below the answer box.
            mLayoutOption.addView(AnswerWidget.getPaperAnswerView(mContext,mTarget, 15, mTarget.getDescription(), isDisplayAnswer));
        }
    }

    public void setOptionView(int count) {
        mOptionViewList.clear();
        for (int i = 0; i < count; i++) {
            View optionView = getOptionView(i);
            mOptionViewList.add((EditText) optionView);
            mLayoutOption.addView(optionView);
        }
    }

    private View getOptionView(int i) {
    	LayoutInflater inflater = LayoutInflater.from(getContext());
    	// Inflated with a null parent, so the layout params are set by hand: full width, height
    	// wrapping the text.
    	EditText tv = (EditText) inflater.inflate(R.layout.quiz_subjective_edittext_item, null);
    	ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	tv.setLayoutParams(lp);

        tv.setMinLines(10);
        tv.setHint("请作答...");
        tv.setHintTextColor(Color.parseColor("#808080"));

        List<String> answersResult = mTarget.getAnswersResult();
        int size = answersResult.size();
        if(size > 0 || i < size){

        	String answer = answersResult.get(i);
        	// A null entry or the literal text "null" shows as an empty box.
        	tv.setText(answer == null || "null".equals(answer) ? "" : answer);
        }
        
        // In exam mode the box stays editable and each change is saved; otherwise it is filled
        // from the stored answers and disabled.
        if(mIsExam){
        	tv.addTextChangedListener(new MyTextWatcher(tv));
        }else{
        	
        	// Every stored entry is written in turn, so the box ends up showing the last one; for
        	// example, ["a","b"] shows "b".
        	for(int j = 0;j<mTarget.getAnswersResult().size();j++){
        		String textString = mTarget.getAnswersResult().get(j);
        		
        		if(textString == null | "null".equals(textString)){
        			tv.setText("");
        		}else{
        			tv.setText(textString);
        		}
        	}
        	tv.setEnabled(false);
        }
        
        return tv;
	}

    @Override
    public QuizModel getAnswer() {
        return null;
    }

    /**
     * Only afterTextChanged does work, saving the full current text rather than the change itself.
     */
    class MyTextWatcher implements TextWatcher {

        private EditText editText;

        public MyTextWatcher() {
        }

        public MyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String s = editable.toString();
            setSelectItem(s);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }
    }

    private void setSelectItem(String s) {
    	saveAnswerResult(s);
    }

    private void saveAnswerResult(String s){
        if(list != null){
            list.clear();
        }
        list.add(s);
        // Empty text clears the answered flag, so an erased answer counts as unanswered again.
        if(s==null||s.equals("")){
        	mTarget.setAnwerHistory(false);
        }else {
			mTarget.setAnwerHistory(true);
		}
        mTarget.setAnswersResult(list);
        // Subscribers to this tag receive the QuestionModel, whose QuizModel now carries the new
        // answer list.
        EventBus.getDefault().post(questionModel, ".QUESTION_ANSWER_CHANGE");
    }
}
