/*
 * Contract for a question page: receives its question model and returns the quiz answer.
 */
package com.hb.paper.ui.pop;

import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;

public interface PopQuestionApi {
    public void setQuestionContentItemModel(QuestionModel m);
    public QuizModel getAnswer();
}
