/*
 * Implements the study-platform ability for platform type 5. It starts a play-init request and
 * submits stored progress records through StudyPlatformInterface, then reads the replies that the
 * base class handlers pass in. A successful init is kept as play-init data, saved through
 * StudyRecordDao with its schedule and current scale, sets the submit interval and is announced
 * with an init-finished event. Progress submission rebuilds the init response from the JSON kept
 * in the record, so only records whose init data was saved can be submitted. The other
 * initStudyPlay overloads and the marker-taking submitStudyProgress do nothing.
 */
package com.hb.studycontrol.biz;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.studycontrol.net.interfaces.StudyPlatformInterface;
import com.hb.studycontrol.net.model.Event.EventChangedCourseWareProgress;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.ResultObject;
import com.hb.studycontrol.net.model.study.PlayInitResultData_5;
import com.hb.studycontrol.net.model.study.SubmitPlayProgressResultData_5;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 学习平台能力,处理学习业务逻辑，与接口打交道
 */
public class StudyPlatormAbility_5 extends StudyPlatormBaseAbility {

    @Override
    public void initStudyPlay(String userId, String courseId, String courseWareId, String classId, String lessonId, String abilityId, int type, String playMode) {

        // courseId, abilityId, type and playMode are not sent; the reply reaches
        // onNetworkResult_PlayInit through mHandlerNetwork_PlayInit.
        StudyPlatformInterface.playInit_5(mHandlerNetwork_PlayInit, userId, courseWareId, classId, lessonId);
    }

    @Override
    public void initStudyPlay(String userId, String courseId, String courseWareId, String classId, String lessonId, String abilityId, String playMode, int type) {

    }

    @Override
    public void initStudyPlay(String userId, String courseId, String courseWareId, String classId, String lessonId, String abilityId, String playMode, int type,
            List<MarkerModel> markers, boolean isPlay) {

    }

    @Override
    public void submitStudyProgress(DBStudyRecord record) {
        // A record whose init data is the empty string is skipped without a request; a null value
        // passes this check and goes on to the parser.
        if("".equals(record.getStudyInitData())){
            return;
        }
        PlayInitResultData_5 data = null;
        // A parse failure is only printed; data stays null and the next check ends the submission
        // without a request.
        try {
            data = JSON.parseObject(record.getStudyInitData(), PlayInitResultData_5.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(data == null){
            return;
        }

        Log.i("record","record.getStudyPosition():"+record.getStudyPosition());

        // The primary key and custom data come from the stored init response. record.getId() is
        // sent with the request, and on success the handler updates the row named by the record id
        // in the response.
        StudyPlatformInterface.submitPlayProgress_5(mHandlerNetwork_SubmitProgress,
                data.getPrimaryKey(), record.getUserId(),
                record.getClassId(), record.getCourseId(), record.getCoursewareId(), record.getStudyPosition(), record.getId(), data.getCustomData());
    }

    @Override
    public void submitStudyProgress(DBStudyRecord record, List<MarkerModel> markers) {
        return;
    }

    @Override
    protected void onNetworkResult_PlayInit(int what, Object obj) {
        switch (what) {
            // Only message code 1795 is read as a play-init reply; any other what value produces a
            // failure event with empty ids and zero progress.
            case 1795:
                ResultObject responseData_PlayInit = (ResultObject) obj;
                // The data is extracted before the code check so that the failure branch below can
                // still report course ids and progress when the server sent them.
                PlayInitResultData_5 resultData_PlayInit_5 = ResultObject.getData(responseData_PlayInit,PlayInitResultData_5.class);
                if (responseData_PlayInit.getHead().getCode() == 200) {
                    setPlayInitData(resultData_PlayInit_5);
                    // An empty string fills the lesson-id argument here, while platform 6 passes
                    // the lesson id from its core section.
                    StudyRecordDao.saveInitData(resultData_PlayInit_5.getUserId(), resultData_PlayInit_5.getClassId(),resultData_PlayInit_5.getCourseId(),resultData_PlayInit_5.getCourseWareId(),"",resultData_PlayInit_5.getStudySchedule(),resultData_PlayInit_5.getStudyCurrentScale(),resultData_PlayInit_5);
                    setIntervalTime(resultData_PlayInit_5.getIntervalTime());
                    sendPlayInitFinishEvent(true, resultData_PlayInit_5.getCourseId(), resultData_PlayInit_5.getCourseWareId(),  resultData_PlayInit_5.getStudySchedule(), resultData_PlayInit_5.getStudyCurrentScale(), resultData_PlayInit_5,true);
                } else if (resultData_PlayInit_5 == null) {
                    // No response data is available, so the failure event carries empty ids, zero
                    // schedule and zero position.
                    sendPlayInitFinishEvent(false, "", "", 0, 0, null,true);
                } else {
                    sendPlayInitFinishEvent(false, resultData_PlayInit_5.getCourseId(), resultData_PlayInit_5.getCourseWareId(),  resultData_PlayInit_5.getStudySchedule(), resultData_PlayInit_5.getStudyCurrentScale(), resultData_PlayInit_5,true);
                }
                break;
            default:
                sendPlayInitFinishEvent(false, "", "", 0, 0, null,true);
                break;
        }
    }


    @Override
    protected void onNetworkResult_SubmitProgress(int what, Object obj) {
        switch (what) {
            // Only code 1796 is handled; any other message is dropped without an event or a
            // database update.
            case 1796:
                ResultObject responseObject_SumbitPlayProgress = (ResultObject) obj;
                SubmitPlayProgressResultData_5 progressResultData = ResultObject.getData(responseObject_SumbitPlayProgress,SubmitPlayProgressResultData_5.class);
                // A response code other than 200 leaves the stored record as it was and posts no
                // event.
                if (responseObject_SumbitPlayProgress.getHead().getCode() == 200) {
                    long studyCurrentScale = progressResultData.getStudyCurrentScale();

                    //发送课件进度改变通知
                    EventChangedCourseWareProgress event = new EventChangedCourseWareProgress();
                    event.setCourseId(progressResultData.getCourseId());
                    event.setCourseWareId(progressResultData.getCourseWareId());
                    // The event carries only course and courseware ids, with no schedule, unlike
                    // platform 6.
                    EventBus.getDefault().post(event, ".Event_ChangedCourseWareProgress");
                    
                    // The schedule is stored as 0.0 because only the current scale is read from
                    // this response.
                    StudyRecordDao.updateSubmitResult(progressResultData.getRecordId(), studyCurrentScale,0.0);


                }
                break;
            default:
                break;
        }
    }


}
