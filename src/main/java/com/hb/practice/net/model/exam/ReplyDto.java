/*
 * Answers for a whole paper, submitted together: the answer-paper id and its question list, both
 * defaulting to empty values.
 */
package com.hb.practice.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 整卷提交的答案
 */
public class ReplyDto implements Serializable {

	private String answerExamPaperId;

	private List<Questions> questions;

	public String getAnswerExamPaperId() {
		// Stores "" in place of null.
		if (answerExamPaperId == null) {
			answerExamPaperId = "";
		}
		return answerExamPaperId;
	}

	public void setAnswerExamPaperId(String answerExamPaperId) {
		this.answerExamPaperId = answerExamPaperId;
	}

	public List<Questions> getQuestions() {
		// Stores the new list, so questions added to the returned list stay in this object.
		if (questions == null) {
			questions = new ArrayList<Questions>();
		}
		return questions;
	}

	public void setQuestions(List<Questions> questions) {
		this.questions = questions;
	}
}
