/*
 * Carries one answer to be submitted for an exam paper: the paper id, the answer strings, and
 * position indexes that locate the question, including the sub-question of a compound item, plus
 * an integer submit type. The getters for the id and the answer list never return null.
 */
package com.hb.practice.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerItemModel implements Serializable
{

	private String answerExamPaperId;

	private List<String> answersResult;

	private int index;

	/**
	 * 操作题有子的
	 */
	private int subIndex;

	/**
	 * 操作题有子回填时的坐标
	 */
	private int subQuestionIndex;

	/**
	 * 提交类型
	 */
	private int submitType;

	public int getSubmitType()
	{
		return submitType;
	}

	public void setSubmitType(int submitType)
	{
		this.submitType = submitType;
	}

	/**
	 * Lazily creates and stores the list, so answers added to the returned list stay in this
	 * model.
	 */
	public List<String> getAnswersResult()
	{
		if (answersResult == null)
		{
			answersResult = new ArrayList<String>();
		}
		return answersResult;
	}

	public void setAnswersResult(List<String> answersResult)
	{
		this.answersResult = answersResult;
	}

	public String getAnswerExamPaperId()
	{
		if (answerExamPaperId == null)
		{
			answerExamPaperId = "";
		}
		return answerExamPaperId;
	}

	public void setAnswerExamPaperId(String answerExamPaperId)
	{
		this.answerExamPaperId = answerExamPaperId;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public int getSubIndex()
	{
		return subIndex;
	}

	public void setSubIndex(int subIndex)
	{
		this.subIndex = subIndex;
	}

	public int getSubQuestionIndex()
	{
		return subQuestionIndex;
	}

	public void setSubQuestionIndex(int subQuestionIndex)
	{
		this.subQuestionIndex = subQuestionIndex;
	}

}
