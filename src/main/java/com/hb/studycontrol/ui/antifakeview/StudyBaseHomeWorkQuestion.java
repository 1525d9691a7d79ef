/*
 * Abstract base for homework question views: it keeps the context and a HomeWorkContentModel and
 * offers shared helpers for styling answer buttons and naming question types. Subclasses inflate
 * their own layout, build their answer controls in initControl and judge the answer in isRight.
 * The title and type setters write straight into the model and are ignored while no model is set,
 * whereas getHomeWorkContentModel creates an empty model on demand.
 */
package com.hb.studycontrol.ui.antifakeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.homework.HomeWorkContentModel;

/**
 * 作业题目基类，用于界面初始化及获取或设置题目信息
 * 
 */

public abstract class StudyBaseHomeWorkQuestion extends LinearLayout {
	/**
	 * 作业题目上下文
	 */
	protected Context mContext;
	/**
	 * 作业题目信息
	 */
	protected HomeWorkContentModel mHomeWorkContentModel;

	public StudyBaseHomeWorkQuestion(Context context) {
		super(context);
		init(context);
	}

	public StudyBaseHomeWorkQuestion(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Public and called from both constructors, so a subclass override would run before that
	 * subclass's own fields are initialised.
	 */
	public void init(Context context) {
		this.mContext = context;
	}

	/**
	 * 初始化控件列表
	 */
	public abstract void initControl();

	/**
	 * 设置题目文字信息
	 * 
	 * @param question
	 *            题目文字信息
	 */
	public void setQuestion(String question) {
		// With no model the title is silently dropped rather than stored.
		if (this.mHomeWorkContentModel == null) {
			return;
		}
		this.mHomeWorkContentModel.setQtTitle(question);
	}

	/**
	 * 设置题目类型
	 * 
	 * @param questionType
	 *            题目类型
	 */
	public void setQuestionType(int questionType) {
		// Same rule as setQuestion: ignored until a model exists.
		if (this.mHomeWorkContentModel == null) {
			return;
		}
		this.mHomeWorkContentModel.setWorkType(questionType);
	}

	/**
	 * 获取作业题目信息
	 * 
	 * @return 作业题目信息
	 */
	public HomeWorkContentModel getHomeWorkContentModel() {
		// Creates an empty model on first access, so this never returns null; a later
		// setHomeWorkContentModel replaces it.
		if (this.mHomeWorkContentModel == null) {
			this.mHomeWorkContentModel = new HomeWorkContentModel();
		}
		return mHomeWorkContentModel;
	}

	/**
	 * 设置作业题目
	 * 
	 * @param homeworkContent
	 *            作业题目信息
	 */
	public void setHomeWorkContentModel(HomeWorkContentModel homeworkContent) {
		// Null is ignored, so once a model is set this method cannot clear it.
		if (homeworkContent == null) {
			return;
		}
		this.mHomeWorkContentModel = homeworkContent;
	}
	
	/**
	 * 判断是否做题正确
	 * 
	 * @return true,做题正确;反之,做题错误
	 */
	public abstract boolean isRight();

	/**
	 * 返回一个单选按钮的显示属性
	 * 
	 * @param rb
	 *            单选按钮
	 * @return 选项的显示属性
	 */
	public RadioGroup.LayoutParams getRadioButtonParams(RadioButton rb) {
		// Changes the button passed in as well as building the params: its button image becomes
		// the radio style.
		rb.setButtonDrawable(R.drawable.style_radio);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Converts dp to pixels: at density 2 the top margin is 24 px and the left padding 12 px;
		// the int casts drop any fraction.
		float density = getResources().getDisplayMetrics().density;
		float factor = density;
		params.setMargins(0, (int) (12 * factor), 0, 0);
		// Sets top, right and bottom padding to zero, overriding whatever padding the button had.
		rb.setPadding((int) (6 * factor), 0, 0, 0);
		return params;
	}

	/**
	 * 返回一个复选按钮的显示属性
	 * 
	 * @param cb
	 *            复选按钮
	 * @return 复选的显示属性
	 */
	public RadioGroup.LayoutParams getCheckBoxParams(CheckBox cb) {
		// Same margin and padding rules as getRadioButtonParams, with the check-box button image
		// instead.
		cb.setButtonDrawable(R.drawable.style_check);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		float density = getResources().getDisplayMetrics().density;
		float factor = density;
		params.setMargins(0, (int) (12 * factor), 0, 0);
		cb.setPadding((int) (6 * factor), 0, 0, 0);
		return params;
	}
	
	/**
	 * 获取题目类型名称
	 * 
	 * @param questionType
	 *            题目类型
	 * @return 题目类型名称
	 */
	public String getQuestionTypeName(int questionType) {
		// Codes 1 to 7 have labels; any other value, including 0 or a negative, returns the
		// unknown label.
		String questionTypeName = "未知";
		switch (questionType) {
		case 1:
			questionTypeName = "判断题";
			break;
		case 2:
			questionTypeName = "单选";
			break;
		case 3:
			questionTypeName = "多选题";
			break;
		case 4:
			questionTypeName = "填空";
			break;
		case 5:
			questionTypeName = "问答";
			break;
		case 6:
			questionTypeName = "阅读";
			break;
		case 7:
			questionTypeName = "父子";
			break;
		default:
			break;
		}
		return questionTypeName;
	}
}
