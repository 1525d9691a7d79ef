/*
 * Groups answer entries under one item id, with two lists of Questions: questions and replyDtos.
 * Both list getters and the id getter create and keep a default on null, so callers can add to the
 * returned list directly.
 */
package com.hb.practice.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionItems implements Serializable
{

	private String itemId;

	private List<Questions> questions;

	private List<Questions> replyDtos;

	public List<Questions> getQuestions()
	{
		if (questions == null)
		{
			questions = new ArrayList<Questions>();
		}
		return questions;
	}

	public void setQuestions(List<Questions> questions)
	{
		this.questions = questions;
	}

	public String getItemId()
	{
		if (itemId == null)
		{
			itemId = "";
		}
		return itemId;
	}

	public void setItemId(String itemId)
	{
		this.itemId = itemId;
	}

	public List<Questions> getReplyDtos()
	{
		if (replyDtos == null)
		{
			replyDtos = new ArrayList<Questions>();
		}
		return replyDtos;
	}

	public void setReplyDtos(List<Questions> replyDtos)
	{
		this.replyDtos = replyDtos;
	}

}
