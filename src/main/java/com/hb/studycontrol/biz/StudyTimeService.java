/*
 * Singleton that times study playback and sends progress to the active study platform.
 * initStudyPlay stores the current user, class, course, courseware and markers, and the ability
 * for the engine's platform type runs the play-init step. recordStudyPlay saves positions through
 * StudyRecordDao. A once-per-second main-thread timer, switched by startService and pauseService,
 * submits pending records once the platform's interval has elapsed. In test mode records are
 * neither saved nor submitted.
 */
package com.hb.studycontrol.biz;

import android.os.Handler;
import android.os.Looper;

import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import java.util.List;

/**
 * 学习计时服务：播放初始化、记录学习位置，按学习平台返回的间隔提交学习进度
 */
public class StudyTimeService {

    private static StudyTimeService mInstance;

    /**
     * When true, recordStudyPlay saves nothing and submitStudyRecord sends nothing.
     */
    private boolean mIsTest;

    /**
     * Guards against a second timer being posted and stops a tick that runs after a pause.
     */
    private boolean mIsRunning;
    /** 距上次提交已学习的秒数 */
    private int mStudySeconds;

    /**
     * Created on first use, one per platform type, and reused by every later call.
     */
    private StudyPlatormBaseAbility mAbility_5;
    private StudyPlatormBaseAbility mAbility_6;

    private String mUserId;
    private String mClassId;
    private String mCourseId;
    private String mCourseWareId;
    private List<MarkerModel> mMarkers;

    /**
     * Bound to the main looper, so timer ticks and their submissions run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsRunning) {
                return;
            }
            mStudySeconds++;
            // The interval is read on every tick, so a platform switch takes effect at once. Zero
            // or a negative value turns off timed submission.
            int intervalTime = getAbility(StudyControlEngine.getInstance().getStudyPlatformType()).getIntervalTime();
            // With an interval of 60, the 60th tick submits, and submitStudyRecord resets the
            // count to 0.
            if (intervalTime > 0 && mStudySeconds >= intervalTime) {
                submitStudyRecord();
            }
            // Reschedules itself one second later; pauseService removes the pending run.
            mHandler.postDelayed(this, 1000);
        }
    };

    private StudyTimeService() {
    }

    public static StudyTimeService getInstance() {
        if (mInstance == null) {
            mInstance = new StudyTimeService();
        }
        return mInstance;
    }

    public boolean isTest() {
        return mIsTest;
    }

    public void setIsTest(boolean isTest) {
        mIsTest = isTest;
    }

    /**
     * 学习平台能力：5.0 或 6.0
     */
    private StudyPlatormBaseAbility getAbility(int platformType) {
        // Platform type 5 chooses the 5.0 ability; every other value chooses the 6.0 ability.
        if (platformType == StudyControlEngine.STUDY_PLATFORM_5) {
            if (mAbility_5 == null) {
                mAbility_5 = new StudyPlatormAbility_5();
            }
            return mAbility_5;
        }
        if (mAbility_6 == null) {
            mAbility_6 = new StudyPlatormAbility_6();
        }
        return mAbility_6;
    }

    /**
     * 播放初始化，结果以事件 .Event_PlayInit_Finished 发出
     */
    public void initStudyPlay(String userId, String classId, String courseId, String courseWareId, String platformCourseId,
            int courseWareType, String playUrl, String multimediaId, String originalAbilityId, List<MarkerModel> markers,
            boolean isPlay) {
        mUserId = userId;
        mClassId = classId;
        mCourseId = courseId;
        mCourseWareId = courseWareId;
        mMarkers = markers;
        // Resetting the count makes a new courseware start a full interval before its first timed
        // submission.
        mStudySeconds = 0;
        // 参数按 StudyPlatformNetwork.playInit_6 读取的位置传入
        getAbility(StudyControlEngine.getInstance().getStudyPlatformType()).initStudyPlay(userId, classId, courseId,
                courseWareId, multimediaId, originalAbilityId, playUrl, courseWareType, markers, isPlay);
    }

    /**
     * 记录一次学习位置（秒）与课件时长（秒）
     */
    public void recordStudyPlay(String userId, String classId, String courseId, String courseWareId, String platformCourseId,
            long position, long duration, boolean isCompleted) {
        if (mIsTest) {
            return;
        }
        // The saved record is what a later submission reads back as a pending record for this
        // courseware.
        StudyRecordDao.saveStudyRecord(userId, classId, courseId, courseWareId, platformCourseId, position, duration);
        if (isCompleted) {
            // Completion submits right away rather than waiting for the next interval.
            submitStudyRecord();
        }
    }

    /** 开始计时 */
    public void startService() {
        if (!mIsRunning) {
            mIsRunning = true;
            // The first tick comes one second after start, so an immediate pause counts no
            // seconds.
            mHandler.postDelayed(mTimerRunnable, 1000);
        }
    }

    /** 暂停计时并提交 */
    public void pauseService() {
        mIsRunning = false;
        mHandler.removeCallbacks(mTimerRunnable);
        // Submits even if the timer was not running.
        submitStudyRecord();
    }

    /** 停止计时并提交 */
    public void stopService() {
        pauseService();
        // submitStudyRecord has already reset the count; it is cleared again here after the
        // submit.
        mStudySeconds = 0;
    }

    /**
     * 提交当前课件未提交的学习记录
     */
    private void submitStudyRecord() {
        // Reset before the test-mode check, so in test mode the timer still submits once per
        // interval instead of every tick once the interval is reached.
        mStudySeconds = 0;
        if (mIsTest) {
            return;
        }
        StudyPlatormBaseAbility ability = getAbility(StudyControlEngine.getInstance().getStudyPlatformType());
        // Uses the ids stored by the last initStudyPlay, so submission before it has run passes
        // null ids to the DAO.
        for (DBStudyRecord record : StudyRecordDao.getSubmitList(mUserId, mClassId, mCourseId, mCourseWareId)) {
            // Markers from initStudyPlay choose the two-argument submit; without them the
            // record-only overload is used.
            if (mMarkers == null) {
                ability.submitStudyProgress(record);
            } else {
                ability.submitStudyProgress(record, mMarkers);
            }
        }
    }

    /**
     * 提交所有账号未提交的学习记录（如网络恢复时）
     */
    public void submitStudyRecordAll() {
        // Each record picks the ability for its own stored platform type, not the engine's current
        // one, so records from either platform go to the right one.
        for (DBStudyRecord record : StudyRecordDao.getAllSubmitList()) {
            getAbility(record.getStudyPlatformType()).submitStudyProgress(record);
        }
    }
}
