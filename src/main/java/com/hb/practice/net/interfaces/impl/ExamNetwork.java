/*
 * Carries out the exam requests. Each method builds a HashMap of request fields and wraps it as
 * data in a RequestObject. It posts that object's string form through ExamHttpUtil to the exam
 * server host plus an InterfaceParam path, then parses the reply into a ResultObject with
 * fastjson. An exception from the call or the parsing is logged and the method returns null, so
 * callers must handle a null result. Numeric values arrive as strings because ExamInterface
 * converts them before queuing.
 */
package com.hb.practice.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.common.android.util.Log;
import com.hb.practice.PracticeEngine;
import com.hb.practice.net.http.ExamHttpUtil;
import com.hb.practice.net.interfaces.InterfaceParam;
import com.hb.practice.net.model.RequestObject;
import com.hb.practice.net.model.ResultObject;
import com.hb.practice.net.model.exam.ExamObjectDtosModel;
import com.hb.practice.net.model.exam.PracticeExamPlatformInfo;
import com.hb.practice.net.model.exam.ReplyDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 考试网络接口
 */
public class ExamNetwork {

    /**
     * Parameter names differ from the JSON keys: subIndex is sent as "subQuestionIndex" and
     * paperId as "answerExamPaperId".
     */
    public static ResultObject subQuizAns(List<String> queAnsw,String paperId,String index,String subIndex,String submitType){
        HashMap<String,Object> hashMap = new HashMap<String,Object>();
        hashMap.put("answersResult",queAnsw);
        hashMap.put("answerExamPaperId",paperId);
        hashMap.put("index",index);
        hashMap.put("subQuestionIndex",subIndex);
        hashMap.put("submitType",submitType);
        RequestObject requestObj = new RequestObject();
        requestObj.setData(hashMap);
        // Http请求
        ResultObject result = null;
        try {
            String jsonString = ExamHttpUtil.postRequestPortal_hb(PracticeEngine.getInstance().getExamServerHost(),InterfaceParam.SUBMIT_QUESTION,requestObj.toString());
            result = JSON.parseObject(jsonString, ResultObject.class);


        } catch (Exception e) {
            Log.e("network", "subQuizAns  error:",e);
        }
        return result;
    }


    /**
     * The whole ReplyDto goes under "replyDto", and end carries the "true" or "false" built from
     * ExamInterface's timeout flag.
     */
    public static ResultObject subExamAnwer(ReplyDto answParams,String end){
        HashMap<String,Object> hashMap = new HashMap<String,Object>();
        hashMap.put( "replyDto",answParams);
        // Serializes the ReplyDto only for the debug log; the request body is built separately
        // from requestObj.
        Log.d("1511", JSONObject.toJSONString(answParams));
        hashMap.put("end",end);
        RequestObject requestObj = new RequestObject();
        requestObj.setData(hashMap);
        // Http请求
        ResultObject result = null;
        try {
            String jsonString = ExamHttpUtil.postRequestPortal_hb(PracticeEngine.getInstance().getExamServerHost(), InterfaceParam.COMPLETE_EXAM, requestObj.toString());
            result = JSON.parseObject(jsonString, ResultObject.class);

        } catch (Exception e) {
            Log.e("network", "subExamAnwer  error:",e);
        }
        return result;
    }

    /**
     * 考试平台登陆
     */
    public static ResultObject examLogin(PracticeExamPlatformInfo practiceExamPlatformInfo) {
        // Copies seven fields of the platform info. A null practiceExamPlatformInfo throws here,
        // before the try, so the exception leaves this method instead of it returning null.
        HashMap<String,Object> hashMap = new HashMap<String,Object>();
        hashMap.put( "projectId",practiceExamPlatformInfo.getProjectId());
        hashMap.put("subProjectId",practiceExamPlatformInfo.getSubProjectId());
        hashMap.put("platformId",practiceExamPlatformInfo.getPlatformId());
        hashMap.put("platformVersionId",practiceExamPlatformInfo.getPlatformVersionId());
        hashMap.put("unitId",practiceExamPlatformInfo.getUnitId());
        hashMap.put("organizationId",practiceExamPlatformInfo.getOrganizationId());
        hashMap.put("userId",practiceExamPlatformInfo.getUserId());
        RequestObject requestObj = new RequestObject();
        requestObj.setData(hashMap);
        // Http请求
        ResultObject result = null;
        try {
            // Uses the login-specific post method, unlike the other four requests.
            String jsonString = ExamHttpUtil.postRequestPortal_hbLogin(PracticeEngine.getInstance().getExamServerHost(), InterfaceParam.EXAM_LOGIN, requestObj.toString());
            result = JSON.parseObject(jsonString, ResultObject.class);


        } catch (Exception e) {
            Log.e("network", "examLogin  error:",e);
        }
        return result;
    }

    /**
     * The examObjectDtos list object itself is put into the map and serialized with the request;
     * practiseExamId is sent under a key of the same name.
     */
    public static ResultObject fetchForExam(String practiseExamId,ArrayList<ExamObjectDtosModel> examObjectDtos){
        HashMap<String,Object> hashMap = new HashMap<String,Object>();
        hashMap.put("practiseExamId",practiseExamId);
        hashMap.put( "examObjectDtos",examObjectDtos);
        RequestObject requestObj = new RequestObject();
        requestObj.setData(hashMap);
        // Http请求
        ResultObject result = null;
        try {
            String jsonString = ExamHttpUtil.postRequestPortal_hb(PracticeEngine.getInstance().getExamServerHost(), InterfaceParam.FETCH_FOR_EXAM, requestObj.toString());
            result = JSON.parseObject(jsonString, ResultObject.class);


        } catch (Exception e) {
            Log.e("network", "fetchForExam  error:",e);
        }
        return result;
    }

    /**
     * isTimeOut is not sent to the server.
     */
    public static ResultObject lookForExam(String isTimeOut,String paperId,String historyId){
        // Only the two ids are sent, under "practiseAnswerExamPaperId" and "historyAnswerInfoId";
        // a null id from ExamInterface already arrives here as the text "null".
        HashMap<String,Object> hashMap = new HashMap<String,Object>();
        hashMap.put("practiseAnswerExamPaperId",paperId);
        hashMap.put("historyAnswerInfoId",historyId);

        RequestObject requestObj = new RequestObject();
        requestObj.setData(hashMap);
        // Http请求
        ResultObject result = null;
        try {
            String jsonString = ExamHttpUtil.postRequestPortal_hb(PracticeEngine.getInstance().getExamServerHost(), InterfaceParam.LOOK_FOR_EXAM, requestObj.toString());
            result = JSON.parseObject(jsonString, ResultObject.class);


        } catch (Exception e) {
            Log.e("network", "lookForExam  error:",e);
        }
        return result;
    }




}
