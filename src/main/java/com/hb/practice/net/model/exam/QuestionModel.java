/*
 * Describes one display row of an exam paper, wrapping a QuizModel with its position, type codes
 * and printed number. GetPaperResultData.getQuiTopTypeModeList fills type, subType,
 * subQuestionIndex, seqNum, bigIndex and the wrapped question; count, smallIndex, name, score and
 * answerExamPaperId are not set there.
 */
package com.hb.practice.net.model.exam;

import java.io.Serializable;

public class QuestionModel implements Serializable
{

	/** 题目数据 */
	private QuizModel answerQuestionDtos;

	private int count;

	/**
	 * Position of the parent question for a type-6 child row; stays 0 on other rows.
	 */
	private int bigIndex;

	private int smallIndex;

	/**
	 * Child position within its parent on type-6 rows, top-level position otherwise.
	 */
	private int subQuestionIndex;

	private String name;

	private int score;

	/**
	 * Child rows carry the child's question type plus 10; zero on other rows.
	 */
	private int subType;

	private int type;

	/** 考试的答卷Id */
	private String answerExamPaperId;

	/**
	 * seqNum 题号
	 */
	private String seqNum;

	public QuizModel getAnswerQuestionDtos()
	{
		return answerQuestionDtos;
	}

	public void setAnswerQuestionDtos(QuizModel answerQuestionDtos)
	{
		this.answerQuestionDtos = answerQuestionDtos;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public String getName()
	{
		if (name == null)
		{
			name = "";
		}
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getScore()
	{
		return score;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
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

	public int getSmallIndex()
	{
		return smallIndex;
	}

	public void setSmallIndex(int smallIndex)
	{
		this.smallIndex = smallIndex;
	}

	public int getBigIndex()
	{
		return bigIndex;
	}

	public void setBigIndex(int bigIndex)
	{
		this.bigIndex = bigIndex;
	}

	public int getSubQuestionIndex()
	{
		return subQuestionIndex;
	}

	public void setSubQuestionIndex(int subQuestionIndex)
	{
		this.subQuestionIndex = subQuestionIndex;
	}

	public int getSubType()
	{
		return subType;
	}

	public void setSubType(int subType)
	{
		this.subType = subType;
	}

	public String getSeqNum()
	{
		return seqNum;
	}

	public void setSeqNum(String seqNum)
	{
		this.seqNum = seqNum;
	}

}
