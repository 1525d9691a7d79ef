/*
 * Holds a fetched exam paper: scores, timing, status and display flags, the answer-paper id and a
 * list of question groups. getQuiTopTypeModeList flattens those groups into one QuestionModel per
 * answerable item. It opens each sub-question of a type-6 group as its own entry and tags every
 * entry with group and item positions and a printable sequence label. It then records the total
 * count on the first entry. Getters for times, ids and the name turn null into a stored empty
 * string, and the group-list getter creates an empty list.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：获取试卷的数据
 */
public class GetPaperResultData implements Serializable {
	/**
	 * 总分
	 */
	private double totalScore;
	
	/**
	 * 剩余时间
	 */
	private long surplusTime;
	
	public double getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(double totalScore) {
		this.totalScore = totalScore;
	}

	public long getSurplusTime() {
		return surplusTime;
	}

	/**
	 * Takes an int, which is widened into the long field, so values beyond int range cannot be set
	 * through here.
	 */
	public void setSurplusTime(int surplusTime) {
		this.surplusTime = surplusTime;
	}

	public boolean isAnonymity() {
		return anonymity;
	}

	public void setAnonymity(boolean anonymity) {
		this.anonymity = anonymity;
	}

	/**
	 * 是否匿名
	 */
	private boolean anonymity;
	
	/**
	 * 试卷是否被采集
	 */
	private boolean back;
	
	/**
	 * 描述
	 */
	private String comment;
	
	/**
	 * 试卷是否完成 
	 */
	private boolean complete;
	
	/**
	 * 考试结束日期
	 */
	private String completeTime;
	
	/**
	 * 亲们的显示方式:0不限制,1:允许检查，不允许修改，2:不允许检查和修改
	 */
	private int displayType;
	
	/**
	 * 考试开始时间
	 */
	private String enterTime;
	
	/**
	 * 考试 状态CR:创建或编辑　;  SU:提交给管理者;  AE:评阅中;  OW　已完成; IA:解析试卷
	 */
	private String examStatus;
	
	/**
	 * 考试的时长
	 */
	private int examTimeLength;
	
	/**
	 * 考试id
	 */
	private String examinationId;
	
	/**
	 * 是否强制提交试卷
	 */
	private boolean mandatorySubmission;
	
	/**
	 * 考试名称
	 */
	private String name;
	
	/**
	 * 过关分数
	 */
	private double passScore;
	
	/**
	 * 试卷对亲们是否可见
	 */
	private boolean publish;
	
	/**
	 * 单选，多选，是非,简单，方案，程序，操作
	 */
	private List<QuizTopTypeModel> questionItemDtos;
	
	/**
	 * 全卷总得分
	 */
	private double score;

	
	public String getExamStatus() {
		return examStatus;
	}

	public void setExamStatus(String examStatus) {
		this.examStatus = examStatus;
	}

	public int getExamTimeLength() {
		return examTimeLength;
	}

	public void setExamTimeLength(int examTimeLength) {
		this.examTimeLength = examTimeLength;
	}

	public boolean isBack() {
		return back;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCompleteTime() {
		if(completeTime==null){ 
			completeTime="";
		}
		return completeTime;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	public void setBack(boolean back) {
		this.back = back;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	public String getEnterTime() {

		if(enterTime==null){
			enterTime="";
		}
		return enterTime;
	}

	public void setEnterTime(String enterTime) {
		this.enterTime = enterTime;
	}

	public String getExaminationId() {
		if(examinationId==null){
			examinationId="";
		}
		return examinationId;
	}

	public void setExaminationId(String examinationId) {
		this.examinationId = examinationId;
	}

	public boolean isMandatorySubmission() {
		return mandatorySubmission;
	}

	public void setMandatorySubmission(boolean mandatorySubmission) {
		this.mandatorySubmission = mandatorySubmission;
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

	public double getPassScore() {
		return passScore;
	}

	public void setPassScore(double passScore) {
		this.passScore = passScore;
	}

	public boolean isPublish() {
		return publish;
	}

	public void setPublish(boolean publish) {
		this.publish = publish;
	}

	/**
	 * Creates and stores an empty list on first read, so groups added to the returned list are
	 * kept.
	 */
	public List<QuizTopTypeModel> getQuestionItemDtos() {
		if(questionItemDtos==null){ 
			questionItemDtos=new ArrayList<QuizTopTypeModel>();
		}
		return questionItemDtos;
	}

	public void setQuestionItemDtos(List<QuizTopTypeModel> questionItemDtos) {
		this.questionItemDtos = questionItemDtos;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	/**
	 * 答卷id 
	 */
	private String answerExamPaperId;
	
	/**
	 * Entries built by getQuiTopTypeModeList copy this field's value at that moment, not later
	 * changes.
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

	/**
	 * 功能描述：获取所有的结果，题型6的每个子题单独展开<br/>
	 * @return
	 */
	public List<QuestionModel> getQuiTopTypeModeList(){
		List<QuestionModel> sumQuestionDtos=new ArrayList<QuestionModel>();
		
		// Reads questionItemDtos directly rather than through its getter, so the list must have
		// been set before this is called.
		for (int j = 0; j < this.questionItemDtos.size(); j++) { 
			QuizTopTypeModel topType = this.questionItemDtos.get(j);
			
			for (int k = 0; k < topType.getAnswerQuestionDtos().size(); k++) {
				QuizModel quiz = topType.getAnswerQuestionDtos().get(k);
				// Type 6 groups are expanded one level: each sub-question in getSubQuestionBase
				// becomes its own entry, and a type-6 item with no sub-questions adds nothing.
				if(topType.getType()==6){
					int subCount=quiz.getSubQuestionBase().size();
					for (int i = 0; i < subCount; i++) {
						
						QuizModel quizModel = quiz.getSubQuestionBase().get(i);
						
						QuestionModel questionModel=new QuestionModel();
						questionModel.setAnswerQuestionDtos(quizModel);
						questionModel.setCount(topType.getCount());
						questionModel.setName(topType.getName());
						questionModel.setScore(topType.getScore());
						questionModel.setType(topType.getType());
						questionModel.setAnswerExamPaperId(answerExamPaperId);
						// bigIndex j, smallIndex k and subQuestionIndex i locate the entry in
						// questionItemDtos, the group's item list and the item's sub-question
						// list.
						questionModel.setSmallIndex(k);
						questionModel.setBigIndex(j);
						questionModel.setSubQuestionIndex(i);
						// Offsets the sub-question's own type by 10, so a sub-question of type 2
						// gets subType 12; entries from other groups take their group type as
						// subType.
						questionModel.setSubType(quiz.getSubQuestionBase().get(i).getQuestionType()+10);
						// Sets the parent item's topic on the sub-question model itself, the same
						// object held in the parent's sub-question list.
						questionModel.getAnswerQuestionDtos().setRelationExamMotifTopic(quiz.getTopic());
						
						int seqNum=i+1;
						// Labels the position within the parent item; with three sub-questions the
						// entries read (1/3), (2/3) and (3/3).
						questionModel.setSeqNum("("+seqNum+"/"+subCount+")");
						sumQuestionDtos.add(questionModel);						
					}
				}else{ 
					QuestionModel questionModel=new QuestionModel();
					questionModel.setAnswerQuestionDtos(quiz);
					questionModel.setCount(topType.getCount());
					questionModel.setType(topType.getType());
					questionModel.setSubType(topType.getType());
					questionModel.setName(topType.getName());
					questionModel.setScore(topType.getScore());
					questionModel.setAnswerExamPaperId(answerExamPaperId);
					questionModel.setSmallIndex(k);
					questionModel.setBigIndex(j);
					// Labels only by item position within the group, so the second item of any
					// group reads (2).
					questionModel.setSeqNum("("+(k+1)+")");
					sumQuestionDtos.add(questionModel);
				}
			}
			
		}
		return setQuestionCountAndIndex(sumQuestionDtos);  
	}	
	
	/**
	 * Returns null or an empty list unchanged, so callers must not assume index 0 exists.
	 */
	private List<QuestionModel> setQuestionCountAndIndex(List<QuestionModel> questionModels) {
		if(questionModels==null||questionModels.size()==0)
			return questionModels;
		int count=questionModels.size();
		QuestionModel questionModel=questionModels.get(0);
		// Only the first entry receives the total; for 12 entries the first gets totalCount 12 and
		// the rest keep 0.
		questionModel.setTotalCount(count);
		
		return questionModels;
	}

	/**
	 * Stores the given list reference in questionMode as is.
	 */
	public void setQuestionModel(List<QuestionModel> sumQuestionDtos) {
		this.questionMode=sumQuestionDtos;
	}

	private List<QuestionModel> questionMode;
}
