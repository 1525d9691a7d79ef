/*
 * Shows one course, with a player fragment on top and a two-page pager (catalog and introduction)
 * below, and drives playback of the course's coursewares. getBundle reads the lesson, play model
 * and course type from the intent, and initControl requests course details. The chapter list
 * arrives separately as an EventBus event, which triggers a resource-info request. The
 * resource-info response picks the courseware to start from, may show a last-played shortcut,
 * fetches pop-question settings and syncs the catalog's selection. playCourseWare and the prompt
 * dialog's continue button hand the resource data, chapter list and markers to the player.
 * Pop-question events open a dialog through PopQuestionService that pauses the player, and finish
 * returns the course model to the caller.
 */
package com.hb.weex.ui.course;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.ImageUtil;
import com.hb.common.android.view.BaseFragmentPagerAdapter;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.model.Event.EventChangedCourseWareProgress;
import com.hb.studycontrol.net.model.Event.EventOrientationChanged;
import com.hb.studycontrol.net.model.Event.EventPdfReaderSizeChanged;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.ResourceModel;
import com.hb.studycontrol.ui.StudyViewFactoryFragment;
import com.hb.studycontrol.ui.StudyViewFactoryFragment.OnStudyPlayerChangeListener;
import com.hb.studycontrol.util.ScreenPixelsUtil;
import com.hb.weex.MyEngine;
import com.hb.weex.R;
import com.hb.weex.biz.conf.AppConfigManager;
import com.hb.weex.biz.service.PopQuestionService;
import com.hb.weex.biz.service.PopQuestionService.OnPopQuestionListener;
import com.hb.weex.biz.service.StudyProgressService;
import com.hb.weex.net.interfaces.CourseInterface;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.course.CourseCenterModel;
import com.hb.weex.net.model.course.GetCourseChapterListResultData;
import com.hb.weex.net.model.course.GetCourseDetailResultData;
import com.hb.weex.net.model.course.GetPopQuestionConfigResultData;
import com.hb.weex.ui.BaseFragment;
import com.hb.weex.ui.BaseFragmentActivity;
import com.hb.weex.ui.CustomTitleBar;
import com.hb.weex.ui.CustomTitleBar.OnTitleClickListener;
import com.hb.weex.ui.CustomTitleBar.TITLE_CHILDVIEW_FLAG;
import com.hb.weex.ui.widget.CustomPromptDialog;
import com.hb.weex.ui.widget.CustomPromptDialog.OnPromptDialogClickListener;
import com.hb.weex.ui.widget.cornerprogressbar.RoundCornerProgressBar;
import com.hb.weex.util.NetworkUtil;
import com.hb.weex.util.ToastUtil;

import java.util.List;

import kr.co.namee.permissiongen.GrantPermissionActivity;
import kr.co.namee.permissiongen.GrantPermissionActivity.OnGrantedListener;
import kr.co.namee.permissiongen.internal.Utils;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * 课程详情页
 */
@SuppressLint("InflateParams")
public class CourseDetailActivity extends BaseFragmentActivity implements OnClickListener, OnPromptDialogClickListener, OnPopQuestionListener, OnGrantedListener {

    /**
     * Intent extra keys. The first four are also copied into the arguments bundle that initControl
     * gives to both tab fragments.
     */
    public static final String PARAM_LESSONID = ".mParamLessonId";
    public static final String PARAM_COURSE_NAME = ".mParamCourseName";
    public static final String PARAM_PLAY_MODEL = ".mParamPlayModel";
    public static final String PARAM_COURSETYPE = ".mParamCourseType";
    public static final String PARAM_TRAINING_CLASSID = ".mTrainingClassId";
    /**
     * Storage permissions checked on API 23 and above; any not yet granted are requested through
     * GrantPermissionActivity.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Extra carrying a message that is toasted instead of the default text when the play model is
     * "-1".
     */
    public static final String PARAM_NOTICE_CONTENT = ".PARAM_NOTICE_CONTENT";

    /**
     * Extra key whose value getBundle stores in fromFlag.
     */
    public static final String FROM_FLAG = ".FROM_FLAG";

    /***
     * mCourseModel返回的Intent对象名
     */
    public static final String RETURN_DATA = "return.data";

    /***
     * 是否添加选修课为必修课返回的Intent对象名
     */
    public static final String RETURN_ISADD = ".RETURN_ISADD";

    /**
     * Singleton; onCreate registers this lesson, course type and class id with it once.
     */
    private StudyProgressService mService; // 进度服务
    private String fromFlag = ""; // 从哪里进入当前页面的标识
    private String mParamLessonId; // 课程id
    private String mParamCourseWareId; // 课件id
    private String mParamCourseName = ""; // 课程名字
    /**
     * Defaults to "1" in getBundle when absent or empty. getPlayType maps it to the numeric play
     * type sent with network requests.
     */
    private String mParamPlayModel; // 播放模式：-1未开放，0试听，1已开放

    /***
     * 课程类型
     * 0:公共选修课
     * 1:个人点播课
     * 2:企业必修课
     * 3:培训计划课
     */
    private int mParamCourseType = 1;
    /**
     * Never null after getBundle; an empty value makes playCourseWare fall back to its built-in
     * text.
     */
    private String mParamNoticeContent = "";

    /**
     * Filled from the intent only for course type 3. Otherwise it stays empty and is sent that way
     * in every request and in the player data.
     */
    private String mTrainingClassId = ""; // 培训计划id
    /**
     * When true, onCourseResourceInfo starts playback as soon as the starting courseware is known.
     */
    private boolean mParamIsPlayDirect = false; // 是否直接开始学习,默认为false

    private ViewPager mVpFragmentContent; // 课程详情页的内容部分
    private BaseFragmentPagerAdapter mTabAdapter; // Fragment适配器，用于ViewPager里
    private CourseInfoCatalogFragment catalogFragment; // 目录内容Fragment，用于第一页ViewPager
    private CourseInfoIntroduceFragment introduceFragment; // 简介内容Fragment，用于第二页ViewPager中


    private CustomTitleBar mViewTitleBar; // 标题栏
    private RadioGroup mRdgTab; // 两个Tab的RadioGroup名
    private ImageView mBtnBack; // 标题栏中的回退按钮
    /**
     * Created in findControl and placed into layout_player; every playback call goes through it.
     */
    private StudyViewFactoryFragment mFgPlayer; // 播放器

    /**
     * Holds the row inflated by showLastRecord; hidden as soon as any courseware is played.
     */
    private LinearLayout mLastRecordView; // 上次课程记录
    private RelativeLayout mLayoutCenterContent;
    private ImageView mCoursePic;
    private RelativeLayout mLayoutCourseInfo;
    private TextView mTvCourseName;
    private TextView mTvCourseType;
    private TextView mTvCoursePeriod;

    private Dialog mLastRecordDialog; // 上次课程播放记录

    private CustomPromptDialog mDialog;

    /**
     * Points to the same object as mGetCourseDetailResultData, so it stays null until details
     * load. finish returns it and the introduction tab displays it.
     */
    private CourseCenterModel mCourseModel; // 返回给上层页面的数据

    private GetCourseDetailResultData mGetCourseDetailResultData; // 课程详情返回数据
    /**
     * Null until a config response succeeds; showPopQuestionDialog does nothing while it is null.
     */
    private GetPopQuestionConfigResultData mGetPopQuestionConfigResultData; // 弹题配置信息
    /**
     * Set from the chapter-list event. onCourseResourceInfo reads its first chapter when no other
     * courseware id is known.
     */
    private GetCourseChapterListResultData mGetCourseChapterListResultData;
    private GetCourseResourceInfoResultData mGetCourseResourceInfoResultData; // 课程资源信息返回数据
    /**
     * Copy of the chapter list converted to the player library's ChapterModel type. It is passed
     * to the player and scanned by getCurrentCourseWare.
     */
    private List<ChapterModel> mChapterList; // 章节数据
    /**
     * Multimedia id of the current courseware, refreshed by setMediaId after each playback start
     * and handed to PopQuestionService.
     */
    private String mMediaId;
    /**
     * Becomes true only for course type 0, in initControl; finish returns it to the caller.
     */
    private boolean isAddOptionalCourse = false; // 是否添加选修课为必修课

    /**
     * Cleared by showLastRecord, so the last-played row is built only on the first resource-info
     * response.
     */
    private boolean mIsFirstEnter = true;

    /**
     * The intent must be read before the progress service and initControl use the lesson id.
     * Registration with EventBus comes last, after the views the subscribers touch have been
     * found. Failures while configuring the study engine are only printed, so the page still
     * opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 用于消除SurfaceView闪烁
        getWindow().setFormat(PixelFormat.TRANSPARENT);

        // 并发：设置播放器类型
        try {
            StudyControlEngine.getInstance().setVideoPlayerType(3);
            // 禁止拖动
            StudyControlEngine.getInstance().setIsForward(false);
            // 设置学习平台类型
            StudyControlEngine.getInstance().setStudyPlatform(6, AppConfigManager.getInstance().getApplicationContext().getStudyServeDomain());
            StudyControlEngine.getInstance().setBusinessPlatformModel(AppConfigManager.getInstance().getPlatformModel());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Locked to portrait. onConfigurationChanged switches the layout by the requested
        // orientation, not by the new configuration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.coursedetail);

        // On API 23+ checks write-settings and storage permissions, which may start other
        // activities while this page is still setting up.
        if (Build.VERSION.SDK_INT >= 23) {
            checkIsGranted();
        }

        // 获取Bundle
        getBundle(getIntent());

        // 定时刷新学习进度
        mService = StudyProgressService.getInstance();
        mService.addRunnableToList(mParamLessonId, mParamCourseType, mTrainingClassId);

        // 查找控件
        this.findControl();

        // 初始化资源
        initControl();

        // Posting defers the orientation event until the view hierarchy has been attached, instead
        // of sending it from inside onCreate.
        mRdgTab.post(new Runnable() {

            @Override
            public void run() {
                EventOrientationChanged mEvent = new EventOrientationChanged();
                mEvent.setOrientation(-1);
                EventBus.getDefault().post(mEvent, ".Event_OrientationChanged");
            }
        });

        EventBus.getDefault().register(this);
    }

    /***
     * 获取课程配置
     */
    private void getPopQuestionConfig() {
        // The reply comes back asynchronously through mHandlerNetwork, and onGetPopQuestionConfig
        // stores it.
        CourseInterface.getPopQuestionConfig(mHandlerNetwork, mParamLessonId,
                mTrainingClassId, getPlayType());
    }

    /**
     * Only a code-200 response replaces the stored config. Any other code leaves the previous
     * value, possibly null, in place.
     */
    private void onGetPopQuestionConfig(ResultObject result) {
        if (result.getHead().getCode() == 200) {
            mGetPopQuestionConfigResultData = ResultObject.getData(result, GetPopQuestionConfigResultData.class);
            if (mGetPopQuestionConfigResultData == null)
                return;
        }
    }

    private void getResourceInfo(GetCourseChapterListResultData chapterListResultData) {
        try {
            // Serialising and reparsing converts the app's chapter list into the player library's
            // ChapterModel list. If the conversion throws, mChapterList keeps its previous value.
            String json = JSON.toJSONString(chapterListResultData.getChapterList());
            mChapterList = JSON.parseArray(json, ChapterModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int playType = this.getPlayType();
        // A play type of -1 (play model "-1" or any unmapped value) means the course is not open.
        // No resource info is requested then, so onCourseResourceInfo never runs.
        if (playType != -1) {
            // Called just before the request goes out through the blocking handler,
            // mHandlerBlockNetwork.
            lockLoadData_Block();
            CourseInterface.getCourseResourceInfo(mHandlerBlockNetwork, mParamLessonId,
                    mTrainingClassId, getPlayType());
        }
    }

    /**
     * Unregisters from EventBus first so no subscriber reaches this page afterwards, then closes
     * the prompt dialog and clears PopQuestionService. Exceptions from the superclass teardown are
     * printed and swallowed.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mCourseModel != null && mParamPlayModel.equals("1")) {
        }
        if (this.mDialog != null) {
            this.mDialog.close();
        }
        PopQuestionService.getInstance(this).clean();
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the launch parameters, with defaults for missing extras. The courseware id uses the
     * literal key ".PARAM_COURSEWARE_ID", not one of the constants above.
     */
    private void getBundle(Intent intent) {
        this.mParamLessonId = intent.getStringExtra(PARAM_LESSONID);
        this.mParamCourseWareId = intent.getStringExtra(".PARAM_COURSEWARE_ID");
        this.mParamCourseName = intent.getStringExtra(PARAM_COURSE_NAME);
        this.mParamPlayModel = intent.getStringExtra(PARAM_PLAY_MODEL);
        // Example: a launch without the play-model extra gets "1", which getPlayType turns into 2,
        // so the course is treated as open.
        if (this.mParamPlayModel == null || "".equals(this.mParamPlayModel)) {
            this.mParamPlayModel = "1";
        }
        this.mParamCourseType = intent.getIntExtra(PARAM_COURSETYPE, 1);  // category，课程类型
        // Only type 3 reads the class id; for other types it stays empty, never null.
        if (mParamCourseType == 3) {
            // 如果课程源为培训课程，就要取classId，需要根据ClassId去判断课程是否过期
            this.mTrainingClassId = intent.getStringExtra(PARAM_TRAINING_CLASSID);
            if (this.mTrainingClassId == null) this.mTrainingClassId = "";
        }

        mParamNoticeContent = intent.getStringExtra(CourseDetailActivity.PARAM_NOTICE_CONTENT);
        if (mParamNoticeContent == null) mParamNoticeContent = "";
        // May be null when the caller sets no flag.
        this.fromFlag = intent.getStringExtra(FROM_FLAG);
        this.mParamIsPlayDirect = intent.getBooleanExtra(".PARAM_PLAY_DIRECT", this.mParamIsPlayDirect);
    }

    /**
     * 控件查找
     */
    private void findControl() {
        // Looks up views by id in the coursedetail layout, so it must run after setContentView.
        this.mViewTitleBar = (CustomTitleBar) this.findViewById(R.id.view_titleBar);
        this.mRdgTab = (RadioGroup) this.findViewById(R.id.rdg_tab);
        this.mBtnBack = (ImageView) this.findViewById(R.id.btn_back);
        this.mVpFragmentContent = (ViewPager) this.findViewById(R.id.vp_tabs_content);
        this.mLastRecordView = (LinearLayout) this.findViewById(R.id.layout_last_record);
        this.mLayoutCenterContent = (RelativeLayout) this.findViewById(R.id.layout_center_content);

        this.mCoursePic = (ImageView) this.findViewById(R.id.iv_course_pic);
        this.mLayoutCourseInfo = (RelativeLayout) this.findViewById(R.id.layout_course_info);
        this.mTvCourseType = (TextView) findViewById(R.id.tv_course_type);
        this.mTvCoursePeriod = (TextView) findViewById(R.id.tv_course_period);
        this.mTvCourseName = (TextView) findViewById(R.id.tv_course_name);

        // 初始化播放器
        mFgPlayer = new StudyViewFactoryFragment();

        // Activity要想跟fragment交互
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The player fragment replaces whatever is in layout_player. commit is asynchronous, so
        // the fragment attaches after this method returns, not during it.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.layout_player, mFgPlayer, "");
        transaction.commit();
    }

    /**
     * 初始化UI资源
     */
    private void initControl() {

        // Sets up the title bar and its back action, builds the two tab pages, wires the tab and
        // pager listeners, and ends by requesting course details.
        this.mViewTitleBar.setCenterText(this.getString(R.string.mycourse));
        this.mViewTitleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);

        this.mViewTitleBar.setOnTitleClickListener(new OnTitleClickListener() {

            @Override
            public void onClick(View itemView, TITLE_CHILDVIEW_FLAG viewFlag) {
                if (TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == viewFlag) {
                    // 点击返回按钮，返回至上层页面
                    finish();
                }
            }
        });

        // Both tab fragments receive this same bundle with the lesson id, class id, course name
        // and play model.
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_LESSONID, mParamLessonId);
        bundle.putString(PARAM_TRAINING_CLASSID, mTrainingClassId);
        bundle.putString(PARAM_COURSE_NAME, mParamCourseName);
        bundle.putString(PARAM_PLAY_MODEL, mParamPlayModel);

        this.catalogFragment = new CourseInfoCatalogFragment();
        this.introduceFragment = new CourseInfoIntroduceFragment();

        this.catalogFragment.setArguments(bundle);
        this.introduceFragment.setArguments(bundle);

        this.mTabAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        this.mTabAdapter.addTab(this.catalogFragment); // 目录内容Fragment,第一页ViewPager
        this.mTabAdapter.addTab(this.introduceFragment); // 简介内容Fragment,第二页ViewPager
        // A limit of 2 keeps both pages alive, so switching tabs never recreates the catalog or
        // introduction fragment.
        this.mVpFragmentContent.setOffscreenPageLimit(2);
        this.mVpFragmentContent.setAdapter(mTabAdapter);
        this.mVpFragmentContent.setCurrentItem(0);

        // 弹题对话框
        mDialog = CustomPromptDialog.newInstance(this, this);
        mDialog.setContentTextSize(16);

        // Course type 0 is flagged as added. The flag is never cleared and finish returns it.
        if (mParamCourseType == 0) isAddOptionalCourse = true;

        // When the player moves to another courseware, the new id is stored and pushed to the
        // catalog; nothing happens if it matches the current id.
        mFgPlayer.setOnStudyPlayerChangeListener(new OnStudyPlayerChangeListener() {

            @Override
            public void onStudyPlayerChange(CourseWareModel oldCourseWare,
                                            GetCourseResourceInfoResultData resInfo) {

            }

            @Override
            public void onCourseWareChange(CourseWareModel CourseWare) {
                if (CourseWare != null && catalogFragment != null) {
                    if (!TextUtils.equals(CourseWare.getCoursewareId(), mParamCourseWareId)) {
                        setCourseWareId(CourseWare.getCoursewareId());
                    }
                }
            }
        });

        this.mBtnBack.setOnClickListener(this);
        // The RadioGroup and the ViewPager update each other. The loop settles because checking an
        // already-checked button, or selecting the page already shown, does not fire again.
        this.mRdgTab.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.view_tab_first:
                        mVpFragmentContent.setCurrentItem(0);
                        break;

                    case R.id.view_tab_second:
                        mVpFragmentContent.setCurrentItem(1);
                        break;
                }
            }
        });

        this.mVpFragmentContent.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mRdgTab.check(R.id.view_tab_first);
                        break;

                    case 1:
                        mRdgTab.check(R.id.view_tab_second);
                        break;
                }
                // After every page switch, each tab fragment is told whether it is now the
                // selected one.
                setTabChanged();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        this.getCourseDetail();
    }

    // 获取课程详情
    private void getCourseDetail() {
        // Sends the lesson id, class id and raw play-model string; onGetCourseDetail handles the
        // reply.
        CourseInterface.getCourseDetail(mHandlerNetwork, mParamLessonId, mTrainingClassId, mParamPlayModel);
    }

    /**
     * Responses with any code other than 200 are ignored, leaving the header without a picture or
     * name.
     */
    private void onGetCourseDetail(ResultObject result) {
        if (result.getHead().getCode() == 200) {
            this.mGetCourseDetailResultData = ResultObject.getData(result, GetCourseDetailResultData.class);
            // GetCourseDetailResultData is assignable to CourseCenterModel, so the detail object
            // itself doubles as the result that finish returns.
            this.mCourseModel = this.mGetCourseDetailResultData;
            this.refreshUI();
        }
    }

    private void refreshUI() {
        if (this.mGetCourseDetailResultData == null) return;
        // Sizes the picture to full screen width at 16:9. For example, 1080 px wide gives
        // (int)(1080 * 9 / 16) = 607 px high.
        int widthPx = ScreenPixelsUtil.getScreenPixels(this)[0];
        ViewGroup.LayoutParams params = this.mCoursePic.getLayoutParams();
        params.width = widthPx;
        params.height = (int) (widthPx * 1.0f * 9 / 16);
        this.mCoursePic.setLayoutParams(params);
        ImageUtil.displayImage(this.mGetCourseDetailResultData.getCoursePicPath(), this.mCoursePic,
                R.drawable.course_list_default_pic);
        this.mTvCourseName.setText(this.mGetCourseDetailResultData.getCourseName());

    }

    /*
     * 处理课程资源信息返回数据
     */

    private void onCourseResourceInfo(ResultObject result) {
        // Ignored once the activity is finishing, so a late response cannot toast or call finish
        // again.
        if (isFinishing()) return;
        if (result.getHead().getCode() == 200) {
            GetCourseResourceInfoResultData resultData = ResultObject.getData(result, GetCourseResourceInfoResultData.class);
            this.mGetCourseResourceInfoResultData = resultData;
            // A null payload with code 200 changes nothing.
            if (resultData != null) {
                // The starting courseware is chosen in this order: the id passed in the intent,
                // then the last-played id from the response, then the first courseware of the
                // first chapter. Example: with no intent id and an empty last-played id, chapter
                // 0, courseware 0 is used.
                String courseWareId = this.mParamCourseWareId;
                if (courseWareId == null || "".equals(courseWareId)) {
                    courseWareId = resultData.getLastPlayCoursewareId();
                }
                if (courseWareId == null || "".equals(courseWareId)) {
                    // 获取第一个课件
                    if (this.mGetCourseChapterListResultData != null && this.mGetCourseChapterListResultData.getChapterList().size() > 0) {
                        // The stored chapter list holds the app's own model types, hence the fully
                        // qualified casts.
                        com.hb.weex.net.model.course.ChapterModel chapterModel = (com.hb.weex.net.model.course.ChapterModel) this.mGetCourseChapterListResultData.getChapterList().get(0);
                        if (chapterModel.getCoursewareList().size() > 0) {
                            courseWareId = ((com.hb.weex.net.model.course.CourseWareModel) chapterModel.getCoursewareList().get(0)).getCoursewareId();
                        }
                    }
                }

                // If no courseware matches the chosen id, the page has nothing to play and closes
                // with a toast.
                CourseWareModel courseWareModel = resultData.getCourseWareModelById(courseWareId);
                if (courseWareModel != null) {
                    // Happens only for open courses and only on the first response, because
                    // showLastRecord clears mIsFirstEnter.
                    if (this.mIsFirstEnter && this.mParamPlayModel.equals("1")) {
                        // 上次课程播放记录按钮
                        this.showLastRecord(courseWareModel);
                    }
                    // Pop-question settings are fetched only for open courses. A type 1 courseware
                    // also needs a positive length, so a zero-length type 1 courseware never gets
                    // settings.
                    if (this.mParamPlayModel.equals("1")) {
                        if (courseWareModel.getType() == 1) {
                            if (courseWareModel.getCoursewareLength() > 0) {
                                // 获取弹题配置
                                this.getPopQuestionConfig();
                            }
                        } else {
                            // 获取弹题配置
                            this.getPopQuestionConfig();
                        }
                    }

                    String userId = MyEngine.getInstance().getCurrentUser().getUserId();
                    try {
                        courseWareId = courseWareModel.getCoursewareId();
                        // The chosen id becomes the current id, so later playback, media id and
                        // pop questions refer to it.
                        this.mParamCourseWareId = courseWareId; // 记录第一个课件id，以备第一次时播放

                        if (this.mParamIsPlayDirect) {
                            this.playCourseWare(courseWareId);
                        }
                        // 刷新课程列表
                        this.setCourseWareId(courseWareId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(this, "无法定位课程资源");
                    this.finish();
                }
            }
        } else {
            // Any non-200 code shows the server's message and closes the page.
            ToastUtil.showToast(this, result.getHead().getMessage());
            this.finish();
        }
    }

    /***
     * 获取800li的视频资源,替换本地视频资源
     */
    private void set800liResource() {
        // Does nothing before resource info has loaded.
        if (this.mGetCourseResourceInfoResultData == null) return;
        int size = this.mGetCourseResourceInfoResultData.getCoursewarePlayList().size();
        for (int i = 0; i < size; i++) {
            // For each courseware with resources, the first resource's level is negated to find a
            // matching play model; for example, level 2 looks up level -2. If that model's URL
            // lacks ".json?type=vod", the suffix is appended and stored as the first resource's
            // second URL, and vsid becomes "-1". Coursewares with an empty resource list are
            // skipped.
            CourseWareModel courseWare = (CourseWareModel) this.mGetCourseResourceInfoResultData.getCoursewarePlayList().get(i);
            List<ResourceModel> resourceModels = courseWare.getResList();
            if (resourceModels.size() > 0) {
                ResourceModel resourceModel = resourceModels.get(0);
                ResourceModel videoResourceModel = courseWare.getPlayModelByLevel(-1 * resourceModel.getResLevel());
                if (videoResourceModel != null) {
                    String resUrl = videoResourceModel.getResUrl();
                    if (resUrl != null && resUrl.indexOf(".json?type=vod") < 0) {
                        String vodUrl = String.format("%s.json?type=vod", resUrl);
                        resourceModel.setResUrl2(vodUrl);
                        courseWare.setVsid("-1");
                    }
                }
            }
        }
    }

    /**
     * 设置当前课程
     *
     * @param courseWareId 课件id
     */
    private void setCourseWareId(String courseWareId) {
        // Keeps the activity's current id and the catalog's highlighted item in step. The catalog
        // is updated only if it exists.
        this.mParamCourseWareId = courseWareId;
        if (catalogFragment != null)
            catalogFragment.setCourseWareId(courseWareId);
    }

    /*
   每一次，点击上次学习记录，目录  里的课件，用户都向下面传送courseWareId,开始学习
    */
    private void playCourseWare(String courseWareId) {
        // A null id is ignored without touching any state. Otherwise the id becomes current first,
        // even when the checks below then stop with a toast.
        if (courseWareId == null) return;
        this.mParamCourseWareId = courseWareId;
        // For a course that is not open, shows the caller's notice text when present, else a
        // default "not open yet" message.
        if (this.mParamPlayModel.equals("-1")) {
            if (mParamNoticeContent != null && !"".equals(mParamNoticeContent)) {
                ToastUtil.showToast(this, mParamNoticeContent);
            } else {
                // 未开放
                ToastUtil.showToast(this, "暂时未开放！");
            }
            return;
        }
        if (mFgPlayer == null) return;

        // 准备数据设置进播放器
        if (!NetworkUtil.isNetworkAvailable(CourseDetailActivity.this)) {
            ToastUtil.showToast(this, this.getString(R.string.no_network));
            return;
        }
        // Play model "0" is audition; this flag is passed to the player as its permitted-audition
        // argument.
        boolean PermittedAudition = mParamPlayModel.equals("0");
        boolean SwitchButtonState = AppConfigManager.getInstance().getSwitchButtonState();
        // With network state 2 and the switch flag off, playback waits for the prompt dialog. Its
        // continue button, handled in onButtonClick, starts playback and sets the flag, so later
        // plays skip the prompt.
        if (NetworkUtil.getNetworkState(this) == 2 && !SwitchButtonState) {
            View dialogView = LayoutInflater.from(this)
                    .inflate(R.layout.course_continueplay_dialog_content, null);
            RoundCornerProgressBar progressBar = (RoundCornerProgressBar) dialogView.findViewById(R.id.prg_study);
            TextView tv_progress=(TextView) dialogView.findViewById(R.id.tv_progress);


            if (!SwitchButtonState) {
                // 移动网络下先弹框提示
                this.mDialog.SetOnPromptDialogClickListener(this);
                this.mDialog.showDialog(this.getString(R.string.warn),
                        "您当前正在使用移动网络，继续播放将消耗流量。",
                        this.getString(R.string.course_dialog_button1),
                        this.getString(R.string.course_dialog_button4));
            } else {
                // 是否可以直接播放
                this.mCoursePic.setVisibility(View.GONE);
                this.mLayoutCourseInfo.setVisibility(View.GONE);
                AppConfigManager.getInstance().setSwitchButtonState(true); // 切换按钮状态
                String userId = MyEngine.getInstance().getCurrentUser().getUserId();
                try {
                    // 并发，初始化设置
                    String trainSourceId = AppConfigManager.getInstance()
                            .getApplicationContext().getTrainSourceId();
                    // The player gets data only after resource info has arrived; until then only
                    // the header is hidden.
                    if (this.mGetCourseResourceInfoResultData != null) {
                        this.mGetCourseResourceInfoResultData.setOriginalAbilityId(trainSourceId);
                        // 开始播放，弹入播放器数据，传入参数
                        this.mFgPlayer.setData(userId, this.mTrainingClassId,
                                this.mGetCourseResourceInfoResultData.getCourseId(),
                                courseWareId, this.mGetCourseResourceInfoResultData,
                                this.mChapterList, PermittedAudition,
                                true, false, false, this.getMarker()); // 设置播放器数据
                    }
                    this.setMediaId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // In any other network state playback starts at once. The header is hidden, the
            // training source id is stamped on the resource data, and the player receives the ids,
            // resource data, chapter list, audition flag and markers.
            String userId = MyEngine.getInstance().getCurrentUser().getUserId();
            try {

                this.mCoursePic.setVisibility(View.GONE);
                this.mLayoutCourseInfo.setVisibility(View.GONE);

                // 是否可以直接播放
                // 并发，初始化设置
                String trainSourceId = AppConfigManager.getInstance().getApplicationContext().getTrainSourceId();

                if (mGetCourseResourceInfoResultData != null) {
                    this.mGetCourseResourceInfoResultData.setOriginalAbilityId(trainSourceId);
                    // 开始播放，弹入播放器数据，传入参数
                    this.mFgPlayer.setData(userId, this.mTrainingClassId,
                            this.mGetCourseResourceInfoResultData.getCourseId(),
                            courseWareId, mGetCourseResourceInfoResultData,
                            mChapterList, PermittedAudition, true, false, false, this.getMarker()); // 设置播放器数据
                }

                // Refreshes mMediaId for the courseware just started, for later pop questions.
                this.setMediaId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打点数据；课程详情未返回时为空
     */
    private List<MarkerModel> getMarker() {
        return this.mGetCourseDetailResultData == null ? null : this.mGetCourseDetailResultData.getMarker();
    }

    /**
     * Maps the play-model string to the request play type: "0" gives 1 and "1" gives 2. "-1",
     * null, empty or any other number gives -1. A non-numeric string makes Integer.valueOf throw
     * NumberFormatException.
     */
    private int getPlayType() {
        if (this.mParamPlayModel != null && !this.mParamPlayModel.equals("")) {
            switch (Integer.valueOf(this.mParamPlayModel)) {
                case -1: // 未开放
                    break;
                case 0: // 试听
                    return 1;
                case 1: // 已开放
                    return 2;
            }
        }
        return -1;
    }

    /**
     * Every exit returns RESULT_OK, reusing the launching intent as result data. It carries the
     * course model (null if details never loaded) and the add flag. Putting the model is wrapped
     * in try, so a failure there still lets the page close.
     */
    @Override
    public void finish() {
        Intent data = this.getIntent();
        try {
            data.putExtra(RETURN_DATA, this.mCourseModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.putExtra(RETURN_ISADD, this.isAddOptionalCourse);
        this.setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    /**
     * Routes responses by request code; null results and unknown codes are dropped.
     */
    @Override
    protected void onNetworkResult(int what, Object obj) {
        if (obj == null) return;
        switch (what) {
            case 513: // 获取课程详情
                this.onGetCourseDetail((ResultObject) obj);
                break;


            case 778:  // 课程资源信息接口返回数据
                this.onCourseResourceInfo((ResultObject) obj);
                break;

            case 521:
                this.onGetPopQuestionConfig((ResultObject) obj);
                break;
        }
    }

    /**
     * The continue-play button carries its courseware id in its tag, set by showLastRecord. That
     * id is played, highlighted in the catalog, and the row is then hidden.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.btn_back:
                this.finish(); // 直接回退，
                break;

            case R.id.btn_continue_play: // 上次播放课程记录
                String courseWareId = (String) v.getTag();
                this.playCourseWare(courseWareId);
                this.setCourseWareId(courseWareId);
                this.setLastRecordViewVisibility(false);
                break;
        }
    }

    /**
     * Uses the requested orientation. Landscape, or 6 (SCREEN_ORIENTATION_SENSOR_LANDSCAPE), goes
     * fullscreen and hides the title bar, back button and center content. Any other value clears
     * fullscreen and shows the back button and center content. The player is then told to reset
     * through onSelectedFragment(true).
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Returns early if the views have not been looked up yet.
        if (this.mViewTitleBar == null) return;
        int screenOrientation = this.getRequestedOrientation();
        if (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE != screenOrientation
                && 6 != screenOrientation) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置状态栏
            this.mBtnBack.setVisibility(View.VISIBLE);
            this.mLayoutCenterContent.setVisibility(View.VISIBLE);
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
            this.mViewTitleBar.setVisibility(View.GONE);
            this.mLayoutCenterContent.setVisibility(View.GONE);
            this.mBtnBack.setVisibility(View.GONE);
        }
        // 通知当前Fragment重置相关的参数
        if (this.mFgPlayer != null) {
            Log.d("onConfigurationChanged", "execute...");
            this.mFgPlayer.onSelectedFragment(true);

        }

    }

    /**
     * Flag 0 restores the back button and center content. Any other flag hides them along with the
     * title bar, as the landscape case of onConfigurationChanged does.
     */
    @Subcriber(tag = ".Event_PdfReader_SizeChanged")
    private void onPdfReaderSizeChanged(EventPdfReaderSizeChanged event) {
        if (event == null) return;
        if (this.mViewTitleBar == null) return;
        if (event.getSizeFlag() == 0) {
            this.mBtnBack.setVisibility(View.VISIBLE);
            this.mLayoutCenterContent.setVisibility(View.VISIBLE);
        } else {
            this.mViewTitleBar.setVisibility(View.GONE);
            this.mLayoutCenterContent.setVisibility(View.GONE);
            this.mBtnBack.setVisibility(View.GONE);
        }
    }

    /**
     * Request 10000 is the write-settings screen opened by checkIsGranted. On return, a toast asks
     * again if the permission is still missing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 501) {
        } else if (requestCode == 10000) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.System.canWrite(this)) {
                    ToastUtil.showToast(this, this.getString(R.string.allow_write_settings));
                }
            }
        }
    }

    /**
     * 课程进度变化事件
     */
    @Subcriber(tag = ".Event_ChangedCourseWareProgress")
    private void onEventChangeCourseWareProgress
        (EventChangedCourseWareProgress event) {
        // Events for other courses are ignored. For this course, the catalog shows the schedule,
        // cast to float, as the progress of the given courseware.
        if (event == null) return;
        if (event.getCourseId().equals(this.mParamLessonId)) {
            if (this.catalogFragment != null) {
                this.catalogFragment.setSelectedCourseWareProgress(event.getCourseWareId(),
                        (float) event.getSchedule());
            }
        }
    }

    /**
     * The player sees each key first. When it reports the key as handled, false is returned
     * without calling super, so the activity's own key handling, such as going back, does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.mFgPlayer != null) {
            if (this.mFgPlayer.onKeyDown(keyCode, event)) return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the shorter display side, which is the portrait width whatever the orientation; a
     * 1920 x 1080 display gives 1080.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int densityWidth = dm.widthPixels;
        int densityHeight = dm.heightPixels;
        return densityWidth > densityHeight ? densityHeight : densityWidth;
    }

    // 点击课程目录播放
    @Subcriber(tag = ".PLAY_COURSEWARE")
    private void onPlayCourseWare(String courseWareId) {
        // Plays the tapped courseware even if it is already current, then hides the last-played
        // row.
        this.mParamCourseWareId = courseWareId;
        this.playCourseWare(courseWareId);
        this.setLastRecordViewVisibility(false); // 点击课程，消失上次播放记录
    }

    // 显示或隐藏上次播放记录
    private void setLastRecordViewVisibility(boolean visible) {
        if (this.mLastRecordView != null) {
            this.mLastRecordView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // 在Activity中接收参数必须要标注为@Subcriber
    // 获取课程目录，就获取课程资源
    @Subcriber(tag = ".GET_COURSE_RESOURCE_INFO")
    private void onGetCourseResourceInfo(
            GetCourseChapterListResultData resultData) {
        // The chapter list is stored before the resource request, because onCourseResourceInfo
        // later reads it to find the first courseware.
        this.mGetCourseChapterListResultData = resultData;
        this.getResourceInfo(resultData);
    }

    /**
     * 检查是否已经授权写的权限，没有的话，进行授权
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkIsGranted() {
        // Opening the write-settings screen does not stop the flow: storage permissions are
        // checked right after, so both screens may be started. Exceptions are printed and ignored.
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.System.canWrite(this)) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 10000);
                }
                this.checkPermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * findDeniedPermissions returns the permissions still missing; an empty list means nothing
     * needs to be requested.
     */
    private void checkPermission() {
        // 获取要授权的权限列表，如果返回List为空时，则全部通过了权限，无须授权或已经授权过了
        List<String> deniedPermissions = Utils.findDeniedPermissions(this,
                CourseDetailActivity.PERMISSIONS);
        if (deniedPermissions.size() == 0) {
            // 已经都授权过了

        } else {
            // 未授权或还有权限未授权过
            Intent intent = new Intent(this, GrantPermissionActivity.class);
            intent.putExtra("PARAM_PERMISSION_NAME_LIST", CourseDetailActivity.PERMISSIONS);
            // The listener is a static field on GrantPermissionActivity. It is set before the
            // activity starts so that activity can call onGrantSuccess here.
            GrantPermissionActivity.mGrantedListener = this;
            this.startActivity(intent);
        }
    }

    /**
     * 打开授权界面回掉接口
     */
    @Override
    public void onGrantSuccess() {
    }

    /**
     * Handles the prompt dialog's buttons: index 0 continues and 1 cancels. Continue hides the
     * header, sets the switch flag so playCourseWare stops prompting, and loads the player with
     * the current courseware id. If resource info is still null, the resulting exception is
     * caught.
     */
    @Override
    public void onButtonClick(int index) {
        switch (index) {
            case 0: // 继续播放
                this.mCoursePic.setVisibility(View.GONE);
                this.mLayoutCourseInfo.setVisibility(View.GONE);
                AppConfigManager.getInstance().setSwitchButtonState(true); // 修改状态
                String userId = MyEngine.getInstance().getCurrentUser().getUserId();
                try {
                    // Unlike playCourseWare, the free flag here depends on course type, not on
                    // audition. Since initControl marks type 0 as added, it is true only for
                    // course type 2.
                    boolean mIsFree = (this.mParamCourseType == 0 || this.mParamCourseType == 2) && !this.isAddOptionalCourse;
                    // 并发，初始化设置
                    String trainSourceId = AppConfigManager.getInstance()
                            .getApplicationContext().getTrainSourceId();
                    this.mGetCourseResourceInfoResultData.setOriginalAbilityId(trainSourceId);

                    this.mFgPlayer.setData(userId, this.mTrainingClassId,
                            this.mGetCourseResourceInfoResultData.getCourseId(),
                            this.mParamCourseWareId, this.mGetCourseResourceInfoResultData,
                            this.mChapterList, mIsFree, true, false, false, this.getMarker()); // 设置播放器数据
                    this.setMediaId();
                } catch (Exception e) { // 这里捕获异常是因为会出现空指针异常
                    e.printStackTrace();
                }
                break;

            case 1: // 取消
                // Cancel shows the course picture and info again and tells the player to reset.
                this.mCoursePic.setVisibility(View.VISIBLE);
                this.mLayoutCourseInfo.setVisibility(View.VISIBLE);

                if (this.mFgPlayer != null) {
                    this.mFgPlayer.onSelectedFragment(true);
                }
                break;
        }
    }

    /**
     * 切换Tab选项卡
     */
    private void setTabChanged() {
        // Tells each fragment from the adapter whether it is the current page. When the
        // introduction page is selected, it also receives the latest course model, which is null
        // before details load.
        if (this.mVpFragmentContent == null) return;
        int tab = this.mVpFragmentContent.getCurrentItem();
        int size = this.mTabAdapter.getCount();
        for (int i = 0; i < size; i++) {
            Fragment fragment = this.mTabAdapter.getItem(i);
            if (fragment instanceof BaseFragment) {
                if (i == tab) {
                    ((BaseFragment) fragment).onSelectedFragment(true);
                    if (tab == 1) {
                        if (fragment instanceof CourseInfoIntroduceFragment) {
                            CourseInfoIntroduceFragment introduceFragment = (CourseInfoIntroduceFragment) fragment;
                            introduceFragment.setData(this.mCourseModel);
                        }
                    }
                } else {
                    ((BaseFragment) fragment).onSelectedFragment(false);
                }
            }
        }
    }

    /**
     * 显示上次课程播放记录
     */
    private void showLastRecord(CourseWareModel courseWareModel) {
        // The first-entry flag is cleared first, so this row is built once per activity. The
        // inflated row replaces any earlier content of mLastRecordView, and its button's tag holds
        // the courseware id that onClick plays.
        this.mIsFirstEnter = false;
        View layout = LayoutInflater.from(this)
                .inflate(R.layout.last_play_course, null);
        TextView tvLastRecordTitle = (TextView) layout
                .findViewById(R.id.tv_title);
        TextView btnContinuePlay = (TextView) layout
                .findViewById(R.id.btn_continue_play);
        tvLastRecordTitle.setText(courseWareModel.getCoursewareName());
        btnContinuePlay.setOnClickListener(this);
        btnContinuePlay.setTag(courseWareModel.getCoursewareId());
        this.mLastRecordView.removeAllViews();
        this.mLastRecordView.addView(layout);
    }

    /**
     * Leaves mMediaId unchanged when resource info is missing or the current id matches no
     * courseware.
     */
    private void setMediaId() {
        if (this.mGetCourseResourceInfoResultData == null) return;
        CourseWareModel courseWareModel = this.mGetCourseResourceInfoResultData
                .getCourseWareModelById(this.mParamCourseWareId);
        if (courseWareModel != null) {
            this.mMediaId = courseWareModel.getMultimediaId();
        }
    }

    /**
     * Audition mode never shows pop questions. Otherwise the rule used for fetching settings
     * applies: a type 1 courseware needs a positive length, and other types always qualify.
     */
    @Subcriber(tag = ".Event_SHOW_POP_QUESTION")
    private void onEventShowPopQuestion(EventShowPopQuestion event) {
        if (this.mParamPlayModel.equals("0")) return;
        // When the id is not found, getCurrentCourseWare returns an empty model, and its type and
        // length decide as for any other courseware.
        CourseWareModel courseWare = this.getCurrentCourseWare();
        if (courseWare.getType() == 1) {
            if (courseWare.getCoursewareLength() > 0) {
                // 显示弹题
                this.showPopQuestionDialog(event);
            }
        } else {
            // 显示弹题
            this.showPopQuestionDialog(event);
        }

    }

    /***
     * 显示弹题
     */
    private void showPopQuestionDialog(EventShowPopQuestion event) {
        // Without loaded settings the event is dropped. The shared service gets fresh parameters
        // each time, and this activity becomes its listener so onOpen and onClose can pause and
        // resume the player.
        if (this.mGetPopQuestionConfigResultData == null) return;
        PopQuestionService popQuestionService = PopQuestionService
                .getInstance(this);
        popQuestionService.setParams(this.mParamLessonId,
                this.mParamCourseWareId, this.mMediaId,
                this.mGetPopQuestionConfigResultData, this.getMarker());
        popQuestionService.setOnPopQuestionListener(this);
        popQuestionService.showPopQuestionDialog(event);
    }

    /***
     * 获取当前课件对象
     *
     * @return 课件
     */
    public CourseWareModel getCurrentCourseWare() {
        // Scans every chapter for the current courseware id. If none matches, it returns a fresh
        // empty CourseWareModel, so callers never get null. mChapterList must already have been
        // set by getResourceInfo.
        CourseWareModel courseWare = new CourseWareModel();
        int size = this.mChapterList.size();
        for (int i = 0; i < size; i++) {
            ChapterModel chapterModel = this.mChapterList.get(i);
            for (CourseWareModel c : chapterModel.getCoursewareList()) {
                if (c.getCoursewareId().equals(this.mParamCourseWareId)) {
                    courseWare = c;
                    break;
                }
            }
        }
        return courseWare;
    }

    /**
     * Runs when the pop-question dialog opens; the player is paused only if it is playing.
     */
    @Override
    public void onOpen() {
        if (this.mFgPlayer != null) {
            if (this.mFgPlayer.isPlaying()) {
                this.mFgPlayer.pauseStudy();
            }
        }
    }

    /**
     * Runs when the dialog closes; starts study every time, whether or not the player was playing
     * before the dialog opened.
     */
    @Override
    public void onClose() {
        if (this.mFgPlayer != null) {
            this.mFgPlayer.startStudy();
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
