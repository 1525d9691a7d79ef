/*
 * Holds the reply to submitting one question: a boolean answer result and the answered question's
 * id. The id getter stores and returns an empty string in place of null.
 */
package com.hb.paper.net.model.pop;

import java.io.Serializable;

/**
 * @Description: 提交单个问题
 */
public class SubmitSingleQuestionAnswerResultData implements Serializable {

    private boolean answerResult;
    private String answeredQuestionId;

    public boolean isAnswerResult() {
        return answerResult;
    }

    public void setAnswerResult(boolean answerResult) {
        this.answerResult = answerResult;
    }

    public String getAnsweredQuestionId() {
        if (answeredQuestionId == null)
            answeredQuestionId = "";
        return answeredQuestionId;
    }

    public void setAnsweredQuestionId(String answeredQuestionId) {
        this.answeredQuestionId = answeredQuestionId;
    }



}
