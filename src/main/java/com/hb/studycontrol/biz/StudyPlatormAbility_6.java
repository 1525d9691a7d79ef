/*
 * Implements the study-platform ability for platform type 6. Play init sends a course-type name,
 * the play mode, the ability id, markers and an isPlay flag. Progress submission sends a computed
 * schedule percentage together with session fields from the core section of the stored init
 * response. Submission stops early when the record has no init data, when the engine's login flag
 * is false, or when the stored JSON fails to parse. Replies come in through the base class
 * handlers: successful init data is kept in memory and in StudyRecordDao, and the isPlay value
 * returned by the server decides which init-finished event is posted.
 */
package com.hb.studycontrol.biz;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.interfaces.StudyPlatformInterface;
import com.hb.studycontrol.net.model.Event.EventChangedCourseWareProgress;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.ResultObject;
import com.hb.studycontrol.net.model.study.CoreModel;
import com.hb.studycontrol.net.model.study.PlatformModel;
import com.hb.studycontrol.net.model.study.PlayInitResultData_6;
import com.hb.studycontrol.net.model.study.SubmitPlayProgressResultData_6;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class StudyPlatormAbility_6 extends StudyPlatormBaseAbility {

    @Override
    public void initStudyPlay(String userId, String courseId, String courseWareId, String classId, String lessonId, String abilityId, String playMode, int type) {
        // Delegates with no markers and isPlay set to true.
        initStudyPlay(userId, courseId, courseWareId, classId, lessonId, abilityId, playMode, type, null, true);
    }

    @Override
    public void initStudyPlay(String userId, String courseId, String courseWareId, String classId, String lessonId, String abilityId, String playMode, int type, List<MarkerModel> markers, boolean isPlay) {
        // A null courseId is sent as an empty string; the other ids are passed on unchanged.
        if (courseId == null){
            courseId = "";
        }
        String courseType = "";
        // Maps types 1 to 4 to a course-type name, for example 2 gives single; any other value,
        // including 0, sends an empty string.
        switch (type){
            case 1:
                courseType = "pdf";
                break;
            case 2:
                courseType = "single";
                break;
            case 3:
                courseType = "three";
                break;
            case 4:
                courseType = "scorm";
                break;
        }

        // The reply reaches onNetworkResult_PlayInit through mHandlerNetwork_PlayInit.
        StudyPlatformInterface.playInit_6(mHandlerNetwork_PlayInit, userId, courseId, courseWareId, classId, lessonId, playMode, courseType, abilityId, markers, isPlay);
    }

    @Override
    public void submitStudyProgress(DBStudyRecord record) {
        // Passing null markers lets the submission use the markers from the stored init response,
        // if it has any.
        submitStudyProgress(record, null);
    }

    @Override
    public void submitStudyProgress(DBStudyRecord record, List<MarkerModel> markers) {


        if("".equals(record.getStudyInitData())){
            Log.e("","初始化数据为空，无法提交进度");
            return;
        }

        // A 401 reply in either base handler sets the engine's login flag to false, so every later
        // submission returns here until setLogined(true) is called again.
        if(!StudyControlEngine.getInstance().isLogined()){
            Log.w("","帐号登录状态失效");
            return;
        }

        PlayInitResultData_6 data = null;
        try {
            data = JSON.parseObject(record.getStudyInitData(), PlayInitResultData_6.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if(data == null){
            Log.e("","初始化数据格式不对，无法提交进度");
            return;
        }

        // Markers from the stored init response replace the caller's list completely, even when
        // the server's list is empty.
        if(data.getMarker() != null){ //使用服务器返回的标记点
            markers = data.getMarker();
        }

        String userId = data.getUserId();
        Object objectives = data.getObjectives();
        String courseId = data.getCourseId();
        String courseWareId = data.getCourseWareId();

        CoreModel core = data.getCore();

        PlatformModel model = StudyControlEngine.getInstance().getBusinessPlatformModel();
        if(model == null){
            Log.e("","未设置平台信息，无法提交进度");
            return;
        }

        //计算进度
        long studyPosition = record.getStudyPosition(); //学习位置(毫秒)

        long totalDuration = record.getResourceLength(); //课件总长度，(毫秒）
        float schedule = 0;
        // A schedule is computed only in schedule timing mode with a non-zero length; for example
        // 30000 ms of 120000 ms gives 25.0. Otherwise it stays 0, which also avoids dividing by
        // zero.
        if (totalDuration != 0 && isTimingSchedule(data)){
            schedule =  studyPosition * 100.0f / totalDuration;

        }
        // The millisecond position is narrowed to int; positions above Integer.MAX_VALUE, about
        // 24.8 days, would wrap around.
        int studyCurrentScale = (int) studyPosition;

        // The same int position fills two request slots, one before and one after the schedule;
        // the session token, lesson status, record ids and timing mode all come from the core
        // section of the stored init response.
        Log.d("",String.format("schedule>>%s studySchedule:%f studyCurrentScale:%d",core.getPrimaryKey(), schedule, studyCurrentScale));
        //发起进度提交
        StudyPlatformInterface.submitPlayProgress_6(
                mHandlerNetwork_SubmitProgress,
                userId,
                record.getClassId(),
                data.getCourseId(),
                data.getCourseWareId(),
                core.getPrimaryKey(),
                studyCurrentScale,
                schedule,
                studyCurrentScale,
                core.getCoursewareRecordId(),
                core.getToken(),
                core.getLessonStatus(),
                core.getCourseRecordId(),
                record.getId(),
                core.getTimingMode(),
                data.getOriginalAbilityId(),
                markers);


    }

    /**是否按时长计时*/
    protected boolean isTimingScale(PlayInitResultData_6 data){
        if (data == null){
            return false;
        }
        Object objectives = data.getObjectives();
        // Compares the core's timing mode case-sensitively with scale; null data gives false.
        if(data.getCore().getTimingMode().equals("scale")){
            return true;
        }
        return false;
    }
    /**是否按照进度计时*/
    protected boolean isTimingSchedule(PlayInitResultData_6 data){
        if (data == null){
            return false;
        }
        Object objectives = data.getObjectives();
        // Only the exact, case-sensitive mode schedule counts; this decides whether
        // submitStudyProgress sends a percentage or 0.
        if(data.getCore().getTimingMode().equals("schedule")){
            return true;
        }
        return false;
    }

    @Override
    protected void onNetworkResult_PlayInit(int what, Object obj) {
        switch (what){
            // Only code 1797 is read as a play-init reply; all other codes go to the default
            // branch.
            case 1797:
                ResultObject resultPlayInit = (ResultObject) obj;
                PlayInitResultData_6 data = ResultObject.getData(resultPlayInit,PlayInitResultData_6.class);
                if(resultPlayInit.getHead().getCode() == 200){ //返回成功
                    setPlayInitData(data);

                    // Unlike platform 5, the lesson id, schedule and current scale are taken from
                    // the core section.
                    StudyRecordDao.saveInitData(
                            data.getUserId(),
                            data.getClassId(),
                            data.getCourseId(),
                            data.getCourseWareId(),
                            data.getCore().getLessonId(),
                            data.getCore().getStudySchedule(),
                            data.getCore().getStudyCurrentScale(),
                            data);

                    // The submit interval is updated only when the server says to play; after a
                    // no-play init the previous interval is kept.
                    if (data.getIsPlay()){
                        setIntervalTime(data.getObjectives().getPolicy().getIntervalTime()); // 提交间隔根据返回的数据设置
                        sendPlayInitFinishEvent(true,
                                data.getCourseId(),
                                data.getCourseWareId(),
                                data.getCore().getStudySchedule(),
                                data.getCore().getStudyCurrentScale(), data, true);
                    } else {
                        sendPlayInitFinishEvent(true,
                                data.getCourseId(),
                                data.getCourseWareId(),
                                data.getCore().getStudySchedule(),
                                data.getCore().getStudyCurrentScale(), data, false);
                    }

                }else{//返回错误，显示失败原因
                    // Without response data the failure goes out on the play tag with empty ids;
                    // otherwise the server's isPlay value chooses the tag.
                    if (data == null){
                        sendPlayInitFinishEvent(false, "", "", 0, 0, null, true);
                    } else if (data.getIsPlay()){
                        sendPlayInitFinishEvent(false, data.getCourseId(), data.getCourseWareId(), data.getCore().getStudySchedule(), data.getCore().getStudyCurrentScale(), data, true);
                    } else {
                        sendPlayInitFinishEvent(false, data.getCourseId(), data.getCourseWareId(), data.getCore().getStudySchedule(), data.getCore().getStudyCurrentScale(), data, false);
                    }
                }
                break;
            default:
                // Other messages still try to read isPlay from the payload so the right event tag
                // is used; a null payload, missing data or any exception while reading falls back
                // to isPlay true.
                if (obj != null){
                    try {
                        PlayInitResultData_6 data1 = ResultObject.getData((ResultObject)obj,PlayInitResultData_6.class);
                        if (data1 != null) {
                            sendPlayInitFinishEvent(false, "", "", 0, 0, null, data1.getIsPlay());
                        } else {
                            sendPlayInitFinishEvent(false, "", "", 0, 0, null, true);
                        }
                    }  catch (Exception e)
                    {
                        e.printStackTrace();
                        sendPlayInitFinishEvent(false, "", "", 0, 0, null, true);
                    }
                } else {
                    sendPlayInitFinishEvent(false, "", "", 0, 0, null, true);
                }


        }
    }

    @Override
    protected void onNetworkResult_SubmitProgress(int what, Object obj) {
        switch (what){
            // Only code 1798 is handled; other messages are dropped without an event or a database
            // update.
            case 1798:
                ResultObject resultPlayInit = (ResultObject) obj;
                SubmitPlayProgressResultData_6 data = ResultObject.getData(resultPlayInit,SubmitPlayProgressResultData_6.class);
                if(resultPlayInit.getHead().getCode() == 200){ //返回成功
                    // The schedule and current scale saved and announced below are the server's
                    // figures from the response, not the values that were sent.
                    double studySchedule = data.getCore().getStudySchedule();
                    int studyCurrentScale = data.getCore().getStudyCurrentScale();

                    //发送课件进度改变通知
                    EventChangedCourseWareProgress event = new EventChangedCourseWareProgress();
                    event.setCourseId(data.getCourseId());
                    event.setCourseWareId(data.getCourseWareId());
                    event.setSchedule(studySchedule);
                    EventBus.getDefault().post(event, ".Event_ChangedCourseWareProgress");

                    //保存提交结果
                    StudyRecordDao.updateSubmitResult(data.getRecordId(), studyCurrentScale,studySchedule);
                }
                break;
        }
    }

    /**
     * Same mapping as in initStudyPlay, except that type 4 gives an empty string here.
     */
    private String getPlatormCourseType(int type)
    {
        String courseType = "";
        switch (type){
            case 1:
                courseType = "pdf";
                break;
            case 2:
                courseType = "single";
                break;
            case 3:
                courseType = "three";
                break;
        }
        return courseType;
    }

    /**
     * Does nothing; platform 6 requests go through the overloads that take playMode before type.
     */
    @Override
    public void initStudyPlay(String userId, String courseId, String courseWareId, String classId, String lessonId, String abilityId, int type, String playMode) {

    }
}
