/*
 * One flattened exam entry: the QuizModel being answered, its group's count, name, score and type,
 * its positions and label, and the answer-paper id. getAnswerResult grades a list of answers
 * against a QuizModel's correct answers, choosing the rule by question type.
 */
package com.hb.paper.net.model.exam;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 功能描述：每个类型的题目
 */
public class QuestionModel implements Serializable {
	/**
	 * smallIndex, bigIndex and subQuestionIndex locate the item within its group, the group within
	 * the paper, and the sub-question within a type-6 item, as set when GetPaperResultData
	 * flattens a paper.
	 */
	private int smallIndex;
	
	private int bigIndex;
	
	private int subQuestionIndex;
	
	/** 大题组中的分类 */ 
	private int subType;

	public int getSubQuestionIndex() {
		return subQuestionIndex;
	}

	public void setSubQuestionIndex(int subQuestionIndex) {
		this.subQuestionIndex = subQuestionIndex;
	}

	/**
	 * 答案
	 */
	private QuizModel answerQuestionDtos;
	
	/** 当前分类的个数 */
	private int count;

	/** 分类的名称 */
	private String name;
	
	/** 分数 */
	private double score;
	
	/** 类型 */
	private int type;

	public QuizModel getAnswerQuestionDtos() {
		return answerQuestionDtos;
	}

	public void setAnswerQuestionDtos(QuizModel answerQuestionDtos) {
		this.answerQuestionDtos = answerQuestionDtos;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() {
		if(name==null){
			name="";
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAnswerExamPaperId() {
		if(answerExamPaperId==null){
			answerExamPaperId="";
		}
		return answerExamPaperId;
	}

	public void setAnswerExamPaperId(String answerExamPaperId) {
		this.answerExamPaperId = answerExamPaperId;
	}
	
	public int getSmallIndex() {
		return smallIndex;
	}

	public void setSmallIndex(int smallIndex) {
		this.smallIndex = smallIndex;
	}

	public int getBigIndex() {
		return bigIndex;
	}

	public void setBigIndex(int bigIndex) {
		this.bigIndex = bigIndex;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	/**
	 * 答卷Id
	 */
	private String answerExamPaperId;

	public String getSeqNum() {
		return seqNum;
	}

	public void setSeqNum(String seqNum) {
		this.seqNum = seqNum;
	}

	/**
	 * 生成顺序
	 */
	private String seqNum;
	/**
	 * In lists built by getQuiTopTypeModeList only the first entry carries this count; the rest
	 * leave it 0.
	 */
	private int totalCount;
	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getQuestionIndex() {
		return questionIndex;
	}

	public void setQuestionIndex(int questionIndex) {
		this.questionIndex = questionIndex;
	}

	private int questionIndex;
	
	/**
	 * Kept out of fastjson serialization and parsing. It grades the questionModel argument, not
	 * this object, and returns false for any type other than 1, 2 or 3.
	 */
	@JSONField(serialize = false,deserialize=false)
	public boolean getAnswerResult(QuestionModel questionModel,List<String> answers){
		QuizModel quizModel = questionModel.getAnswerQuestionDtos();
		boolean isCorrect=false;
		
		//根据试题的对应答案进行判断
		List<String> correctAnswer = quizModel.getCorrectAnswer();

		switch (quizModel.getQuestionType()) {
		case 1:
		case 2:
			try { 
				// Compares the JSON text of both lists, so order and count must match exactly:
				// correct [A,B] against answers [B,A] is false.
				String correctAnswerStr=JSON.toJSONString(correctAnswer);
				String answersStr=JSON.toJSONString(answers); 
				isCorrect=correctAnswerStr.equals(answersStr)?true:false;  
			} catch (Exception e) {
				e.printStackTrace();
			} 
			break;

		case 3:
			// Requires equal sizes; after that, every given answer only has to appear somewhere in
			// the correct list. So [B,A] against [A,B] is true, and so is [A,A] against [A,B]. Two
			// empty lists stay false because the loop never runs.
			if(correctAnswer!=null && answers!=null && correctAnswer.size() == answers.size())
			for (String string : answers) {
				for (int i = 0; i < correctAnswer.size(); i++) {
					// Reset for each comparison, so isCorrect ends true only if this answer
					// matched some correct entry.
					isCorrect=false;
					if (string.equals(correctAnswer.get(i))) {
						isCorrect=true;
						break;
					}
				}
				// One unmatched answer stops the check with false.
				if (!isCorrect) {
					break;
				}
			}
			
			break;
		default:
			break;
		}

		return isCorrect;
	}
}
