/*
 * Registers the device with the SQMManager monitoring SDK and then drives all quality reporting
 * from one shared Timer: periodic statistic reports, error event reports, alarm reports or clears,
 * and crash logs. getInstance supplies the Application and Handler, and setSQMHelper supplies
 * device data; both must come before registe, which reads sqmHelper directly. registe builds the
 * init payloads and calls SQMManager.sqmInit, and initCallback starts the tasks on a success
 * result. Each periodic and event task schedules its own next run, and every task reads the shared
 * parameter, the statistic-window times and the pending-report fields. unRegiste sends any held
 * report, cancels the tasks and releases the SDK.
 */
package com.huawei.ott.sqm;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.ott.sqm.bean.CrashLog;
import com.huawei.ott.sqm.bean.ErrorEvent;
import com.huawei.ott.sqm.bean.Function;
import com.huawei.ott.sqm.bean.Initialization;
import com.huawei.ott.sqm.bean.LiveTVReceiver;
import com.huawei.ott.sqm.bean.LocationInfo;
import com.huawei.ott.sqm.bean.PlayResult;
import com.huawei.ott.sqm.bean.ProgramInfo;
import com.huawei.ott.sqm.bean.ProgramPeriodic;
import com.huawei.ott.sqm.bean.ReceiverInfo;
import com.huawei.ott.sqm.bean.RecordingReceiver;
import com.huawei.ott.sqm.bean.SQMDataPick;
import com.huawei.ott.sqm.bean.SQMParameter;
import com.huawei.ott.sqm.bean.TIAParameter;
import com.huawei.ott.sqm.bean.VODReceiver;
import com.huawei.ott.sqm.helper.SQMHelper;
import com.huawei.ott.sqm.helper.SQMPlayHelper;
import com.huawei.ott.sqm.utils.CommonUtils;
import com.huawei.ott.sqm.utils.DispatchInfo;
import com.huawei.ott.sqm.utils.JsonUtils;
import com.huawei.ott.sqm.utils.OTTSQMLog;
import com.huawei.playerinterface.version.PlayerVersion;
import com.huawei.sqm.SQMGetParam;
import com.huawei.sqm.SQMManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SQMService
{
    private static final String TAG = SQMService.class.getSimpleName();
    
    /**
     * Timer periods are in milliseconds; error event and periodic intervals from the server are in
     * seconds and are scaled by 1000 where used.
     */
    private static final int INTERVAL_ONE_SECONDS = 1 * 1000;
    
    private static final int INTERVAL_TEN_SECONDS = 10 * 1000;
    
    /**
     * Default error event cache limit, restored by unRegiste after a server-supplied cache number
     * has been in force.
     */
    private static final int MAX_EVENT_NUM = 20;
    
    /**
     * Eagerly created singleton, so the constructor schedules the segment calculation task at
     * class load, before any registration.
     */
    private static SQMService sqmService = new SQMService();
    
    /**
     * Last periodic interval, in seconds, used to compute delayRandom; it starts at 0, so the
     * first positive interval always triggers the computation.
     */
    private int lastPeriodicInterval;
    
    /**
     * java.util.Timer runs every task below one after another on a single background thread, so a
     * slow report delays the others. This constructor makes that thread non-daemon.
     */
    private Timer reportTimer = new Timer("SQM Report Timer");
    
    /**
     * Null means no segment task is scheduled. A cancelled TimerTask cannot be scheduled again, so
     * each restart creates a fresh one through SQMUtils.
     */
    private TimerTask calcSegmentTask = null;
    
    /**
     * Null until initCallback receives a success result and null again after unRegiste; the timer
     * tasks read switches and intervals from it.
     */
    private SQMParameter parameter = null;
    
    private SQMHelper sqmHelper;
    
    /**
     * Set as soon as registe passes its checks, before the SDK reports the init result.
     */
    private boolean registered = false;
    
    /**
     * Keeps registerReceiver and unregisterReceiver paired, because Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    private boolean receiverRegistered = false;
    
    private Application application;
    
    private Handler handler;
    
    /**
     * Result code that initCallBack treats as a successful init.
     */
    private static final int REGISTESUCCESS = 1;
    
    /**
     * NTP-based millisecond bounds of the current statistic window; the start is pushed to
     * SQMUtils with setStartStatisticTime and the end with setEndStatisticTime.
     */
    private long statStartTime;
    
    private long statEndTime;
    
    /**
     * Start of the window that was just closed; sqmPeriodicReport uses it as the report start
     * time.
     */
    private long lastStatStartTime;
    
    private TimerTask periodicReportTask = null;
    
    private TimerTask errorEventReportTask = null;
    
    private ConnectivityChangeReceiver connectivityReceiver;
    
    /**
     * Seconds since the last boot as computed in setSQMHelper; 0 means not yet computed.
     */
    private int bootTime = 0;
    
    /**
     * Copied into parameter only inside initCallback, so a change after registration does not
     * reach the upload checks until the next registration.
     */
    private boolean reportSwitch;
    
    /**
     * Random delay in milliseconds before a closed window's report is uploaded.
     */
    private int delayRandom = 0;
    
    /**
     * Report that has been built but is waiting for delayedReportTask; cancelPeriodicReportTasks
     * sends it at once if unRegiste comes first.
     */
    private SQMReportData pendingReportData = null;
    
    private String pendingEpgJson = null;
    
    private TimerTask delayedReportTask = null;
    
    private TimerTask statisticTrackTask = null;
    
    /**
     * True when registe was called with an empty server URL; in that mode only error events are
     * reported.
     */
    private boolean anonymousAuth = false;
    
    /**
     * Starts segment calculation at once, every second after a one-second delay;
     * startPeriodicReportTimer restarts it after unRegiste has cancelled it.
     */
    private SQMService()
    {
        if (calcSegmentTask == null)
        {
            calcSegmentTask = SQMUtils.getCalcSegmentTask();
            reportTimer.scheduleAtFixedRate(calcSegmentTask, INTERVAL_ONE_SECONDS, INTERVAL_ONE_SECONDS);
            OTTSQMLog.debug(TAG, "[SQMService] Start calculate uvmos task.");
        }
    }
    
    /**
     * Overwrites the application and handler on every call, so every caller shares one instance
     * and the last values passed win.
     */
    public static SQMService getInstance(Application application, Handler handler)
    {
        sqmService.application = application;
        sqmService.handler = handler;
        SQMUtils.setApplication(application);
        return sqmService;
    }
    
    /**
     * The shared media reporter is returned to every caller, and the play helper from the latest
     * call replaces any earlier one.
     */
    public SQMMediaService getSQMMediaService(SQMPlayHelper sqmPlayHelper)
    {
        mediaService.setSqmPlayHelper(sqmPlayHelper);
        return mediaService;
    }
    
    public SQMUIService getSQMUIService()
    {
        return uiService;
    }
    
    public void setSQMLog(SQMLog log)
    {
        OTTSQMLog.setSQMLog(log);
    }
    
    /**
     * Must run before registe, which dereferences sqmHelper for device data.
     */
    public void setSQMHelper(SQMHelper sqmHelper)
    {
        this.sqmHelper = sqmHelper;
        this.mediaService.setSqmHelper(sqmHelper);
        
        // Seconds elapsed since the last boot, rounded up.
        if (sqmHelper.getTimeOfLastBoot() != 0 && bootTime == 0)
        {
            // Example: a boot 90,500 ms ago gives 90 after integer division, and the next line
            // makes it 91; a boot exactly 90,000 ms ago also ends at 91.
            bootTime = (int) ((System.currentTimeMillis() - sqmHelper.getTimeOfLastBoot()) / 1000);
            bootTime = bootTime + 1;
        }
        SQMUtils.setSQMHelper(sqmHelper);
    }
    
    /**
     * Only stores the flag; initCallback copies it into parameter.
     */
    public void setReportSwitch(boolean isReportSwitch)
    {
        this.reportSwitch = isReportSwitch;
        OTTSQMLog.debug(TAG, "[setReportSwitch] reportSwitch=" + reportSwitch);
    }
    
    /**
     * Defaults to type 2, so userName and key are sent as user name and password.
     */
    public void registe(String serverURL, String userName, String key)
    {
        registe(serverURL, userName, key, 2);
    }
    
    public synchronized void registe(String serverURL, String userName, String key, int type)
    {
        OTTSQMLog.debug(TAG, "[registe] sqm_sdk_vesion = " + OTTSQM.getVersion() + "type=" + type);
        // Anonymous mode is decided again on each call, from whether serverURL is empty.
        anonymousAuth = false;
        if (TextUtils.isEmpty(serverURL))
        {
            anonymousAuth = true;
            serverURL = "";
        }
        OTTSQMLog.debug(TAG, "[registe] isAnonymousAuth=" + anonymousAuth);
        // When already registered, this call returns early if the existing registration is named,
        // or if both the old and the new one are anonymous. Otherwise it releases the SDK and
        // registers again. Example: an anonymous registration followed by a call with a server URL
        // cancels the fixed-rate error task, releases the SDK and continues. parameter is still
        // null while an init result is pending, so a repeated call in that window also releases
        // and re-initialises.
        if (registered)
        {
            if (parameter != null && (!parameter.isAnonymousAuth() || (parameter.isAnonymousAuth() && anonymousAuth)))
            {
                OTTSQMLog.debug(TAG, "[registe] SQM  has been registed.");
                return;
            }
            if (errorEventReportTask != null)
            {
                errorEventReportTask.cancel();
                errorEventReportTask = null;
            }
            SQMManager.sqmRelease();
            OTTSQMLog.debug(TAG, "[registe] SQM  has been released.");
        }
        // Named mode needs both credentials; this return comes after any release above, and
        // registered keeps its earlier value.
        if (!anonymousAuth && (TextUtils.isEmpty(userName) || TextUtils.isEmpty(key)))
        {
            OTTSQMLog.debug(TAG, "[registe] username or key is null.");
            return;
        }
        registered = true;
        // Two payloads are built side by side: initData goes into the init request, and
        // sqmDispatchInfo repeats most device fields and adds location. The logical device ID,
        // player version and auth URL are set only on initData.
        SQMManager.SQMInitParam sqmInitParam = new SQMManager.SQMInitParam();
        SQMInitData initData = new SQMInitData();
        DispatchInfo sqmDispatchInfo = new DispatchInfo();
        
        initData.setDeviceId(sqmHelper.getDeviceId());
        sqmDispatchInfo.setDeviceId(sqmHelper.getDeviceId());
        initData.setLogicalDeviceID(sqmHelper.getLogicalDeviceID());
        initData.setDeviceType(sqmHelper.getDeviceType());
        sqmDispatchInfo.setDeviceType(sqmHelper.getDeviceType());
        initData.setMacAddress(CommonUtils.getMacAddress());
        sqmDispatchInfo.setMacAddress(CommonUtils.getMacAddress());
        initData.setSubscriberId(sqmHelper.getSubscriberId());
        sqmDispatchInfo.setSubscriberId(sqmHelper.getSubscriberId());
        initData.setDeviceModel(Build.MODEL);
        sqmDispatchInfo.setDeviceModel(Build.MODEL);
        initData.setDeviceSupplier(CommonUtils.getDeviceSupplier());
        sqmDispatchInfo.setDeviceSupplier(CommonUtils.getDeviceSupplier());
        initData.setDeviceSoC(Build.BOARD);
        sqmDispatchInfo.setDeviceSoC(Build.BOARD);
        initData.setIpAddress(CommonUtils.getLocalIpAddress());
        sqmDispatchInfo.setIpAddress(CommonUtils.getLocalIpAddress());
        initData.setSubnetMask(CommonUtils.getSubnetMask(SQMNetworkServices.wifiManager));
        sqmDispatchInfo.setSubnetMask(CommonUtils.getSubnetMask(SQMNetworkServices.wifiManager));
        initData.setDefaultGateway(CommonUtils.getDefaultGateway(SQMNetworkServices.wifiManager));
        sqmDispatchInfo.setDefaultGateway(CommonUtils.getDefaultGateway(SQMNetworkServices.wifiManager));
        initData.setClientVersion(CommonUtils.getClientVersion(application));
        sqmDispatchInfo.setClientVersion(CommonUtils.getClientVersion(application));
        initData.setDeviceOS("Android " + Build.VERSION.RELEASE);
        sqmDispatchInfo.setDeviceOS("Android " + Build.VERSION.RELEASE);
        initData.setPlayer("DmpPlayer " + PlayerVersion.getVersion());
        initData.setAccessType(SQMUtils.getAccessType());
        sqmDispatchInfo.setAccessType(SQMUtils.getAccessType());
        initData.setNtpServer(sqmHelper.getNTPDomain());
        sqmDispatchInfo.setNtpServer(sqmHelper.getNTPDomain());
        
        // The EDS URL is sent as the auth URL and is later passed to asyncConvertHostAddress.
        String authURL = sqmHelper.getEdsURL();
        initData.setAuthURL(authURL);
        initData.setDnsServer(CommonUtils.getDNSServer(SQMNetworkServices.wifiManager));
        sqmDispatchInfo.setDnsServer(CommonUtils.getDNSServer(SQMNetworkServices.wifiManager));
        // Location fields are added only when the helper returns a LocationInfo; otherwise they
        // stay unset in the dispatch JSON.
        LocationInfo locationInfo = sqmHelper.getLocationInfo();
        if (locationInfo != null)
        {
            sqmDispatchInfo.setLocationAeraCode(locationInfo.getLocationAeraCode());
            sqmDispatchInfo.setCellIdentity(locationInfo.getCellIdentity());
            sqmDispatchInfo.setCity(locationInfo.getCity());
            sqmDispatchInfo.setDistrict(locationInfo.getDistrict());
        }
        String vspurl = sqmHelper.getVSPURL();
        try
        {
            // Only the host part of the VSP URL is sent as the EPG IP. A malformed URL is logged
            // and leaves that field unset, and registration continues.
            if (!TextUtils.isEmpty(vspurl))
            {
                URL url = new URL(vspurl);
                initData.setEpgIP(url.getHost());
                sqmDispatchInfo.setEpgIP(url.getHost());
            }
        }
        catch (MalformedURLException e)
        {
            OTTSQMLog.error(TAG, e.toString());
        }
        String initDataJson = JsonUtils.toJsonString(initData);
        sqmInitParam.setInitData(initDataJson);
        OTTSQMLog.info(TAG, "[registe] registe():initData=" + initDataJson);
        
        String sqmDispatchInfoJson = JsonUtils.toJsonString(sqmDispatchInfo);
        sqmInitParam.setDispatchInfo(sqmDispatchInfoJson);
        OTTSQMLog.info(TAG, "[registe] registe():sqmDispatchInfo=" + sqmDispatchInfoJson);
        // An anonymous call sends an empty server URL here.
        sqmInitParam.setServerUrl(serverURL);
        
        // type 2: user name and password, type 1: session id and token
        if (type == 2)
        {
            sqmInitParam.setUserName(userName);
            sqmInitParam.setPassword(key);
        }
        // Type 1 sends userName as the session ID and key as the token, together with the logical
        // device ID and subscriber ID. Any type other than 1 or 2 sets no credentials.
        if (type == 1)
        {
            sqmInitParam.setSessionId(userName);
            sqmInitParam.setToken(key);
            sqmInitParam.setDeviceId(sqmHelper.getLogicalDeviceID());
            sqmInitParam.setSubscribeId(sqmHelper.getSubscriberId());
        }
        
        // HTTPS, certificate checking and digest authentication are switched on for every
        // registration, with the CA file taken from the helper.
        sqmInitParam.setUseHttps(true);
        sqmInitParam.setUseHttpsCert(true);
        sqmInitParam.setUseDigestAuthenticate(true);
        sqmInitParam.setCaFile(sqmHelper.getCAFile());
        // The init result arrives through initCallback, which creates parameter and starts the
        // reporting tasks.
        SQMManager.sqmInit(sqmInitParam, initCallback);
        
        CommonUtils.asyncConvertHostAddress(authURL);
        OTTSQMLog.info(TAG, "[registe] SQM init...");
    }
    
    /**
     * Handles the SDK init result. Only the REGISTESUCCESS value starts any reporting; any other
     * value only sends message 90002 to the handler.
     */
    private SQMManager.OnInitStateCallBack initCallback = new SQMManager.OnInitStateCallBack()
    {
        
        @Override
        public void initCallBack(int result)
        {
            OTTSQMLog.info(TAG, "[initCallBack] callback result=" + result);
            if (result == REGISTESUCCESS)
            {
                parameter = new SQMParameter();
                // Anonymous mode schedules just the error event task, at a fixed one-second rate.
                // It does not mark SQMUtils as registered, and it starts no periodic, alarm or
                // receiver work and sends no crash logs.
                if (anonymousAuth)
                {
                    parameter.setAnonymousAuth(anonymousAuth);
                    parameter.setReportSwitch(reportSwitch);
                    // This task does not reschedule itself, because its run method checks
                    // isAnonymousAuth, so the fixed-rate schedule alone keeps it running.
                    errorEventReportTask = createErrorEventReportTask();
                    reportTimer.scheduleAtFixedRate(errorEventReportTask, INTERVAL_ONE_SECONDS,
                            INTERVAL_ONE_SECONDS);
                    OTTSQMLog.debug(TAG, "[initCallBack] Start error event report task. isAnonymousAuth="
                            + anonymousAuth);
                    return;
                }
                else
                {
                    SQMUtils.setSqmRegisteSuccess(true);
                }
                
                // Must run first: the timer starters below read the periodic and error event
                // switches and intervals from the server response stored here.
                applyRegisterResponse();
                startPeriodicReportTimer();
                startEventReportTimer(true);
                
                // The alarm task polls the SDK alarm switch every second for as long as the
                // registration lasts.
                alarmTask = createAlarmTask();
                reportTimer.scheduleAtFixedRate(alarmTask, INTERVAL_ONE_SECONDS, INTERVAL_ONE_SECONDS);
                OTTSQMLog.debug(TAG, "[initCallBack] Start alarm task.");
                
                registerReceiver();
                
                if (handler != null && !anonymousAuth)
                {
                    handler.sendEmptyMessage(90001);
                }
                // Crash logs are sent after the handler is notified of success.
                reportCrashLogs();
            }
            else
            {
                OTTSQMLog.error(TAG, "[initCallBack] sqm registe failed.");
                if (handler != null)
                {
                    handler.sendEmptyMessage(90002);
                }
            }
            
        }
        
        // Runs only when the server's crash log switch is 1 and reporting is on. Each log is sent,
        // then message 90008, carrying that log's crash log file, goes to the handler, whatever
        // the send result.
        private void reportCrashLogs()
        {
            if (parameter.getCrashLogReportSwitch() == 1 && parameter.isReportSwitch())
            {
                List<CrashLog> logFiles = sqmHelper.getCrashLogs();
                
                if (CommonUtils.isEmpty(logFiles))
                {
                    OTTSQMLog.debug(TAG, "[initCallBack] logFiles is empty.");
                    return;
                }
                
                for (CrashLog crashlog : logFiles)
                {
                    sqmCrashLogReport(crashlog);
                    if (handler != null)
                    {
                        Message msg = new Message();
                        msg.what = 90008;
                        msg.obj = crashlog.getCrashLogFile();
                        handler.sendMessage(msg);
                    }
                }
            }
        }

        // Fills parameter from the SDK's registration response and publishes it to SQMUtils.
        private void applyRegisterResponse()
        {
            // Clears the event type filter first, so a missing response leaves it null instead of
            // keeping values from an earlier registration.
            SQMReportErrorEvent.setErrorEventTypeList(null);
            String responseParameter = CommonUtils.getStringValue(SQMManager
                    .getParamThroughSQM(SQMGetParam.SQM_REG_RESPONSE_PARA));

            if (responseParameter != null)
            {
                parameter.setTiaParameter(JsonUtils.toObject(TIAParameter.class, responseParameter));
                // The server cache number becomes the error event cache limit in place of
                // MAX_EVENT_NUM.
                SQMReportErrorEvent.setMaxEventNum(parameter.getCacheNum());
                SQMReportErrorEvent.setErrorEventTypeList(parameter.getErrorEventTypeList());
                OTTSQMLog.debug(TAG, "[setSqmParameter] TIAParameter=" + responseParameter);
            }
            parameter.setAnonymousAuth(anonymousAuth);
            parameter.setReportSwitch(reportSwitch);
            SQMUtils.setSQMParameter(parameter);
        }
    };
    
    /**
     * Opens a statistic window that starts at the current NTP time and schedules one periodic
     * report at its end. It runs at init and again at the end of every periodic task run. When the
     * periodic switch is not 1 or the interval is not positive, nothing is scheduled and the
     * periodic chain stops.
     */
    private void startPeriodicReportTimer()
    {
        statStartTime = sqmHelper.queryNtpTime();
        
        // The window length for this round is whatever CommonUtils.getDelayTime returns for the
        // start time.
        long delayTime = CommonUtils.getDelayTime(statStartTime);
        OTTSQMLog.debug(TAG, "[startPeriodicReportTimer] Start periodic report task. delaytime=" + delayTime);
        
        int periodicReportInterval = parameter.getPeriodicReportInterval();
        OTTSQMLog.debug(TAG, "[startPeriodicReportTimer] periodicReportInterval=" + periodicReportInterval);
        if (this.parameter.getPeriodicReportSwitch() == 1 && (periodicReportInterval > 0))
        {
            // delayRandom is recomputed only when the server interval changes. Example: an
            // interval of 300 s passes (300 - 1) * 1000 = 299,000 to getDelayRandom.
            if (periodicReportInterval != lastPeriodicInterval)
            {
                lastPeriodicInterval = periodicReportInterval;
                delayRandom = CommonUtils.getDelayRandom((lastPeriodicInterval - 1) * 1000);
                OTTSQMLog.debug(TAG, "[startPeriodicReportTimer] periodicReportInterval" + lastPeriodicInterval
                        + ", delayRandom=" + delayRandom);
            }
            // Created only when absent, so repeated rounds do not stack extra 10-second histogram
            // tasks.
            if (statisticTrackTask == null)
            {
                statisticTrackTask = SQMUtils.statisticTrackTask();
                reportTimer
                        .scheduleAtFixedRate(statisticTrackTask, INTERVAL_TEN_SECONDS, INTERVAL_TEN_SECONDS);
                OTTSQMLog.debug(TAG, "[startPeriodicReportTimer] Start calculate histogram task.");
            }
            // Recreated after unRegiste or a server switch-off has cancelled it.
            if (calcSegmentTask == null)
            {
                calcSegmentTask = SQMUtils.getCalcSegmentTask();
                reportTimer.scheduleAtFixedRate(calcSegmentTask, INTERVAL_ONE_SECONDS, INTERVAL_ONE_SECONDS);
                OTTSQMLog.debug(TAG, "[startPeriodicReportTimer] Start calculate uvmos task.");
            }
            
            // The window ends at start plus delay, and these bounds are handed to SQMUtils before
            // the report task is scheduled.
            statEndTime = statStartTime + delayTime;
            SQMUtils.setStartStatisticTime(statStartTime);
            SQMUtils.setEndStatisticTime(statEndTime);
            periodicReportTask = createPeriodicReportTask();
            // One-shot task; it reschedules itself when it runs.
            reportTimer.schedule(periodicReportTask, delayTime);
            OTTSQMLog.debug(TAG, "[startPeriodicReportTimer] Start periodic report task.");
        }
    }
    
    /**
     * Schedules a single error event upload. When isCustomize is true (the first start after init
     * or after a server switch-on), the delay is random, below the interval minus 50 ms. When the
     * task reschedules itself, the full interval is used. Example: 60 s becomes 60,000 ms, then
     * 59,950, then a random value from getDelayRandom(59950).
     */
    private void startEventReportTimer(boolean isCustomize)
    {
        int errorEventReportInterval = this.parameter.getErrorEventReportInterval() * 1000;
        OTTSQMLog.debug(TAG, "[startEventReportTimer]errorEventReportInterval=" + errorEventReportInterval);
        if ((this.parameter.getErrorEventReportSwitch() == 1) && (errorEventReportInterval > 0))
        {
            if (isCustomize)
            {
                errorEventReportInterval = errorEventReportInterval - 50;
                errorEventReportInterval = CommonUtils.getDelayRandom(errorEventReportInterval);
                OTTSQMLog.debug(TAG, "[startEventReportTimer]errorEventReportInterval=" + errorEventReportInterval);
            }
            errorEventReportTask = createErrorEventReportTask();
            reportTimer.schedule(errorEventReportTask, errorEventReportInterval);
            OTTSQMLog.debug(TAG, "[startEventReportTimer] Start error event report task.");
        }
        else
        {
            // Cleared when reporting is off or the interval is not positive, which allows a later
            // server switch-on to start the task again.
            errorEventReportTask = null;
        }
    }
    
    /**
     * Cancels the segment task even when not registered, and always ends with
     * CommonUtils.clearAll.
     */
    public void unRegiste()
    {
        OTTSQMLog.debug(TAG, "[unRegiste] release SQM. sqmRegisted=" + registered);
        if (calcSegmentTask != null)
        {
            OTTSQMLog.debug(TAG, "[unRegiste] cancel calcSegmentTask. sqmRegisted=" + registered);
            calcSegmentTask.cancel();
            calcSegmentTask = null;
        }
        if (registered)
        {
            // Clears the registered flag in SQMUtils before cancelling the tasks.
            SQMUtils.setSqmRegisteSuccess(false);
            // Periodic tasks are cancelled and flushed only while the periodic switch is 1; this
            // must happen before parameter is cleared, because the flush reads it.
            if (parameter != null && parameter.getPeriodicReportSwitch() == 1)
            {
                cancelPeriodicReportTasks();
            }
            // The anonymous fixed-rate error task is cancelled here as well as the one-shot
            // named-mode task.
            if (parameter != null && (parameter.getErrorEventReportSwitch() == 1 || parameter.isAnonymousAuth()))
            {
                if (errorEventReportTask != null)
                {
                    errorEventReportTask.cancel();
                    errorEventReportTask = null;
                }
            }
            if (alarmTask != null)
            {
                alarmTask.cancel();
                alarmTask = null;
            }
            
            SQMUtils.clearCache();
            
            if (handler != null)
            {
                // Message 90000 to the handler follows the task cancellation and cache clearing
                // above.
                handler.sendEmptyMessage(90000);
            }
            registered = false;
            parameter = null;
            // Restores the default cache limit and removes the event type filter so a later
            // registration starts from defaults.
            SQMReportErrorEvent.setMaxEventNum(MAX_EVENT_NUM);
            SQMReportErrorEvent.setErrorEventTypeList(null);
            
            OTTSQMLog.info(TAG, "[unRegiste] SQMManager.sqmRelease()");
            // The SDK is released after the final reports above have been handed to it.
            SQMManager.sqmRelease();
            unregisterReceiver();
            OTTSQMLog.debug(TAG, "[unRegiste] sqmRegisted=" + registered);
        }
        CommonUtils.clearAll();
    }
    
    /**
     * Called only from unRegiste. It first sends a report that is still waiting for its random
     * delay, then closes the open window with one more report that is sent at once, then stops the
     * helper tasks.
     */
    private void cancelPeriodicReportTasks()
    {
        // Send a pending delayed report right away.
        if (pendingReportData != null)
        {
            if (delayedReportTask != null)
            {
                delayedReportTask.cancel();
            }
            // The upload time is stamped with the current NTP time because the delayed task that
            // would have stamped it is cancelled.
            pendingReportData.getStatusInformation().setScheduledUploadTime(sqmHelper.queryNtpTime());
            String periodicReportJson = buildReportJson(pendingReportData, pendingEpgJson);
            pendingReportData = null;
            pendingEpgJson = null;
            OTTSQMLog.info(TAG, "[unRegiste] PeriodicReportData=" + periodicReportJson);
            if (parameter != null && parameter.isReportSwitch())
            {
                SQMManager.sqmReport(periodicReportJson);
            }
        }
        if (periodicReportTask != null)
        {
            periodicReportTask.cancel();
            periodicReportTask = null;
            OTTSQMLog.info(TAG, "[unRegiste] Periodic Report.");
            // Passing false makes sqmPeriodicReport send the final partial-window report straight
            // away instead of holding it for a random delay.
            advanceStatisticPeriod(false);
        }
        
        if (statisticTrackTask != null)
        {
            statisticTrackTask.cancel();
            statisticTrackTask = null;
        }
        
        if (calcSegmentTask != null)
        {
            calcSegmentTask.cancel();
            calcSegmentTask = null;
        }
    }
    
    public SQMDataPick getDataPick()
    {
        return SQMUtils.getSqmDataPick();
    }
    
    /**
     * Builds one periodic report from the data SQMUtils has collected for the closed window, then
     * clears that cache. With isDelayTask true, the report is held in pendingReportData and
     * uploaded after delayRandom ms. With false, current-play counts are added and it is sent now.
     */
    private void sqmPeriodicReport(boolean isDelayTask)
    {
        SQMReportData sqmReportData = new SQMReportData();
        // The report covers the window that was just closed, so it uses lastStatStartTime, not
        // statStartTime.
        sqmReportData.setStartTime(lastStatStartTime);
        sqmReportData.setStatCycle(parameter.getPeriodicReportInterval());
        sqmReportData.setSequenceNumber(CommonUtils.getSequenceNumber());
        List<ProgramPeriodic> programPeriodicList = SQMUtils.getProgramPeriodicList();
        List<ProgramInfo> proInfoList = SQMUtils.getProgramInfoList();
        
        sqmReportData.setProgramPeriodicList(programPeriodicList);
        sqmReportData.setProgramInfoList(proInfoList);
        List interfaceBeans = SQMUtils.getInterfaceBeanList();
        sqmReportData.setInterfaceBeanList(interfaceBeans);
        OTTSQMLog.info(TAG, "[sqmPeriodicReport] interfaceBeans=" + interfaceBeans);
        
        
        OTTSQMLog.info(TAG, "[sqmPeriodicReport] sqmReportData=" + JsonUtils.toJsonString(sqmReportData));
        sqmReportData.setStatusInformation(SQMUtils.getStatusInformation());
        sqmReportData.setHasInfo(SQMUtils.statisticHASInfo());
        LiveTVReceiver liveTVReceiver = SQMUtils.getLiveTVReceiver();
        if (liveTVReceiver != null)
        {
            setPeriodicDataToReceiver(liveTVReceiver.getReceiverInfo(),
                    CommonUtils.getPlayResult("LiveTV"));
            sqmReportData.setLiveTVReceiver(liveTVReceiver);
        }
        VODReceiver vodReceiver = SQMUtils.getVODReceiver();
        if (vodReceiver != null)
        {
            setPeriodicDataToReceiver(vodReceiver.getReceiverInfo(), CommonUtils.getPlayResult("VOD"));
            sqmReportData.setVODReceiver(vodReceiver);
        }
        RecordingReceiver recordingReceiver = SQMUtils.getRecordingReceiver();
        if (recordingReceiver != null)
        {
            setPeriodicDataToReceiver(recordingReceiver.getReceiverInfo(),
                    CommonUtils.getPlayResult("Recording"));
            sqmReportData.setRecordingReceiver(recordingReceiver);
        }
        
        
        Initialization initialization = new Initialization();
        Function function = new Function();
        SQMUtils.getPeriodicData(initialization, function);
        // bootTime is sent in every periodic report, not just the first.
        initialization.setBootTime(bootTime);
        sqmReportData.setInitialization(initialization);
        sqmReportData.setFunction(function);
        // The EPG JSON is read before clearPeriodicCache, so it belongs to the closed window.
        String epgJson = SQMUtils.getEpgJson();
        SQMUtils.clearPeriodicCache();
        
        // In the delayed path, current-play counts are added only when the delayed task fires, so
        // plays made during the wait are included.
        if (isDelayTask)
        {
            // Defer the upload by a random delay.
            pendingReportData = sqmReportData;
            pendingEpgJson = epgJson;
            delayedReportTask = createDelayPeriodicReportTask();
            reportTimer.schedule(delayedReportTask, delayRandom);
        }
        else
        {
            liveTVReceiver = sqmReportData.getLiveTVReceiver();
            if (liveTVReceiver != null)
            {
                setCurrentPlayDataToReceiver(liveTVReceiver.getReceiverInfo(),
                        CommonUtils.getPlayResult("LiveTV"));
            }
            vodReceiver = sqmReportData.getVODReceiver();
            if (vodReceiver != null)
            {
                setCurrentPlayDataToReceiver(vodReceiver.getReceiverInfo(),
                        CommonUtils.getPlayResult("VOD"));
            }
            recordingReceiver = sqmReportData.getRecordingReceiver();
            if (recordingReceiver != null)
            {
                setCurrentPlayDataToReceiver(recordingReceiver.getReceiverInfo(),
                        CommonUtils.getPlayResult("Recording"));
            }
            // Play results are cleared after their counts have been copied, so the next report
            // counts only later plays.
            CommonUtils.clearPlayResult(false);
            
            String periodicReportJson = buildReportJson(sqmReportData, epgJson);
            
            OTTSQMLog.info(TAG, "[sqmPeriodicReport] PeriodicReportData=" + periodicReportJson);
            if (parameter != null && parameter.isReportSwitch())
            {
                SQMManager.sqmReport(periodicReportJson);
            }
        }
    }
    
    /**
     * Runs once, delayRandom ms after a window closes, and finishes pendingReportData. For each of
     * LiveTV, VOD and Recording, it adds current-play counts to an existing receiver; when the
     * report has no receiver but a play result exists, it creates one only if at least one count
     * was positive.
     */
    private TimerTask createDelayPeriodicReportTask()
    {
        return new TimerTask()
        {
            
            @Override
            public void run()
            {
                // Null when cancelPeriodicReportTasks has already sent the report; play results
                // are still cleared.
                if (pendingReportData == null)
                {
                    CommonUtils.clearPlayResult(false);
                    OTTSQMLog.info(TAG, "[getDelayPeriodicReportTask]ReportData is null.");
                    return;
                }
                
                LiveTVReceiver receiver = pendingReportData.getLiveTVReceiver();
                PlayResult playResult = CommonUtils.getPlayResult("LiveTV");
                if (receiver != null)
                {
                    setCurrentPlayDataToReceiver(receiver.getReceiverInfo(), playResult);
                }
                else if (playResult != null)
                {
                    receiver = new LiveTVReceiver();
                    ReceiverInfo ri = new ReceiverInfo();
                    if (setCurrentPlayDataToReceiver(ri, playResult))
                    {
                        receiver.setReceiverInfo(ri);
                        pendingReportData.setLiveTVReceiver(receiver);
                    }
                }
                VODReceiver vodReceiver = pendingReportData.getVODReceiver();
                PlayResult vodplayResult = CommonUtils.getPlayResult("VOD");
                if (vodReceiver != null)
                {
                    setCurrentPlayDataToReceiver(vodReceiver.getReceiverInfo(), vodplayResult);
                }
                else if (vodplayResult != null)
                {
                    vodReceiver = new VODReceiver();
                    ReceiverInfo ri = new ReceiverInfo();
                    if (setCurrentPlayDataToReceiver(ri, vodplayResult))
                    {
                        vodReceiver.setReceiverInfo(ri);
                        pendingReportData.setVODReceiver(vodReceiver);
                    }
                }
                
                RecordingReceiver recordingReceiver = pendingReportData.getRecordingReceiver();
                PlayResult recordingPlayResult = CommonUtils.getPlayResult("Recording");
                if (recordingReceiver != null)
                {
                    setCurrentPlayDataToReceiver(recordingReceiver.getReceiverInfo(), recordingPlayResult);
                }
                else if (recordingPlayResult != null)
                {
                    recordingReceiver = new RecordingReceiver();
                    ReceiverInfo ri = new ReceiverInfo();
                    if (setCurrentPlayDataToReceiver(ri, recordingPlayResult))
                    {
                        recordingReceiver.setReceiverInfo(ri);
                        pendingReportData.setRecordingReceiver(recordingReceiver);
                    }
                }
                // Clears the play results once all three services have been copied, before the
                // report is serialised.
                CommonUtils.clearPlayResult(false);
                
                // The scheduled upload time is the NTP time at the actual send, after the random
                // delay.
                pendingReportData.getStatusInformation().setScheduledUploadTime(sqmHelper.queryNtpTime());
                String delayPeriodicReportData = buildReportJson(pendingReportData, pendingEpgJson);
                pendingReportData = null;
                pendingEpgJson = null;
                OTTSQMLog.info(TAG, "[sqmPeriodicReport] delayPeriodicReportData=" + delayPeriodicReportData);
                if (parameter != null && parameter.isReportSwitch())
                {
                    SQMManager.sqmReport(delayPeriodicReportData);
                }
            }
        };
    }
    
    /**
     * Copies the four periodic counters only when both arguments are present; otherwise it logs
     * and leaves the receiver unchanged.
     */
    private void setPeriodicDataToReceiver(ReceiverInfo receiverInfo, PlayResult playResult)
    {
        if (receiverInfo != null && playResult != null)
        {
            receiverInfo.setMediaStartSuccess(playResult.getMediaStartSuccess());
            receiverInfo.setAVStreamBlockedByDRM(playResult.getAvStreamBlockedByDRMNumber());
            receiverInfo.setMediaStartError(playResult.getMediaStartErrorNumber());
            receiverInfo.setMediaInterruptError(playResult.getMediaInterruptErrorNumber());
        }
        else
        {
            OTTSQMLog.info(TAG, "[setPeriodicDataToReceiver] receiverInfo or playResult is null.");
        }
    }
    
    /**
     * Copies only positive current-play counts and returns whether any was copied. Example:
     * success 3 and errors 0 sets only the success count and returns true, while 0 and 0 returns
     * false, so the delayed task adds no new receiver.
     */
    private boolean setCurrentPlayDataToReceiver(ReceiverInfo receiverInfo, PlayResult playResult)
    {
        if (receiverInfo != null && playResult != null)
        {
            boolean flag = false;
            if (playResult.getCurrentPlaySuccNum() > 0)
            {
                receiverInfo.setCurrentPlaySuccNum(playResult.getCurrentPlaySuccNum());
                flag = true;
            }
            if (playResult.getCurrentPlayErrNum() > 0)
            {
                receiverInfo.setCurrentPlayErrNum(playResult.getCurrentPlayErrNum());
                flag = true;
            }
            return flag;
        }
        else
        {
            OTTSQMLog.info(TAG, "[setCurrentPlayDataToReceiver] receiverInfo or playResult is null.");
            return false;
        }
    }
    
    // Inserts the EPG JSON before the closing brace of the report object.
    private String buildReportJson(SQMReportData data, String epgJson)
    {
        // When either string is empty, the report JSON is returned unchanged.
        String periodicReportJson = JsonUtils.toJsonString(data);
        
        if (!TextUtils.isEmpty(periodicReportJson) && !TextUtils.isEmpty(epgJson))
        {
            // Drops the final brace, appends epgJson verbatim with no separator, and closes again.
            // Example: {"a":1} with ,"e":2 gives {"a":1,"e":2}.
            periodicReportJson = periodicReportJson.substring(0, periodicReportJson.length() - 1);
            periodicReportJson = periodicReportJson + epgJson;
            periodicReportJson = periodicReportJson + "}";
        }
        return periodicReportJson;
    }
    
    /**
     * Returns -1 when there are no cached events or uploading is not allowed; otherwise it returns
     * the SDK's result.
     */
    private int sqmErrorEventReport()
    {
        List<ErrorEvent> reportDataList = SQMReportErrorEvent.getErrorEventList();
        if (CommonUtils.isEmpty(reportDataList))
        {
            OTTSQMLog.debug(TAG, "[sqmErrorEventReport] error event report data is null");
            return -1;
        }
        int result = -1;
        String errorReportData = JsonUtils.toJsonString(reportDataList);
        // Anonymous registrations upload error events even when the report switch is off.
        if (!TextUtils.isEmpty(errorReportData) && parameter != null
                && (parameter.isReportSwitch() || parameter.isAnonymousAuth()))
        {
            
            OTTSQMLog.info(TAG, "[sqmErrorEventReport] EventReportData=" + errorReportData);
            result = SQMManager.sqmErrorReport(errorReportData);
        }
        
        return result;
    }
    
    /**
     * Returns -1 for a null log without calling the SDK.
     */
    private int sqmCrashLogReport(CrashLog filePath)
    {
        OTTSQMLog.debug(TAG, "[sqmCrashLogReport] report crashlog ...");
        int result = -1;
        if (filePath != null)
        {
            SQMReportCrashLog sqmReportCrashLog = new SQMReportCrashLog();
            sqmReportCrashLog.setDeviceId(sqmHelper.getDeviceId());
            sqmReportCrashLog.setSubscriberId(filePath.getSubscriberID());
            sqmReportCrashLog.setBootTime(filePath.getBootTime());
            sqmReportCrashLog.setCrashTime(filePath.getCrashTime());
            sqmReportCrashLog.setCrashCause(filePath.getCrashCause());
            sqmReportCrashLog.setClientVersion(CommonUtils.getClientVersion(application));
            sqmReportCrashLog.setDeviceModel(Build.MODEL);
            sqmReportCrashLog.setDeviceOS("Android " + Build.VERSION.RELEASE);
            sqmReportCrashLog.setCrashLevel("Client");
            final String END_CHARS = "\n";
            String sqmReportCrashLogStr = JsonUtils.toJsonString(sqmReportCrashLog);
            StringBuffer   sBuffer   =   new   StringBuffer();
            // The payload is the JSON header, three newline characters and then the raw crash
            // detail text.
            sBuffer.append(sqmReportCrashLogStr).append(END_CHARS).append(END_CHARS).append(END_CHARS).append(filePath.getCrashDetail());
            sqmReportCrashLogStr = sBuffer.toString();
            
            OTTSQMLog.info(TAG, "[sqmCrashLogReport] sqmCrashReport()");
            OTTSQMLog.info(TAG, "[sqmCrashLogReport] CrashReportData=" + sqmReportCrashLogStr);
            result = SQMManager.sqmCrashReport(sqmReportCrashLogStr);
        }
        return result;
    }
    
    /**
     * Reads the SDK alarm switch on every one-second run. Value 1 reports the current alarm if
     * SQMUtils has one, value 2 sends an alarm clear, and any other value does nothing; both sends
     * also need reporting to be on.
     */
    private int sqmReportOrClearAlarm()
    {
        int result = -1;
        OTTSQMLog.info(TAG, "[sqmReportOrClearAlarm] SQM_ALARM_SWITCH)");
        Object alarmSwitch = SQMManager.getParamThroughSQM(SQMGetParam.SQM_ALARM_SWITCH);
        int alarm = -1;
        if (alarmSwitch != null)
        {
            // The SDK value is cast to Integer; a null value leaves alarm at -1.
            alarm = (Integer) alarmSwitch;
        }
        OTTSQMLog.debug(TAG, "[sqmReportOrClearAlarm] alarmSwitch=" + alarm);
        if (alarm == 1 && parameter != null && parameter.isReportSwitch())
        {
            SQMReportAlarm reportAlarm = SQMUtils.getSQMReportAlarm();
            if (reportAlarm != null)
            {
                String alarmReportData = JsonUtils.toJsonString(reportAlarm);
                OTTSQMLog.info(TAG, "[sqmReportOrClearAlarm] sqmAlarmReport()");
                OTTSQMLog.info(TAG, "[sqmReportOrClearAlarm] AlarmReportData=" + alarmReportData);
                result = SQMManager.sqmAlarmReport(alarmReportData);
            }
        }
        
        if (alarm == 2 && parameter != null && parameter.isReportSwitch())
        {
            String alarmReportData = JsonUtils.toJsonString(SQMUtils.getSQMClearAlarm());
            OTTSQMLog.info(TAG, "[sqmReportOrClearAlarm] sqmAlarmClear()");
            OTTSQMLog.info(TAG, "[sqmReportOrClearAlarm] AlarmClearData=" + alarmReportData);
            result = SQMManager.sqmAlarmClear(alarmReportData);
        }
        return result;
    }
    
    /**
     * Runs at the end of each window. It sends the closed window's report with a random delay,
     * reloads server parameters, applies any switch changes, and finally calls
     * startPeriodicReportTimer to open and schedule the next window.
     */
    private TimerTask createPeriodicReportTask()
    {
        return new TimerTask()
        {
            
            @Override
            public void run()
            {
                OTTSQMLog.info(TAG, "[run] PeriodicReportTask is running.");
                // Must run before the parameters are reloaded, so the closed window is reported
                // using the interval it was collected under.
                advanceStatisticPeriod(true);
                String responseParameter = CommonUtils.getStringValue(SQMManager
                        .getParamThroughSQM(SQMGetParam.SQM_REG_RESPONSE_PARA));
                if (!TextUtils.isEmpty(responseParameter))
                {
                    // Saved before the reload so a change from 0 to 1 can be detected.
                    int oldErrorEventReportSwitch = parameter.getErrorEventReportSwitch();
                    
                    parameter.setTiaParameter(JsonUtils.toObject(TIAParameter.class, responseParameter));
                    OTTSQMLog.debug(TAG, "[run] TIAParameter=" + responseParameter);
                    // With periodic reporting switched off, the helper tasks stop here, and
                    // startPeriodicReportTimer below schedules no next round.
                    if (parameter.getPeriodicReportSwitch() == 0)
                    {
                        if (statisticTrackTask != null)
                        {
                            statisticTrackTask.cancel();
                            statisticTrackTask = null;
                        }
                        if (calcSegmentTask != null)
                        {
                            calcSegmentTask.cancel();
                            calcSegmentTask = null;
                        }
                        
                    }
                    
                    // Error event reporting was switched on by the server.
                    if (oldErrorEventReportSwitch == 0 && parameter.getErrorEventReportSwitch() == 1)
                    {
                        // Started only when no event task exists. The cached events are cleared
                        // and the new limits applied before the first randomised delay.
                        if (errorEventReportTask == null)
                        {
                            SQMReportErrorEvent.removeAllErrorEvent();
                            SQMReportErrorEvent.setMaxEventNum(parameter.getCacheNum());
                            SQMReportErrorEvent.setErrorEventTypeList(parameter.getErrorEventTypeList());
                            OTTSQMLog.info(TAG, "[run]  EventReportTask is running.");
                            startEventReportTimer(true);
                        }
                    }
                }
                // Overwrites the window bounds set by advanceStatisticPeriod with the current NTP
                // time and a fresh delay.
                startPeriodicReportTimer();
            }
        };
    }
    
    /**
     * Closes the current window and reports it. The start is kept as lastStatStartTime, SQMUtils
     * moves collected data across with acrossPeriodicReportData, and the window advances by one
     * interval.
     */
    private void advanceStatisticPeriod(boolean isDelayTask)
    {
        lastStatStartTime = statStartTime;
        
        SQMUtils.acrossPeriodicReportData();
        statStartTime = statEndTime;
        // The 1000l literal keeps the product in long arithmetic. Example: an end of 1,000,000 ms
        // and an interval of 300 s give a new window from 1,000,000 to 1,300,000.
        statEndTime = statStartTime + parameter.getPeriodicReportInterval() * 1000l;
        SQMUtils.setStartStatisticTime(statStartTime);
        SQMUtils.setEndStatisticTime(statEndTime);
        sqmPeriodicReport(isDelayTask);
    }
    
    /**
     * Each run uploads the cached error events. In named mode it reapplies the cache limit and
     * event type filter and then schedules the next single run at the full interval; in anonymous
     * mode the fixed-rate schedule repeats it.
     */
    private TimerTask createErrorEventReportTask()
    {
        return new TimerTask()
        {
            
            @Override
            public void run()
            {
                OTTSQMLog.info(TAG, "[run] ErrorEventReportTask is running.");
                sqmErrorEventReport();
                if (!parameter.isAnonymousAuth())
                {
                    SQMReportErrorEvent.setMaxEventNum(parameter.getCacheNum());
                    SQMReportErrorEvent.setErrorEventTypeList(parameter.getErrorEventTypeList());
                    startEventReportTimer(false);
                }
            }
        };
    }
    
    /**
     * Alarm polling task; non-null only between a successful named init and unRegiste.
     */
    private TimerTask alarmTask;
    
    private TimerTask createAlarmTask()
    {
        return new TimerTask()
        {
            
            @Override
            public void run()
            {
                OTTSQMLog.info(TAG, "[run] AlarmTask is running.");
                sqmReportOrClearAlarm();
            }
        };
    }
    
    /**
     * Listens for CONNECTIVITY_CHANGE broadcasts on the Application context; the flag prevents
     * registering the receiver twice across registrations.
     */
    private void registerReceiver()
    {
        
        OTTSQMLog.debug(TAG, "[registerReceiver] isRegisterReceiver=" + receiverRegistered);
        if (!receiverRegistered)
        {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            connectivityReceiver = new ConnectivityChangeReceiver();
            application.registerReceiver(connectivityReceiver, filter);
        }
    }
    
    /**
     * Called from unRegiste; the flag makes a second call do nothing.
     */
    private void unregisterReceiver()
    {
        OTTSQMLog.debug(TAG, "[unregisterReceiver] isRegisterReceiver=" + receiverRegistered);
        if (receiverRegistered)
        {
            receiverRegistered = false;
            application.unregisterReceiver(connectivityReceiver);
        }
    }
    
    /**
     * Field initialisers run before the constructor body, so both service objects exist by the
     * time getInstance returns.
     */
    private SQMMediaReporter mediaService = new SQMMediaReporter();
    
    private SQMUIServiceImpl uiService = new SQMUIServiceImpl();
}
