/*
 * Groups the server path template and the interface method names used for exam calls. Each method
 * name defaults to a constant from InterfaceParam and can be replaced per instance through its
 * setter.
 */
package com.hb.paper.net.model.exam;

import com.hb.paper.net.interfaces.InterfaceParam;

/**
 * 
 * 功能描述：考试接口参数
 */
public class ExamInterfaceParams {
	/**
	 * 服务器域名
	 */
	private String serverHotExamDomain="%smobile/";
	
	/**
	 * 接口方法
	 */
	private String fetchForExam=InterfaceParam.FETCH_FOR_EXAM;
	/**
	 * Like fetchForExam, these names are copied from InterfaceParam when the object is built, so a
	 * setter call changes only this instance.
	 */
	private String lookForExam=InterfaceParam.LOOK_FOR_EXAM;
	private String submitSigleQuestionAnswer=InterfaceParam.SUBMIT_QUESTION;
	private String submitAllQuestionAnswer=InterfaceParam.COMPLETE_EXAM;
	private String examLogin=InterfaceParam.EXAM_LOGIN;
	
	/**
	 * Returns the template unformatted; its %s placeholder has to be filled by the caller, for
	 * example with String.format, before the text is used.
	 */
	public String getServerHotExamDomain() {
		return serverHotExamDomain;
	}
	public void setServerHotExamDomain(String serverHotExamDomain) {
		this.serverHotExamDomain = serverHotExamDomain;
	}
	public String getFetchForExam() {
		return fetchForExam;
	}
	public void setFetchForExam(String fetchForExam) {
		this.fetchForExam = fetchForExam;
	}
	public String getLookForExam() {
		return lookForExam;
	}
	public void setLookForExam(String lookForExam) {
		this.lookForExam = lookForExam;
	}
	public String getSubmitSigleQuestionAnswer() {
		return submitSigleQuestionAnswer;
	}
	public void setSubmitSigleQuestionAnswer(String submitSigleQuestionAnswer) {
		this.submitSigleQuestionAnswer = submitSigleQuestionAnswer;
	}
	public String getSubmitAllQuestionAnswer() {
		return submitAllQuestionAnswer;
	}
	public void setSubmitAllQuestionAnswer(String submitAllQuestionAnswer) {
		this.submitAllQuestionAnswer = submitAllQuestionAnswer;
	}
	public String getExamLogin() {
		return examLogin;
	}
	public void setExamLogin(String examLogin) {
		this.examLogin = examLogin;
	}
}
