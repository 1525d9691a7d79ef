/*
 * Refreshes one course's study progress once, a fixed delay after it is started. startRunnable
 * posts this runnable to its own handler with a two-minute delay, run issues the course-detail
 * request with that handler, and the handler passes the reply to onNetWorkResult, which posts the
 * parsed course on the event bus tagged with the local course type. destroyRannable removes a post
 * that has not yet run.
 */
package com.hb.weex.biz.service;

import android.os.Handler;
import android.os.Message;

import com.hb.weex.net.interfaces.CourseInterface;
import com.hb.weex.net.interfaces.NetworkHandler;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.course.CourseCenterModel;

import org.android.eventbus.eventbus.EventBus;

/**
 * <note>延时刷新课程学习进度</note>
 * <note>handler异步处理返回</note>
 */
public class StudyProgressRunnable implements Runnable {

    /**
     * NetworkHandler's own handling runs first, then the message code and payload go to
     * onNetWorkResult.
     */
    protected Handler handler = new NetworkHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onNetWorkResult(msg.what, msg.obj);
        }
    };
    /**
     * 1000 * 60 * 2 = 120000 milliseconds.
     */
    private final int mRefrenshIntervalTime = 1000*60*2;
    private String mCourseId;
    private int mCourseType;
    private String mTrainingClassId;

    public StudyProgressRunnable(String courseId, int courseType, String trainingClassId) {
        mCourseId = courseId;
        mCourseType = courseType;
        mTrainingClassId = trainingClassId;
    }

    public int getmCourseType() {
        return mCourseType;
    }

    public void setmCourseType(int mCourseType) {
        this.mCourseType = mCourseType;
    }

    public void onNetWorkResult(int what, Object obj) {

        switch (what) {
            // Only this message code is handled; a null reply, a head code other than 200, or data
            // that fails to parse is dropped silently.
            case 0x00000201:
                if (obj == null) return;
                ResultObject resultObject = (ResultObject) obj;
                if (resultObject.getHead().getCode() != 200) return;
                CourseCenterModel data = ResultObject.getData(resultObject, CourseCenterModel.class);
                if (data == null) {
                    return;
                }
                // Tags the result with the local course type so subscribers can tell which kind of
                // course changed.
                data.setmLocalType(mCourseType);
                EventBus.getDefault().post(data, ".CHANGED_COURSE_PROGRESS");
                break;
        }
    }

    @Override
    public void run() {
        //开始请求
        CourseInterface.getCourseDetail(handler, mCourseId, mTrainingClassId);
    }

    public void startRunnable(){
        // Schedules a single run; run does not repost itself.
        handler.postDelayed(this, mRefrenshIntervalTime);
    }

    public void destroyRannable(){
        handler.removeCallbacks(this);
    }

    public String getmCourseId() {
        return mCourseId;
    }

    public void setmCourseId(String mCourseId) {
        this.mCourseId = mCourseId;
    }
}
