/*
 * Serializable carrier for an answer submission: a submit type, the answer-paper id, three integer
 * position fields and the list of answer strings.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 功能描述：试题答案model
 */
public class AnswerItemModel implements Serializable {
	/**
	 * 提交类型
	 */
	private int submitType; 
		
	/**
	 * 答卷id
	 */
	private String answerExamPaperId;
	
	private int index; 
	
	/**答案集合*/
	private ArrayList<String> answersResult;

	public int getSubmitType() {
		return submitType;
	}

	public void setSubmitType(int submitType) {
		this.submitType = submitType;
	}

	/**
	 * Creates and stores an empty list on first read, so callers can add answers to the returned
	 * list without a null check.
	 */
	public ArrayList<String> getAnswersResult() {
		if(answersResult==null){
			answersResult=new ArrayList<String>();
		}
		return answersResult;
	}

	public void setAnswersResult(ArrayList<String> answersResult) {
		this.answersResult = answersResult;
	}

	/**
	 * Replaces null with "" and keeps it, so the id never reads back as null.
	 */
	public String getAnswerExamPaperId() {
		if(answerExamPaperId==null){
			answerExamPaperId="";
		}
		return answerExamPaperId;
	}

	public void setAnswerExamPaperId(String answerExamPaperId) {
		this.answerExamPaperId = answerExamPaperId;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getSubIndex() {
		return subIndex;
	}

	public void setSubIndex(int subIndex) {
		this.subIndex = subIndex;
	}
	
	public int getSubQuestionIndex() {
		return subQuestionIndex;
	}

	public void setSubQuestionIndex(int subQuestionIndex) {
		this.subQuestionIndex = subQuestionIndex;
	}

	/**
	 * Declared after their accessors; like index, these stay 0 until set.
	 */
	private int subIndex;
	
	private int subQuestionIndex;
}
