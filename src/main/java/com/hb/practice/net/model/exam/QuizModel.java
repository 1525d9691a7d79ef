/*
 * Holds one exam question with both its content and the user's state: topic, options, correct
 * answers, score, difficulty, the user's answers and fill-in or passage responses, mark and
 * answered flags, and for compound questions a nested list of QuizModel children. Getters for
 * answers, options, correct answers and user results create and store an empty list on null, so
 * changes made through them stay in the model; subQuestionBase, topic, description and questionId
 * are returned as stored and may be null. initUserPassage overwrites the passage with a blank
 * template.
 */
package com.hb.practice.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuizModel implements Serializable
{

	/**
	 * 答案
	 */
	private List<String> answersResult;

	/**
	 * Marked	true标记    false正常 
	 */
	private boolean marked;

	/**
	 * Answered true答题    false正常
	 */
	private boolean answered;

	/**
	 * 该题型是否有答题数据	true有	false没有
	 */
	private boolean anwerHistory;

	/**
	 * 回填答案
	 */
	private List<String> userResult;

	/**
	 * 填空题回填答案长度多少	
	 */
	private int fillNum;

	/**
	 * 标记回填答案状态		0 无状态		1错误	2正确	
	 */
	private int answersResultState;

	/**
	 * 简答题回填
	 */
	private String UserPassage;

	private int mode;

	/**
	 * Children of a compound question; GetPaperResultData expands this list for type 6 and needs
	 * it non-null there.
	 */
	private List<QuizModel> subQuestionBase;

	private String relationExamMotifTopic;

	/**
	 * 填空题答案是否可以有多个
	 * 0 可有多答案，1 单答案
	 */
	private int fillAnswerType;

	/** 实际得分 */
	private double answersScore;

	private String description;

	/**
	 * 难度
	 */
	private int difficulty;

	/**
	 * 选项
	 */
	private List<OptionModel> configurationItems;

	/** 习题的id */
	private String questionId;

	/**
	 * 考试类型
	 */
	private int questionType;

	/**
	 * 题目
	 */
	private String topic;

	/**
	 * 正确答案	
	 */
	private List<String> correctAnswer;

	/**
	 * Kept apart from answersScore, which holds the points actually scored.
	 */
	private double score;

	/**
	 * answered and marked are independent flags, so a question can be both.
	 */
	public boolean isAnswered()
	{
		return answered;
	}

	public void setAnswered(boolean answered)
	{
		this.answered = answered;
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

	public int getAnswersResultState()
	{
		return answersResultState;
	}

	public void setAnswersResultState(int answersResultState)
	{
		this.answersResultState = answersResultState;
	}

	public double getAnswersScore()
	{
		return answersScore;
	}

	public void setAnswersScore(double answersScore)
	{
		this.answersScore = answersScore;
	}

	public List<OptionModel> getConfigurationItems()
	{
		if (configurationItems == null)
		{
			configurationItems = new ArrayList<>();
		}
		return configurationItems;
	}

	public void setConfigurationItems(List<OptionModel> configurationItems)
	{
		this.configurationItems = configurationItems;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public double getScore()
	{
		return score;
	}

	public void setScore(double score)
	{
		this.score = score;
	}

	public String getQuestionId()
	{
		return questionId;
	}

	public void setQuestionId(String questionId)
	{
		this.questionId = questionId;
	}

	public int getQuestionType()
	{
		return questionType;
	}

	public void setQuestionType(int questionType)
	{
		this.questionType = questionType;
	}

	public String getTopic()
	{
		return topic;
	}

	public void setTopic(String topic)
	{
		this.topic = topic;
	}

	public List<String> getCorrectAnswer()
	{
		if (correctAnswer == null)
		{
			correctAnswer = new ArrayList<String>();
		}
		return correctAnswer;
	}

	public void setCorrectAnswer(List<String> correctAnswer)
	{
		this.correctAnswer = correctAnswer;
	}

	/**
	 * Returns "" instead of null and stores it.
	 */
	public String getUserPassage()
	{
		if (UserPassage == null)
		{
			UserPassage = "";
		}
		return UserPassage;
	}

	public void setUserPassage(String userPassage)
	{
		UserPassage = userPassage;
	}

	public List<QuizModel> getSubQuestionBase()
	{
		return subQuestionBase;
	}

	public void setSubQuestionBase(List<QuizModel> subQuestionBase)
	{
		this.subQuestionBase = subQuestionBase;
	}

	public String getRelationExamMotifTopic()
	{
		return relationExamMotifTopic;
	}

	public void setRelationExamMotifTopic(String relationExamMotifTopic)
	{
		this.relationExamMotifTopic = relationExamMotifTopic;
	}

	public boolean isAnwerHistory()
	{
		return anwerHistory;
	}

	public void setAnwerHistory(boolean anwerHistory)
	{
		this.anwerHistory = anwerHistory;
	}

	public List<String> getUserResult()
	{
		if (userResult == null)
		{
			userResult = new ArrayList<String>();
		}
		return userResult;
	}

	public void setUserResult(List<String> userResult)
	{
		this.userResult = userResult;
	}

	public int getFillNum()
	{
		return fillNum;
	}

	public void setFillNum(int fillNum)
	{
		this.fillNum = fillNum;
	}

	public int getFillAnswerType()
	{
		return fillAnswerType;
	}

	public void setFillAnswerType(int fillAnswerType)
	{
		this.fillAnswerType = fillAnswerType;
	}

	/**
	 * 生成 insertPostion 个空格，空格之间以 defaultValue 分隔
	 */
	public void initUserPassage(int insertPostion, String defaultValue)
	{
		// Turns a null passage into "" first; the value is then replaced, not appended to.
		getUserPassage();
		StringBuffer sb = new StringBuffer();
		// A space is written for every slot but the separator only between slots, so insertPostion
		// 3 with defaultValue "|" gives " | | " (three spaces, two separators); zero or a negative
		// count leaves an empty passage.
		for (int i = 0; i < insertPostion; i++)
		{
			sb.append(" ");
			// Breaking before the last append keeps a trailing separator off the end.
			if (i == insertPostion - 1)
			{
				break;
			}
			sb.append(defaultValue);
		}
		setUserPassage(sb.toString());
	}

}
