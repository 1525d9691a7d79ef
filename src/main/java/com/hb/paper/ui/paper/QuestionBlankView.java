/*
 * Renders a fill-in-the-blank question whose topic marks each blank with a placeholder, and turns
 * every placeholder into a link showing the typed answer, or the placeholder when empty. All
 * answers live in the model's user passage as one string joined by "$$"; getText splits it,
 * initResult and setSelectItem rewrite it, and refreshUI redraws the links from it. In exam mode,
 * tapping a blank opens an input dialog whose confirm button stores the text, redraws, saves the
 * answer list to the model and posts an answer-change event. Otherwise the correct answers and an
 * answer widget are shown.
 */
package com.hb.paper.ui.paper;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hb.common.android.util.DisplayUtil;
import com.hb.common.android.view.widget.QuestionTextView;
import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class QuestionBlankView extends RelativeLayout implements QuestionApi,
		OnClickListener {
	private Context mContext;
	private QuestionTextView mTvQuestion;
	private ArrayList<View> mOptionViewList = new ArrayList<View>();
	private LinearLayout mLayoutOption; 
	private boolean mIsExam;
	private String mQuestionTitle;
	private QuizModel mTarget;
	private QuestionModel questionModel;
	/** 占位符 */
	private static final String PARAM_FLAG = "＿＿＿";
	/** 正确答案切割字符串 */
	private static final String PARAM_SPLIT = "$$";
	/** 空格数量 */
	private int mCount = 0;

	public QuestionBlankView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);

	}
	

	public QuestionBlankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QuestionBlankView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;

		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		mLayoutInflater.inflate(R.layout.quiz_fillblank_com,
				QuestionBlankView.this);

		mLayoutOption = (LinearLayout) findViewById(R.id.layout_quiz);
		mTvQuestion = (QuestionTextView) findViewById(R.id.tv_question);


	}

	public void setQuestionContentItemModel(QuestionModel model, boolean isExam, boolean isDisplayAnalyze) {
		this.questionModel = model;
		this.mTarget = model.getAnswerQuestionDtos();
		
		mQuestionTitle = mTarget.getTopic();
		mIsExam = isExam;

		// 计算正确答案数量
		mCount = StringUtil.getRepeatCount(mQuestionTitle, PARAM_FLAG);
		// 初始化填空内容
		if (getText().length < mCount) {
			// refreshUI indexes the passage by blank number, so it must split into at least one
			// piece per blank; the model is asked to rebuild it for mCount blanks when it falls
			// short.
			mTarget.initUserPassage(mCount, PARAM_SPLIT);
		} 
		
		refreshUI(mQuestionTitle);

		// Review mode adds the answer widget and fills the blanks with the correct answers; exam
		// mode fills them with the user's saved answers.
		if (!mIsExam) {
			mLayoutOption.addView(AnswerWidget.getPaperAnswerView(
					mContext, mTarget, 14,
					mTarget.getDescription(), isDisplayAnalyze));

			initResult(mTarget.getCorrectAnswer());
		} else {
			initResult(mTarget.getAnswersResult());
		}
	}


	/**
	 * 表示当前已答的文本内容
	 * @param result
	 */
	private void initResult(List<String> result) {

		// An empty list leaves the passage untouched; otherwise it is padded with empty strings up
		// to the blank count, so ["x"] with three blanks becomes "x", "", "" before merging with
		// "$$".
		int size = result.size();

		if (size > 0) {
			String[] texts = new String[Math.max(size, mCount)];
			for (int i = 0; i < texts.length; i++) {
				texts[i] = i < size ? result.get(i) : "";
			}
			
			mTarget.setUserPassage(StringUtil.mergeString(texts, PARAM_SPLIT));
		}

		refreshUI(mQuestionTitle);
	}

	private void refreshUI(String src) {
		// Copies the text between placeholders and replaces each one with a link whose href is its
		// position, so "A＿＿＿B" with answer "x" becomes A<a href=1 >x</a>B.
		int[] indexs = StringUtil.getRepeatIndexs(src, PARAM_FLAG);
		String[] texts = getText();

		StringBuffer buffer = new StringBuffer();
		int index = 0;
		int start = 0;
		while (index < indexs.length) {
			String text = texts[index];
			text = (text != null) ? text : "";
			// Blank or whitespace-only answers show the placeholder again, so the blank stays
			// visible and tappable.
			if (text.trim().equals("") || text.trim().equals(" ")) {
				text = PARAM_FLAG;
			}

			int end = indexs[index];
			buffer.append(src.substring(start, end));
			buffer.append("<a href=" + end + " >" + text + "</a>");
			// Moves past the three-character placeholder so it is not copied into the output.
			start = indexs[index] + PARAM_FLAG.length();
			index++;
		}

		buffer.append(src.substring(start));

		mTvQuestion.setText(buffer.toString());

		if (mIsExam) {
			mTvQuestion.setOnClickListener(new QuestionTextView.OnClickListener() {

				@Override
				public void onClickHref(String href, int number) {
					// number is used as the blank's index into the split passage, picking that
					// blank's current text for the dialog.
					String value = getText()[number];
					showDialog(mQuestionTitle, number, value);
				}
			});
		}

		mTvQuestion.setText(buffer.toString());
	}

	/**
	 * Splits the passage at each "$$" and returns one more piece than there are separators: "a$$b"
	 * gives "a" and "b", and a passage without a separator comes back whole as one piece.
	 */
	private String[] getText() {

		String text = mTarget.getUserPassage();
		int[] indexs = StringUtil.getRepeatIndexs(text, PARAM_SPLIT);
		String[] formatTexts = new String[indexs.length + 1];

		if (indexs.length == 0) {
			formatTexts[0] = text;
		} else {
			int index = 0;
			int start = 0;
			while (index < indexs.length) {
				int end = indexs[index];
				formatTexts[index] = text.substring(start, end);
				start = end + PARAM_SPLIT.length();
				index++;
			}
			// 取最右侧内容
			formatTexts[indexs.length] = text.substring(start);

		}

		return formatTexts;
	}

	private void showDialog(String src, final int index, String value) {
		View layoutContent = LayoutInflater.from(mContext).inflate(
				R.layout.dlg_blank_input, null);
		final EditText etValue = (EditText) layoutContent
				.findViewById(R.id.et_value);
		// The stored text is parsed as HTML before editing, and the cursor moves to the end only
		// when there is visible text.
		etValue.setText(Html.fromHtml(value));
		if (value.length() > 0 && !value.trim().equals("")
				&& !value.trim().equals(" ")) {
			etValue.setSelection(etValue.getText().toString().length());
		}


		final Dialog dialog = new Dialog(mContext, R.style.style_dialog_info);
		OnClickListener l = new OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_sure:
						// Trimmed, and ASCII commas become full-width ones before storing.
						String content = etValue.getText().toString().trim().replace(",", "，");
						// Stores first, then redraws from the passage and saves, so the links and
						// the saved list both show the new text.
						setSelectItem(index, content);
						mTvQuestion.setText("");
						refreshUI(src);
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
						saveAnswerResult();
						break;
				}
			}
		};

		layoutContent.findViewById(R.id.btn_sure).setOnClickListener(l);

		dialog.setContentView(layoutContent);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (DisplayUtil.getScreenPixels(mContext)[0] * 0.75); // 宽度设置为屏幕宽度的四分之三
		p.height = LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(p);
	}

	/**
	 * Replaces one blank's text and merges the pieces again; index must fall within the pieces
	 * that getText returns.
	 */
	private void setSelectItem(int index, String content) {
		String[] texts = getText();
		texts[index] = content.trim();
		mTarget.setUserPassage(StringUtil.mergeString(texts, PARAM_SPLIT));
	}

	@Override
	public QuizModel getAnswer() {
		return mTarget;
	}

	@Override
	public void onClick(View v) {
	}


	//保存答案
	private void saveAnswerResult(){
		// Always yields exactly mCount entries, padded with empty strings, and marks the question
		// as answered even when every entry is empty.
		ArrayList<String> answers = new ArrayList<>();
		String[] texts = getText();
		for (int i = 0; i < mCount; i++) {
			answers.add(i < texts.length ? texts[i] : "");
		}

		mTarget.setAnwerHistory(true);
		mTarget.setAnswersResult(answers);

		//发送通知页面
        EventBus.getDefault().post(questionModel, ".QUESTION_ANSWER_CHANGE");
	}

}
