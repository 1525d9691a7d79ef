/*
 * Holds process-wide settings for the study module in one lazily created instance: platform type
 * and server host, the interface paths written into InterfaceParam, the login flag, the business
 * PlatformModel, a Context, playback direction, video player type and stream address.
 * setStudyPlatform and setStudyInterfaceParam check their arguments and throw before assigning
 * anything, so a rejected call leaves earlier values in place. startMonitorNetwork needs
 * setContext first. Once the receiver is registered, a broadcast reporting a connected network
 * makes StudyTimeService resubmit all stored study records. stopMoitorNetwork unregisters the
 * receiver through the same Context.
 */
package com.hb.studycontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;

import com.hb.studycontrol.biz.StudyTimeService;
import com.hb.studycontrol.net.interfaces.InterfaceParam;
import com.hb.studycontrol.net.model.study.PlatformModel;

public class StudyControlEngine {

    /**
     * Created on the first getInstance call and reused afterwards; the private constructor makes
     * getInstance the only way to obtain it.
     */
    private static StudyControlEngine mInstance;

    /**
     * Still accepted by setStudyPlatform despite the deprecation.
     */
    @Deprecated
    public static final int STUDY_PLATFORM_5 = 5;
    public static final int STUDY_PLATFORM_6 = 6;

    /**
     * Stays 0 until setStudyPlatform succeeds, and 0 matches neither platform constant.
     */
    private static int mStudyPlatformType;

    private static String mServerHost; //服务器地址

    protected PlatformModel mBusinessPlatformModel;

    protected Context mContext;

    private boolean mIsForward = true; //true:前进 , false:后退

    /**
     * Read by StudyPlatormAbility_6 before each progress submission and set to false by the base
     * ability handlers whenever a response carries head code 401.
     */
    private boolean mIsLogined; //是否已登陆，登陆失效时会用到
    /**
     * 视频播放器的类型，1：800li，0：BAIDU，3：HUAWEI
     */
    protected int mVideoPlayerType = VIDEOPLAYER_TYPE_BAIDU;
    /**
     * setVideoPlayerType accepts only these three values; the default is the 0 constant.
     */
    public final static int VIDEOPLAYER_TYPE_800LI = 1;
    public final static int VIDEOPLAYER_TYPE_BAIDU = 0;
    public final static int VIDEOPLAYER_TYPE_HUAWEI = 3;

    /** 800li直播流地址 */
    protected String m800LiVideoStreamers = "rtmfp://203.0.113.75:9535";

    private StudyControlEngine() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * settings made by one caller are seen by all.
     */
    public static StudyControlEngine getInstance() {
        if (mInstance == null) {
            mInstance = new StudyControlEngine();
        }
        return mInstance;
    }

    /**
     * 设置登陆状态
     * @param isLogined 是否已登陆
     */
    public void setLogined(boolean isLogined){
        this.mIsLogined = isLogined;
    }

    public boolean isLogined(){
        return mIsLogined;
    }

    /**
     * 获取服务器地址
     * @return 返回服务器地址
     */
    public String getServerHost() {
        return mServerHost;
    }

    /**
     * 当前平台类型，参考 STUDY_PLATFORM_5,STUDY_PLATFORM_6
     */
    public int getStudyPlatformType() {
        return mStudyPlatformType;
    }

    /**
     * 设置学习平台类型与服务器接口地址
     * @param platformType 平台类型 5 或 6
     * @param host 服务器接口路径地址，不能为空
     * @throws Exception 参数不合法时抛出
     */
    public void setStudyPlatform(int platformType, String host) throws Exception{
        // Only 5 or 6 pass; for example 4 throws here before either static field changes.
        if (platformType != STUDY_PLATFORM_5 && STUDY_PLATFORM_6 != platformType) {
            throw new Exception("platformType 参数值不对");
        }
        if (host == null || "".equals(host)){
            throw new Exception("host 参数值不能为空");
        }

        // Both static fields are assigned together, and only after both checks pass; until then
        // mServerHost stays null.
        mStudyPlatformType = platformType;
        mServerHost = host;

    }


    /**
     * 设置学习对接接口地址,每个地址要用/分隔开
     * @param platformInfoPah 通用，平台信息获取路径, 如：/studyPlatform/getPlatformBaseInfo
     * @param playInitPah 通用，学习播放初始化路径,如：/studyMobile/initStudyPlay
     * @param submitPlayProgressPath 通用，播放进度提交路径,如：/studyMobile/submitPlayProgress
     * @param antifakeContentPath 通用，防假学验证路径,如：/studyMobile/antifakeContent
     * @throws Exception 播放相关路径为空时抛出
     */
    public void setStudyInterfaceParam(String platformInfoPah,
            String playInitPah, String submitPlayProgressPath,
            String antifakeContentPath) throws Exception {
        // An empty or null platform-info path is only printed, not rejected, so GET_PLATFORM_INFO
        // can still be set to that value below; the other three paths throw.
        if(platformInfoPah == null || platformInfoPah.equals("")){
            System.out.println("platformInfo:平台信息参数错误");
        }
        if(playInitPah == null || playInitPah.equals("")){
            throw new Exception("playInit:播放初始化路径参数错误");
        }
        if(submitPlayProgressPath == null || submitPlayProgressPath.equals("")){
            throw new Exception("sumbitPlayProgress:播放提交路径参数错误");
        }
        if(antifakeContentPath == null || antifakeContentPath.equals("")){
            throw new Exception(" antifakeContent:播放防假学路径参数错误");
        }
        // Every throwing check runs before these assignments, so a rejected call leaves all four
        // InterfaceParam fields unchanged.
        InterfaceParam.GET_PLATFORM_INFO=platformInfoPah;
        InterfaceParam.PLAY_INIT=playInitPah;
        InterfaceParam.SUBMIT_PLAY_PROGRESS=submitPlayProgressPath;
        InterfaceParam.GET_ANTIFAKE_CONTENT=antifakeContentPath;
    }

    /**
     * Never returns null: a fresh empty PlatformModel is created on first access, and after
     * setBusinessPlatformModel(null) the next call creates another one.
     */
    public PlatformModel getBusinessPlatformModel() {
        if (mBusinessPlatformModel == null){
            mBusinessPlatformModel = new PlatformModel();
        }
        return mBusinessPlatformModel;
    }

    public void setBusinessPlatformModel(PlatformModel mBusinessPlatformModel) {
        this.mBusinessPlatformModel = mBusinessPlatformModel;
    }

    public void setContext(Context context){
        mContext = context;
    }
    public Context getContext(){
        return mContext;
    }

    /** 设置播放器的位置，是前进还是后退 */
    public void setIsForward(boolean isForward){
        mIsForward = isForward;
    }
    public boolean getIsForward(){
        return mIsForward;
    }

    /**
     * 设置视频播放器的类型1:800li，0：BAIDU，3：HUAWEI，其他值忽略
     * @param playerType 播放器类型
     */
    public void setVideoPlayerType(int playerType){
        // Any other value, for example 2, leaves the current player type unchanged.
        if(playerType == VIDEOPLAYER_TYPE_BAIDU
                || playerType == VIDEOPLAYER_TYPE_800LI
                || playerType == VIDEOPLAYER_TYPE_HUAWEI){
            mVideoPlayerType = playerType;
        }
    }

    /**
     * 获取视频播放器的类型，1:800li，0：BAIDU，3：HUAWEI
     */
    public int getVideoPlayerType(){
        return mVideoPlayerType;
    }

    /**
     * 设置800Li直播流地址
     * @param m800LiVideoStreamers 直播流地址，为null时忽略
     */
    public void set800LiVideoStreamers(String m800LiVideoStreamers){
        if(m800LiVideoStreamers != null){
            this.m800LiVideoStreamers = m800LiVideoStreamers;
        }
    }

    public String get800LiVideoStreamers(){
        return m800LiVideoStreamers;
    }
    /**
     * Static and shared by every caller; created lazily by getHandler.
     */
    protected static Handler mHandler;

    /**
     * 公共的Handler
     */
    public static Handler getHandler() {
        if (mHandler == null) {
            // new Handler() binds to the Looper of the calling thread, so the first call must come
            // from a thread that has a Looper, normally the main thread; later calls reuse this
            // handler whatever thread they run on.
            mHandler = new Handler();
        }
        return mHandler;
    }

    /**华为播放音视频初始化*/
    public void initHWPlay(Context context) {

    }

    /**
     * 文件缓存目录
     */
    public static String getFileCacheDir(){
        // Appends a fixed relative path ending in a slash to the external storage root, so callers
        // can add a file name directly; the directory is not created here.
        String dir = Environment.getExternalStorageDirectory() + "/hb/studycontrol/.file/";
        return dir;
    }

    /**
     * 开启网络监听，wifi连接后提交未提交的学习进度记录
     */
    public void startMonitorNetwork(){
        // Without a Context the call registers nothing and returns quietly.
        if(getContext() != null){
            IntentFilter mNetworkIntentFilter = new IntentFilter();
            // Only this Wi-Fi network-state action is subscribed, so other connectivity changes
            // never reach the receiver.
            mNetworkIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            getContext().registerReceiver(mNetworkReceiver, mNetworkIntentFilter);
        }
    }

    /**
     * 取消网络监听
     */
    public void stopMoitorNetwork(){
        if(getContext() != null){
            // Must follow a startMonitorNetwork that registered the receiver on this Context;
            // Android throws IllegalArgumentException when a receiver that was never registered is
            // unregistered.
            getContext().unregisterReceiver(mNetworkReceiver);
        }
    }

    /**
     * Created together with the instance, so registering and unregistering always use the same
     * receiver object.
     */
    private BroadcastReceiver mNetworkReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                //检测网络变化
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                boolean isNetwrokConnected = false;
                // A broadcast without EXTRA_NETWORK_INFO leaves the flag false, so nothing is
                // submitted.
                if (null != parcelableExtra) {
                    //获取联网状态的NetWorkInfo对象
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    //获取网络的连接情况
                    NetworkInfo.State state = networkInfo.getState();
                    // Only CONNECTED counts; CONNECTING or DISCONNECTED broadcasts trigger no
                    // submission.
                    isNetwrokConnected = state == NetworkInfo.State.CONNECTED;
                }
                if (isNetwrokConnected) {
                    //当有网的时候尝试提交之前没有提交成功的数据

                    StudyTimeService.getInstance().submitStudyRecordAll();
                }
            }
        }
    };
}
