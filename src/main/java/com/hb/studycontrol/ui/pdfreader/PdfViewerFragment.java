/*
 * Plays one PDF courseware inside the study screen and reports study time for it. setData picks
 * the courseware and calls initStudyPlay, which starts StudyTimeService; the service's reply
 * arrives as the ".Event_PlayInit_Finished" EventBus event in onInitFinish. onInitFinish works out
 * the start position and calls playCourseWare, which downloads the file through DownLoadUtil and,
 * on success, stores pdfPath and calls startStudy to open it in the HBPdfView. While started,
 * PdfTimerRunnable ticks once a second on mHandlerTime and calls updateControlView, which derives
 * an elapsed position in seconds from mStartPlayPosition and mStartPlayTime, shows it on both
 * control views and records it. Swapping between the full and small control views posts
 * EventPdfReaderSizeChanged with flag 1 or 0.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.common.android.util.Log;
import com.hb.net.download.util.DownLoadUtil;
import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.R;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.biz.StudyTimeService;
import com.hb.studycontrol.net.model.Event.EventPdfReaderSizeChanged;
import com.hb.studycontrol.net.model.Event.EventPlayInitFinish;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.ResourceModel;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;
import com.hb.studycontrol.ui.StudyStatus;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * pdf播放器
 */
public class PdfViewerFragment extends StudyViewBaseFragment {
    /**
     * Wall-clock millis of the last timer start. 0 means the timer is not counting:
     * updateControlView then shows position 0, and pause skips adding elapsed time.
     */
    private long mStartPlayTime;
    /**
     * 开始播放位置
     */
    private long mStartPlayPosition;

    /**
     * Only the first successful init event with mIsFirstPlay false uses this flag. That event
     * keeps the last position even for finished coursewares, and it clears the flag.
     */
    private boolean isFirstQuest = true;

    /**
     * Set by startStudy. onResume and onPause only restart or pause study once it is set.
     */
    private boolean mIsStartPlay = false;
    /**
     * Local path of the downloaded PDF. startStudy reopens the view only when the view's current
     * URI path differs from this.
     */
    private String pdfPath = "";
    /**
     * Last URL handed to DownLoadUtil. Together with mDownloadFileState == 2, it blocks a second
     * download request for the same URL.
     */
    private String pdfUrl = "";
    /**
     * Wraps the HBPdfView created in initControl, so startStudy and stopStudy rely on initControl
     * having run first.
     */
    private PdfHandler mHandler = null;
    private OnKeyDownListener mKeyDownListener;
    /**
     * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
     * builds the fragment. Timer ticks run on that thread.
     */
    private Handler mHandlerTime = new Handler();

    private CourseWareModel mCourseWareModel;

    /**
     * When true, initControl sets a white background instead of the help view, and
     * updateControlView skips recording progress. initControl runs in onCreateView, so the
     * background is only affected if this is set before the view is created.
     */
    private Boolean isHandOutType = false;
    private PdfReaderControlView mPdfControlView;
    private PdfReaderSmallControlView mPdfSmallControlView;
    private PdfTimerRunnable mPdfTimerRunnable;
    private int mSystemBrightness = -1;
    private int mViewBrightness = -1;
    // 下载状态：0失败 1成功 2下载中 3中止
    private int mDownloadFileState = 3;

    /**
     * The base class builds the view first, then initControl fills it. Registering with EventBus
     * here is what lets onInitFinish receive init results; onDestroy unregisters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rlt = super.onCreateView(inflater, container, savedInstanceState);
        initControl();
        //EventBus
        EventBus.getDefault().register(this);
        return rlt;
    }

    @Override
    protected void findControl(View rootView) {
        super.findControl(rootView);
    }

    /**
     * The core view must exist before PdfHandler is built around it. Both control views are always
     * created because the zoom button and the back key swap between them later.
     */
    public void initControl() {
        HBPdfView pdfView = new HBPdfView(getActivity());
        setCoreView(pdfView);
        mHandler = new PdfHandler(pdfView);
        //手势
        PdfReaderDefaultTouchView mDefaultTouchView = new PdfReaderDefaultTouchView(
                getActivity(), this);
        setTouchView(mDefaultTouchView);
        //状态
        PdfReaderDefaultStatusView mDefaultStatusView = new PdfReaderDefaultStatusView(
                getActivity(), this);
        setStatusView(mDefaultStatusView);

        // With screen rotation enabled, the small control view starts out active; otherwise the
        // full one does.
        if (mScreenChangeEnable) {
            mPdfControlView = new PdfReaderControlView(getActivity(), this);
            mPdfSmallControlView = new PdfReaderSmallControlView(getActivity(), this);
            setControlView(mPdfSmallControlView);
        } else {
            mPdfSmallControlView = new PdfReaderSmallControlView(getActivity(), this);
            mPdfControlView = new PdfReaderControlView(getActivity(), this);
            setControlView(mPdfControlView);
        }

        // The help view is only attached for non-handout documents. Handouts get a plain white
        // background instead.
        if (!isHandOutType) {
            //帮助
            PdfReaderDefaultHelpView mHeplView = new PdfReaderDefaultHelpView(
                    getActivity());
            setHelpView(mHeplView);
        } else {
            setBackgroundColor(getResources().getColor(R.color.white));
        }

        //状态变化
        mDefaultStatusView.setOnPlayerStateChangeListener(new PdfReaderDefaultStatusView.OnPlayerStateChangeListener() {
            @Override
            public void onStateChanged(HBPdfView view, StudyStatus state, int errCode) {
                // On PLAYING, the title is set, the timer starts counting, and the bar is
                // refreshed with page 0.
                if (state == StudyStatus.PLAYING) {
                    mPdfControlView.setPdfTitle();
                    //开始记时
                    getPdfTimerRunnable().start();
                    //更新进度
                    updateControlView(0);
                }
            }

            @Override
            public void onPlayProgressUpdate(HBPdfView view, int totalPage, int curPage) {
                // curPage from the view is zero-based, while the bar uses the one-based numbering
                // of getCurPosition, e.g. index 0 is shown as page 1.
                updateControlView(curPage + 1);
            }

            @Override
            public boolean onError(HBPdfView view) {
                return false;
            }
        });
        mDefaultTouchView.setOnPageSizeAndTapChangeListener(new PdfReaderDefaultTouchView.OnPageSizeAndTapChangeListener() {
            @Override
            public void onTapDocArea() {
                // A tap on the document toggles the full control view only. The small one is left
                // as it is.
                if (mPdfControlView.isVisibleControlView()) {
                    mPdfControlView.hideControlView();
                } else {
                    mPdfControlView.showControlView();

                }
            }

            @Override
            public void onDocSizeChange() {
                // A zoom or size change on the page hides an open full control view.
                if (mPdfControlView.isVisibleControlView()) {
                    mPdfControlView.hideControlView();
                }
            }
        });

        //更新控制栏显示
        updateControlView(0);
    }

    /**
     * This is an unchecked cast. A wrong target type fails with ClassCastException where the
     * result is assigned, not here.
     */
    @Override
    public <T extends View> T findView(View rootView, int id) {
        return (T) rootView.findViewById(id);
    }

    @Override
    public void setData(String userId, String classId, String courseId,
                        String coursewareId, GetCourseResourceInfoResultData resultData,
                        boolean isTest, boolean screenChangeEnable, boolean isFirstPlay) {
        // Same as the full overload with no marker list.
        setData(userId, classId, courseId, coursewareId, resultData, isTest, screenChangeEnable, isFirstPlay, null);
    }

    /**
     * Stopping the timer resets the accumulated position to 0 before the new courseware is stored.
     * mCourseWareModel is cleared and only set again when the courseware exists, has at least one
     * resource and the first resource has a non-null URL. Otherwise the method returns quietly,
     * and PdfTimerRunnable.start stays a no-op.
     */
    @Override
    public void setData(String userId, String classId, String courseId, String courseWareId,
                        GetCourseResourceInfoResultData coursewareListResultData,
                        boolean isTest,
                        boolean screenChangeEnable,
                        boolean isFirstPlay,
                        List<MarkerModel> tagList) {
        //重置记时
        getPdfTimerRunnable().stop();
        this.mParamUserId = userId;
        this.mParamClassId = classId;
        this.mParamCourseId = courseId;
        this.mParamCourseWareId = courseWareId;
        this.mParamCoursewareListResultData = coursewareListResultData;
        this.mParamIsTest = isTest;
        this.mScreenChangeEnable = screenChangeEnable;
        this.mIsFirstPlay = isFirstPlay;
        mCourseWareModel = null;

        //加载文件
        if (this.mParamCoursewareListResultData != null) {
            //课程ID
            String courseId_platform = coursewareListResultData.getCourseId() == null ? "" : coursewareListResultData.getCourseId();
            // A missing platform course id becomes "" so later service calls get a non-null
            // string.
            this.mPlatformCourseId = courseId_platform;

            CourseWareModel courseWareModel = coursewareListResultData.getCourseWareModelById(courseWareId);
            //课件
            if (courseWareModel != null && courseWareModel.getResList().size() != 0) {
                //判断是否有资源
                String playUrl = ((ResourceModel) courseWareModel.getResList().get(0)).getResUrl();
                // Without a URL on the first resource, nothing is loaded and mCourseWareModel
                // stays null.
                if (playUrl == null) {
                    return;
                }
                mCourseWareModel = courseWareModel;
                // The resource URL passed here goes to StudyTimeService; the download itself
                // starts later, from onInitFinish.
                initStudyPlay(courseWareId, courseId_platform, courseWareModel.getType(), playUrl, tagList);
            }
        }
    }

    /**
     * 开始学习
     */
    @Override
    public void startStudy() {
        // Before a core view exists, nothing is opened and mIsStartPlay stays unchanged.
        if (null == mViewCore) {
            return;
        }

        try {
            // The file is only loaded again when the path changed, so onResume does not reopen the
            // same document. If getPath returns null, the resulting exception is caught and
            // printed, and the PLAYING notice below still goes out.
            Uri uri = ((HBPdfView) mViewCore).getPdfUri();
            if (uri == null || !uri.getPath().equals(pdfPath)) {
                ((HBPdfView) mViewCore).setPdfUri(Uri.parse(pdfPath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sends PLAYING to the handler with 0 as its second argument.
        mHandler.noticeStateChanged(StudyStatus.PLAYING, 0);

        mIsStartPlay = true;

        // Restarts the timer only if it was started before, which re-bases mStartPlayTime after a
        // pause. Before the first start, this call does nothing to the timer.
        if (getPdfTimerRunnable().isStart()) {
            getPdfTimerRunnable().start();
        }

    }

    /**
     * 暂停学习
     */
    @Override
    public void pauseStudy() {
        // Pausing the timer first adds the elapsed time to mStartPlayPosition, before the PAUSE
        // notice.
        getPdfTimerRunnable().pause();
        if (mHandler != null) {
            mHandler.noticeStateChanged(StudyStatus.PAUSE, 0);
        }
    }

    /**
     * 结束学习
     */
    @Override
    public void stopStudy() {
        // stop resets the position to 0. Unlike pauseStudy, this assumes mViewCore and mHandler
        // are already set.
        getPdfTimerRunnable().stop();
        ((HBPdfView) mViewCore).onStop();
        mHandler.noticeStateChanged(StudyStatus.END, 0);
    }

    @Override
    public boolean seek(int timeS) {
        // The argument is passed straight to moveToPage as a page number. The download success
        // path calls seek(1).
        if (null == mViewCore) {
            return false;
        }
        ((HBPdfView) mViewCore).moveToPage(timeS);
        return true;
    }

    /**
     * 播放中?
     */
    @Override
    public boolean isPlaying() {
        // Reports true whenever the activity is not finishing, paused or not. getActivity must be
        // non-null when this is called.
        if (getActivity().isFinishing()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getLength() {
        // Page count of the document, or 0 before the view exists.
        if (null == mViewCore) {
            return 0;
        }
        return ((HBPdfView) mViewCore).getPageCount();
    }

    @Override
    public int getCurPosition() {
        // One-based page number, e.g. view index 4 returns 5.
        if (null == mViewCore) {
            return 0;
        }
        return ((HBPdfView) mViewCore).getCurrentPageNo() + 1;
    }

    /**
     * 按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first back press counts (repeat count 0). If the full control view is
            // active, it shrinks to the small one, posts size flag 0 and consumes the key. In
            // every other case it returns false, so the caller handles back.
            if (getActivity() != null) {
                if (mPdfControlView != null && mPdfControlView == getControlView()) {
                    setControlView(mPdfSmallControlView);

                    EventPdfReaderSizeChanged event1 = new EventPdfReaderSizeChanged();
                    event1.setSizeFlag(0);
                    EventBus.getDefault().post(event1, ".Event_PdfReader_SizeChanged");
                    return true;
                }

            }
        }
        return false;
    }

    @Override
    public void setLogo(int resId, String url) {
        // Only stores the values in the base-class fields.
        mParamDefaultLogoResId = resId;
        mParamDefaultLogoUrl = url;
    }

    @Override
    public void onPlayUrlEmptyEvent() {

    }

    public void recordStudyPlay(long position, long length, boolean live) {

    }

    @Override
    public void initStudyPlay(String courseWareId, String platformCourseId,
                              int courseWareType, String playUrl) {
        // Same as the full overload with no marker list.
        initStudyPlay(courseWareId, platformCourseId, courseWareType, playUrl, null);
    }

    @Override
    public void initStudyPlay(String courseWareId, String platformCourseId, int courseWareType, String playUrl, List<MarkerModel> tagList) {

        // Stored first so later lookups by getParamCourseWareId match this courseware.
        setParamCourseWareId(courseWareId);

        CourseWareModel courseWareModel = mParamCoursewareListResultData.getCourseWareModelById(courseWareId);

        // Type 1 is the type this fragment shows. A different type is handed off through
        // onStudyPlayerChange, but only if a listener is set. With no listener, any type falls
        // through to the service init below. That path calls getMultimediaId, so it needs the
        // courseware to be found.
        if (courseWareType != 1 && mCourseWareChangeListener != null) {
            mCourseWareChangeListener.onStudyPlayerChange(courseWareModel, this);
        } else {

            if (mCourseWareChangeListener != null) {
                mCourseWareChangeListener.onCourseWareChange(courseWareModel, this);
            }

            //初始化学习服务
            StudyTimeService.getInstance().initStudyPlay(mParamUserId, mParamClassId, mParamCourseId, courseWareId, platformCourseId, courseWareType, playUrl, courseWareModel.getMultimediaId(), mParamCoursewareListResultData.getOriginalAbilityId(),tagList, true);
        }
    }

    /**
     * Called when StudyTimeService finishes init. On success it picks the courseware and start
     * position, starts the download, then sets mStartPlayPosition, which is the seconds offset the
     * timer counts from.
     */
    @Subcriber(tag = ".Event_PlayInit_Finished")
    private void onInitFinish(EventPlayInitFinish event) {
        if (event == null) {
            return;
        }
        if (event.getIsSuccess()) {
            //如果初始化成功则隐藏Logo同时开始展示播放
            if (mImgLogo != null) {
                mImgLogo.setVisibility(View.GONE);
            }

            //学习进度
            double studyProgress = event.getProgress();

            // A completed progress of 100 is kept so updateControlView stops recording.
            if (studyProgress == 100) {
                setCurrentCourseWareProgress(studyProgress); // 完成了的进度
            }

            // The last position from the event is truncated to int.
            int startPosition = (int) event.getLastPosition();
            GetCourseResourceInfoResultData coursewareListResultData = getParamCoursewareListResultData();
            if (coursewareListResultData == null) {
                return;
            }

            //当前显示课件索引
            int courseWareModelIndex = coursewareListResultData.getCourseWareModelIndex(getParamCourseWareId());

            // The first event with mIsFirstPlay false keeps the last position even when the
            // courseware is complete. Later events restart a completed courseware at 0. Both
            // branches set mParamCourseWareId to the play-list entry at the index of the current
            // id.
            if (isFirstQuest && !mIsFirstPlay) {
                mParamCourseWareId = ((CourseWareModel) coursewareListResultData.getCoursewarePlayList().get(courseWareModelIndex)).getCoursewareId();
                isFirstQuest = false;
            } else {
                if (studyProgress == 100) {
                    startPosition = 0;
                }
                mParamCourseWareId = ((CourseWareModel) coursewareListResultData.getCoursewarePlayList().get(courseWareModelIndex)).getCoursewareId();
            }

            // The download starts before mStartPlayPosition is set below. The timer only starts
            // once the state reaches PLAYING.
            playCourseWare(mParamCourseWareId, startPosition);

            // Example: progress 40 and length 600 give 0.01 * 40 * 600 = 240. If the study record
            // holds 300, the max gives 300. A record of 900 is capped by the min to 600.
            if (mCourseWareModel != null && mCourseWareModel.getCoursewareLength() > 0) {
                mStartPlayPosition = (long) (0.01F * studyProgress * mCourseWareModel.getCoursewareLength());
                if (studyProgress != 100) {
                    DBStudyRecord studyRecord = StudyRecordDao.getStudyRecord(mParamUserId, mParamClassId,
                            mParamCourseId, mParamCourseWareId);
                    if (studyRecord != null) {
                        //获取开始拖动时间（受学习记录影响）
                        mStartPlayPosition = (int) Math.max(studyRecord.getStudyPosition(), mStartPlayPosition);
                        mStartPlayPosition = (int) Math.min(mCourseWareModel.getCoursewareLength(), mStartPlayPosition);
                    }
                }
            } else {
                // With no model, or a length of 0 or less, the offset is 0.
                mStartPlayPosition = 0;
            }
        } else {
            //如果init失败则提示
            mHandler.noticeError();
        }
    }

    /**
     * The type check uses the courseware looked up by the argument, but the download uses the
     * resource of mParamCourseWareId. The two match when this is called from onInitFinish.
     */
    private void playCourseWare(String courseWareId, int startPosition) {
        CourseWareModel courseWareModel = mParamCoursewareListResultData.getCourseWareModelById(courseWareId);
        if (courseWareModel.getType() != 1 && mCourseWareChangeListener != null) {
            mCourseWareChangeListener.onStudyPlayerChange(courseWareModel, this);
            return;
        } else {

            // The first resource of the current courseware supplies the URL to download.
            CourseWareModel CurCourseWareModel = mParamCoursewareListResultData.getCourseWareModelById(mParamCourseWareId);
            //课件Url
            String playUrl = ((ResourceModel) CurCourseWareModel.getResList().get(0)).getResUrl();
            ((ResourceModel) CurCourseWareModel.getResList().get(0)).getMd5Url();
            //缓存文件的存放路径
            String cachePath = StudyControlEngine.getFileCacheDir();
            //下载文件
            String fileName = playUrl.substring(playUrl.lastIndexOf("/") + 1, playUrl.length());
            // fileName is the text after the last '/', e.g. ".../doc/b.pdf" gives "b.pdf". A
            // request for the same URL is dropped while a download is in progress (state 2).
            if (this.pdfUrl != null && pdfUrl.equals(playUrl) && mDownloadFileState == 2) {
                return;
            }
            // Recorded before the download so the check above can see it while the download runs.
            this.pdfUrl = playUrl;
            // The listener moves mDownloadFileState through the codes listed at its declaration
            // and forwards loading progress and errors to mHandler.
            DownLoadUtil.downFileByMd5(fileName, cachePath, playUrl, "", new DownLoadUtil.DownLoadListener() {

                @Override
                public void onSuccess(String path) {
                    // The state becomes 1 before the path check, so an empty path ends the
                    // download without opening anything.
                    mDownloadFileState = 1;
                    if (path == null || "".equals(path)) {
                        return;
                    }
                    if (mHandler != null) {
                        mHandler.noticeStateChanged(StudyStatus.LOADING, 0);
                    }


                    // Splitting at the last '/' and rejoining gives back the same string, e.g.
                    // "/c/x.pdf" gives "/c/" + "x.pdf".
                    String nname = path.substring(path.lastIndexOf("/") + 1, path.length());
                    String opath = path.substring(0, path.lastIndexOf("/") + 1);
                    path = opath + nname;
                    // pdfPath must be set before startStudy, which reads it. seek(1) then passes
                    // page 1 to moveToPage.
                    pdfPath = path;
                    startStudy();
                    seek(1);

                    // Announces the current size so listeners match the active control view: 1 for
                    // full, 0 for small.
                    if(mPdfControlView == getControlView()){
                        EventPdfReaderSizeChanged event1 = new EventPdfReaderSizeChanged();
                        event1.setSizeFlag(1);
                        EventBus.getDefault().post(event1, ".Event_PdfReader_SizeChanged");
                    } else if(mPdfSmallControlView == getControlView()){
                        EventPdfReaderSizeChanged event1 = new EventPdfReaderSizeChanged();
                        event1.setSizeFlag(0);
                        EventBus.getDefault().post(event1, ".Event_PdfReader_SizeChanged");
                    }

                }

                @Override
                public void onLoading(long currentSize, long totalSize) {

                    mDownloadFileState = 2;
                    // Percentage of bytes received, e.g. 512 of 2048 gives 25. A total of 0 keeps
                    // 0 and avoids dividing by zero.
                    int pg = 0;
                    if (totalSize != 0) {
                        pg = (int) (currentSize * 100 / totalSize);
                    }

                    if (mHandler != null) {
                        mHandler.noticeStateChanged(StudyStatus.LOADING, pg);
                    }
                }

                @Override
                public void onLoad() {

                    // The start of a download counts as in progress with 0 percent.
                    mDownloadFileState = 2;
                    if (mHandler != null) {
                        mHandler.noticeStateChanged(StudyStatus.LOADING, 0);
                    }
                }

                @Override
                public void onFailed() {
                    // Failure frees the same-URL check and shows the handler's error.
                    mDownloadFileState = 0;
                    if (mHandler != null) {
                        mHandler.noticeError();
                    }
                }

                @Override
                public void onAbort() {
                    // 3 is also the starting value, so a later request for the same URL is
                    // accepted again.
                    mDownloadFileState = 3;

                }
            });
        }
    }

    /**
     * Downloads a handout PDF by URL and opens it. Unlike playCourseWare, it pauses another
     * download that is still running, and after success it does not seek or post a size event.
     */
    public void playHandOut(String pdfHndOutUrl) {
        String cachePath = StudyControlEngine.getFileCacheDir();
        String fileName = pdfHndOutUrl.substring(pdfHndOutUrl.lastIndexOf("/") + 1, pdfHndOutUrl.length());
        if (this.pdfUrl != null && this.pdfUrl.equals(pdfHndOutUrl) && mDownloadFileState == 2) {
            return;
        }
        // Only a different URL that is still downloading pauses the current transfer.
        if (this.pdfUrl != null && !this.pdfUrl.equals(pdfHndOutUrl) && mDownloadFileState == 2) {
            DownLoadUtil.pauseDownLoad();
        }
        this.pdfUrl = pdfHndOutUrl;
        DownLoadUtil.downFileByMd5(fileName, cachePath, pdfHndOutUrl, "", new DownLoadUtil.DownLoadListener() {

            @Override
            public void onSuccess(String path) {
                // The same state updates as in playCourseWare.
                mDownloadFileState = 1;
                if (path == null || "".equals(path)) {
                    return;
                }
                if (mHandler != null) {
                    mHandler.noticeStateChanged(StudyStatus.LOADING, 0);
                }

                String nname = path.substring(path.lastIndexOf("/") + 1, path.length());
                String opath = path.substring(0, path.lastIndexOf("/") + 1);
                path = opath + nname;
                pdfPath = path;
                // Opens the file at whatever page the view chooses.
                startStudy();
            }

            @Override
            public void onLoading(long currentSize, long totalSize) {
                // Same progress rule: bytes * 100 / total, and 0 when the total is 0.
                mDownloadFileState = 2;
                int pg = 0;
                if (totalSize != 0) {
                    pg = (int) (currentSize * 100 / totalSize);
                }

                if (mHandler != null) {
                    mHandler.noticeStateChanged(StudyStatus.LOADING, pg);
                }
            }

            @Override
            public void onLoad() {
                // Marks the download as in progress at 0 percent.
                mDownloadFileState = 2;
                if (mHandler != null) {
                    mHandler.noticeStateChanged(StudyStatus.LOADING, 0);
                }
            }

            @Override
            public void onFailed() {
                // Marks the download as failed and shows the handler's error.
                mDownloadFileState = 0;
                if (mHandler != null) {
                    mHandler.noticeError();
                }
            }

            @Override
            public void onAbort() {
                // Resets to the starting state so the same URL can be requested again.
                mDownloadFileState = 3;
            }
        });
    }

    @Override
    public void onResume() {
        // Resumes study only if it has ever been started.
        super.onResume();
        if (mIsStartPlay) {
            startStudy();
        }
    }

    @Override
    public void onStart() {
        // Assumes the core view already exists. The timer is restarted only if it was started
        // before.
        super.onStart();
        ((HBPdfView) mViewCore).onStart();
        if (getPdfTimerRunnable().isStart()) {
            getPdfTimerRunnable().start();
        }
    }

    @Override
    public void onPause() {
        // pauseStudy already pauses the timer. The second pause then finds mStartPlayTime at 0 and
        // adds no time, so elapsed seconds are not counted twice.
        if (mIsStartPlay) {
            pauseStudy();
        }
        getPdfTimerRunnable().pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {

        // The view is released and the timer stopped so no posted tick runs later. Brightness is
        // restored and the study service stopped, and EventBus is unregistered before
        // super.onDestroy.
        if (null != mViewCore) {
            ((HBPdfView) mViewCore).onDestroy();
        }
        getPdfTimerRunnable().stop();
        //还原系统亮度
        Brightness.clearBrightness(getActivity());
        //释放服务指针
        StudyTimeService.getInstance().stopService();
        //EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    public PdfHandler getHandler() {
        return mHandler;
    }

    /**
     * Replaces the handler used by every later state and error notice.
     */
    public void setHandler(PdfHandler mHandler) {
        this.mHandler = mHandler;
    }


    /**
     * 设置默认按键事件监听对象
     */
    public void setOnKeyDownListener(OnKeyDownListener listener) {
        // A null listener is ignored, and any earlier listener is kept.
        if (listener == null) {
            return;
        }
        this.mKeyDownListener = listener;
    }

    /**
     * 按键事件接口
     * 在fragment中监听按键（例如返回键）事件
     */
    public interface OnKeyDownListener {

        /**
         * 按键事件
         */
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    /**
     * 是否是讲义类型
     */
    public Boolean isHandOutType() {
        return isHandOutType;
    }

    /**
     * 设置讲义类型
     */
    public void setHandOutType(Boolean isHandOutType) {
        // Only affects the initControl and updateControlView calls made after it.
        this.isHandOutType = isHandOutType;
    }

    /**
     * The same zoom button id is used in both modes. Mode 2 switches to the full view and posts
     * flag 1; mode 1 switches to the small view and posts flag 0. Other modes and ids are ignored.
     */
    public void onClick(View v, int clickMode) {
        //控制栏功能按键事件监听
        int viewId = v.getId();
        if (clickMode == 2) {
            if (viewId == R.id.btn_player_zoomin) {   //最大化
                setControlView(mPdfControlView);

                EventPdfReaderSizeChanged event1 = new EventPdfReaderSizeChanged();
                event1.setSizeFlag(1);
                EventBus.getDefault().post(event1, ".Event_PdfReader_SizeChanged");
            }
        } else if (clickMode == 1) {
            if (viewId == R.id.btn_player_zoomin) {   //最小化
                setControlView(mPdfSmallControlView);

                EventPdfReaderSizeChanged event1 = new EventPdfReaderSizeChanged();
                event1.setSizeFlag(0);
                EventBus.getDefault().post(event1, ".Event_PdfReader_SizeChanged");
            }
        }
    }

    @Override
    public void onSelectedFragment(boolean isSelected) {
        super.onSelectedFragment(isSelected);
        // When the tab is selected again, the view is moved to its current page number.
        if(isSelected && mViewCore != null){
            seek(getCurPosition());
        }
    }

    /**
     * Example: with mStartPlayPosition 240 and a start 5500 ms ago, position is 240 + 5.5, cast to
     * 245. It is then clamped to 0..duration, so with no model (duration 0) it is 0. A zero
     * mStartPlayTime forces 0.
     */
    private void updateControlView(int curPosition){
        int totalPosition = getLength();
        int duration = 0;

        if (mCourseWareModel != null) {
            duration = mCourseWareModel.getCoursewareLength();
        }
        long nowTime = System.currentTimeMillis();
        //计算播放进度时间
        long position = (long) (mStartPlayPosition + (nowTime - mStartPlayTime) / 1000F);
        if (mStartPlayTime == 0) {
            position = 0;
        }
        if (position > duration) {
            position = duration;
        }
        if (position < 0) {
            position = 0;
        }
        if(mPdfControlView != null){
            mPdfControlView.setProgress(curPosition,totalPosition,(int)position,duration);
        }
        if(mPdfSmallControlView != null){
            mPdfSmallControlView.setProgress(curPosition,totalPosition,(int)position,duration);
        }
        //记录播放进度（Handout类型不用）
        if (!isHandOutType() && getCurrentCourseWareProgress() != 100) {
            // Needs the course resource data set, since it is read without a null check.
            String courseId = getParamCoursewareListResultData().getCourseId() == null ? "" : getParamCoursewareListResultData().getCourseId();
            Log.d("record1", String.format("recordStudyPlay>> position:%d duration:%d", position, duration));
            // With no courseware length, the page count is recorded as both position and length.
            // The pop-question event is only posted when a length exists.
            if (duration <= 0) {
                StudyTimeService.getInstance().recordStudyPlay(getParamUserId(), getParamClassId(), getParamCourseId(), getParamCourseWareId(), courseId, totalPosition, totalPosition, false);
            } else {
                StudyTimeService.getInstance().recordStudyPlay(getParamUserId(), getParamClassId(), getParamCourseId(), getParamCourseWareId(), courseId, position, duration, false);
                //弹题广播
                EventShowPopQuestion event1 = new EventShowPopQuestion(duration, (int) position);
                EventBus.getDefault().post(event1,".Event_SHOW_POP_QUESTION");
            }
        }
    }

    /**
     * Created lazily so setData and the lifecycle callbacks can use it before the first start.
     */
    private PdfTimerRunnable getPdfTimerRunnable() {
        if (mPdfTimerRunnable == null) {
            mPdfTimerRunnable = new PdfTimerRunnable();
        }
        return mPdfTimerRunnable;
    }

    /**
     * Drives the one-second refresh. The flags are shared with start, pause and stop, and run ends
     * its chain of posts when it sees them set.
     */
    protected class PdfTimerRunnable implements Runnable {

        protected boolean mIsStop = false;
        protected boolean mIsPause = false;
        protected boolean mIsStart = false;

        public boolean isStart() {
            return mIsStart;
        }

        public void start() {
            // Without a model or a positive length, no counting happens, so documents without a
            // length never tick.
            if (mCourseWareModel == null || mCourseWareModel.getCoursewareLength() <= 0) {
                return;
            }
            //开始计时
            mStartPlayTime = System.currentTimeMillis();
            mIsStop = false;
            mIsPause = false;
            mIsStart = true;
            //停止并开启
            mHandlerTime.removeCallbacks(PdfTimerRunnable.this);
            mHandlerTime.post(PdfTimerRunnable.this);
        }

        public void pause() {
            // Callbacks are not removed; the next run sees mIsPause and stops reposting.
            mIsPause = true;
            if (mIsStart && mStartPlayTime != 0) {
                getLength();
                //时长
                int duration = mCourseWareModel != null ? mCourseWareModel.getCoursewareLength() : 0;

                long nowTime = System.currentTimeMillis();
                //计算播放进度时间
                long position = mStartPlayPosition + (nowTime - mStartPlayTime) / 1000L;
                if (position > duration) {
                    position = duration;
                }
                if (position < 0) {
                    position = 0;
                }
                //历史进度保存
                mStartPlayPosition = position;
            }
            // Zeroed so updateControlView shows 0 and a second pause adds nothing.
            mStartPlayTime = 0;
        }

        public void stop() {
            // Clears every flag and both timing fields, so the next start counts from offset 0.
            mIsStop = true;
            mIsPause = false;
            mIsStart = false;
            //停止计时
            mHandlerTime.removeCallbacks(PdfTimerRunnable.this);
            mStartPlayTime = 0;
            mStartPlayPosition = 0;
        }

        @Override
        public void run() {
            // A stop or pause ends the chain without refreshing.
            if (mIsStop || mIsPause) {
                return;
            }
            updateControlView(getCurPosition());
            // Reposts itself every 1000 ms, refreshing with the current one-based page.
            mHandlerTime.postDelayed(this, 1000);
        }
    }

}
