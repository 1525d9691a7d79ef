/*
 * A status overlay that follows the fragment's video player and shows or hides a loading indicator
 * and an error layout as playback changes. Only the constructor taking a fragment inflates the
 * layout, finds the two child views and registers one HBVideoPlayerListener on the fragment's view
 * core; the other constructors leave mFragment, mLoadView and mLayoutError null. Progress
 * callbacks record study tracks through StudyTimeService and notify the fragment, and state
 * callbacks start, pause or stop that service, except for handout-type fragments. Both callbacks
 * then pass the event on to every registered OnPlayerStateChangeListener. The loading lock lives
 * in the LoadDataProgressView: SEEKING and LOADING take it, PLAY and SEEKED release it.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.hb.common.android.util.Log;
import com.hb.studycontrol.R;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.biz.StudyTimeService;
import com.hb.studycontrol.ui.StudyStatus;
import com.hb.studycontrol.ui.StudyStatusBaseView;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.widget.LoadDataProgressView;
import com.hb.vplayer.HBVideoPlayerListener;
import com.hb.vplayer.HBVideoPlayerView;
import com.hb.vplayer.PlayerStates;
import com.hb.vplayer.PlayerViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：视频播控制状态提示试图类，注意SeekPosition时需要锁定此状态
 *       断网缓冲数据时也需要锁定此状态
 */
public class VideoPlayerDefaultStatusView extends StudyStatusBaseView{
    /**
     * Loading indicator; it also holds the lock flag that the lock methods below read and change.
     */
    private LoadDataProgressView mLoadView;		//加载状态视图
    private View mLayoutError;                  //播放器出错提示图
    private Context mContext;
    private StudyViewBaseFragment mFragment;    //播放器Fragment对象
    protected StudyStatus mStatus;
    protected StudyViewBaseFragment mDependView;//依赖视图

    /**
     * Listeners that receive playhead and state events after this view has handled them; add
     * rejects duplicates.
     */
    private List<OnPlayerStateChangeListener> mStateLsList = new ArrayList<OnPlayerStateChangeListener>();

    /**
     * Counts progress callbacks since the last recorded track; recordStudyPlay resets it to 0
     * whenever it writes a record.
     */
    private int recordInterval = 0; //每播放5次记一下日志

    /**
     * 播放初始化次数
     */
    private int mInitNum = 0;
    /**
     * 标示当前是否正在播放视频
     */
    private boolean isPlay = false;

    public VideoPlayerDefaultStatusView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoPlayerDefaultStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerDefaultStatusView(Context context) {
        super(context);
    }

    /**
     * The only constructor that builds the child views and hooks the player listener.
     */
    public VideoPlayerDefaultStatusView(Context context, StudyViewBaseFragment fragment){
        super(context);
        init(context,fragment);
    }

    /**
     * mFragment must be set before initControl, which returns early without a fragment and so
     * would register no listener.
     */
    private void init(Context context,StudyViewBaseFragment fragment) {
        mContext = context;
        mFragment = fragment;
        View rootView = LayoutInflater.from(context).inflate(R.layout.videoplayer_status_view, this);
        findControl(rootView);
        initControl();
    }

    public void findControl(View rootView) {
        mLayoutError = rootView.findViewById(R.id.layout_error);

        mLoadView = (LoadDataProgressView)rootView.findViewById(R.id.loadview);
        mLoadView.setMessageTextColor(getResources().getColor(R.color.white));
    }

    public void initControl() {
        // With no fragment the player is never observed and this view never reacts to playback.
        if(mFragment == null){
            return;
        }
        ((HBVideoPlayerView) mFragment.getViewCore())
                .setOnHBVideoListener(new HBVideoPlayerListener() {
                    @Override
                    public boolean onError(PlayerViewInterface pvi, int what, int extra) {
                        // Errors do not change the overlay here; the error layout is shown only
                        // through excetpitonStatus.
                        return false;
                    }

                    @Override
                    public void onPlayProgressUpdate(PlayerViewInterface pvi, int length, int curPosition) {
                        // Once the activity is gone or finishing, the service is stopped and
                        // stopStudy is scheduled, and no track is recorded or forwarded.
                        if (isFinishing()) {
                            destroyPlay();
                            return;
                        }
                        if (mFragment == null) {
                            return;
                        }
                        // The cast needs mFragment to be a VideoPlayerFragment, or a
                        // ClassCastException is thrown; handout-type fragments skip track
                        // recording and progress updates.
                        if (!((VideoPlayerFragment) mFragment).isHandOutType()) {
                            //记录一次学习轨迹
                            recordStudyPlay(curPosition, length, false);
                            //课件进度更新
                            mFragment.onCourseWareProgressUpdateSeparator();//课件进度更新
                        }
                        // Listeners get the length first and the current position second, in the
                        // order the player passes them.
                        for (OnPlayerStateChangeListener changeLs : mStateLsList) {
                            if (changeLs != null) {
                                changeLs.onPlayheadUpdated(
                                        (HBVideoPlayerView) mFragment.getViewCore(),
                                        length, curPosition);
                            }
                        }
                    }

                    @Override
                    public void onPlayingBufferCache(int progress) {


                    }

                    @Override
                    public void onStateChanged(PlayerViewInterface pvi, PlayerStates state) {
                        if (isFinishing()) {
                            destroyPlay();
                            return;
                        }

                        // END shows the logo again and stops the study time service, for
                        // non-handout fragments only.
                        if (state == PlayerStates.END) {
                            Log.d("PlayerStates", "PlayerStates.END");
                            if (!((VideoPlayerFragment) mFragment).isHandOutType()) {
                                //显示LOGO图标
                                if (mFragment.getImgLogo() != null) {
                                    mFragment.getImgLogo().setVisibility(View.VISIBLE);
                                }
                                StudyTimeService.getInstance().stopService();
                            }
                        } else if (state == PlayerStates.PLAY) {
                            // PLAY releases the loading lock and hides the loader, starts timing
                            // and hides the logo (non-handout), hides the error layout and turns
                            // on the control view's auto change.
                            unLockLoadData();
                            Log.d("PlayerStates", "PlayerStates.PLAY");

                            if (!((VideoPlayerFragment) mFragment).isHandOutType()) {
                                StudyTimeService.getInstance().startService();
                            }

                            //讲义类型,不隐藏LOGO图标
                            if (!((VideoPlayerFragment) mFragment).isHandOutType()) {
                                if (mFragment.getImgLogo() != null) {
                                    mFragment.getImgLogo().setVisibility(View.GONE);
                                }
                            }
                            mLayoutError.setVisibility(View.GONE);

                            View controlView = mFragment.getControlView();
                            if (controlView != null) {
                                if (controlView instanceof VideoPlayerDefaultControlView) {
                                    ((VideoPlayerDefaultControlView) mFragment.getControlView())
                                            .setAutoChange(true);
                                }
                            }
                        } else if (state == PlayerStates.PAUSE) {
                            // PAUSE only pauses the timing service; the overlay is left as it is.
                            if (!((VideoPlayerFragment) mFragment).isHandOutType()) {
                                StudyTimeService.getInstance().pauseService();
                            }
                        } else if (state == PlayerStates.SEEKING) {
                            // isLockLoadData also makes the loader visible when the lock is
                            // already held, so the loader ends up visible on both paths of
                            // SEEKING.
                            if (!isLockLoadData()) {
                                Log.d("PlayerStates", "PlayerStates.SEEKING");
                                lockLoadData();
                                mLoadView.setVisibility(View.VISIBLE);
                            }
                            mLayoutError.setVisibility(View.GONE);
                        } else if (state == PlayerStates.SEEKED) {
                            // SEEKED releases the lock and hides the loader through
                            // unLockLoadData.
                            unLockLoadData();
                            Log.d("PlayerStates","PlayerStates.SEEKED");
                        } else if (state == PlayerStates.LOADING) {
                            // LOADING takes the lock; this method makes the loader visible itself
                            // only when the lock was already held, through isLockLoadData.
                            if (!isLockLoadData()) {
                                lockLoadData();//锁定加载对话框
                            }
                            Log.d("PlayerStates","PlayerStates.LOADING");
                            mLayoutError.setVisibility(View.GONE);
                        }
                        // Runs for every state, including those not handled above, after the
                        // internal handling.
                        for (OnPlayerStateChangeListener changeLs : mStateLsList) {
                            if (changeLs != null) {
                                changeLs.onStateChanged(
                                        (HBVideoPlayerView) mFragment.getViewCore(),
                                        state);
                            }
                        }
                    }


                });
    }

    @Override
    public void setStudyStatus(StudyStatus status) {
        mStatus = status;
    }

    @Override
    protected void onChangedStatus() {
    }

    @Override
    public StudyStatus getStudyStatus() {
        // A status that was never set reads as NODATA, and that default is stored.
        if(mStatus == null){
            mStatus = StudyStatus.NODATA;
        }
        return mStatus;
    }

    @Override
    public void setDependView(StudyViewBaseFragment depend) {
        mDependView = depend;
    }

    /**
     * Reports finishing also when there is no fragment or the fragment is detached from its
     * activity.
     */
    public boolean isFinishing() {
        if(mFragment == null){
            return true;
        }else{
            Activity activity = mFragment.getActivity();
            if(activity == null){
                return true;
            }
            return activity.isFinishing();
        }
    }

    /**
     * stopStudy is posted 100 ms later on the engine handler; each callback that arrives while
     * finishing calls this again and posts another stopStudy.
     */
    public void destroyPlay() {
        if (mFragment != null) {
            if(!((VideoPlayerFragment) mFragment).isHandOutType()) {
                StudyTimeService.getInstance().stopService();
            }
            StudyControlEngine.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFragment.stopStudy();
                }
            }, 100);
        }
    }

    /**
     * 处理锁定加载对话框,其他调用程序不能直接调用LoadingDialog的锁定方法
     */
    public void unLockLoadData(){
        // The null check covers views built without a fragment, where findControl never ran.
        if(mLoadView != null){
            mLoadView.unLockLoadData();
            mLoadView.setVisibility(View.GONE);
        }

    }
    /**
     * 处理锁定加载对话框,其他调用程序不能直接调用LoadingDialog的锁定方法
     */
    public void lockLoadData(){
        if(mLoadView != null) {
            mLoadView.lockLoadData();
        }
    }
    /**
     * 判断是否已经在锁定LoadingDialog
     * @return
     */
    public boolean isLockLoadData(){
        // Has a side effect: when the lock is held the loader is forced visible before true is
        // returned.
        if(mLoadView != null && mLoadView.isLockLoadData()) {
            mLoadView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }
    /**
     * 隐藏错误视图
     */
    public void hideErrorVew(){
        if(mLayoutError != null){
            mLayoutError.setVisibility(View.GONE);
        }
    };
    public void addOnPlayerStateChangeListener(OnPlayerStateChangeListener listener){
        if(mStateLsList != null){
            // indexOf compares with equals, so a listener equal to one already present is ignored;
            // a null listener can be added once but is skipped during dispatch.
            if(mStateLsList.indexOf(listener) < 0){
                mStateLsList.add(listener);
            }
        }
    }
    public void removeOnPlayerStateChangeListener(OnPlayerStateChangeListener listener){
        if(mStateLsList != null){
            mStateLsList.remove(listener);
        }
    }

    public void removeAllOnPlayerStateChangeListener(){
        if(mStateLsList != null && mStateLsList.size() > 0){
            mStateLsList.clear();
        }
    }
    /**
     * This class itself calls only onPlayheadUpdated and onStateChanged; the other methods are
     * left to other callers.
     */
    public interface OnPlayerStateChangeListener{
        public void onPlayheadUpdated(PlayerViewInterface pvi,int totalPlayTime, int currentPlayTime);

        public void onGetPlayInfoSuccess();

        public void onTouchClick();

        public void onStateChanged(PlayerViewInterface pvi,PlayerStates state);

        /**
         * 监听播放器进度改变事件
         * @param progress 当前非人为拖动进度
         */
        public void onProgressChanging(PlayerViewInterface pvi,int progress);

    }
    /**
     * Shows the error layout and hides the loader without releasing the lock; mLoadView is
     * non-null whenever mLayoutError is, since findControl sets both.
     */
    public void excetpitonStatus() {
        if (mLayoutError == null) {
            return;
        }
        mLayoutError.setVisibility(View.VISIBLE);
        mLoadView.setVisibility(View.GONE);
    }

    /**
     * 记录一次播放学习轨迹
     * @param playTime
     * @param interval
     * @param isCompleted
     */
    public void recordStudyPlay(long playTime, long interval, boolean isCompleted){

        // The progress callback passes curPosition as playTime and length as interval, so l below
        // is the remaining time.
        recordInterval += 1;    //每播放5次计一次日志

        long l = interval - playTime;
        // A record is written when less than 5 remains or on every fifth call since the last
        // record; for example length 600 and position 597 give l = 3 and a record, while position
        // 300 records only on the fifth call.
        if ((l < 5 && l >= 0) || recordInterval == 5){
            recordInterval = 0;
            // The value passed on as duration is the course id from the courseware list result;
            // null becomes an empty string.
            String duration = mFragment.getParamCoursewareListResultData().getCourseId();
            if(duration == null){
                duration = "";
            }
            // When more than 1 remains the real position is recorded; otherwise the length is
            // recorded as the position, for example position 599 of 600 gives l = 1 and records
            // 600 of 600.
            if(l > 1){ //小于1维播完状态
                StudyTimeService.getInstance().recordStudyPlay(mFragment.getParamUserId(),mFragment.getParamClassId(),
                        mFragment.getParamCourseId(),mFragment.getParamCourseWareId(),duration,
                        playTime, interval, isCompleted);
            }else{
                StudyTimeService.getInstance().recordStudyPlay(mFragment.getParamUserId(),mFragment.getParamClassId(),
                        mFragment.getParamCourseId(),mFragment.getParamCourseWareId(), duration,
                        interval, interval, isCompleted);
            }
        }
    }

    public LoadDataProgressView getLoadView() {
        return mLoadView;
    }

    /**
     * Replaces the view used by the lock methods and excetpitonStatus; the old one stays in the
     * layout.
     */
    public void setLoadView(LoadDataProgressView mLoadView) {
        this.mLoadView = mLoadView;
    }
}
