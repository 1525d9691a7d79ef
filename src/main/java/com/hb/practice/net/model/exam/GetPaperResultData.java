/*
 * Holds an exam paper as loaded for answering: paper and exam ids, timing, scores, status flags
 * and the raw question list in answerQuestionDtos. getQuiTopTypeModeList flattens that raw list
 * into QuestionModel rows, expanding each type-6 question into one row per sub-question. The rows
 * are built fresh on each call and are not cached; questionMode is a separate list that only its
 * two setters fill. String getters for the paper id, enter time, exam id, name and practice answer
 * id replace null with an empty string and keep it.
 */
package com.hb.practice.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetPaperResultData implements Serializable
{

	/**
	 * 是否是匿名模式 true为是，false为否
	 */
	private boolean anonymity;

	/** 答卷Id */
	private String answerExamPaperId;

	private boolean back;

	/** 备注 */
	private String comment;

	/**
	 * 是否完成
	 */
	private boolean complete;

	/**
	 * 完成日期
	 */
	private String completeTime;

	/**
	 * 显示类型
	 */
	private int displayType;

	/**
	 * 考试开始日期
	 */
	private String enterTime;

	/**
	 * 考试状态
	 */
	private String examStatus;

	/** 考试时长 */
	private int examTimeLength;

	/**
	 * 考试Id
	 */
	private String examinationId;

	/**
	 * false 否 true 是
	 */
	private boolean mandatorySubmission;

	/**
	 * 试卷名称
	 */
	private String name;

	/** 通过的分数 */
	private double passScore;

	private boolean publish;

	/**
	 * 考试当前的分数
	 */
	private double score;

	/**
	 * 剩余时间
	 */
	private long surplusTime;

	private double totalScore;

	private String currentPractiseAnswerInfoId;

	/** 根据题类型重新赋值的ListData */
	private List<QuestionModel> questionMode;

	/**
	 * Raw questions as received; getQuiTopTypeModeList reads this list and needs it to be
	 * non-null.
	 */
	private List<QuizModel> answerQuestionDtos;

	public double getTotalScore()
	{
		return totalScore;
	}

	public void setTotalScore(double totalScore)
	{
		this.totalScore = totalScore;
	}

	public long getSurplusTime()
	{
		return surplusTime;
	}

	/**
	 * Takes an int, which is widened into the long field.
	 */
	public void setSurplusTime(int surplusTime)
	{
		this.surplusTime = surplusTime;
	}

	public boolean isAnonymity()
	{
		return anonymity;
	}

	public void setAnonymity(boolean anonymity)
	{
		this.anonymity = anonymity;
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

	public boolean isBack()
	{
		return back;
	}

	public void setBack(boolean back)
	{
		this.back = back;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public boolean isComplete()
	{
		return complete;
	}

	public void setComplete(boolean complete)
	{
		this.complete = complete;
	}

	public String getCompleteTime()
	{
		return completeTime;
	}

	public void setCompleteTime(String completeTime)
	{
		this.completeTime = completeTime;
	}

	public int getDisplayType()
	{
		return displayType;
	}

	public void setDisplayType(int displayType)
	{
		this.displayType = displayType;
	}

	public String getEnterTime()
	{
		if (enterTime == null)
		{
			enterTime = "";
		}
		return enterTime;
	}

	public void setEnterTime(String enterTime)
	{
		this.enterTime = enterTime;
	}

	public String getExamStatus()
	{
		return examStatus;
	}

	public void setExamStatus(String examStatus)
	{
		this.examStatus = examStatus;
	}

	public int getExamTimeLength()
	{
		return examTimeLength;
	}

	public void setExamTimeLength(int examTimeLength)
	{
		this.examTimeLength = examTimeLength;
	}

	public String getExaminationId()
	{
		if (examinationId == null)
		{
			examinationId = "";
		}
		return examinationId;
	}

	public void setExaminationId(String examinationId)
	{
		this.examinationId = examinationId;
	}

	public boolean isMandatorySubmission()
	{
		return mandatorySubmission;
	}

	public void setMandatorySubmission(boolean mandatorySubmission)
	{
		this.mandatorySubmission = mandatorySubmission;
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

	public double getPassScore()
	{
		return passScore;
	}

	public void setPassScore(double passScore)
	{
		this.passScore = passScore;
	}

	public boolean isPublish()
	{
		return publish;
	}

	public void setPublish(boolean publish)
	{
		this.publish = publish;
	}

	public double getScore()
	{
		return score;
	}

	public void setScore(double score)
	{
		this.score = score;
	}

	/**
	 * 将题目展开为列表，题型6的子题逐个展开
	 */
	public List<QuestionModel> getQuiTopTypeModeList()
	{
		// Builds a new list on each call; neither answerQuestionDtos nor questionMode is changed.
		List<QuestionModel> listData = new ArrayList<QuestionModel>();
		// For types [1, 6 with children of types 2 and 3, 1] the result has four rows: "(1)"; "2、"
		// twice, with subType 12 and 13 and subQuestionIndex 0 and 1; then "(3)" with
		// subQuestionIndex 2.
		for (int m = 0; m < answerQuestionDtos.size(); m++)
		{
			QuestionModel questionModel = null;
			QuizModel bigQuizModel = answerQuestionDtos.get(m);
			// Each sub-question of a type-6 question gets its own row and the parent gets none, so
			// an empty sub list adds nothing and a null one throws NullPointerException.
			if (bigQuizModel.getQuestionType() == 6)
			{
				List<QuizModel> sub = bigQuizModel.getSubQuestionBase();
				for (int n = 0; n < sub.size(); n++)
				{
					questionModel = new QuestionModel();
					questionModel.setAnswerQuestionDtos(sub.get(n));
					questionModel.setType(bigQuizModel.getQuestionType());
					// subType is the child's own type plus 10, so a child of type 2 gets 12.
					questionModel.setSubType(sub.get(n).getQuestionType() + 10);
					// subQuestionIndex is the child's position within its parent, and bigIndex is
					// the parent's position in answerQuestionDtos.
					questionModel.setSubQuestionIndex(n);
					// m + 1 is added as integers before concatenation, so m = 1 gives "2、", shared
					// by every child of that parent.
					questionModel.setSeqNum(m + 1 + "、");
					questionModel.setBigIndex(m);
					listData.add(questionModel);
				}
			}
			else
			{
				questionModel = new QuestionModel();
				questionModel.setAnswerQuestionDtos(bigQuizModel);
				questionModel.setType(bigQuizModel.getQuestionType());
				// Other rows are numbered in parentheses, e.g. m = 2 gives "(3)"; here
				// subQuestionIndex holds the top-level position and bigIndex keeps its default 0.
				questionModel.setSeqNum("(" + (m + 1) + ")");
				questionModel.setSubQuestionIndex(m);
				listData.add(questionModel);
			}
		}
		return listData;
	}

	/**
	 * Sets the same field as setQuestionMode.
	 */
	public void setQuestionModel(List<QuestionModel> questionModels)
	{
		this.questionMode = questionModels;
	}

	/**
	 * Lazily creates and stores an empty list, so it never returns null.
	 */
	public List<QuestionModel> getQuestionMode()
	{
		if (questionMode == null)
		{
			questionMode = new ArrayList<QuestionModel>();
		}
		return questionMode;
	}

	public String getCurrentPractiseAnswerInfoId()
	{
		if (currentPractiseAnswerInfoId == null)
		{
			currentPractiseAnswerInfoId = "";
		}
		return currentPractiseAnswerInfoId;
	}

	public void setCurrentPractiseAnswerInfoId(String currentPractiseAnswerInfoId)
	{
		this.currentPractiseAnswerInfoId = currentPractiseAnswerInfoId;
	}

	public void setQuestionMode(List<QuestionModel> questionMode)
	{
		this.questionMode = questionMode;
	}

	/**
	 * Not lazy: returns null until set.
	 */
	public List<QuizModel> getAnswerQuestionDtos()
	{
		return answerQuestionDtos;
	}

	public void setAnswerQuestionDtos(List<QuizModel> answerQuestionDtos)
	{
		this.answerQuestionDtos = answerQuestionDtos;
	}

}
