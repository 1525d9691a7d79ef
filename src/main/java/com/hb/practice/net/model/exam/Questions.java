package com.hb.practice.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Questions implements Serializable
{

	private String questionId;

	private List<String> answersResult;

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
}
