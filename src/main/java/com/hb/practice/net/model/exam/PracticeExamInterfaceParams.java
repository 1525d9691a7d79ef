/*
 * Groups the exam service paths: a server base template plus paths for fetching and viewing an
 * exam, submitting one answer, completing the exam and logging in. The constructor fills each path
 * from an InterfaceParam constant, notably submitSigleQuestionAnswer from SUBMIT_QUESTION and
 * submitAllQuestionAnswer from COMPLETE_EXAM, and each setter overrides one value for this
 * instance only.
 */
package com.hb.practice.net.model.exam;

import com.hb.practice.net.interfaces.InterfaceParam;

/**
 * 考试微服务接入参数
 */
public class PracticeExamInterfaceParams
{

	private String serverHotExamDomain;

	private String fetchForExam;

	private String lookForExam;

	private String submitSigleQuestionAnswer;

	private String submitAllQuestionAnswer;

	private String examLogin;

	public PracticeExamInterfaceParams()
	{
		// The base is a format template with one %s placeholder that has to be replaced before
		// use; substituting "x/" yields "x/mobile/".
		serverHotExamDomain = "%smobile/";

		fetchForExam = InterfaceParam.FETCH_FOR_EXAM;

		lookForExam = InterfaceParam.LOOK_FOR_EXAM;

		submitSigleQuestionAnswer = InterfaceParam.SUBMIT_QUESTION;

		submitAllQuestionAnswer = InterfaceParam.COMPLETE_EXAM;

		examLogin = InterfaceParam.EXAM_LOGIN;
	}

	public String getServerHotExamDomain()
	{
		return serverHotExamDomain;
	}

	public void setServerHotExamDomain(String serverHotExamDomain)
	{
		this.serverHotExamDomain = serverHotExamDomain;
	}

	public String getFetchForExam()
	{
		return fetchForExam;
	}

	public void setFetchForExam(String fetchForExam)
	{
		this.fetchForExam = fetchForExam;
	}

	public String getLookForExam()
	{
		return lookForExam;
	}

	public void setLookForExam(String lookForExam)
	{
		this.lookForExam = lookForExam;
	}

	public String getSubmitSigleQuestionAnswer()
	{
		return submitSigleQuestionAnswer;
	}

	public void setSubmitSigleQuestionAnswer(String submitSigleQuestionAnswer)
	{
		this.submitSigleQuestionAnswer = submitSigleQuestionAnswer;
	}

	public String getSubmitAllQuestionAnswer()
	{
		return submitAllQuestionAnswer;
	}

	public void setSubmitAllQuestionAnswer(String submitAllQuestionAnswer)
	{
		this.submitAllQuestionAnswer = submitAllQuestionAnswer;
	}

	public String getExamLogin()
	{
		return examLogin;
	}

	public void setExamLogin(String examLogin)
	{
		this.examLogin = examLogin;
	}

}
