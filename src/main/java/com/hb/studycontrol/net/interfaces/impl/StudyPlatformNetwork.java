/*
 * Sends the study-platform calls for play initialisation, progress submission, anti-fake content
 * and protected play URLs, and turns each reply into a ResultObject or a URL string. The
 * playInit_6 and submitPlayProgress_6 methods choose between two request formats from the engine's
 * business PlatformModel: a flat legacy payload when its plmId is "-1", and otherwise a structured
 * payload copied from the model. Every method reads the server host from the StudyControlEngine
 * singleton and serialises a RequestObject wrapper into the request body or query. Exceptions are
 * caught and logged, so callers get null or a partly filled result instead of an exception. In
 * test mode, or when there is no network and a local record exists, play initialisation builds its
 * result locally without a request.
 */
package com.hb.studycontrol.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.biz.StudyTimeService;
import com.hb.paper.net.http.HttpUtil;
import com.hb.studycontrol.net.interfaces.InterfaceParam;
import com.hb.studycontrol.net.interfaces.NetworkHandler;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.RequestObject;
import com.hb.studycontrol.net.model.ResultHeader;
import com.hb.studycontrol.net.model.ResultObject;
import com.hb.studycontrol.net.model.study.CustomDataModel;
import com.hb.studycontrol.net.model.study.ParamCoreModel;
import com.hb.studycontrol.net.model.study.ParamExtendModel;
import com.hb.studycontrol.net.model.study.ParamInitContextModel;
import com.hb.studycontrol.net.model.study.PlatformModel;
import com.hb.studycontrol.net.model.study.PlayInitResultData_5;
import com.hb.studycontrol.net.model.study.PlayInitResultData_6;
import com.hb.studycontrol.net.model.study.SubmitPlayProgressResultData_5;
import com.hb.studycontrol.net.model.study.SubmitPlayProgressResultData_6;
import com.hb.studycontrol.net.model.study.SubmitStudyProgressModel;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static calls; each call reads the engine and StudyTimeService singletons
 * afresh, so a changed host or platform model takes effect on the next call.
 */
public class StudyPlatformNetwork {

    /**
     * 5.0方式：播放初始化，测试模式下直接返回本地构造的数据
     */
    public static ResultObject playInit_5(String userId, String classId, String courseId, String courseWareId) {

        // The test flag is read on every call, so switching it in StudyTimeService changes the
        // next call's path without any reset here.
        boolean isTest = StudyTimeService.getInstance().isTest();

        if (!isTest) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("userId", userId);
            data.put("classId", classId);
            data.put("courseId", courseId);
            data.put("courseWareId", courseWareId);

            RequestObject requestObj = new RequestObject();
            requestObj.setData(data);
            // Stays null if the request or the JSON parse throws, and that null is what the caller
            // receives.
            ResultObject resultObj = null;
            try {
                String strHttpResult = HttpUtil.postRequestPortal_hb(StudyControlEngine.getInstance()
                        .getServerHost(), InterfaceParam.PLAY_INIT, requestObj.toString());
                resultObj = JSON.parseObject(strHttpResult, ResultObject.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultObj;
        } else {
            // In test mode no request is made; a header with code 200 is built locally so callers
            // treat the result like a successful server reply.
            ResultObject resultObj = new ResultObject();

            ResultHeader head = new ResultHeader();
            head.setCode(200);
            resultObj.setHead(head);

            PlayInitResultData_5 data = new PlayInitResultData_5();

            data.setClassId(classId);
            data.setUserId(userId);

            data.setCourseWareId(courseWareId);
            data.setCourseId(courseId);

            data.setIntervalTime(-1);

            resultObj.setData(data);
            return resultObj;
        }
    }

    /**
     * 5.0方式：提交播放进度
     */
    public static ResultObject submitPlayProgress_5(String primaryKey, String userId, String classId, String courseId, String courseWareId,
            Long currentScale, Long recordId, CustomDataModel customData) {
        // The recordId argument is not part of the request body; it is only copied onto the parsed
        // result below so the caller can match the reply to its local record.
        SubmitStudyProgressModel submitPost = new SubmitStudyProgressModel();
        submitPost.setPrimaryKey(primaryKey);
        submitPost.setUserId(userId);
        submitPost.setClassId(classId);
        submitPost.setCourseId(courseId);
        submitPost.setCourseWareId(courseWareId);
        submitPost.setStudyCurrentScale(currentScale);

        // customData is passed through as given, including null.
        submitPost.setCustomData(customData);

        ResultObject resultObj = null;
        try {
            RequestObject requestObj = new RequestObject();
            requestObj.setData(submitPost);

            String strHttpResult = HttpUtil.postRequestPortal_hb(StudyControlEngine.getInstance()
                    .getServerHost(), InterfaceParam.SUBMIT_PLAY_PROGRESS, requestObj.toString());

            // Logging runs after the request, so a request that throws leaves no log line here,
            // only the stack trace.
            Log.d("submitPlayProgress_5", "requestObj111:" + requestObj.toString());
            Log.d("submitPlayProgress_5", "strHttpResult:" + strHttpResult);
            resultObj = JSON.parseObject(strHttpResult, ResultObject.class);

            // getData re-reads the reply's data as SubmitPlayProgressResultData_5. If that yields
            // null, or recordId is null, the resulting NullPointerException is caught and the
            // caller still gets the parsed object, but its data is not replaced and carries no
            // recordId.
            if (resultObj != null) {
                SubmitPlayProgressResultData_5 resultData = ResultObject.getData(resultObj, SubmitPlayProgressResultData_5.class);
                resultData.setRecordId(recordId.longValue());
                resultObj.setData(resultData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultObj;
    }


    /**
     * 5.0方式：传入课件的id等，返回防伪内容等
     */
    public static ResultObject getAntiFakeContent(String userId, String studentId, String storeId, String courseWareId) {
        // The parameters are sent under other key names: studentId goes out as classId and storeId
        // as courseId.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", userId);
        param.put("classId", studentId);
        param.put("courseId", storeId);
        param.put("courseWareId", courseWareId);

        RequestObject requestObj = new RequestObject();
        requestObj.setData(param);

        ResultObject resultObj = null;
        try {
            // The reply is logged raw before parsing, so even a reply that fails to parse shows up
            // in the log.
            String strHttpResult = HttpUtil.postRequestPortal_hb(StudyControlEngine.getInstance().getServerHost(), InterfaceParam.GET_ANTIFAKE_CONTENT,
                    requestObj.toString());
            Log.d("getAntiFakeContent", "getAntiFakeContent:" + strHttpResult);
            resultObj = JSON.parseObject(strHttpResult, ResultObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultObj;
    }

    /**
     * 获取有防盗链的地址
     */
    public static String doorChainDomain(String domain, String playUrl, String thirdSystemId) {
        // The domain argument is used only as the request host; the value sent under the "domain"
        // key is thirdSystemId.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("domain", thirdSystemId);
        data.put("playUrl", playUrl);
        String doorChainUrl = null;

        try {
            // On any exception the method returns null instead of a URL.
            doorChainUrl = HttpUtil.getRequest(domain, InterfaceParam.HUAWEICLOUDVIDEO, data);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return doorChainUrl;
    }

    public static ResultObject playInit_6(String userId, String classId, String courseId, String courseWareId, String multimediaId,
            String url, String coursewareType, String originalAbilityId) {
        // Defaults to no markers and isPlay true. With markers null, both request branches use the
        // GET-named HttpUtil calls rather than the POST-named ones.
        return playInit_6(userId, classId, courseId, courseWareId, multimediaId, url, coursewareType,originalAbilityId,null,true);
    }

    public static ResultObject playInit_6(String userId, String classId, String courseId, String courseWareId, String multimediaId,
            String url, String coursewareType, String originalAbilityId,List<MarkerModel> markers,Boolean isPlay) {

        // Test mode skips the offline cache, the network and the platform model, and goes straight
        // to the locally built result at the end.
        boolean isTest = StudyTimeService.getInstance().isTest();

        if (!isTest ) {

            // Offline: if a study record for this user, class, course and courseware was saved
            // earlier, its stored init JSON is reused as a successful reply.
            if(!NetworkHandler.isConnectNetwork()){
                //无网络时使用本地保存的初始化数据
                DBStudyRecord studyRecord = StudyRecordDao.getStudyRecord(userId, classId, courseId, courseWareId);
                // With no stored record the method still goes on to try the request below, even
                // though no network was detected.
                if (studyRecord != null) {
                    try {
                        ResultObject resultObj = new ResultObject();
                        ResultHeader head = new ResultHeader();
                        head.setCode(200);
                        resultObj.setHead(head);
                        // A parse failure of the stored JSON is only printed, and control then
                        // falls through to the network attempt. classId is not reset here, so the
                        // value from the stored JSON is kept.
                        PlayInitResultData_6 resultData = JSON.parseObject(studyRecord.getStudyInitData(),
                                PlayInitResultData_6.class);
                        resultData.setUserId(userId);
                        resultData.setCourseWareId(courseWareId);
                        resultData.setCourseId(courseId);
                        resultData.setMarker(markers);
                        resultData.setIsPlay(isPlay);
                        resultObj.setData(resultData);
                        return resultObj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            ResultObject response = null;
            // The platform model decides the request format. plmId "-1" means the flat legacy
            // payload, and any other value means the structured context payload.
            PlatformModel model = StudyControlEngine.getInstance().getBusinessPlatformModel();

            Map<String, Object> data = new HashMap<String, Object>();
            // Key spellings here (coursewareId, multiMediaId) differ from the other branch
            // (courseWareId, multimediaId). Each branch builds its own map, so renaming a key in
            // one branch does not affect the other.
            if (model.getPlmId().equals("-1")) {//用原来接口，在portal层处理
                data.put("playType", 2);
                data.put("courseId", courseId);
                data.put("coursewareId", courseWareId);
                data.put("multiMediaId", multimediaId);

                // An empty classId is sent as objectType "-1" and objectValue "-1". For example,
                // classId "c1" gives objectType "1" and objectValue "c1". A null classId takes the
                // else branch and is sent as null.
                if ("".equals(classId)) {
                    data.put("objectType", "-1");
                    data.put("objectValue", "-1");
                } else {
                    data.put("objectType", "1");
                    data.put("objectValue", classId);
                }

                RequestObject requestObj = new RequestObject();
                requestObj.setData(data);

                try {
                    String strHttpResult = "";
                    // Only a null marker list selects getRquestUrl_hb; any non-null list, even an
                    // empty one, goes through postRequestPortal_hb.
                    if (markers == null) {
                        strHttpResult = HttpUtil.getRquestUrl_hb(StudyControlEngine.getInstance().getServerHost(), InterfaceParam.PLAY_INIT,
                                                                 requestObj.toString());
                    } else {
                        strHttpResult = HttpUtil.postRequestPortal_hb(StudyControlEngine.getInstance().getServerHost(), InterfaceParam.PLAY_INIT,
                                                                      requestObj.toString());
                    }
                    response = JSON.parseObject(strHttpResult, ResultObject.class);

                    if (response != null) {
                        // A reply without usable data still gets an empty PlayInitResultData_6, so
                        // the caller-supplied ids, url, markers and isPlay are always present on a
                        // non-null response.
                        PlayInitResultData_6 resultData = ResultObject.getData(response, PlayInitResultData_6.class);
                        if (resultData == null) {
                            resultData = new PlayInitResultData_6();
                        }
                        resultData.setUrl(url);
                        resultData.setCourseId(courseId);
                        resultData.setCourseWareId(courseWareId);
                        resultData.setUserId(userId);
                        resultData.setClassId(classId);
                        resultData.setMarker(markers);
                        resultData.setIsPlay(isPlay);
                        response.setData(resultData);
                    }

                } catch (Exception e) {
                    // Errors are only logged. response stays null if the request or the parse
                    // failed, or keeps the raw parsed data if the later steps threw.
                    Log.e("network", "playInit_6  error:", e);
                }
                // This branch returns here, before the default-filling at the end of the method,
                // so it can return null where the context branch would not.
                return response;
            } else {
                //其他平台通过上下文参数请求
                ParamInitContextModel context = JSON.parseObject(JSON.toJSONString(model), ParamInitContextModel.class);

                // The context is made by serialising the PlatformModel to JSON and parsing it as
                // ParamInitContextModel, which copies the fields whose names match. Object type
                // and id then follow the same empty-classId rule as the legacy branch.
                if ("".equals(classId)) {
                    context.setObjectType("-1");
                    context.setObjectId("-1");
                } else {
                    context.setObjectType("1");
                    context.setObjectId(classId);
                }

                // This branch sends the user id under the key "usrId" and also sends
                // originalAbilityId and the courseware type, which the legacy branch leaves out.
                data.put("context", context);
                data.put("usrId", userId);
                data.put("courseId", courseId);
                data.put("courseWareId", courseWareId);
                data.put("multimediaId", multimediaId);
                data.put("originalAbilityId", originalAbilityId);
                data.put("type", coursewareType);
                // Markers go inside the context only when the list is non-empty; an empty list is
                // left out of the body but still selects the POST-named call below.
                if (markers != null && markers.size() != 0) {
                    context.setMarkers(markers);
                }

                RequestObject requestObj = new RequestObject();
                requestObj.setData(data);
                try {
                    String strHttpResult = "";
                    if (markers == null) {
                        String url1 = InterfaceParam.PLAY_INIT;

                        Map<String, Object> map = new HashMap<>();
                        // The whole serialised RequestObject travels as a single "json" parameter
                        // instead of as the raw body used by the legacy branch.
                        map.put("json", requestObj.toString());
                        strHttpResult = HttpUtil.getRequestPortal(StudyControlEngine.getInstance().getServerHost(), url1, map);
                    } else {
                        String url1 = InterfaceParam.PLAY_INIT;

                        Map<String, Object> map = new HashMap<>();
                        map.put("json", requestObj.toString());
                        strHttpResult = HttpUtil.postRequestPortal(StudyControlEngine.getInstance().getServerHost(), url1, "json", map);
                    }
                    response = JSON.parseObject(strHttpResult, ResultObject.class);
                    if (response != null) {
                        PlayInitResultData_6 resultData = ResultObject.getData(response, PlayInitResultData_6.class);
                        if (resultData == null) {
                            resultData = new PlayInitResultData_6();
                        }
                        resultData.setUrl(url);
                        resultData.setCourseId(courseId);
                        resultData.setCourseWareId(courseWareId);
                        resultData.setUserId(userId);
                        resultData.setClassId(classId);
                        resultData.setMarker(markers);

                        // originalAbilityId is copied onto the result only in this branch.
                        resultData.setOriginalAbilityId(originalAbilityId);
                        resultData.setIsPlay(isPlay);
                        response.setData(resultData);
                    }
                } catch (Exception e) {
                    Log.e("network", "playInit_6  error:", e);
                }
            }
            // Only the context branch reaches this point. A failed request gives an empty
            // ResultObject with no header set, and the data defaults below are added so callers
            // can read ids, markers and isPlay without null checks on data.
            if (response == null) {
                response = new ResultObject();
            }
            // The interval is set to -1 the same way as in test mode, so a failed init and a
            // test-mode init look alike apart from the header.
            if (response.getData() == null) {
                PlayInitResultData_6 resultData = new PlayInitResultData_6();

                resultData.setUserId(userId);
                resultData.setCourseWareId(courseWareId);
                resultData.setCourseId(courseId);
                resultData.getObjectives().getPolicy().setIntervalTime(-1);
                resultData.setMarker(markers);
                resultData.setIsPlay(isPlay);
                response.setData(resultData);
            }
            return response;
        } else {
            // Test mode builds a result with header code 200 and no url, classId or
            // originalAbilityId, since none is copied into the data.
            ResultObject resultObj = new ResultObject();

            ResultHeader head = new ResultHeader();
            head.setCode(200);
            resultObj.setHead(head);

            PlayInitResultData_6 data = new PlayInitResultData_6();

            data.setUserId(userId);
            data.setCourseWareId(courseWareId);
            data.setCourseId(courseId);
            data.getObjectives().getPolicy().setIntervalTime(-1);
            data.setMarker(markers);
            data.setIsPlay(isPlay);

            resultObj.setData(data);

            return resultObj;
        }
    }


    public static ResultObject submitPlayProgress_6(String userId, String classId, String courseId, String courseWareId,
            String primaryKey, Integer studyCurrentScale, Float studySchedule, Integer studyLastScale,
            String coursewareRecordId, String token, String lessonStatus, String courseRecordId, Long recordId, String timingMode, String originalAbilityId) {
        // Overload with markers null, which selects the GET-named HttpUtil calls in both branches.
        return submitPlayProgress_6(userId,classId,courseId,courseWareId,primaryKey,studyCurrentScale,studySchedule,studyLastScale,coursewareRecordId,token,lessonStatus,
                                    courseRecordId,recordId,timingMode,originalAbilityId,null);

    }

    public static ResultObject submitPlayProgress_6(String userId, String classId, String courseId, String courseWareId,
            String primaryKey, Integer studyCurrentScale, Float studySchedule, Integer studyLastScale,
            String coursewareRecordId, String token, String lessonStatus, String courseRecordId, Long recordId,
            String timingMode, String originalAbilityId,List<MarkerModel> markers) {

        // Stays null if the request or the parse fails in either branch, and is returned as null;
        // this method has no test mode, offline path or default result.
        ResultObject response = null;

        PlatformModel model = StudyControlEngine.getInstance().getBusinessPlatformModel();

        Map<String, Object> data = new HashMap<String, Object>();
        // The same plmId "-1" rule as playInit_6 selects the flat legacy payload.
        if(model.getPlmId().equals("-1")){//用原来接口，在portal层处理
            data.put("courseId", courseId);
            data.put("coursewareId", courseWareId);
            data.put("primaryKey", primaryKey);
            data.put("studyCurrentScale", studyCurrentScale);
            data.put("studySchedule", studySchedule);
            data.put("studyLastScale", studyLastScale);
            data.put("coursewareRecordId", coursewareRecordId);
            data.put("token", token);
            data.put("lessonStatus", lessonStatus);
            data.put("courseRecordId", courseRecordId);
            data.put("timingMode", timingMode);

            // An empty classId becomes objectType and objectValue "-1". A non-empty one becomes
            // objectType "1" with the classId as value.
            if ("".equals(classId)) {
                data.put("objectType", "-1");
                data.put("objectValue", "-1");

            } else {
                data.put("objectType", "1");
                data.put("objectValue", classId);

            }

            RequestObject requestObj = new RequestObject();
            requestObj.setData(data);

            try {
                String strHttpResult = "";
                // As in playInit_6, only a null marker list selects the GET-named call. The
                // markers themselves are never put into either payload in this method; they only
                // choose the transport.
                if(markers==null){
                    strHttpResult = HttpUtil.getRquestUrl_hb(StudyControlEngine.getInstance()
                            .getServerHost(), InterfaceParam.SUBMIT_PLAY_PROGRESS, requestObj.toString());
                }else{
                    strHttpResult = HttpUtil.postRequestPortal_hb(StudyControlEngine.getInstance()
                            .getServerHost(), InterfaceParam.SUBMIT_PLAY_PROGRESS, requestObj.toString());
                }
                response = JSON.parseObject(strHttpResult, ResultObject.class);

                if(response!=null){
                    // recordId must be non-null. Otherwise longValue throws, the error is caught
                    // and logged, and the caller receives the parsed response with its raw data
                    // instead of the courseId, courseWareId and recordId added here.
                    SubmitPlayProgressResultData_6 resultData = ResultObject.getData(response, SubmitPlayProgressResultData_6.class);

                    if(resultData==null){
                        resultData = new SubmitPlayProgressResultData_6();
                    }
                    resultData.setCourseId(courseId);
                    resultData.setCourseWareId(courseWareId);
                    resultData.setRecordId(recordId.longValue());
                    response.setData(resultData);
                }

            } catch (Exception e) {
                Log.e("network","submitPlayProgress_6  error:", e);
            }
        }else {
            // Progress fields go into a separate core object, while user and platform details go
            // into extend, so the structured payload has two parts where the legacy one is flat.
            ParamCoreModel core=new ParamCoreModel();
            core.setPrimaryKey(primaryKey);
            core.setCourseRecordId(courseRecordId);
            core.setCoursewareRecordId(coursewareRecordId);
            core.setStudyCurrentScale(studyCurrentScale);
            core.setStudyLastScale(studyLastScale);
            core.setStudySchedule(studySchedule);
            core.setLessonStatus(lessonStatus);
            core.setToken(token);
            core.setTimingMode(timingMode);

            data.put("core",core);

            // Fields of the PlatformModel whose names match are copied into the extend model
            // through a JSON round trip. The test flag is then forced to false, whatever
            // StudyTimeService reports.
            ParamExtendModel extendModel= JSON.parseObject(JSON.toJSONString(model),ParamExtendModel.class);
            extendModel.setTest(false);
            extendModel.setUsrId(userId);
            extendModel.setOriginalAbilityId(originalAbilityId);
            data.put("extend",extendModel);



            RequestObject requestObj = new RequestObject();
            requestObj.setData(data);



            try {
                String strHttpResult = "";
                // As in playInit_6's context branch, the serialised request is sent as one "json"
                // parameter, and a null marker list selects getRequestPortal.
                if(markers==null){
                    String url1=InterfaceParam.SUBMIT_PLAY_PROGRESS;

                    Map<String,Object> map=new HashMap<>();
                    map.put("json",requestObj.toString());
                    strHttpResult = HttpUtil.getRequestPortal(StudyControlEngine.getInstance()
                            .getServerHost(), url1, map);
                }else{
                    String url1=InterfaceParam.SUBMIT_PLAY_PROGRESS;

                    Map<String,Object> map=new HashMap<>();
                    map.put("json",requestObj.toString());
                    strHttpResult = HttpUtil.postRequestPortal(StudyControlEngine.getInstance()
                            .getServerHost(), url1, "json",map);
                }
                // Parsing and result enrichment match the legacy branch, including the recordId
                // precondition.
                response = JSON.parseObject(strHttpResult, ResultObject.class);

                if(response!=null){
                    SubmitPlayProgressResultData_6 resultData = ResultObject.getData(response, SubmitPlayProgressResultData_6.class);

                    if(resultData==null){
                        resultData = new SubmitPlayProgressResultData_6();
                    }
                    resultData.setCourseId(courseId);
                    resultData.setCourseWareId(courseWareId);
                    resultData.setRecordId(recordId.longValue());
                    response.setData(resultData);
                }

            } catch (Exception e) {
                Log.e("network","submitPlayProgress_6  error:", e);
            }





        }

        // Returns the parsed and enriched response, the raw parsed response if enrichment threw,
        // or null if the request or parse failed.
        return response;
    }



}
