/*
 * One section of an exam paper: its id, name, numeric question type, question count, per-question
 * score and question list. String getters and the list getter replace null with an empty value and
 * store it.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：试卷的大题（一种题型），类型 1判断 2单选 3多选 4填空 5简答 6综合（含子题）
 */
public class QuizTopTypeModel implements Serializable {

	/**
	 * 大题id
	 */
	private String itemId;

	/**
	 * 大题名称
	 */
	private String name;

	/**
	 * 题型
	 */
	private int type;

	/**
	 * 题目个数
	 */
	private int count;

	/**
	 * 每题分数
	 */
	private double score;

	/**
	 * 题目列表
	 */
	private List<QuizModel> answerQuestionDtos;

	public String getItemId() {
		if (itemId == null) {
			itemId = "";
		}
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getName() {
		if (name == null) {
			name = "";
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * A double, so fractional per-question scores are kept.
	 */
	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public List<QuizModel> getAnswerQuestionDtos() {
		// Stores the new empty list, so callers can add to the returned list and the additions
		// stay in this section.
		if (answerQuestionDtos == null) {
			answerQuestionDtos = new ArrayList<QuizModel>();
		}
		return answerQuestionDtos;
	}

	/**
	 * Accepts null; the next getAnswerQuestionDtos call then replaces it with a fresh empty list.
	 */
	public void setAnswerQuestionDtos(List<QuizModel> answerQuestionDtos) {
		this.answerQuestionDtos = answerQuestionDtos;
	}
}
