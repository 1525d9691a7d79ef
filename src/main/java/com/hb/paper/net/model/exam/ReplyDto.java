/*
 * Carries an answer submission: the answered paper's id and its list of QuestionItems. Both
 * getters store and return an empty value in place of null, so callers never get null from them.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 回答问题提交
 */
public class ReplyDto implements Serializable {

    private String answerExamPaperId;

    private List<QuestionItems> questionItems;

    public List<QuestionItems> getQuestionItems() {
        if (questionItems == null)
            questionItems = new ArrayList<>();
        return questionItems;
    }

    public void setQuestionItems(List<QuestionItems> questionItems) {
        this.questionItems = questionItems;
    }

    public String getAnswerExamPaperId() {
        if (answerExamPaperId == null)
            answerExamPaperId = "";
        return answerExamPaperId;
    }

    public void setAnswerExamPaperId(String answerExamPaperId) {
        this.answerExamPaperId = answerExamPaperId;
    }



}
