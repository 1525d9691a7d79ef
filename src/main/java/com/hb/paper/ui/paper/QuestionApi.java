package com.hb.paper.ui.paper;

import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;

/**
 * 所有试题视图要实现的接口
 */
public interface QuestionApi {
	/**
	 * 设置目标对象
	 * @param model
	 * @param isExam
	 * @param isDisplayAnalyze
	 */
	public void setQuestionContentItemModel(QuestionModel model, boolean isExam, boolean isDisplayAnalyze);
	
	/**
	 * 获取当前试题的答案
	 */
	public QuizModel getAnswer();


}
