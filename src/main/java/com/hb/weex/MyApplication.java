/*
 * On process start, stores the application as a static instance and then sets up the shared
 * services in order. These are app settings, the ActiveAndroid database, the image cache, three
 * Weex modules and the native page classes Weex may open. After that it sets up study control,
 * exams, practice and the video player. AppConfig.init runs before the init steps that read hosts
 * through AppConfig.get. Failures in the study-platform settings and in the player manager are
 * caught, so startup goes on without them.
 */
package com.hb.weex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.alibaba.weex.commons.util.AppConfig;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.biz.OfflineCourseOperationService;
import com.hb.studycontrol.net.interfaces.InterfaceParam;
import com.hb.common.android.util.ImageUtil;
import com.hb.paper.PaperEngine;
import com.hb.vplayer.VideoPlayerManager;
import com.hb.paper.ui.paper.LookAnswerCardActivity;
import com.hb.paper.ui.paper.LookAnswerCardActivity_V03;
import com.hb.paper.ui.paper.PaperCoreActivtiy;
import com.hb.paper.ui.pop.PopQuestionActivity;
import com.hb.practice.PracticeEngine;
import com.hb.weex.ui.course.CourseDetailActivity;
import com.hb.weex.ui.demo.DemoActivity;
import com.hb.weex.ui.exam.ExamPaperResultctivity;
import com.hb.weex.weex.module.WXBusinessModule;
import com.hb.weex.weex.module.WXPhotoModule;
import com.hb.weex.weex.module.WXRouterModule;
import com.taobao.weex.WXSDKEngine;

/**
 * 应用入口：初始化各模块并注册 Weex 模块
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; getContext and getInstance read it, so before onCreate it is null and
     * getContext would throw.
     */
    private static MyApplication mInstance;

    /**
     * Holds whatever activity was last passed to setTopActivity; nothing here clears it.
     */
    private Activity mTopActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any init step, so code run by those steps can already reach the
        // application through getInstance.
        mInstance = this;

        // Must come before initStudyControl and initPaper, which read their hosts with
        // AppConfig.get.
        AppConfig.init(this);
        // Sets up the database that DBAccount and DBMessage rows are stored in.
        ActiveAndroid.initialize(this);
        // The image cache path is the package name followed by "/images".
        ImageUtil.initImageLoader(this, getPackageName() + "/images");

        WXSDKEngine.registerModule("router", WXRouterModule.class);
        WXSDKEngine.registerModule("business", WXBusinessModule.class);
        WXSDKEngine.registerModule("photo", WXPhotoModule.class);
        // Each class is registered under its fully qualified name, so a Weex page opens it by that
        // exact string.
        for (Class<?> page : new Class<?>[] { CourseDetailActivity.class, ExamPaperResultctivity.class, DemoActivity.class }) {
            WXRouterModule.addNativePageTag(page.getName(), page);
        }

        initStudyControl();
        initPaper();
        initPractice();
        initVideoPlayer();
    }

    /**
     * 播放器：百度播放器的 AK/SK 来自 AndroidManifest.xml 的 meta-data，未配置时播放器管理器报告缺失
     */
    private void initVideoPlayer() {
        // If the player manager cannot start, a warning is logged and startup continues without
        // it.
        try {
            VideoPlayerManager.initManager(this);
        } catch (Exception e) {
            Log.w("MyApplication", e.getMessage());
        }
    }

    /**
     * 课程学习模块：上下文、学习服务器地址与接口路径，网络恢复时提交未提交的学习进度，离线下载服务
     */
    private void initStudyControl() {
        StudyControlEngine engine = StudyControlEngine.getInstance();
        engine.setContext(this);
        // A failure here is printed and skipped; network monitoring and the offline service below
        // still start.
        try {
            engine.setStudyPlatform(StudyControlEngine.STUDY_PLATFORM_6, AppConfig.get("study_host"));
            engine.setStudyInterfaceParam("user/mobileCourseController/getPlatformInfo", InterfaceParam.PLAY_INIT,
                    InterfaceParam.SUBMIT_PLAY_PROGRESS, "user/mobileCourseController/getAntiFakeContent");
        } catch (Exception e) {
            e.printStackTrace();
        }
        engine.startMonitorNetwork();
        OfflineCourseOperationService.getInstance().initService(this);
    }

    /**
     * 考试模块：上下文、考试服务器地址；考试页面注册为 Weex 可打开的原生页面
     */
    private void initPaper() {
        PaperEngine.getInstance().setContext(this);
        PaperEngine.getInstance().setExamServerHost(AppConfig.get("exam_server_host"));
        // Registered by full name, so these keys do not clash with practice classes that share the
        // same simple names.
        for (Class<?> page : new Class<?>[] { PaperCoreActivtiy.class, LookAnswerCardActivity.class,
                LookAnswerCardActivity_V03.class, PopQuestionActivity.class }) {
            WXRouterModule.addNativePageTag(page.getName(), page);
        }
    }

    /**
     * 练习模块：上下文（考试服务器与考试模块共用）；练习页面注册为 Weex 可打开的原生页面
     */
    private void initPractice() {
        PracticeEngine.getInstance().setContext(this);
        // These share simple names with the exam pages (PaperCoreActivtiy, LookAnswerCardActivity)
        // but sit in another package; getName keeps both sets of keys distinct.
        for (Class<?> page : new Class<?>[] { com.hb.practice.ui.paper.PaperCoreActivtiy.class,
                com.hb.practice.ui.paper.LookAnswerCardActivity.class }) {
            WXRouterModule.addNativePageTag(page.getName(), page);
        }
    }

    /**
     * Returns the application context, so it is safe to hold beyond any one activity.
     */
    public static Context getContext() {
        return mInstance.getApplicationContext();
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    public void setTopActivity(Activity activity) {
        mTopActivity = activity;
    }

    public Activity getTopActivity() {
        return mTopActivity;
    }
}
