/*
 * Exam requests: getExamPaperReSult puts trainingClassId in the request data and sends it through
 * HttpUtil.getRquestUrl_hb to the MyEngine server host. It parses the reply into ResultObject, and
 * logs and returns null if the call or the parse fails.
 */
package com.hb.weex.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.weex.MyEngine;
import com.hb.paper.net.http.HttpUtil;
import com.hb.weex.net.model.RequestObject;
import com.hb.weex.net.model.ResultObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 考试相关的接口定义
 */
public class ExamNetwork {

    /**
     * 获取考试成绩   /user/mobileTrainingExam/getExamResultInfo
     * */
    public static ResultObject getExamPaperReSult(String trainingClassId){
        Map<String,Object> params=new HashMap<String, Object>();
        // A null trainingClassId is still stored and sent, since HashMap accepts null values.
        params.put("trainingClassId", trainingClassId);

        String url = "user/mobileTrainingExam/getExamResultInfo";

        //封装请求数据
        RequestObject requestObject = new RequestObject();
        requestObject.setData(params);

        ResultObject result = null;
        try {
            //请求后台接口
            String strHttpResult = HttpUtil.getRquestUrl_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
            //解析返回的数据
            result = JSON.parseObject(strHttpResult,ResultObject.class);
        } catch (Exception e) {
            Log.e("network","createExamPaper  error:",e);
        }
        return result;
    }
}
