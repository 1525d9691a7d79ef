/*
 * Serializable question record with an id, its answer strings and a nested list of Questions as
 * explanations, so replies can nest to any depth. Every getter replaces null with a new empty
 * value and stores it.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：题目
 */
public class Questions implements Serializable {
	/**
	 * 试题id
	 */
	private String questionId;
	
	/**
	 * 答案 
	 */
	private List<String> answersResult;
	
	/**
	 * 答案解析
	 */
	private List<Questions> replyDtos;

	public String getQuestionId() {
		if(questionId==null){
			questionId="";
		}
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public List<String> getAnswersResult() {
		if(answersResult==null){
			answersResult=new ArrayList<String>();
		}
		return answersResult;
	}

	public void setAnswersResult(List<String> answersResult) {
		this.answersResult = answersResult;
	}

	/**
	 * The first call creates the list, and later calls return that same list, so additions to it
	 * are kept.
	 */
	public List<Questions> getReplyDtos() {
		if(replyDtos==null){
			replyDtos=new ArrayList<Questions>();
		}
		return replyDtos;
	}

	public void setReplyDtos(List<Questions> replyDtos) {
		this.replyDtos = replyDtos;
	} 
}
