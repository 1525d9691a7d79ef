/*
 * Collects playback quality metrics for a streaming player and forwards them, together with
 * configuration and report payloads, to a native quality service reached through
 * ClientBinder.sqmExecute2. Its first argument is a numeric action code, and its third is usually
 * the handle g_hanlder obtained in sqmInit. All state is static: sqmInit resets it, opens the
 * handle, pushes parameters and starts a polling thread that switches mSqmIsWorking on once the
 * service reports INIT, and most reporting methods do nothing until then. The player calls the
 * notify methods in lifecycle order to build a state bitmask, a startup time, a stall track and
 * bitrate switch counts. getParamThroughSQM reads these back, and many of its readers reset what
 * they return, keeping a once and a cycle total so that each reader sees every event.
 */
package com.huawei.sqm;

import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;
import com.huawei.download.DownloadManager;
import com.huawei.remoteplayer.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all callers in the process share one set of counters and one native
 * handle, and sqmInit and sqmRelease reset that shared state.
 */
public class SQMManager {
    private static final String TAG = "SQM_MANAGER";
    /**
     * The player state flags are distinct bits so that several can be set at once; UN_INIT is the
     * empty set, and notifyCreate replaces the whole mask with INIT.
     */
    private static final int UN_INIT = 0x00000000;
    private static final int INIT = 0x00000001;
    private static final int PLAYING = 0x00000002;
    private static final int ERROR = 0x00000004;
    private static final int COMPLETE = 0x00000008;
    private static final int SEEKING = 0x00000010;

    /**
     * Set only by checkInitResult when the service replies INIT; it gates nearly every report and
     * query and is cleared by clearAllData and sqmClear.
     */
    private static boolean mSqmIsWorking;
    /**
     * Elapsed-realtime stamp set by notifyPrepare; zero means no channel switch is being timed,
     * which disables both startup timing and stall tracking.
     */
    private static long mSwitchChannelTime;
    /**
     * Milliseconds from notifyPrepare to the first notifyPlay; getParamThroughSQM returns this
     * value once and then zeroes it.
     */
    private static long startUpTime = 0;
    /**
     * Elapsed-realtime start of the stall currently being counted, or zero when there is none;
     * only notifyStartBuffer sets it to a non-zero value.
     */
    private static long bufferStartTime;
    /**
     * Bitmask of the flags above, read by getResult and getDownloadBuffer.
     */
    private static int mPlayerState = UN_INIT;
    //记录卡顿发生次数
    private static int mStallingCountCycle;
    //记录重定向次数
    private static int mRedirectTimes;
    /**
     * Redirects already taken by the once reader but not yet by the cycle reader; mRedirectTimes
     * holds the reverse. See getRedirectTimes.
     */
    private static int mRedirectTimesCycle;
    /**
     * The four profile fields follow the redirect pair: each side holds switches that the other
     * reader has taken but this one has not.
     */
    private static int mProfileSwitchDown;
    private static int mProfileSwitchDownCycle;
    private static int mProfileSwitchUp;
    private static int mProfileSwitchUpCycle;
    //记录卡顿时间
    private static int mStallingDuration;
    /**
     * Stall milliseconds summed since the last cycle read; each added long is narrowed to int.
     */
    private static int mStallingDurationCycle;
    /**
     * One "secondsSinceSwitch,bufferMs" string per counted stall, in arrival order; notifyRelease
     * and clearAllData clear it, and its size is the per-play stall count.
     */
    private static List<String> stallingTrack = new ArrayList<>();
    /**
     * clearAllData fetches this reference again, so code should read the field each time rather
     * than hold it across sqmInit or sqmRelease.
     */
    private static ClientBinder binder = ClientBinder.getInstance(null);
    /**
     * Loop condition of the polling thread; setting it false ends polling even if no final state
     * has been seen.
     */
    private static boolean needQuery = false;
    /**
     * Set when the service replies INIT or PLAYING; unlike mSqmIsWorking, a PLAYING reply also
     * sets it.
     */
    private static boolean hasInited = false;
    private static OnInitStateCallBack mCallBack;
    /**
     * True after sqmInit obtains a handle and until the next reset; setParamThroughSQM refuses
     * every key while it is false.
     */
    private static boolean isLoaded;
    public static final int KARDUN_EVENT_CODE = 1000;
    private static long firstFrameTime = 0;
    /**
     * Handle string returned by the service in sqmInit and passed back on most calls; null before
     * init, after release, or when init failed.
     */
    private static String g_hanlder;
     /**
      * Cached startup event text; notifyCreate empties it so that the next play or query fetches a
      * fresh one.
      */
     private static String startUpEvent="";
    /**
     * Set by notifyActionMayBuffer so that buffering caused by a user action is not counted as a
     * stall; notifyPlay and notifyRelease clear it.
     */
    private static boolean actionCauseBuffer;
    /**
     * Bitrate switch counts not yet collected by the profile readers.
     */
    private static int bitrateUpTimes = 0;
    private static int bitrateDownTimes = 0;
    /**
     * Last positive bitrate seen; zero means the next positive value only seeds the comparison.
     */
    private static int lastBitrate = 0;

    /**
     * Byte counter and timestamp snapshots for the two download speed readers, so that each reader
     * measures from its own last call.
     */
    static DownloadNode downloadNodeCycle = null;
    static DownloadNode downloadNodeOnce = null;
    /**
     * Running sum and count of positive MOS samples, one pair per reader; each pair is reset when
     * its reader returns an average.
     */
    private static Pair<Double, Integer> mosAverage = new Pair<>(0.0, 0);
    private static Pair<Double, Integer> mosAverageCycle = new Pair<>(0.0, 0);


    /**
     * Codes returned by getResult for SQM_GET_RESULT and SQM_GET_RESULT_CYCLE.
     */
    private static int PLAY_RESULT_NOT_INITED = 0;
    private static int PLAY_RESULT_INPLAY = 1;
    private static int PLAY_RESULT_FAIL_START = 2;
    private static int PLAY_RESULT_ERROR_INPLAY = 3;
    private static int PLAY_RESULT_SUCCEED_END = 4;
   /**
    * Wrappers built in sqmInit over the same binder and handle, each with its own numeric id; they
    * are null after clearAllData until the next sqmInit, and every use in this class sits behind
    * an mSqmIsWorking check.
    */
   private static Histogram sQualityHistogram;
    private static Histogram sViewHistogram;
    private static Histogram sInteractionHistogram;
    private static Histogram sDownloadSpeedHistogram;
    private static Histogram sMosHistogram;
    private static Histogram sStallingHistogram;
    private static Histogram sPlayDurationHistogram;
    /**
     * Receives the state code from checkInitResult, INIT (1) or PLAYING (2), on the thread that
     * ran the check, usually the poller rather than the caller of sqmInit.
     */
    public interface OnInitStateCallBack{
        void initCallBack(int i);
    }
    
    /**
     * Holder of settings: sqmInit sends each non-null string and the three flags to the service,
     * and joins serverUrl and initData for registration.
     */
    public static class SQMInitParam {
        private String sessionId;
        private String token;
        private String deviceId;
        private String subscribeId;
        private String initData;
        private String dispatchInfo;
        private String serverUrl;
        private String caFile;
        private String userName;
        private String password;
        private boolean useHttps;
        private boolean useHttpsCert;
        private boolean useDigestAuthenticate;

        public String getDispatchInfo() {
            return dispatchInfo;
        }

        public void setDispatchInfo(String dispatchInfo) {
            this.dispatchInfo = dispatchInfo;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
           
        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getSubscribeId() {
            return subscribeId;
        }

        public void setSubscribeId(String subscribeId) {
            this.subscribeId = subscribeId;
        }
         
        public String getInitData(){
            return this.initData;
        }
        
        public void setInitData(String jsonDate){
            this.initData = jsonDate;   
        }
      
        public String getServerUrl(){
            return this.serverUrl;
        }
        
        public void setServerUrl(String Url){
            this.serverUrl = Url; 
        }
    
        public String getCaFile(){
            return this.caFile;
        }
        
        public void setCaFile(String caData){
            this.caFile = caData; 
        }
        
        public String getUserName(){
            return this.userName;
        }
        
        public void setUserName(String userName){
            this.userName = userName;   
        }
        
        public String getPassword(){
            return this.password;
        }
        
        public void setPassword(String password){
           this.password = password; 
        }
        
        public boolean isUseHttps() {
            return useHttps;
        }

        public void setUseHttps(boolean useHttps) {
            this.useHttps = useHttps;
        }

        public boolean isUseHttpsCert() {
            return useHttpsCert;
        }

        public void setUseHttpsCert(boolean useHttpsCert) {
            this.useHttpsCert = useHttpsCert;
        }

        public boolean isUseDigestAuthenticate() {
            return useDigestAuthenticate;
        }

        public void setUseDigestAuthenticate(boolean useDigestAuthenticate) {
            this.useDigestAuthenticate = useDigestAuthenticate;
        }
    }  //end of SQMInitParam
    
    /**
     * Resets every counter, flag, histogram and the stall track, and fetches the binder again. It
     * leaves g_hanlder, needQuery, hasInited, the callback, the pending bitrate counts, the
     * download nodes and the MOS sums as they are.
     */
    private static void clearAllData(){
        mSqmIsWorking = false;
        mSwitchChannelTime = 0;
        startUpTime = 0;
        bufferStartTime = 0;
        mPlayerState = UN_INIT;
        mStallingCountCycle = 0;
        mRedirectTimes = 0;
        mRedirectTimesCycle = 0;
        mProfileSwitchDown = 0;
        mProfileSwitchDownCycle = 0;
        mProfileSwitchUp = 0;
        mProfileSwitchUpCycle = 0;
        mStallingDuration = 0 ;
        mStallingDurationCycle =0;
        isLoaded = false;
       sQualityHistogram = null;
        sViewHistogram = null;
        sInteractionHistogram = null;
        sDownloadSpeedHistogram = null;
        sMosHistogram = null;
        sStallingHistogram = null;
        sPlayDurationHistogram = null;
        stallingTrack.clear();
        binder = ClientBinder.getInstance(null);
    }
    /**
     * Runs in a fixed order: reset, open the handle, push parameters, store the callback, register
     * and start polling, then build the histograms. The callback must be stored before
     * getInitState, because the polling thread may call it at once.
     */
    public static void sqmInit(SQMInitParam param,OnInitStateCallBack mCallBack) {
        clearAllData();
        // Set before the parameter pushes below because setParamThroughSQM returns early while it
        // is false; a null handle turns it back off, so those pushes are skipped.
        isLoaded = true;
        g_hanlder = binder.sqmExecute2(201, 0, "", "");
        DmpLog.i(TAG,"sqm init -g_hanlder :"+g_hanlder);
        if (g_hanlder == null) {
            isLoaded = false;
        }
        if(param.getCaFile() != null)
        setParamThroughSQM(SQMSetParam.SQM_HTTPS_CERT_FULLPATH, param.getCaFile());
        if(param.getUserName() != null)
        setParamThroughSQM(SQMSetParam.SQM_USER_NAME, param.getUserName());
        if(param.getPassword() != null)
        setParamThroughSQM(SQMSetParam.SQM_USER_PASSWORD, param.getPassword());
        // The booleans are sent as 1 or 0, and these three are pushed even when the other fields
        // are null.
        setParamThroughSQM(SQMSetParam.SQM_USE_HTTPS, param.isUseHttps()?1:0);
        setParamThroughSQM(SQMSetParam.SQM_USE_HTTPS_CERT, param.isUseHttpsCert()?1:0);
        setParamThroughSQM(SQMSetParam.SQM_USE_DIGEST_AUTH, param.isUseDigestAuthenticate()?1:0);
               
        if(param.getSessionId() != null)
        setParamThroughSQM(SQMSetParam.SQM_SESSIONID, param.getSessionId());      
        if(param.getToken() != null)
        setParamThroughSQM(SQMSetParam.SQM_TOKEN, param.getToken());
        if(param.getDeviceId() != null)
        setParamThroughSQM(SQMSetParam.SQM_DEVICEID, param.getDeviceId());
        if(param.getSubscribeId() != null)
        setParamThroughSQM(SQMSetParam.SQM_SUBSCRIBEID, param.getSubscribeId());
        if(param.getDispatchInfo() != null)
        setParamThroughSQM(SQMSetParam.SQM_DISPATCHINFO, param.getDispatchInfo());
        
        SQMManager.mCallBack = mCallBack;
       // Registration needs a non-empty initData and a handle, and the URL and data travel as one
       // string joined by "&_&". If registration is skipped, no poller is started to set
       // mSqmIsWorking, so reporting stays off.
       if (!TextUtils.isEmpty(param.getInitData()) && isLoaded) {
           binder.sqmExecute2(233, 0,g_hanlder,param.getServerUrl()+"&_&"+param.getInitData());
           DmpLog.i(TAG,"registerSQM");
           getInitState();
            DmpLog.i(TAG,"init the sqm");
        } else {
            DmpLog.i(TAG,"init the sqm failed");
        }
        // The histograms are built even when init failed, in which case they carry a null handle.
        sQualityHistogram = new Histogram(binder,g_hanlder,31);
        sViewHistogram = new Histogram(binder,g_hanlder,32);
        sInteractionHistogram = new Histogram(binder,g_hanlder,33);
        //DL
        sDownloadSpeedHistogram = new Histogram(binder,g_hanlder,14);
        //MOS
        sMosHistogram = new Histogram(binder,g_hanlder,10);
        //卡顿时长
        sStallingHistogram = new Histogram(binder,g_hanlder,8);
        //播放时长
        sPlayDurationHistogram = new Histogram(binder,g_hanlder,15);
       
        }

    /**
     * Adds the stall to both duration totals before the working check, so the totals grow even
     * when nothing is sent; the compound add narrows the long to int.
     */
    private static void reportEveryBufferTime(long bufferTime){
    	mStallingDurationCycle+=bufferTime;
    	mStallingDuration+=bufferTime;
    	DmpLog.i(TAG, "mStallingDurationCycle=="+mStallingDurationCycle+";  mStallingDuration=="+mStallingDuration);
        if (mSqmIsWorking && bufferTime > 0) {
            binder.sqmExecute2(209, 8, g_hanlder,String.valueOf(bufferTime));
            DmpLog.i(TAG,"reportEveryBufferTime");
        } else {
            DmpLog.i(TAG,"report bufferTime failed reportEveryBufferTime");
        }
    }

    /**
     * Sends only positive durations and only while the service is working; zero or negative values
     * are just logged.
     */
    public static void reportSwitchStreamTime(long switchTime) {
        if (mSqmIsWorking && switchTime > 0) {
            DmpLog.i(TAG,"report switch channel time length is :"+switchTime);
            binder.sqmExecute2(212, 9,g_hanlder,String.valueOf(switchTime));
            DmpLog.i(TAG,"reportSwitchStreamTime");
        }else{
            DmpLog.i(TAG,"The sqm dont working,because sqm init failed or loaded epp failed ");
        }
    }


    /**
     * Sends data under action 205 with sub-code 1 and returns the service reply as an int. Empty
     * data or a service that is not working gives -1, and a null or non-numeric reply makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static int sqmReport(String data) {
        if (!TextUtils.isEmpty(data) && mSqmIsWorking) {
            DmpLog.i(TAG,"report log befo");
            String result = binder.sqmExecute2(205, 1,g_hanlder,data);
            DmpLog.i(TAG,"sqmReport");
            return Integer.parseInt(result);
        }else{
        DmpLog.i(TAG,"report Log data  failed");
        return -1;
        }
    }
    
    

    /**
     * Unlike the 205 reports, this method returns nothing and ignores the service reply.
     */
    public static void reportVmosInfo(String data) {
        DmpLog.i(TAG,"reportVmosInfo");
        if (!TextUtils.isEmpty(data) && mSqmIsWorking) {
            binder.sqmExecute2(216,26,g_hanlder, data);
        }else {
            DmpLog.i(TAG,"reportVmosInfo  failed");
        }
    }

    /**
     * Works like sqmReport but uses sub-code 0.
     */
    public static int registerReport(String data) {
        if (!TextUtils.isEmpty(data) && mSqmIsWorking) {
            DmpLog.i(TAG,"register report log befo");
            String result = binder.sqmExecute2(205, 0,g_hanlder,data);
            DmpLog.i(TAG,"registersqmReport");
            return Integer.parseInt(result);
        }else{
        DmpLog.i(TAG,"report Log data  failed");
        return -1;
        }
    }
    
    
    /**
     * Sub-code 2 of the 205 family, with the same gating and the same -1 result.
     */
    public static int sqmErrorReport(String data) {
        if (!TextUtils.isEmpty(data) && mSqmIsWorking) {
            String result = binder.sqmExecute2(205, 2,g_hanlder,data);
            DmpLog.i(TAG,"sqmErrorReport");
            return Integer.parseInt(result);
        }else{
        DmpLog.i(TAG,"report error data  failed");
        return -1;
        }
    }

    /**
     * Sub-code 3 of the 205 family, gated and parsed like sqmReport.
     */
    public static int sqmCrashReport(String data) {
        if (!TextUtils.isEmpty(data) && mSqmIsWorking) {
            String result = binder.sqmExecute2(205, 3,g_hanlder,data);
            DmpLog.i(TAG,"sqmCrashReport");
            return Integer.parseInt(result);
        }else{
        DmpLog.i(TAG,"report error data  failed ");
        return -1;
        }
    }
    
    /**
     * Sub-code 4 of the 205 family, gated and parsed like sqmReport.
     */
    public static int sqmRealtimeReport(String data) {
        if (!TextUtils.isEmpty(data) && mSqmIsWorking) {
            DmpLog.i(TAG,"report realtime data befo");
            String result = binder.sqmExecute2(205, 4,g_hanlder,data);
            DmpLog.i(TAG,"sqmRealtimeReport");
            return Integer.parseInt(result);
        }else{
        DmpLog.i(TAG,"report realtime data failed");
        return -1;
        }
    }


    /**
     * Sub-code 5 of the 205 family, gated and parsed like sqmReport.
     */
    public static int sqmAlarmReport(String data) {
        if (!TextUtils.isEmpty(data) && mSqmIsWorking) {
            DmpLog.i(TAG,"report alarm data befo");
            String result = binder.sqmExecute2(205, 5,g_hanlder,data);
            DmpLog.i(TAG,"sqmAlarmReport");
            return Integer.parseInt(result);
        }else{
        DmpLog.i(TAG,"report alarm data failed");
        return -1;
        }
    }

    /**
     * Sub-code 6 of the 205 family; it returns the parsed reply, or -1 under the same conditions.
     */
    public static int sqmAlarmClear(String data) {
        if (!TextUtils.isEmpty(data) && mSqmIsWorking) {
            String result = binder.sqmExecute2(205, 6,g_hanlder,data);
            DmpLog.i(TAG,"sqmAlarmReportClear");
            return Integer.parseInt(result);
        }else{
        DmpLog.i(TAG,"alarm report clear failed");
        return -1;
        }
    }
        
    /**
     * Reflects the last INIT or PLAYING seen by checkInitResult; sqmRelease and sqmClear reset it
     * to false.
     */
    public static synchronized boolean isSQMInitedOK() {
        return hasInited;
    }

    /**
     * clearAllData runs first and fetches the binder again, which then sends two closing actions
     * with the old handle before the handle is dropped; a second call finds a null handle and
     * sends nothing.
     */
    public synchronized static void sqmRelease() {
        DmpLog.i(TAG,"release sqm");
        clearAllData();
        needQuery = false;
        hasInited = false;
        if(g_hanlder != null){            
            DmpLog.i(TAG,"ACTION_RELEASE");
            binder.sqmExecute2(204, 0,g_hanlder,"");
            binder.sqmExecute2(203, 0,g_hanlder,"");
            g_hanlder = null;
        }
        DmpLog.i(TAG,"release sqm after");
    }
    /**
     * Stops polling and turns reporting off without sending anything, keeping the handle, counters
     * and histograms.
     */
    public synchronized static void sqmClear() {
        DmpLog.i(TAG,"release sqm");
        needQuery = false;
        mSqmIsWorking = false;
        hasInited = false;
        
    }

    /**
     * Returns -2 when the service is not working or the key has no case, and a null result from
     * any branch is also turned into -2. Several branches read and reset counters, so two calls
     * with the same key can return different values.
     */
    public static Object getParamThroughSQM(SQMGetParam key) {
        Object ret = -2;
        if (!mSqmIsWorking) {
            DmpLog.i(TAG," load EPP.so failed or The registration function sqmInit() does not call sqm");
            return ret;
        }
        switch (key) {
            // The reply string from action 218 is returned as is.
            case SQM_REPORT_PARAM:
            case SQM_ERROR_EVENT_PARA:
            case SQM_ERROR_EVENT_TYPE:
            case SQM_REG_RESPONSE_PARA:
                ret = binder.sqmExecute2(218, key.getKey(),g_hanlder,"");
            break;
            // The reply from action 217 is parsed to an Integer and throws NumberFormatException
            // on non-numeric text.
            case SQM_SUBSCIBER_SWITCH:
            case SQM_DEVICE_SWITCH:
            case SQM_MOS_TRIGER:
            case SQM_REALTIME_SWITCH:
            case SQM_ALARM_SWITCH:
            case SQM_STATISTICS_CYCLE:
            case SQM_REPORT_LOG_SWITCH:
            case SQM_CRASH_LOG_SWITCH:
            case SQM_ERROR_LOG_SWITCH:
            case SQM_FROZEN_PIC_TRIGER:
            case SQM_ARTEFACT_TRIGER:
            case SQM_LIPSYNC_TRIGER:
            case SQM_THRESHOLD_PROGRAMDURATION:
            case SQM_ERROR_INTERVAL:
            case SQM_ERROR_CACHE_NUM:
                ret = Integer.parseInt(binder.sqmExecute2(217, key.getKey(),g_hanlder,""));
            break;

            // Returns the raw string from action 235, called with the key's code and "0".
            case DOWNLOADED_SLICE_NUMBER:
            case EXPECTED_DOWNLOAD_SLICE_NUMBER:
            case DOWNLOAD_INTERRUPT_SLICE_NUMBER:
            case DON_NOT_DOWNLOAD_SLICE_NUMBER:
            case SQM_OFFLINE_CHUNCK_RECEIVED_HISTOGRAM:
            case SQM_OFFLINE_CHUNCK_EXPECTED_HISTOGRAM:
            case SQM_OFFLINE_CHUNCK_ABORTED_HISTOGRAM:
            case SQM_OFFLINE_CHUNCK_NONE_AVAILABLE_HISTOGRAM:
            case SQM_SIGNALSTRENGTH_HISTOGRAM:
            case SQM_CPUUSAGR_HISTOGRAGE:
            case SQM_RAMUSAGE_HISTOGRAM:
            case KEY_INDEX_DELAY:
            case RECDATION_DELAY_HISTOGRAM:
            case KEY_SEARCH_DELAY_HISTOGRAM:
            case KEY_HOMEPAGE_DELAY_HISTOGRAM:
            case KEY_TVGUIDE_DElAY_HISTOGRAM:
            case KEY_VODLIST_DELAY_HISTOGRAM:
            case KEY_VODDETAIL_DELAY_HISTOGRAM:
            case LAST_SLICE_IP_ADDRESS:
            case UP_BAND_WIDTH_HISTOGRAM:
            case DOWN_BAND_WIDTH_HISTOGRAM:
            case MEDIA_CHANGED_DELAY_HISTOGRAM:
            case REALTIME_HAS_INFO:
            case RECEIVER_IP:
            case KEY_CHUNK_DELAY:
                ret = binder.sqmExecute2(235, key.getKey(),g_hanlder,"0");
            break;

            // Fetched once and cached until notifyCreate empties it or the first notifyPlay of a
            // play fetches it again.
            case SQM_GET_STARTUP_EVENT:
                if(TextUtils.isEmpty(startUpEvent)){
                    startUpEvent = binder.sqmExecute2(235, 49,g_hanlder,String.valueOf(0));
                }
                ret = startUpEvent;
                break;
            // Read once: the value is returned and then zeroed, so the next read gives 0 until
            // another startup is timed.
            case SQM_GET_STARTUP_TIME:
                ret = startUpTime;
                startUpTime = 0;
                break;
            case SQM_GET_STALLING_TRACK:
                ret = getStallingTrack();
                break;
            // The reply from action 234 is parsed to an Integer.
            case KEY_INDEX_REQUEST:
            case KEY_INDEX_REQUEST_SUCCESSED:
            case KEY_INDEX_AVG_DELAY:
            case KEY_CHUNK_REQUEST:
            case KEY_CHUNK_REQUEST_SUCCESSED:
            case KEY_CHUNK_AVG_DELAY:
            case SECONDS_WITHOUT_ERROR:
            case RECEIVER_PORT:
            case ERROR_CHUNCK_PORT:
            case KEY_AVERAGE_DOWNLOAD_SPEED_VALUE:
                ret = Integer.parseInt(binder.sqmExecute2(234, key.getKey(),g_hanlder,"0"));
                break;

                //不分类别的总统计时间
                case PROFILE_STREAN_NUMBER:
                // These cases delegate to the histogram wrappers or to the reader methods below;
                // the once and cycle variants of one counter share pending events, as shown at
                // getProfileSwitchDown.
                ret = sPlayDurationHistogram.getHistogram(HistogramTypeId.TYPE_CYCLE);
                break;
                
                //不分类别的单次统计时间
                case PROFILE_STREAN_NUMBER_ONCE:
                    ret = sPlayDurationHistogram.getHistogram(HistogramTypeId.TYPE_ONCE);
                    break;
                    
                 //码率降级总数的总统计
                 case BITRATE_REDUCE_NUMBER:    
                 ret = getProfileSwitchDownCycle();
                    break;
                 //码率降级总数的单次统计
                case BITRATE_REDUCE_NUMBER_ONCE:
                 ret = getProfileSwitchDown();
                    break;
                 //码率升级总数的总统计
                 case BITRATE_INCREASE_NUMBER:
                 ret = getProfileSwitchUpCycle();
                    break;
                 //码率升级总数的单次统计
                case BITRATE_INCREASE_NUMBER_ONCE:
                 ret = getProfileSwitchUp();
                    break;
                    
                 //卡顿时长统计的总统计
                 case SQM_NODATA_HISTOGRAM:
                    ret = sStallingHistogram.getHistogram(HistogramTypeId.TYPE_CYCLE);
                    break;
                 //卡顿时长统计的单次统计
                case SQM_NODATA_HISTOGRAM_ONCE:
                    ret = sStallingHistogram.getHistogram(HistogramTypeId.TYPE_ONCE);
                    break;
                    
                 //MOS总统计
                 case SQM_MOS_HISTOGRAM:
                    ret = sMosHistogram.getHistogram(HistogramTypeId.TYPE_CYCLE);
                    break;
                    
                 //MOS单次统计
                case SQM_MOS_HISTOGRAM_ONCE:
                    ret = sMosHistogram.getHistogram(HistogramTypeId.TYPE_ONCE);
                    break;
                case SQM_MOS_AVERAGE:
                    ret = getMosAvg(true);
                    break;
                case SQM_MOS_AVERAGE_ONCE:
                    ret = getMosAvg(false);
                    break;
                case SQM_REDIRECTIMES:
                    ret = getRedirectTimesCycle();
                    break;
                case SQM_REDIRECTIOMES_ONCE:
                    ret = getRedirectTimes();
                    break;
                case SQM_PLAYDURATION:
                    ret = getPlayDurationCycle();
                    break;
                case SQM_PLAYDURATION_ONCE:
                    ret = getPlayDuration();
                    break;
                case SQM_CDN_SWITCH_PLAYDURATION:
                    ret = getPlayDurationCDNChange();
                    break;
                case SQM_DOWNLOAD_SPEED_AVG:
                    ret = getDownloadSpeedCycleAVG();
                    break;
                case SQM_DOWNLOAD_SPEED_AVG_ONCE:
                    ret = getDownloadSpeedAVG();
                    break;
                case SQM_DOWNLOAD_SPEED_HISTOGRAM:
                    ret = sDownloadSpeedHistogram.getHistogram(HistogramTypeId.TYPE_CYCLE);
                    break;
                case SQM_DOWNLOAD_SPEED_HISTOGRAM_ONCE:
                    ret = sDownloadSpeedHistogram.getHistogram(HistogramTypeId.TYPE_ONCE);
                    break;
                case SQM_STALLINGCOUNT_NUMBER:
                    ret = getStallingCountCycle();
                    break;
                case SQM_STALLINGCOUNT_NUMBER_ONCE:
                    ret = getStallingCount();
                    break;

                case SQM_STALLINGDURATION_TIME:
                    ret = getmStallingDurationCycle();
                    break;
                case SQM_STALLINGDURATION_TIME_ONCE:
                    ret = getmStallingDuration();
                    break;
                // Empty info from DownloadManager becomes -2 through the final null check;
                // otherwise the info is pushed to the service and joined again.
                case EOP_GET_SQM_INFO:
                    String sqmInfo = DownloadManager.getEopSqmInfo();
                    DmpLog.i(TAG,"EOP sqm info is:"+sqmInfo);
                    if(TextUtils.isEmpty(sqmInfo)){
                        ret = null;                
                    }else{
                        ret = parseAndJointEopSqm(sqmInfo);
                    }
                    break;
                case SQM_GET_RESULT_CYCLE:
                    ret = getResult(true);
                    break;
                case SQM_GET_RESULT:
                    ret = getResult(false);
                    break;
                case SQM_GET_DOWNLOAD_BUFFER:
                    ret = getDownloadBuffer();
                    break;
            }
        DmpLog.d(TAG,"getParamThroughSQM() key is "+ key+",return value is:"+ ret);
          return ret==null?-2:ret;
     }

    /**
     * Zero before notifyCreate or after notifyRelease; otherwise the same counter that
     * getAgmThroughSQM returns for AGM_RECEIVED_BYTE_NUMBER, parsed to a Long.
     */
    private static Long getDownloadBuffer() {
        return mPlayerState == UN_INIT ? 0L : Long.parseLong(binder.sqmExecute2(224, 0, "", ""));
    }

    /**
     * Each call starts a new poller and replaces mThread; a poller stops on INIT or PLAYING, or
     * once needQuery becomes false, and an interrupt is logged while the loop goes on.
     */
    private static synchronized void getInitState() {
        needQuery = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (needQuery) {
                    int result = checkInitResult();
                    // Stops here because checkInitResult has already set the flags and fired the
                    // callback for these two states.
                    if (result == PLAYING || result == INIT) {
                        break;
                    }
                    try {
                        // Checks every 100 ms, so any other reply keeps the loop running.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        DmpLog.e(TAG, e);
                    }
                }
            }
        });

        mThread.start();
     }
    
    static Thread mThread;
    /**
     * Also serves as the poller's step: only INIT switches reporting on, while INIT or PLAYING
     * marks init as done and calls the callback on the calling thread, so every such call fires
     * the callback again.
     */
    public static int checkInitResult() {
        int result = Integer.parseInt(binder.sqmExecute2(232, 0,g_hanlder,""));
        DmpLog.d(TAG,"sqm state is :"+result);
        if(result == INIT){
            mSqmIsWorking = true;
        }
        if(result == PLAYING || result == INIT) {
            hasInited = true;

            if(mCallBack != null){
                mCallBack.initCallBack(result);
                DmpLog.i(TAG, "call back the init state code is :"+result);
            }else{
                DmpLog.i(TAG, "OnInitStateCallBack is null");
            }
        }

        return result;
    }

    /**
     * Needs a loaded handle and a non-null value, and keys without a case send nothing. Two keys
     * cast the value to String and throw ClassCastException for any other type, while the rest use
     * String.valueOf; SQM_UPDATE_DOWNLOAD_VALUE also needs the service to be working.
     */
    public static void setParamThroughSQM(SQMSetParam key, Object value) {
        DmpLog.i(TAG, "setParamThroughSQM begin:"+key);
        if(!isLoaded){
            DmpLog.e(TAG," load EPP.so failed setParamThroughSQM");
            return;
        }
 
        if(g_hanlder == null){
            DmpLog.e(TAG," g_hanlder is null");
            return;
        }
        
        if(value==null){

            DmpLog.e(TAG, "setParamThroughSQM value is null key:" + key);
            return;
        }
        switch (key) {
            // Credentials and session fields go under action 211 with a sub-code per field, while
            // switches and usage values use 210 or 236.
            case SQM_USER_NAME:
                binder.sqmExecute2(211, 0,g_hanlder, String.valueOf(value));
                  DmpLog.i(TAG,"SQM_USER_NAME----  g_hanlder:"+g_hanlder);
            break;
            case SQM_USER_PASSWORD:
                binder.sqmExecute2(211, 1,g_hanlder,String.valueOf(value));
                DmpLog.i(TAG,"SQM_USER_PASSWORD------  g_hanlder:"+g_hanlder);
            break;
            case SQM_HTTPS_CERT_FULLPATH:
                binder.sqmExecute2(211, 2,g_hanlder,(String) value);
                DmpLog.i(TAG,"-----设置证书类型------  g_hanlder:"+g_hanlder);
            break;
            case SQM_SUBSCIBER_SWITCH:
                binder.sqmExecute2(210, 113,g_hanlder,String.valueOf(value));
                DmpLog.i(TAG,"-----设置用户级别开关状态------  g_hanlder:"+g_hanlder);
            break;
            case SQM_UPDATE_DOWNLOAD_VALUE:
                if(mSqmIsWorking==false){
                    DmpLog.i(TAG,"sqm not in working state");
                    return;
                }
                binder.sqmExecute2(210, 14,g_hanlder,(String) value);
                break;
            case SQM_SET_CPUUSAGR:
                binder.sqmExecute2(236, 11,g_hanlder,String.valueOf(value));
                break;
            case SQM_SET_RAMUSAGE:
                binder.sqmExecute2(236, 12,  g_hanlder,String.valueOf(value));
                break;
            case SQM_SESSIONID:
                binder.sqmExecute2(211, 5,g_hanlder,String.valueOf(value));
                break;
            case SQM_TOKEN:
                binder.sqmExecute2(211, 6,g_hanlder,String.valueOf(value));
                break;
            case SQM_DEVICEID:
                binder.sqmExecute2(211, 7,g_hanlder,String.valueOf(value));
                break;
            case SQM_SUBSCRIBEID:
                binder.sqmExecute2(211, 8,g_hanlder,String.valueOf(value));
                break;
            case SQM_DISPATCHINFO:
                binder.sqmExecute2(211, 9,g_hanlder,String.valueOf(value));
                break;
            default:
                break;
        }
        DmpLog.i(TAG,"setParamThroughSQM end:"+key);
    }


    //设置应该离终端的延时时间
    public static void setRecommendDelayTime(long time) {
        // Each delay and signal setter below sends its value as text under action 236 with its own
        // sub-code, only while the service is working; otherwise the value is logged and dropped.
        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 42,g_hanlder,String.valueOf(time));
            DmpLog.i(TAG,"setRecommendDelayTime");
        }else{
            DmpLog.i(TAG,"set RecommendDelayTime failed ,because SQM init is failed");
        }
    }

    public static void setSearchDelayTime(long time) {
        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 35,g_hanlder,String.valueOf(time));
            DmpLog.i(TAG,"setSearchDelayTime");
        }else{
            DmpLog.i(TAG,"set SearchDelayTime failed ,because SQM init is failed");
        }
    }

    public static void setHomepageDelayTime(long time) {
        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 36,g_hanlder,String.valueOf(time));
            DmpLog.i(TAG,"setSearchDelayTime");
        }else{
            DmpLog.i(TAG,"set SearchDelayTime failed ,because SQM init is failed");
        }
    }

    public static void setTVGuideDelayTime(long time) {
        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 37,g_hanlder,String.valueOf(time));
            DmpLog.i(TAG,"setTVGuideDelayTime");
        }else{
            DmpLog.i(TAG,"set TVGuideDelayTime failed ,because SQM init is failed");
        }
    }

    public static void setVODListDelayTime(long time) {
        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 38,g_hanlder,String.valueOf(time));
            DmpLog.i(TAG,"setVODListDelayTime");
        }else{
            DmpLog.i(TAG,"set VODListDelayTime failed ,because SQM init is failed");
        }
    }

    public static void setVODDetailDelayTime(long time) {
        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 39,g_hanlder,String.valueOf(time));
            DmpLog.i(TAG,"setVODDetailDelayTime");
        }else{
            DmpLog.i(TAG,"set VODDetailDelayTime failed ,because SQM init is failed");
        }
    }

    /**
     * Logs the value before the working check, then sends it the same way as the delay setters.
     */
    public static void setUpBandWidthHistogram(int upBandWidth) {
        DmpLog.i(TAG,"setUpBandWidthHistogram :"+upBandWidth);
        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 16,g_hanlder,String.valueOf(upBandWidth));
            DmpLog.i(TAG,"setUpBandWidthHistogram");
        }else{
            DmpLog.i(TAG,"set UpBandWidthHistogram failed ,because SQM init is failed");
        }
    }

    public static void setDownBandWidthHistogram(int downBandWidth) {
        DmpLog.i(TAG,"setDownBandWidthHistogram :"+downBandWidth);
        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 17,g_hanlder,String.valueOf(downBandWidth));
            DmpLog.i(TAG,"setDownBandWidthHistogram");
        }else{
            DmpLog.i(TAG,"set DownBandWidthHistogram failed ,because SQM init is failed");
        }
    }
    //设置WiFi信号强度
    public static void setWiFiSignal(double signal) {
        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 13,g_hanlder,String.valueOf(signal));
            DmpLog.i(TAG,"setWiFiSignal");
        }else{
            DmpLog.i(TAG,"set setWiFiSignal failed ,because SQM init is failed");
        }
    }
    
    /**
     * Puts bitrate and rate in the two string slots where most calls place the handle and the
     * data, and uses type as the sub-code; setDownloadSqmWithJson sends through the same action.
     */
    public static void setDownloadSqmInfo(long bitrate,long rate,int type) {
        if (mSqmIsWorking) {
            binder.sqmExecute2(213, type,String.valueOf(bitrate),String.valueOf(rate));
            DmpLog.i(TAG,"setDownloadSqmInfo");
        }else{
            DmpLog.i(TAG,"set Sqm Infor failed ,because SQM init is failed");
        }
    }

    /**
     * Sends no handle and is gated only on the working flag.
     */
    public static void initDownloadSqm(){
        if (mSqmIsWorking) {
            binder.sqmExecute2(202, 0,"","");
         }else{
        DmpLog.i(TAG,"initDownloadSqm failed ,because SQM init is failed");
        }
     }

    /**
     * Takes the same 205 path as the reports above with sub-code 9, but does not check data for
     * emptiness.
     */
    public static int reportSqmParam(String data) {
        if (mSqmIsWorking) {
            String result = binder.sqmExecute2(205, 9,g_hanlder,data);
            DmpLog.i(TAG,"reportSqmParam");
             return Integer.parseInt(result);
        }else{
            DmpLog.i(TAG,"reportSqmParam failed ,because SQM init is failed");
            return -1;
        }
    }

   /**切台：判断一次开播
     *需要在切台的时候判断
     */
    public static void notifyPrepare(){
        // Must follow notifyCreate, which zeroes mSwitchChannelTime; clearing bufferStartTime
        // drops any stall still open from the previous channel.
        bufferStartTime = 0;
	 mSwitchChannelTime = SystemClock.elapsedRealtime();
      DmpLog.i(TAG,"mSwitchChannelTime："+mSwitchChannelTime);
    }
    
    /**
     * Replaces the whole state mask with INIT and clears startup timing. The download nodes are
     * created only when one is missing, so existing speed baselines survive a new play.
     */
    public static void notifyCreate() {
        mPlayerState = INIT;
   	 startUpTime = 0;
    	 firstFrameTime = 0;
     startUpEvent = "";
   	 mSwitchChannelTime = 0;
        if(downloadNodeCycle == null || downloadNodeOnce == null){
            initDownloadNode(0);
        }
        DmpLog.i(TAG,"notifyCreate:" + mPlayerState);
    }

    /**
     * Marks the coming buffering as user-caused and discards any open stall, so that
     * notifyBufferFinish returns early.
     */
    public static void notifyActionMayBuffer() {
        DmpLog.i(TAG,"notifyActionMayBuffer");
        actionCauseBuffer = true;
        bufferStartTime = 0;
    }

    /**
     * Adds PLAYING and clears SEEKING, leaving ERROR and COMPLETE as they are. Only the first call
     * after notifyCreate sets firstFrameTime; for example, notifyPrepare at 10,000 ms and a first
     * play at 11,500 ms give a startUpTime of 1,500, while without notifyPrepare it stays 0.
     */
    public static void notifyPlay() {
        mPlayerState = mPlayerState | PLAYING;
        mPlayerState = mPlayerState & ~SEEKING;
        actionCauseBuffer = false;
        DmpLog.i(TAG,"notifyCreate firstTime:"+firstFrameTime+" isSqmWorking:"+mSqmIsWorking);
        if(firstFrameTime<=0)
        {
            firstFrameTime = SystemClock.elapsedRealtime();
            if(mSwitchChannelTime > 0){
                startUpTime = firstFrameTime - mSwitchChannelTime;
            }
            if(mSqmIsWorking){
                startUpEvent = binder.sqmExecute2(235, 49,g_hanlder,String.valueOf(0));

            }
        }
        DmpLog.i(TAG,"notifyPlay:" + mPlayerState);
    }
    /*****切台：判断一次开播
     *需要在切台的时候判断
     */
    public static void notifyStartBuffer() {
        // Counts only the first start of a stall: later calls are ignored until notifyBufferFinish
        // clears bufferStartTime, and user-caused buffering is skipped entirely.
        DmpLog.i(TAG,"_notifyStartBuffer_:" + mPlayerState+" bufferStartTime:"+bufferStartTime + " actionCauseBuffer:" + actionCauseBuffer);

        if (bufferStartTime == 0 && !actionCauseBuffer){
	     bufferStartTime = SystemClock.elapsedRealtime();
	    DmpLog.i(TAG, "notifyStartBuffer recordBufferTime:"+bufferStartTime);
        }
    }

    public static void notifyBufferFinish() {
        DmpLog.i(TAG,"notifyBufferFinish startUpTime"+startUpTime+" bufferStartTime:"+bufferStartTime);
	// Nothing is measured without a timed switch and an open stall, and in that case
	// bufferStartTime is left as it is.
	if(mSwitchChannelTime<=0 || bufferStartTime<=0)
	    return;
	long currentTime = SystemClock.elapsedRealtime();
	long bufferedTime = currentTime - bufferStartTime;
        // Stalls of 200 ms or less, or any stall while the service is not working, are dropped but
        // still closed below. Example: a switch at 10,000, a stall starting at 25,400 and
        // finishing at 26,100 give a bufferedTime of 700 and a timeFromStart of 15 (15,400 / 1000,
        // truncated), recorded as "15,700".
        if (bufferedTime > 200 && mSqmIsWorking ) {
	 	long timeFromStart = (bufferStartTime - mSwitchChannelTime)/1000;
        	DmpLog.i(TAG,"notifyBufferFinish:" + mPlayerState+",timeFromStart:"+timeFromStart+",mSwitchChannelTime："+mSwitchChannelTime+",currentTime:"+currentTime+",bufferStartTime:"+bufferStartTime+",bufferedTime:"+bufferedTime);
        	stallingTrack.add(timeFromStart+","+bufferedTime);
        	reportEveryBufferTime(bufferedTime);
	    	reportFrozenPictureEvent(bufferedTime);
        	}
	    bufferStartTime = 0;
    }

    /**
     * The flags accumulate; only notifyCreate, notifyRelease or clearAllData clear ERROR or
     * COMPLETE.
     */
    public static void notifyError() {
        mPlayerState = mPlayerState | ERROR;
        DmpLog.i(TAG,"notifyError:" + mPlayerState);
    }
    
    public static void notifyComplete() {
        mPlayerState = mPlayerState | COMPLETE;
        DmpLog.i(TAG,"notifyComplete:" + mPlayerState);
    }
    
    public static void notifySeek() {
        mPlayerState = mPlayerState | SEEKING;
        DmpLog.i(TAG,"notifySeek:" + mPlayerState);
    }
    
    /**
     * Ends a play by clearing the state, the bitrate baseline and the stall track, and restarts
     * both speed baselines at byte count 0; pending bitrate switch counts and stall totals are
     * kept for the readers.
     */
    public static void notifyRelease() {
        actionCauseBuffer = false;
        mPlayerState = UN_INIT;
        lastBitrate = 0;
        stallingTrack.clear();
        initDownloadNode(0);
        DmpLog.i(TAG ,"notifyRelease:"+mPlayerState);
    }

    /**
     * A non-positive bitrate resets the baseline and the pending counts. Otherwise the first value
     * only seeds lastBitrate: for example, 2000, 3000, 1500 give one up and one down, and an equal
     * value counts neither.
     */
    public static void notifyBitrateUpdate(int bitrate){
        DmpLog.i(TAG, "notifyStartBuffer new bitrate:"+bitrate);
        if(bitrate<=0){
            bitrateUpTimes = 0;
            bitrateDownTimes = 0;
            lastBitrate = 0;
        }else{
            if(lastBitrate == 0){
                lastBitrate = bitrate;
                return;
            }
            if(bitrate>lastBitrate){
                bitrateUpTimes++;
            }else if(bitrate<lastBitrate){
                bitrateDownTimes++;
            }
            lastBitrate = bitrate;
        }
    }
     
    /**
     * Reads and resets the pending count for one direction, so each switch is handed out once.
     */
    private static int getBitrateProfileTimes(boolean isUp){
        int ret;
        if(isUp){
            ret = bitrateUpTimes;
            bitrateUpTimes = 0;
        }else{
            ret = bitrateDownTimes;
            bitrateDownTimes = 0;
        }
        
        return ret;
    }
    
    /**
     * Only raises the cycle stall count; bufferTime is not used.
     */
    private static void reportFrozenPictureEvent(long bufferTime){
        if (!mSqmIsWorking){
            DmpLog.i(TAG,"reportKartunEvent failed because sqm init failed");
            return;
        }
        mStallingCountCycle = mStallingCountCycle+1;
    }

    /**
     * 更新播放进度事件
     */

    public static void notifyPlayStatus(int videoBitrate, int totalDuration, int usedDataLimit){
        // Divides by 1024 with integer division, so 3,000,000 becomes 2929; the third argument is
        // only logged.
        int playBitrate = videoBitrate/1024;
        DmpLog.i(TAG, "playing bitrate is :" + playBitrate + ",playTimeSec is:" + totalDuration + ",bufferingTimeMs is:" + usedDataLimit);
        reportBitrateAndPlayTime(playBitrate,totalDuration);
    }

    /**
     * Sends "bitrate,duration" under one action and the duration alone under another, both only
     * while the service is working.
     */
    private static void reportBitrateAndPlayTime(int playBitrate, int totalDuration){
        if(mSqmIsWorking) {
            binder.sqmExecute2(215, 15,g_hanlder,
                     String.valueOf(playBitrate)+","+String.valueOf(totalDuration));
            binder.sqmExecute2(236, 24,g_hanlder,
                    String.valueOf(totalDuration));
        }

    }

    /**
     * Expects a flat object mapping numeric keys to numeric values, or such an object under att,
     * and sends each pair as key then value with the given type; for example, {"2000":"5"} sends
     * "2000" and "5". A non-numeric key or value throws NumberFormatException, which the
     * JSONException handler does not catch.
     */
    private static void setDownloadSqmWithJson(String json,String att,int type){
        
        if(TextUtils.isEmpty(json)){
            DmpLog.i(TAG, "EOP sqm param is null");
            return;
        }
        try{
            DmpLog.i(TAG, "will parse json data is:"+json);
            JSONObject dataObj;
            if(TextUtils.isEmpty(att)){
                dataObj = new JSONObject(json);
            }else{
                JSONObject jsonObj = new JSONObject(json);
                dataObj = (JSONObject)jsonObj.get(att);
            }
            for (Iterator iter = dataObj.keys(); iter.hasNext();) {
                
                DmpLog.i(TAG, "eop ts value is:"+json);
                    String key = (String) iter.next();
                DmpLog.i(TAG, "eop ts key is:"+key);
                String value = dataObj.getString(key);
                long valueLong = Long.parseLong(value);
                long keyLong = Long.parseLong(key);
                binder.sqmExecute2(213, type, String.valueOf(keyLong), String.valueOf(valueLong));
                DmpLog.i(TAG, "set eop ts info is:bitrate:"+keyLong+";number"+valueLong+";state:"+type);
            }

        }catch(JSONException ex){
            DmpLog.i(TAG, "parse eop ts histrogram failed,because is:"+ex.toString());
           }
    }
     
    /**
     * Pushes the four chunk maps from "DownloadPlay" to the service as types 2, 1, 3 and 0, then
     * reads the four resulting histograms back and joins them into one JSON-like string after the
     * text that starts at "DownloadAborted".
     */
    private static String parseAndJointEopSqm(String sqmInfo){    
        
        if(TextUtils.isEmpty(sqmInfo)){
            return null;
        }
        
        try{
            JSONObject jsonObj = new JSONObject(sqmInfo);
            JSONObject jsonArry = jsonObj.getJSONObject("DownloadPlay");
            // Takes the text from the quote before "DownloadAborted" up to, but not including, the
            // last two characters of the input. The input must contain that name, or the begin
            // index becomes -2 and substring throws StringIndexOutOfBoundsException.
            String toChunks = sqmInfo.substring(sqmInfo.indexOf("DownloadAborted")-1,sqmInfo.length()-2);
            DmpLog.i(TAG, "get chilen String is:"+toChunks);
            setDownloadSqmWithJson(jsonArry.getString("ChunkNonavailable"),null,2);
            setDownloadSqmWithJson(jsonArry.getString("ChunksAborted"),null,1);
            setDownloadSqmWithJson(jsonArry.getString("ChunksExpected"),null,3);
            setDownloadSqmWithJson(jsonArry.getString("ChunksReceived"),null,0);
            
            // Read back only after the four pushes above, so the joined text reflects them; each
            // read goes through the 235 branch of getParamThroughSQM.
            String chunkReceivedStr = (String)getParamThroughSQM(SQMGetParam.SQM_OFFLINE_CHUNCK_RECEIVED_HISTOGRAM);
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            builder.append(toChunks).append(",");
            builder.append("\"ChunkNonavailable\":")
                .append("\"")
                .append((String)getParamThroughSQM(SQMGetParam.SQM_OFFLINE_CHUNCK_NONE_AVAILABLE_HISTOGRAM))
                .append("\"")
                .append(",");
           builder.append("\"ChunksAborted\":")
                .append("\"")
                .append((String)getParamThroughSQM(SQMGetParam.SQM_OFFLINE_CHUNCK_ABORTED_HISTOGRAM))
                .append("\"")
                .append(",");
            builder.append("\"ChunksExpected\":")
                .append("\"")
                .append((String)getParamThroughSQM(SQMGetParam.SQM_OFFLINE_CHUNCK_EXPECTED_HISTOGRAM))
                .append("\"")
                .append(",");
            builder.append("\"ChunksReceived\":")
                .append("\"")
                .append(chunkReceivedStr)
                .append("\"");
           
            builder.append("}");
            DmpLog.i(TAG, "Joint eop sqm data is:"+builder.toString());
            return builder.toString();
        }catch(JSONException ex){
            DmpLog.i(TAG, "parse json data failed ,because :"+ex.toString());
        }
        return null;
    }
    
    /**
     * Not gated on the working flag and sends no handle; keys without a case return -2, and
     * numeric replies are parsed, throwing on non-numeric text.
     */
    public static Object getAgmThroughSQM(SQMGetParam key) {
     Object ret = -2;
     switch (key) {
         case AGM_PLAYLIST_CONTENT:
         ret = binder.sqmExecute2(219, 0,"","");
         break;
         case AGM_FRIST_TS_URI:
         ret = binder.sqmExecute2(220, 0,"","");
         break;
         case AGM_REQUEST_TS_ALL_NUMBER:
         ret = Integer.parseInt(binder.sqmExecute2(221, 0,"",""));
         break;
         case AGM_RECEIVED_TS_NUMBER:
         ret = Integer.parseInt(binder.sqmExecute2(222, 0,"",""));
         break;
         case AGM_HTTP_REQUEST_FAILED_NUMBER:
         ret = Integer.parseInt(binder.sqmExecute2(223, 0,"",""));
        break;
         case AGM_RECEIVED_BYTE_NUMBER:
        ret = Long.parseLong(binder.sqmExecute2(224, 0,"",""));
        break;
     }
        return ret;
    }
    

    
    /**
     * Reads and resets, returning the stalls counted since the last call.
     */
    private static int getStallingCountCycle(){
        int  count ;
        count = mStallingCountCycle;
        mStallingCountCycle = 0;
        return count;
    }
    
    /**
     * Reading does not reset it; it counts stall entries since the track was last cleared,
     * including any beyond the 20 shown by getStallingTrack.
     */
    private static int getStallingCount(){
        return  stallingTrack.size();
    }
    
    /**
     * Adds the service's redirect count to the pending once total and returns the sum, then adds
     * that same service count to the cycle side so the cycle reader still sees it; an empty reply
     * counts as 0.
     */
    private static int getRedirectTimes(){
        int ret;
        String prop = binder.sqmExecute2(225, 0,"","");
        
        int once = TextUtils.isEmpty(prop)?0:Integer.parseInt(prop);
        ret = mRedirectTimes+once;
        
        DmpLog.i(TAG, "mRedirectTimes =="+mRedirectTimes+";once=="+once);
        mRedirectTimes = 0;
        mRedirectTimesCycle += once;
        return ret; 
    }
    
    /**
     * Mirrors getRedirectTimes with the roles of the two fields swapped.
     */
    private static int getRedirectTimesCycle(){
        int ret;
        String prop = binder.sqmExecute2(225, 0,"","");
        int once = TextUtils.isEmpty(prop)?0:Integer.parseInt(prop);
        ret = mRedirectTimesCycle + once;
        DmpLog.i(TAG, "mRedirectTimesCycle =="+mRedirectTimesCycle+";once=="+once);
        mRedirectTimes+= once;
        mRedirectTimesCycle = 0;
            return ret;
    }
    
    /**
     * Takes the once count from the view histogram; the cycle and CDN-change readers below use the
     * cycle and other types of the same wrapper.
     */
    private static int getPlayDuration(){
        return sViewHistogram.takeCount(HistogramTypeId.TYPE_ONCE);
    }
     
    private static int getPlayDurationCycle(){
        return sViewHistogram.takeCount(HistogramTypeId.TYPE_CYCLE);
    }
    
    private static int getPlayDurationCDNChange(){
        return sViewHistogram.takeCount(HistogramTypeId.TYPE_OTHER);
    }
    
    /**
     * Example: three pending down switches, with mProfileSwitchDown at 0 and
     * mProfileSwitchDownCycle at 2, return 3 and leave the cycle side at 5, so the next cycle read
     * with nothing new returns 5; each reader thus sees every event.
     */
    private static int getProfileSwitchDown(){
        int ret;
        int once =  getBitrateProfileTimes(false);
        DmpLog.i(TAG, "mProfileSwitchDown =="+mProfileSwitchDown+";once=="+once);
        ret = mProfileSwitchDown+once;
        mProfileSwitchDownCycle +=once;
        mProfileSwitchDown = 0;
        return ret;
    }
    
    /**
     * Mirrors getProfileSwitchDown with the roles of the two fields swapped.
     */
    private static int getProfileSwitchDownCycle(){
        int ret;
        int once =  getBitrateProfileTimes(false);
        DmpLog.i(TAG, "getProfileSwitchDownCycle == "+mProfileSwitchDownCycle+";once =="+once);
        ret = mProfileSwitchDownCycle+once;
        mProfileSwitchDown += once;
        mProfileSwitchDownCycle = 0;
        return ret;
    }
    
    /**
     * Uses the same scheme as the down pair, for upward switches.
     */
    private static int getProfileSwitchUp(){
        int ret;
        int once =  getBitrateProfileTimes(true);
        DmpLog.i(TAG, "mProfileSwitchUp =="+mProfileSwitchUp+";once=="+once);
        ret = mProfileSwitchUp+once;
        mProfileSwitchUpCycle += once;
        mProfileSwitchUp = 0;
        return ret;
    
    }
    
    private static int getProfileSwitchUpCycle(){
        int ret;
        int once =  getBitrateProfileTimes(true);
        DmpLog.i(TAG, "mProfileSwitchUpCycle =="+mProfileSwitchUpCycle+";once=="+once);
        ret = mProfileSwitchUpCycle+once;
        mProfileSwitchUp += once;
        mProfileSwitchUpCycle = 0;
        return ret;
    }
    
    /**
     * Both nodes get the same byte count and timestamp, so the once and cycle speeds restart
     * together.
     */
    private static void initDownloadNode(long downloadIn){
        long current = SystemClock.elapsedRealtime();
        downloadNodeCycle = new DownloadNode(downloadIn, current);
        downloadNodeOnce  = new DownloadNode(downloadIn, current);
    }
    
    /**
     * Speed since this reader's last call: bytes per second from the byte counter delta and the
     * elapsed ms, then multiplied by 8 and divided by 1000. For example, 500,000 bytes over 2,000
     * ms give 250,000 B/s and a result of 2,000. A negative counter returns -1, and a counter
     * below the stored start rebases both nodes and returns 0.
     */
    private static int getDownloadSpeedAVG(){
        DmpLog.i(TAG,"getDownloadSpeedOnceAVG==");
        int value = 0;
        long current;
        long byteLength;
        current = Long.parseLong(binder.sqmExecute2(224, 0,"",""));
        if(current<0){
            return -1;
        }
        if(downloadNodeCycle == null || downloadNodeOnce == null) {
            DmpLog.i(TAG,"getDownloadSpeedOnceAVG== init");
            initDownloadNode(0);
            byteLength = 0;
        }else if(current < downloadNodeOnce.start){
            DmpLog.i(TAG,"getDownloadSpeedOnceAVG== init 1");
            initDownloadNode(0);
            byteLength = 0;
        }else{
        long timeStamp = SystemClock.elapsedRealtime();
        long dtime = timeStamp - downloadNodeOnce.end;
        byteLength =current-downloadNodeOnce.start;
        if(dtime>0){
            value = (int)((current-downloadNodeOnce.start)*1000/dtime);
        }
        
        downloadNodeOnce.end = timeStamp;
        downloadNodeOnce.start = current;
    }
        value = value*8;
        value = value/1000;
        // Keeps a slow but non-zero download from rounding to 0: any positive byte delta reports
        // at least 1.
        if(value <=0){
            if(byteLength >0){
                value = 1;
            }
        }
        
        return value;
    }
    
    /**
     * Same computation on downloadNodeCycle, so the two readers measure over different intervals.
     */
    private static int getDownloadSpeedCycleAVG(){
        DmpLog.i(TAG,"getDownloadSpeedCycleAVG==");
        int value = 0;
        long current;
        long byteLength;
        current = Long.parseLong(binder.sqmExecute2(224, 0,"",""));
        if(current<0){
            return -1;
        }
        if(downloadNodeCycle == null || downloadNodeOnce == null) {
            DmpLog.i(TAG,"getDownloadSpeedCycleAVG== init");
            initDownloadNode(0);
            byteLength = 0;
        }else if(current < downloadNodeCycle.start){
                    DmpLog.i(TAG,"getDownloadSpeedCycleAVG== init1");
            initDownloadNode(0);
            byteLength = 0;
        }else{
        long timeStamp = SystemClock.elapsedRealtime();
        long dtime = timeStamp - downloadNodeCycle.end;
        byteLength = current-downloadNodeCycle.start;
        	
        if(dtime>0){
            value = (int)((current-downloadNodeCycle.start)*1000/dtime);
        }

        downloadNodeCycle.end = timeStamp;
        downloadNodeCycle.start = current;
    }
        value = value*8;
        value = value/1000;
        if(value <=0){
            if(byteLength >0){
                value = 1;
            }
        }
         
        return value;
    }
    
    /**
     * Reads and resets the once stall total; the cycle getter below works the same way.
     */
    private static int getmStallingDuration(){
        int value = mStallingDuration;
        mStallingDuration = 0 ;
    	return value;
    }

    private static int getmStallingDurationCycle(){
        int value = mStallingDurationCycle;
        mStallingDurationCycle =0;
    	return value;
    }

    /**
     * Joins at most the first 20 entries with ";", so ["15,700","40,350"] gives "15,700;40,350"
     * and an empty track gives ""; the length check strips the trailing separator.
     */
    private static String getStallingTrack(){

        List<String> subList = stallingTrack;
        if(stallingTrack.size()>20){
            subList = stallingTrack.subList(0, 20);
        }
        StringBuilder sb = new StringBuilder();
        for(String temp:subList){
            sb.append(temp + ";");
        }
        String ret = "";
        if(sb.length()>1)
            ret = sb.substring(0, sb.length()-1);
        
           return ret;
        
    }

    /**
     * Each call samples the current MOS once: a positive sample goes into both accumulators, then
     * the chosen one is averaged and reset. For example, a cycle pair of (7.0, 2) plus a sample of
     * 4.0 becomes (11.0, 3) and returns about 3.67. With no samples it returns 0, and a
     * non-numeric reply throws NumberFormatException.
     */
    private static double getMosAvg(boolean cycle) {
         String s = null;
         double ret ;
        s = binder.sqmExecute2(235, 26,g_hanlder,String.valueOf(0));
        DmpLog.i(TAG,"getMosAvg isCycle:"+cycle + " value:"+s);
         if(!TextUtils.isEmpty(s)) {
         Double tmpd = Double.parseDouble(s);
         if(tmpd > 0)
         {
                mosAverage = new Pair<>(mosAverage.first + tmpd, mosAverage.second+1);
                mosAverageCycle = new Pair<>(mosAverageCycle.first + tmpd, mosAverageCycle.second+1);
         }
         }
         else
         {
            DmpLog.e(TAG,"getMosAvg ACTION_GET_DATA_STRING is NULL!!");
         }
         if(cycle){
            if(mosAverageCycle.second>0){
            ret = (double)mosAverageCycle.first/(double)mosAverageCycle.second;
            }else{
                ret = 0;
            }
         mosAverageCycle = new Pair<>(0.0, 0);
         }
         else{
            if(mosAverage.second>0){
            ret = (double)mosAverage.first/(double)mosAverage.second;
            }else{
                ret = 0;
            }
         mosAverage = new Pair<>(0.0, 0);
         }
        DmpLog.i(TAG,"getMosAvg isCycle:"+cycle + " ret:"+ret);
        return ret;
    }
       
    /**
     * Later checks override earlier ones: with ERROR set the result is 3 if PLAYING is also set
     * and 2 otherwise; without ERROR, PLAYING or COMPLETE gives 4, and anything else gives 0. For
     * example, INIT|PLAYING (3) gives 4, and the argument does not change the result.
     */
    private static int getResult(boolean isCyle) {
        int value = -1;

        DmpLog.i(TAG,"getResult mPlayerState==" + mPlayerState);

        if ((mPlayerState & SQMManager.PLAYING) != 0) {
            value = PLAY_RESULT_INPLAY;
        }
        if ((mPlayerState & SQMManager.ERROR) != 0) {
            if((mPlayerState & SQMManager.PLAYING) != 0){
                value = PLAY_RESULT_ERROR_INPLAY;
            } else {
                value =  PLAY_RESULT_FAIL_START;
            }
        } else if ((mPlayerState & SQMManager.PLAYING) != 0) {
            value = PLAY_RESULT_SUCCEED_END;
        } else if ((mPlayerState & SQMManager.COMPLETE) != 0) {
            value = PLAY_RESULT_SUCCEED_END;
        } else {
                value = PLAY_RESULT_NOT_INITED;
        }
   
        DmpLog.i(TAG,"value is:"+value+ " status:"+mPlayerState);
        return value;
    }

    /**
     * Passes the info to the service without the session handle; the reply is parsed as the
     * service id and throws NumberFormatException on non-numeric text.
     */
    public static long registerUvMos(String uvmos_info_str) {
        String res_string = binder.sqmExecute2(228, 0, uvmos_info_str, "");
        DmpLog.i(TAG, "media_info_jstr ==" + uvmos_info_str + " retString:" + res_string);
        return Long.parseLong(res_string);
    }
        
    public static void unregisterUvMos(long service) {
        String res_string = binder.sqmExecute2(229, 0, String.valueOf(service),"");
        DmpLog.i(TAG, "uvmos_service ==" + service + " retString:" + res_string);
    }
    
    /**
     * Returns the service reply unchanged.
     */
    public static String calcSegment(long service, String input_info) {
        String result = binder.sqmExecute2(230, 0, Long.toString(service), input_info);
        DmpLog.i(TAG, "uvmos_result:" + result);
        return result;        
    }

    public static String calcNetworkPlan(String input_info, String uvmos_statistics_info_jstr) {
        String result = binder.sqmExecute2(231, 0, input_info, uvmos_statistics_info_jstr);
        DmpLog.i(TAG, "media_info_jstr ==" + input_info + "uvmos_statistics_info_jstr ==" + uvmos_statistics_info_jstr + " uvmos_result:" + result);
        return result;       
    }

    /**
     * Sends only while the service is working.
     */
    public static void resetStun(){
        if (!mSqmIsWorking){
            DmpLog.i(TAG,  " load EPP.so failed or The resetStun function sqmInit() does not call sqm");
            return;
        }
        binder.sqmExecute2(237, 0,g_hanlder,"");
        DmpLog.i(TAG,"resetStun");
    }

    /**
     * Returns "" while the service is not working, and otherwise the histogram wrapper's text for
     * the chosen type; the three getters below follow the same pattern.
     */
    public static String getQualityHistogram(boolean isCycle) {
        if (!mSqmIsWorking){
            DmpLog.i(TAG, " load EPP.so failed or The getQualityHistogram function sqmInit() does not call sqm");
            return "";
        }
        return sQualityHistogram.getHistogram(isCycle ? HistogramTypeId.TYPE_CYCLE : HistogramTypeId.TYPE_ONCE);
    }

    public static String getViewHistogramByType(HistogramTypeId type) {
        if (!mSqmIsWorking){
            DmpLog.i(TAG,  " load EPP.so failed or The getViewHistogramByType function sqmInit() does not call sqm");
            return "";
        }
        return sViewHistogram.getHistogram(type);
    }
    
    public static String getViewHistogram(boolean isCycle) {
        if (!mSqmIsWorking){
            DmpLog.i(TAG,  " load EPP.so failed or The getViewHistogram function sqmInit() does not call sqm");
            return "";
        }
        return sViewHistogram.getHistogram(isCycle ? HistogramTypeId.TYPE_CYCLE : HistogramTypeId.TYPE_ONCE);
    }
    
    public static String getInteractionHistogram(boolean isCycle) {
        if (!mSqmIsWorking){
            DmpLog.i(TAG,  " load EPP.so failed or The getInteractionHistogram function sqmInit() does not call sqm");
            return "";
        }
        return sInteractionHistogram.getHistogram(isCycle ? HistogramTypeId.TYPE_CYCLE : HistogramTypeId.TYPE_ONCE);
    }
}
