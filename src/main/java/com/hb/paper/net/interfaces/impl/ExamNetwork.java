/*
 * Runs each exam request synchronously on the calling thread: a method fills a parameter map,
 * wraps it as the data of a RequestObject, posts the object's string form through ExamHttpUtil to
 * the exam server host with one InterfaceParam path, and parses the JSON reply into a ResultObject
 * with fastjson. Any exception during posting or parsing is logged and the method returns null, so
 * null means failure to callers. ExamInterface invokes these methods by name with string-converted
 * arguments, and login uses a separate post method from the rest.
 */
package com.hb.paper.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.paper.PaperEngine;
import com.hb.paper.net.http.ExamHttpUtil;
import com.hb.paper.net.interfaces.InterfaceParam;
import com.hb.paper.net.model.RequestObject;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.AnswerItemModel;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.ReplyDto;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamNetwork {
	/****************************************** 考试接口 *********************************************/

	/**
	 * 进入考期试卷信息
	 * 
	 * @return
	 */
	public static ResultObject fetchForExam(String examRoundId) {
		ResultObject result = null;
		Map<String, String> params = new HashMap<String, String>();
		// When queued through ExamInterface, the id may be the text "null" rather than null.
		params.put("examRoundId", examRoundId);
		RequestObject reqo = new RequestObject();
		reqo.setData(params);
		try {
			// Only the post and the parse sit in the try; a failure in either leaves result null.
			result = JSON.parseObject(ExamHttpUtil.postRequestPortal_hb(PaperEngine.getInstance().getExamServerHost(), InterfaceParam.FETCH_FOR_EXAM, reqo.toString()),
					ResultObject.class);
		} catch (Exception e) {
			Log.e("network", "fetchForExam  error:", e);
		}
		return result;
	}

	/**
	 * 查看考试试卷信息
	 * 
	 * @return
	 */
	public static ResultObject lookForExam(String viewLastOne,
			String answerExamPaperId, String historyAnswerExamPaperId) {
		ResultObject result = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("viewLastOne", viewLastOne);
		params.put("answerExamPaperId", answerExamPaperId);
		params.put("historyAnswerExamPaperId", historyAnswerExamPaperId);
		RequestObject reqo = new RequestObject();
		reqo.setData(params);
		try {
			result = JSON.parseObject(ExamHttpUtil.postRequestPortal_hb(PaperEngine.getInstance().getExamServerHost(), InterfaceParam.LOOK_FOR_EXAM, reqo.toString()),
					ResultObject.class);
		} catch (Exception e) {
			Log.e("network", "lookForExam  error:", e);
		}
		return result;
	}

	/**
	 * 提交小题的答案
	 * 
	 * @return
	 */
	public static ResultObject subQuizAns(AnswerItemModel reply,ArrayList<String> requestList) {
		ResultObject result = null;
		Map<String, Object> params = new HashMap<String, Object>();

		// The reply's answer list is replaced by the copy before being read back, so the caller's
		// AnswerItemModel is changed by this call.
		reply.setAnswersResult(requestList);
        params.put("answersResult",reply.getAnswersResult());
		params.put("answerExamPaperId", reply.getAnswerExamPaperId());
		params.put("index", reply.getIndex());
		params.put("subIndex", reply.getSubIndex());
		params.put("submitType", reply.getSubmitType());

		RequestObject reqo = new RequestObject();
		reqo.setData(params);
		try {
			result = JSON.parseObject(ExamHttpUtil.postRequestPortal_hb(PaperEngine.getInstance().getExamServerHost(), InterfaceParam.SUBMIT_QUESTION, reqo.toString()),
					ResultObject.class);
		} catch (Exception e) {
			Log.e("network", "subQuizAns  error:", e);
		}
		return result;
	}

	/**
	 * 交卷
	 * 
	 * @param replyDto
	 * @return
	 */
	public static ResultObject subExamAnwer(ReplyDto replyDto, String end) {
		ResultObject result = null;
		Map<String, Object> params = new HashMap<String, Object>();
		// The whole ReplyDto goes in as one nested value, and end stays text such as "true".
		params.put("replyDto", replyDto);
		params.put("end", end);
		RequestObject reqo = new RequestObject();
		reqo.setData(params);
		try {
			result = JSON.parseObject(ExamHttpUtil.postRequestPortal_hb(PaperEngine.getInstance().getExamServerHost(), InterfaceParam.COMPLETE_EXAM, reqo.toString()),
					ResultObject.class);
		} catch (Exception e) {
			Log.e("network", "subExamAnwer  error:", e);
		}
		return result;
	}

	/**
	 * 考试站点登录
	 * 
	 * @param platformInfo
	 * @return
	 */
	public static ResultObject examLogin(ExamPlatformInfo platformInfo) {
		ResultObject result = null;
		Map<String, Object> params = new HashMap<String, Object>();
		// platformInfo is read without a null check; ExamInterface.examLogin passes it on as
		// given, so a null one throws outside the try.
		params.put("projectId", platformInfo.getProjectId());
		params.put("subProjectId", platformInfo.getSubProjectId());
		 params.put("platformId", platformInfo.getPlatformId());
		 params.put("platformVersionId",
		 platformInfo.getPlatformVersionId());
		 params.put("unitId", platformInfo.getUnitId());
		
		 params.put("organizationId", platformInfo.getOrganizationId());
		 params.put("userId", platformInfo.getUserId());
		 // The server key is isAsync while the value comes from isAsyncExaminePaper.
		 params.put("isAsync", platformInfo.isAsyncExaminePaper());
		 params.put("dataPlatformVersionId",
		 platformInfo.getDataPlatformVersionId());
		 params.put("dataProjectId", platformInfo.getDataProjectId());

		RequestObject reqo = new RequestObject();
		reqo.setData(params);
		try {
			// Login posts through postRequestPortal_hbLogin, while every other request here uses
			// postRequestPortal_hb.
			result = JSON.parseObject(ExamHttpUtil.postRequestPortal_hbLogin(PaperEngine.getInstance().getExamServerHost(), InterfaceParam.EXAM_LOGIN, reqo.toString()),
					ResultObject.class);
		} catch (Exception e) {
			Log.e("network", "examLogin  error:", e);
		}
		return result;
	}

	/**
	 * 考试弹出题根据ID查询
	 * 
	 * @param quizIdList
	 * @return
	 */
	public static ResultObject getQuestionById(List<String> quizIdList,
			String type) {
		ResultObject result = null;
		Map<String, Object> params = new HashMap<String, Object>();
		// Integer.valueOf sits outside the try, so non-numeric text throws to the caller instead
		// of returning null; ExamInterface always sends String.valueOf of an int, so "1" gives 1
		// and the map holds both keys, while "2" gives a map holding only quizSourceType.
		int quizSourceType = Integer.valueOf(type);
		// 只有来源类型为1时才携带题目ID列表
		if (quizSourceType == 1) {
			params.put("quizIdList", quizIdList);
		}
		params.put("quizSourceType", quizSourceType);
		RequestObject reqo = new RequestObject();
		reqo.setData(params);
		try {
			result = JSON.parseObject(ExamHttpUtil.postRequestPortal_hb(PaperEngine.getInstance().getExamServerHost(), InterfaceParam.GET_POP_QUESTION_BY_ID, reqo.toString()),
					ResultObject.class);
		} catch (Exception e) {
			Log.e("network", "getQuestionById  error:", e);
		}
		return result;
	}

	/**
	 * 考试弹出题提交
	 * 
	 * @param reply
	 * @return
	 */
	public static ResultObject submitSingleQuestionAnswer(
			PopQuestionAnswerModel reply, ArrayList<String> requestList,
			String type, QuestionModel data) {
		ResultObject result = null;
		Map<String, Object> params = new HashMap<String, Object>();
		// The reply, now carrying the answer list, is sent whole under one key; the other
		// arguments add nothing to the request.
		reply.setAnswer(requestList);
		params.put("popQuestionAnswerInfoDto", reply);
		RequestObject reqo = new RequestObject();
		reqo.setData(params);
		try {
			result = JSON.parseObject(ExamHttpUtil.postRequestPortal_hb(PaperEngine.getInstance().getExamServerHost(), InterfaceParam.SUBMIT_POP_QUESTION_ANSWER, reqo.toString()),
					ResultObject.class);
		} catch (Exception e) {
			Log.e("network", "submitSingleQuestionAnswer  error:", e);
		}
		return result;
	}

	/**
	 * 考试弹出题根据ID查询
	 * 
	 * @param quizIdList
	 * @return
	 */
	public static ResultObject getQuestionById(List<String> quizIdList,
			String type, ExamPlatformInfo platformInfo) {
		ResultObject result = null;
		Map<String, Object> params = new HashMap<String, Object>();
		// Same source-type rule as the two-argument overload: the id list is sent only for type 1.
		int quizSourceType = Integer.valueOf(type);
		// 只有来源类型为1时才携带题目ID列表
		if (quizSourceType == 1) {
			params.put("quizIdList", quizIdList);
		}
		params.put("quizSourceType", quizSourceType);

		// The platform fields go in as flat keys next to the quiz keys; an empty ExamPlatformInfo
		// substituted by ExamInterface sends whatever its getters return by default.
		params.put("projectId", platformInfo.getProjectId());
		params.put("subProjectId", platformInfo.getSubProjectId());
		params.put("platformId", platformInfo.getPlatformId());
		params.put("platformVersionId", platformInfo.getPlatformVersionId());
		 params.put("unitId", platformInfo.getUnitId());
		
		 params.put("organizationId", platformInfo.getOrganizationId());
		 params.put("userId", platformInfo.getUserId());

		params.put("dataPlatformVersionId",
				platformInfo.getDataPlatformVersionId());
		params.put("dataProjectId", platformInfo.getDataProjectId());
		RequestObject reqo = new RequestObject();
		reqo.setData(params);
		try {
			result = JSON.parseObject(ExamHttpUtil.postRequestPortal_hb(PaperEngine.getInstance().getExamServerHost(), InterfaceParam.GET_POP_QUESTION_BY_ID, reqo.toString()),
					ResultObject.class);
		} catch (Exception e) {
			Log.e("network", "getQuestionById  error:", e);
		}
		return result;
	}

	/**
	 * 考试弹出题提交
	 * 
	 * @param reply
	 * @return
	 */
	public static ResultObject submitSingleQuestionAnswer(
			PopQuestionAnswerModel reply, ArrayList<String> requestList,
			String type, QuestionModel data, ExamPlatformInfo platformInfo) {
		ResultObject result = null;
		Map<String, Object> params = new HashMap<String, Object>();
		// Platform identity is copied onto the caller's reply itself, including sourceId, which
		// the platform-aware getQuestionById does not send.
		reply.setAnswer(requestList);
		reply.setProjectId(platformInfo.getProjectId());
		reply.setSubProjectId(platformInfo.getSubProjectId());
		reply.setPlatformId(platformInfo.getPlatformId());
		reply.setPlatformVersionId(platformInfo.getPlatformVersionId());
		 reply.setUnitId(platformInfo.getUnitId());
		
		 reply.setOrganizationId(platformInfo.getOrganizationId());
		 reply.setUserId(platformInfo.getUserId());
		 reply.setSourceId(platformInfo.getSourceId());
		 reply.setDataPlatformVersionId(platformInfo.getDataPlatformVersionId());
		 reply.setDataProjectId(platformInfo.getDataProjectId());
		params.put("popQuestionAnswerInfoDto", reply);
		RequestObject reqo = new RequestObject();
		reqo.setData(params);
		try {
			result = JSON.parseObject(ExamHttpUtil.postRequestPortal_hb(PaperEngine.getInstance().getExamServerHost(), InterfaceParam.SUBMIT_POP_QUESTION_ANSWER, reqo.toString()),
					ResultObject.class);
		} catch (Exception e) {
			Log.e("network", "submitSingleQuestionAnswer  error:", e);
		}
		return result;
	}

	/**
	 * Builds a fixed reply text with head code 200, an empty message and the flag as answerResult;
	 * passing true yields "answerResult":true.
	 */
	private static String getSubmitPopQuestionResultData(boolean isBoolean) {
		return "{\n    \"head\": {\n        \"code\": 200,\n        \"message\": \"\"\n    },\n    \"data\": {\n        \"answeredQuestionId\": \"\",\n        \"answerResult\":" + isBoolean + "\n    }\n}";
	}

}
