/*
 * Defines the shared base for platform-specific study abilities. Subclasses send play-init and
 * progress requests, and two NetworkHandlers pass the replies back to the subclasses'
 * onNetworkResult hooks. Before a reply reaches a hook, a ResultObject whose head code is 401 sets
 * the engine's login flag to false and has its message blanked. The class also holds the submit
 * interval and the last play-init data that subclasses store. It builds the init-finished event,
 * which is posted under one of two EventBus tags depending on isPlay.
 */
package com.hb.studycontrol.biz;

import android.os.Handler;
import android.os.Message;

import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.interfaces.NetworkHandler;
import com.hb.studycontrol.net.model.Event.EventPlayInitFinish;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.ResultObject;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public abstract class StudyPlatormBaseAbility {

    /**
     * Set by subclasses from play-init replies; stays 0 until one of them sets it.
     */
    protected int mIntervalTime;
    /*
    * 播放初始化返回的数据
    * */
    protected Object mPlayInitData;

    /**
     * 初始化播放器
     *
     * @param userId       用户ID
     * @param courseId     课程ID
     * @param courseWareId 课件ID
     * @param classId      班级ID
     * @param lessonId     排课ID
     * @param abilityId    能力项ID
     * @param type         课件类型，具体见StudyPlatformInterface.StudyType，
     * @param playMode     播放类型先序 or 非先序
     */
    public abstract void initStudyPlay(String userId, String courseId, String courseWareId, String classId, String lessonId, String abilityId, int type, String playMode);

    /**
     * 初始化播放器
     * @param userId 用户ID
     * @param courseId 课程ID
     * @param courseWareId 课件ID
     * @param classId 班级ID
     * @param lessonId 排课ID
     * @param abilityId 能力项ID
     * @param playMode 播放类型先序 or 非先序
     * @param type 课件类型，具体见StudyPlatformInterface.StudyType
     */
    public abstract void initStudyPlay(String userId, String courseId, String courseWareId, String classId, String lessonId, String abilityId, String playMode, int type);

    public abstract void initStudyPlay(String userId, String courseId, String courseWareId, String classId, String lessonId, String abilityId, String playMode, int type, List<MarkerModel> markers, boolean isPlay);


    /**
     * 提交学习进度
     */
    public abstract void submitStudyProgress(DBStudyRecord modelStudy);

    public abstract void submitStudyProgress(DBStudyRecord modelStudy, List<MarkerModel> markers);

    /**
     * Handler 接收网络结果
     */
    protected Handler mHandlerNetwork_PlayInit = new NetworkHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages without a payload are dropped, so the hook is not called for them and no
            // init-finished event is posted.
            if (msg.obj == null) {
                return;
            }
            if (msg.obj == null) {
                return;
            }

            // Only ResultObject payloads are inspected here; any other payload goes to the hook
            // unchanged.
            if(msg.obj instanceof ResultObject){
                ResultObject obj = (ResultObject) msg.obj;

                if (obj.getHead().getCode() == 401){
                    StudyControlEngine.getInstance().setLogined(false);
                    // The message is blanked before the hook runs, so anything that later reads
                    // this ResultObject sees an empty message.
                    obj.getHead().setMessage("");
                    msg.obj = obj;
                }
            }

            onNetworkResult_PlayInit(msg.what, msg.obj);
            // The base handleMessage runs only after the subclass hook has returned.
            super.handleMessage(msg);
        }

    };

    /**
     * Same payload and 401 handling as the play-init handler, but replies go to
     * onNetworkResult_SubmitProgress.
     */
    protected Handler mHandlerNetwork_SubmitProgress = new NetworkHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                return;
            }
            if (msg.obj == null) {
                return;
            }

            if(msg.obj instanceof ResultObject){
                ResultObject obj = (ResultObject) msg.obj;
                if (obj.getHead().getCode() == 401)
                {
                    StudyControlEngine.getInstance().setLogined(false);
                    obj.getHead().setMessage("");
                    msg.obj = obj;
                }
            }

            onNetworkResult_SubmitProgress(msg.what, msg.obj);

            super.handleMessage(msg);
        }
    };


    @Deprecated
    public interface StudyPlatormAbilityListener {
        void onInitFinished(boolean submitResult, String courseId, double studySchedule, int studyCurrentScale, Object result);
    }

    @Deprecated
    protected StudyPlatormAbilityListener mStudyPlatormAbilityLs;

    @Deprecated
    public void setStudyPlatormAbilityListener(StudyPlatormAbilityListener callbackLs) {
        this.mStudyPlatormAbilityLs = callbackLs;
    }

    protected abstract void onNetworkResult_PlayInit(int what, Object obj);

    protected abstract void onNetworkResult_SubmitProgress(int what, Object obj);
    /*
    * 获取提交间隔时间
    * */
    public int getIntervalTime() {
        return mIntervalTime;
    }
    /*
    * 设置提交间隔时间
    * */
    public int setIntervalTime(int mIntervalTime) {
        // Returns the value just stored, so a caller can set and read the interval in one step.
        this.mIntervalTime = mIntervalTime;
        return mIntervalTime;
    }
    /*
    * 设置播放初始化返回的数据,方便后面读取
    * */
    protected void setPlayInitData(Object mPlayInitData) {
        this.mPlayInitData = mPlayInitData;
    }
    /*
    *
    * 获取播放初始化返回的数据
    * */
    public Object getPlayInitData (){
        return mPlayInitData;
    }
    /*
    * 发送播放初始化完成的事件
    * */
    protected void sendPlayInitFinishEvent(boolean submitResult, String courseId, String courseWareId, double studySchedule, long studyCurrentScale, Object result, boolean isPlay) {
        // The studySchedule argument becomes the event's progress and studyCurrentScale becomes
        // its last position.
        EventPlayInitFinish event = new EventPlayInitFinish();
        event.setIsSuccess(submitResult);
        event.setCourseId(courseId);
        event.setCourseWareId(courseWareId);
        event.setProgress(studySchedule);
        event.setLastPosition(studyCurrentScale);
        event.setInitResultData(result);
        // isPlay chooses the tag, so subscribers to the play tag never receive no-play inits, and
        // subscribers to the no-play tag never receive play inits.
        if (isPlay) {
            EventBus.getDefault().post(event, ".Event_PlayInit_Finished");
        } else {
            EventBus.getDefault().post(event, ".Event_PlayInit_Finished_NoPlay");
        }
    }

}
