/*
 * Result record for a question-answer submission, holding a success flag, a reply object and a
 * class id whose getter turns null into a stored empty string.
 */
package com.hb.paper.net.model.exam;

/**
 * 
 * 功能描述：提交答案后返回结果
 */
public class EventSubmitQuestionAnswerResult {
	private String trainingClassId;
	private boolean isSuccess;
	private ReplyDto replyDto;
	public String getTrainingClassId() {
		if(trainingClassId==null){
			trainingClassId="";
		}
		return trainingClassId;
	}
	public void setTrainingClassId(String trainingClassId) {
		this.trainingClassId = trainingClassId;
	}
	public boolean isSuccess() {
		return isSuccess;
	}
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	public ReplyDto getReplyDto() {
		return replyDto;
	}
	public void setReplyDto(ReplyDto replyDto) {
		this.replyDto = replyDto;
	}
}
