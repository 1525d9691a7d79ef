package com.hb.practice.ui.paper;

import com.hb.practice.net.model.exam.QuestionModel;
import com.hb.practice.net.model.exam.QuizModel;

/**
 * 作答/解析答案页面调用的接口
 */
interface QuestionApi {
    /**
     * 初始化并设置答案
     * 
     * @param target
     * @param isExam
     * @param isDisplayAnalyze
     */
    void setQuestionContentItemModel(QuestionModel target, boolean isExam, boolean isDisplayAnalyze);

    /**
     * 获取当前答案
     * 
     * @return
     */
    QuizModel getAnswer();

}
