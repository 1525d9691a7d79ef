/*
 * Holds the QuizModel list parsed from a question-by-id reply and wraps each entry in a new
 * QuestionModel for callers that work with that type.
 */
package com.hb.paper.net.model.pop;

import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 问题Id查询 接克 接口返回数据相关数据解析
 */
public class GetQuestionByIdResultData {

    private List<QuizModel> answerQuestionDtos;

    public List<QuizModel> getAnswerQuestionDtos() {
        if (answerQuestionDtos == null)
            answerQuestionDtos = new ArrayList<QuizModel>();
        return answerQuestionDtos;
    }

    public void setAnswerQuestionDtos(List<QuizModel> answerQuestionDtos) {
        this.answerQuestionDtos = answerQuestionDtos;
    }


    /**
     * Builds a fresh list on every call, one QuestionModel per QuizModel in the same order. An
     * unset or empty reply gives an empty list, since getAnswerQuestionDtos never returns null.
     */
    public List<QuestionModel> getQuestionList() {

        List<QuestionModel> questionModels = new ArrayList<>();

        List<QuizModel> dtos = getAnswerQuestionDtos();
        for (int i = 0; i < dtos.size(); i++) {

            QuizModel model = dtos.get(i);

            QuestionModel quizModel = new QuestionModel();
            quizModel.setAnswerQuestionDtos(model);

            questionModels.add(quizModel);

        }

        return questionModels;

    }


}
