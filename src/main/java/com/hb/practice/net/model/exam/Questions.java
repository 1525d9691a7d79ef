/*
 * Reports one answered question: its id, its answer strings and, for compound questions, nested
 * Questions in replyDtos, which the type allows to nest to any depth.
 */
package com.hb.practice.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Questions implements Serializable
{

	private String questionId;

	private List<String> answersResult;

	private List<Questions> replyDtos;//综合题的小题

	public String getQuestionId()
	{
		if (questionId == null)
		{
			questionId = "";
		}
		return questionId;
	}

	public void setQuestionId(String questionId)
	{
		this.questionId = questionId;
	}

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

	/**
	 * Not lazy: returns null when no nested answers were set, unlike getAnswersResult.
	 */
	public List<Questions> getReplyDtos()
	{
		return replyDtos;
	}

	public void setReplyDtos(List<Questions> replyDtos)
	{
		this.replyDtos = replyDtos;
	}
}
