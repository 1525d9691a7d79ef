/*
 * Collects playback, network, device and interface statistics in static state and turns them into
 * report beans for the SQM reporting layer. Player callbacks feed counters, event logs and
 * setters. periodReportSQM receives a start bean (result 1) and later an end bean. On the end bean
 * it converts the collected data into ProgramInfo, ProgramPeriodic, ReceiverInfo and HASInfo
 * entries, queued in lists that the period reporter drains through the get…List and statistic…
 * methods. Two TimerTasks sample traffic, CPU, memory and signal tracks and feed segments to the
 * UvMOS calculation; the segment task shares mosLock with the period-end collection.
 * setApplication, setSQMHelper, setSQMPlayHelper and setSQMParameter must run first, because many
 * builders dereference those fields.
 */
package com.huawei.ott.sqm;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.ott.sqm.bean.ErrorEvent;
import com.huawei.ott.sqm.bean.Function;
import com.huawei.ott.sqm.bean.HAS;
import com.huawei.ott.sqm.bean.HASInfo;
import com.huawei.ott.sqm.bean.Initialization;
import com.huawei.ott.sqm.bean.LiveTVReceiver;
import com.huawei.ott.sqm.bean.LocationInfo;
import com.huawei.ott.sqm.bean.Media;
import com.huawei.ott.sqm.bean.MediaInfo;
import com.huawei.ott.sqm.bean.PeriodReportBean;
import com.huawei.ott.sqm.bean.PlayResult;
import com.huawei.ott.sqm.bean.ProgramInfo;
import com.huawei.ott.sqm.bean.ProgramPeriodic;
import com.huawei.ott.sqm.bean.ReceiverInfo;
import com.huawei.ott.sqm.bean.RecordingReceiver;
import com.huawei.ott.sqm.bean.SQMDataPick;
import com.huawei.ott.sqm.bean.SQMParameter;
import com.huawei.ott.sqm.bean.Scenario;
import com.huawei.ott.sqm.bean.SegmentInfo;
import com.huawei.ott.sqm.bean.StatusInformation;
import com.huawei.ott.sqm.bean.UvMOS;
import com.huawei.ott.sqm.bean.UvMosInfo;
import com.huawei.ott.sqm.bean.VODReceiver;
import com.huawei.ott.sqm.helper.SQMHelper;
import com.huawei.ott.sqm.helper.SQMPlayHelper;
import com.huawei.ott.sqm.utils.CommonUtils;
import com.huawei.ott.sqm.utils.JsonUtils;
import com.huawei.ott.sqm.utils.OTTSQMLog;
import com.huawei.playerinterface.version.PlayerVersion;
import com.huawei.sqm.SQMGetParam;
import com.huawei.sqm.SQMManager;
import com.huawei.sqm.SQMSetParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every member is static, so one playback session's counters, caches and queues are shared by the
 * whole process. Error events go to SQMReportErrorEvent. Scenario counts go to SQMUICounter.
 * Everything else waits here until a report getter drains it.
 */
public class SQMUtils {

	private static final String TAG = SQMUtils.class.getSimpleName();

	/**
	 * Scenario key for the EDS interface. getPeriodicData counts its failures as failed logins
	 * when an Ott_Login scenario exists, and isRecordAppScenario records it even before
	 * registration succeeds.
	 */
	public static final String EDS = "EDS";

	/**
	 * Scenario key read by getPeriodicData only when no Ott_Login scenario has been recorded; its
	 * success and failure counts then become the login counters directly.
	 */
	public static final String LOGIN = "Login";

	/**
	 * Scenario key whose successes are the successful-login count in the Ott_Login branch of
	 * getPeriodicData; its failures are added to the failed-login count.
	 */
	public static final String AUTH = "Auth";

	/**
	 * Context used for client version, screen size and pixels, memory usage and alarm serial
	 * numbers; it stays null until setApplication is called.
	 */
	protected static Application application = null;

	/**
	 * Sentinel held by uvMosHandler while no UvMOS registration is active. calcSegment,
	 * calcSegmentTaskRun, registeUvMos, unRegisteUvMos and the track task all compare against it.
	 */
	private static final int UVMOS_IDLE = -1;

	/**
	 * 当前网络类型，1表示WiFi
	 */
	private static int activeNetType = -1;
	/**
	 * Written unchanged into the protocol field of every ProgramPeriodic, ProgramInfo, Media and
	 * alarm built here.
	 */
	private static final int PROTOCOL_TCP = 3;
	/**
	 * Finished per-period program entries. getProgramPeriodicAndProgramInfo fills it under
	 * mosLock, and getProgramPeriodicList hands it over and empties it.
	 */
	private static List<ProgramPeriodic> programPeriodicList = new ArrayList<ProgramPeriodic>();
	/**
	 * Finished per-program entries, filled only when a playback ends and lasted at least the
	 * program duration; getProgramInfoList drains it.
	 */
	private static List<ProgramInfo> programInfoList = new ArrayList<ProgramInfo>();
	/**
	 * Gate for most collection paths. Error reports, request codes, play events, network-change
	 * events, period reports and non-login scenarios are all dropped while it is false.
	 */
	private static boolean isSqmRegisteSuccess = false;
	/**
	 * Handle returned by SQMManager.registerUvMos for the current playback. It is reset to
	 * UVMOS_IDLE by unRegisteUvMos whenever an end report arrives.
	 */
	private static long uvMosHandler = -1;
	/**
	 * Count of segment-task runs whose instant view score fell below the MOS trigger.
	 * convertProgramPeriodic consumes it and zeroes it, and resetPeriodicData also zeroes it at
	 * each playback start.
	 */
	private static int badDuration = 0;
	/**
	 * Same bad-run count, kept separately for the whole playback; convertProgramInfo consumes and
	 * zeroes it, and clearCache zeroes it.
	 */
	private static int badDurationOnce = 0;
	private static SQMParameter sqmParameter = null;
	/**
	 * Latest session scores from calcSegmentTaskRun, rounded to two decimals. convertProgramInfo
	 * copies them into ProgramInfo and then zeroes them.
	 */
	private static float mosSession = 0;
	private static float sQualitySession = 0;
	private static float sViewSession = 0;
	private static float sInteractionSession = 0;
	/**
	 * Raise and clear alarms share ALARM_ID and differ only in level and in the serial number
	 * requested from CommonUtils.getAlarmSN.
	 */
	private static final int ALARM_LEVEL = 4;
	private static final int CLEAR_ALARM_LEVEL = 6;
	private static final int ALARM_ID = 256020121;
	/**
	 * One ReceiverInfo per playback end or period crossing, tagged with its service type.
	 * statisticReceiver merges entries per type without removing them, so only clearPeriodicCache
	 * empties this list.
	 */
	private static List<ReceiverInfo> receiverInfoList = new ArrayList<ReceiverInfo>();
	/**
	 * One HASInfo per playback end or period crossing; statisticHASInfo merges all entries and
	 * empties the list.
	 */
	private static List<HASInfo> hasInfoList = new ArrayList<HASInfo>();
	/**
	 * Service type of the playback in progress, set by a start report and nulled by an end report.
	 * addReceiverInfoList skips work while it is null, and convertProgramInfo reads it to leave
	 * LiveTV without a stream length.
	 */
	private static String sqmServiceType = null;
	/**
	 * Last non-default values returned by the fallback getters below. They let a later read that
	 * comes back zero or default still report the previous figure; resetPeriodicData clears all of
	 * them.
	 */
	private static int downloadSpeedAvg = 0;
	private static String downloadSpeedHistogram = null;
	private static String scondsWithNoDataHistogram = null;
	private static String profilePlayoutSecondsHistogram = null;
	private static float mosAvg = 0;
	private static String sqmMOSHistogram = null;
	private static String sQualityHistogram = null;
	private static String sViewHistogram = null;
	private static String sInteractionHistogram = null;

	/**
	 * 卡顿时长
	 */
	private static int stallingDuration = 0;

	/**
	 * 接口轨迹最大个数
	 */
	private static final int interfaceBeanMaxCount = 30;
	/**
	 * Minimum playback length in milliseconds (10000 ms, 10 s) that a program must reach to be
	 * queued when no SQMParameter has been set.
	 */
	private static final int MIN_STATISTIC_TIME = 10000;
	/**
	 * Bounds of the current statistics window in milliseconds, set by the reporter. Program start
	 * times are clipped to the start bound, and still-running programs use the end bound as their
	 * end time.
	 */
	private static long startStatisticTime = 0;
	private static long endStatisticTime = 0;

	/**
	 * Start report of the playback in progress, kept only when its start time is positive. Period
	 * crossings and the end report read from it, and the end report clears it.
	 */
	private static PeriodReportBean startPeriodReportBean = null;

	/**
	 * Playout delay last passed to setMediaDelayTime; convertProgramInfo truncates it to int and
	 * resets it to zero.
	 */
	private static long mediaDelayTime = 0;
	/**
	 * Serialises the segment timer's updates of session scores and bad counts with the period-end
	 * and period-crossing collection that reads and resets them.
	 */
	private static Object mosLock = new Object();
	/**
	 * Event log of the current playback in the form name(seconds,reason), separated by commas. It
	 * is swapped for a fresh buffer when a ProgramInfo takes it, and discarded when the playback
	 * is too short or never started.
	 */
	private static StringBuffer eventBuffer = new StringBuffer();
	/**
	 * Interface result codes in the form name,code, separated by semicolons. getEpgJson swaps it
	 * out each time it builds the EPG fragment.
	 */
	private static StringBuffer errorCodeBuffer = new StringBuffer();

	// Track字段
	private static String downloadSpeedTrack = null;
	/**
	 * Each track string grows by one sample per statisticTrackTask run through
	 * CommonUtils.formatTrack. getStatusInformation hands it over and sets it back to null, so
	 * every status report carries only the samples since the previous one.
	 */
	private static String bufferTrack = null;
	private static String signalStrengthTrack = null;
	private static String cpuUsageTrack = null;
	private static String ramUsageTrack = null;

	/**
	 * Startup figures set by the player. They are copied into the next ProgramInfo and zeroed
	 * there; initBufferDelay also seeds the SQMDataPick built at registration.
	 */
	private static int initBufferDelay = 0;
	private static int initDownloadSpeed = 0;

	/**
	 * getSegmentInfo produces nothing while this is -1 or 11, and unRegisteUvMos puts it back to
	 * -1.
	 */
	private static int playStatus = -1; // play State
	/**
	 * Substituted whenever the player reports a frame rate of zero or less.
	 */
	private static final int DEFAULT_FRAMERATE = 30;
	/**
	 * Interface trail capped at interfaceBeanMaxCount entries. Further names are dropped, not
	 * rotated in, until getInterfaceBeanList empties it.
	 */
	private static List<String> interfaceBeanList = new ArrayList<String>();

	/**
	 * Start playback time.
	 */
	private static long openTime = 0;
	/**
	 * Pause time subtracted from the segment timestamp. setPauseDuration replaces it outright,
	 * whereas totalPauseDuration accumulates and is reported.
	 */
	private static long pauseDuration = 0;

	/**
	 * Accumulative pause time.
	 */
	private static int totalPauseDuration = 0;

	/**
	 * Enter the number of pause state.
	 */
	private static int pauseCount = 0;
	/**
	 * Per-playback counters that only accumulate through their setters. The end branch of
	 * periodReportSQM zeroes them after they have been copied into ProgramInfo.
	 */
	private static int seekCount = 0;
	private static int seekDuration = 0;
	private static int backgroundCount = 0;
	private static int backgroundDuration = 0;

	/**
	 * Both helpers are injected; sqmHelper is dereferenced without a null check in many builders,
	 * while sqmPlayHelper is checked at most uses.
	 */
	private static SQMHelper sqmHelper;
	private static SQMPlayHelper sqmPlayHelper;

	/**
	 * Bitrate switch log supplied by the caller. convertProgramInfo reports at most its first 512
	 * characters and then drops the reference.
	 */
	private static StringBuffer switchBitrateEvent = null;
	private static int accessDelay = 0;
	/**
	 * Created per UvMOS registration with the initial buffer delay; calcSegment stores each result
	 * in it, and unRegisteUvMos sets it back to null.
	 */
	private static SQMDataPick sqmDataPick = null;

	/**
	 * Window start. getProgramPeriodicAndProgramInfo clips program starts to it, and
	 * getReceiverInfo measures error-free time from no earlier than it.
	 */
	public static void setStartStatisticTime(long startTime) {
		startStatisticTime = startTime;
	}

	/**
	 * Window end. For a program still running (result 1) it replaces the end time, and a start at
	 * or past it makes the periodic entry start at the window start.
	 */
	public static void setEndStatisticTime(long endTime) {
		endStatisticTime = endTime;
	}

	public static void setInitBufferDelay(int initBufferDelay) {
		SQMUtils.initBufferDelay = initBufferDelay;
	}

	public static void setInitDownloadSpeed(int initDownloadSpeed) {
		SQMUtils.initDownloadSpeed = initDownloadSpeed;
	}

	/**
	 * Keeps the caller's own buffer, so text the caller appends later still shows up in the next
	 * ProgramInfo.
	 */
	public static void setSwitchBitrateEvent(StringBuffer switchEvent) {
		SQMUtils.switchBitrateEvent = switchEvent;
	}

	public static StringBuffer getSwitchBitrateEvent() {
		return SQMUtils.switchBitrateEvent;
	}

	/**
	 * 播放出错问题上报
	 */
	public static void playError(final String errorEventType, final String errorCode,
			final String url, final int serviceTypeCode, final String errorMessage) {
		// Nothing is recorded until registration has succeeded. The work runs on a new
		// single-thread executor, so the caller returns at once. Inside, the per-service
		// PlayResult is created on first use, its error count always rises by one, and the DRM,
		// start and interruption counters rise only for those exact event-type strings.
		if (isSqmRegisteSuccess) {
			Runnable runable = new Runnable() {
				@Override
				public void run() {
					OTTSQMLog.debug(TAG, "[playError] errorEventType=" + errorEventType + ", errorCode=" + errorCode);
					ErrorEvent errorEvent = new ErrorEvent();
					errorEvent.setErrorEventType(errorEventType);
					String serviceType = CommonUtils.convertServiceType(serviceTypeCode);
					errorEvent.setServiceType(serviceType);
					PlayResult playResult = CommonUtils.getPlayResult(serviceType);
					if (playResult == null) {
						playResult = new PlayResult();
						CommonUtils.addPlayResult(serviceType, playResult);
					}
					playResult.setCurrentPlayErrNum(playResult.getCurrentPlayErrNum() + 1);
					if ("DRM Error".equals(errorEventType)) {
						playResult.setAvStreamBlockedByDRMNumber(playResult.getAvStreamBlockedByDRMNumber() + 1);
					}

					if ("Media Start Error".equals(errorEventType)) {
						playResult.setMediaStartErrorNumber(playResult.getMediaStartErrorNumber() + 1);
					}

					if ("Media Interruption".equals(errorEventType)) {
						playResult.setMediaInterruptErrorNumber(playResult.getMediaInterruptErrorNumber() + 1);
					}

					errorEvent.setErrorSource("1");
					errorEvent.setInterfaceName("AndroidPlayer");
					fillErrorEvent(errorEvent, url, errorCode, errorMessage);

					SQMReportErrorEvent.addErrorEvent(errorEvent);
				}

			};
			ExecutorService execPool = Executors.newSingleThreadExecutor();
			execPool.submit(runable);
		}
	}

	/**
	 * 登录出错问题上报
	 */
	public static void loginError(final String url, final String errorCode, final String errorMessage,
			final String interfaceName) {
		// Unlike playError and popupError this path has no registration check, so login failures
		// are queued even before SQM registration succeeds.
		Runnable runable = new Runnable() {
			@Override
			public void run() {
				OTTSQMLog.debug(TAG, "[loginError] interfaceName=" + interfaceName + ", errorCode=" + errorCode);
				ErrorEvent errorEvent = new ErrorEvent();
				errorEvent.setErrorEventType("Login Error");
				errorEvent.setErrorSource("2");
				errorEvent.setInterfaceName(interfaceName);

				fillErrorEvent(errorEvent, url, errorCode, errorMessage);

				SQMReportErrorEvent.addErrorEvent(errorEvent);
			}

		};
		ExecutorService execPool = Executors.newSingleThreadExecutor();
		execPool.submit(runable);
	}

	/**
	 * 弹框上报
	 */
	public static void popupError(final String url, final String errorCode, final String errorMessage,
			final String interfaceName) {
		// Same shape as loginError but gated on registration and tagged as a popup event.
		if (isSqmRegisteSuccess) {
			Runnable runable = new Runnable() {

				@Override
				public void run() {
					OTTSQMLog.debug(TAG, "[popupError] interfaceName=" + interfaceName + ", errorCode=" + errorCode);
					ErrorEvent errorEvent = new ErrorEvent();
					errorEvent.setErrorEventType("Error Message Popup");
					errorEvent.setErrorSource("2");
					errorEvent.setInterfaceName(interfaceName);

					fillErrorEvent(errorEvent, url, errorCode, errorMessage);

					SQMReportErrorEvent.addErrorEvent(errorEvent);

				}
			};
			ExecutorService execPool = Executors.newSingleThreadExecutor();
			execPool.submit(runable);
		}

	}

	/**
	 * Shared by every error path. sqmHelper must already be set, because it supplies device,
	 * subscriber and session ids and the NTP timestamp; the URL is both trimmed by splitURL and
	 * resolved to a source IP.
	 */
	private static void fillErrorEvent(ErrorEvent errorEvent, String url, String errorCode, String errorMessage) {
		errorEvent.setDeviceId(sqmHelper.getDeviceId());
		errorEvent.setSubscriberId(sqmHelper.getSubscriberId());
		errorEvent.setTimestamp(String.valueOf(sqmHelper.queryNtpTime()));
		errorEvent.setURL(CommonUtils.splitURL(url));
		errorEvent.setSourceIP(CommonUtils.getHostAddress(url));
		errorEvent.setErrorCode(errorCode);
		errorEvent.setErrorMessage(errorMessage);
		errorEvent.setClientVersion(CommonUtils.getClientVersion(application));
		errorEvent.setDeviceModel(android.os.Build.MODEL);
		errorEvent.setDeviceSupplier(CommonUtils.getDeviceSupplier());
		errorEvent.setAccessType(getAccessType());
		errorEvent.setSessionId(sqmHelper.getSessionId());
	}

	/**
	 * 接口返回码统计上报
	 */
	public static void requestError(final String interfaceName, final String errorCode) {
		// Calls before registration are logged but not kept. Example: requestError("Login","0")
		// then requestError("Auth","1") leaves the buffer as Login,0;Auth,1.
		OTTSQMLog.debug(TAG, "[requestError] interfaceName=" + interfaceName + ", errorCode=" + errorCode);
		if (isSqmRegisteSuccess) {
			if (errorCodeBuffer.length() > 0) {
				errorCodeBuffer.append(";");
			}
			errorCodeBuffer.append(interfaceName);
			errorCodeBuffer.append(",");
			errorCodeBuffer.append(errorCode);
		}
	}

	/**
	 * 上报块信息
	 * 
	 * @param periodReportBean
	 */
	public static void periodReportSQM(PeriodReportBean periodReportBean) {
		// Any non-1 result first releases the UvMOS handle. This happens even when registration
		// has not succeeded, so the calculation never outlives the playback.
		int reportResult = periodReportBean.getResult();
		if (reportResult != 1) {
			unRegisteUvMos();
		}
		if (!isSqmRegisteSuccess) {
			return;
		}

		OTTSQMLog.debug(TAG, "[periodReportSQM] reportResult=" + reportResult + ",startPeriodReportBean"
				+ startPeriodReportBean);
		// End report. A stored start is needed to time the program; without one, only the event
		// log is discarded.
		if (reportResult != 1) {
			if (startPeriodReportBean == null || startPeriodReportBean.getStartTime() <= 0) {
				eventBuffer = new StringBuffer();
			} else {
				// The start bean takes the end result and the end bean takes the start time.
				// getProgramPeriodicAndProgramInfo then sees the full start-to-end span.
				startPeriodReportBean.setResult(reportResult);
				periodReportBean.setStartTime(startPeriodReportBean.getStartTime());
				// Runs before sqmServiceType is nulled below, because addReceiverInfoList returns
				// early when the type is null. The lock keeps the segment timer from changing
				// badDuration and session scores mid-read.
				synchronized (mosLock) {
					getProgramPeriodicAndProgramInfo(periodReportBean);
					addReceiverInfoList();
					addHASInfoList();
				}
			}

			startPeriodReportBean = null;
			sqmServiceType = null;
			pauseCount = 0;
			totalPauseDuration = 0;
			seekCount = 0;
			seekDuration = 0;
			backgroundCount = 0;
			backgroundDuration = 0;
		} else {
			// Start report. Fallback caches are cleared first, so the new playback cannot inherit
			// the previous playback's histograms. The bean is kept only if it carries a positive
			// start time.
			resetPeriodicData();
			if (periodReportBean.getStartTime() > 0) {
				startPeriodReportBean = periodReportBean;
				sqmServiceType = CommonUtils.convertServiceType(periodReportBean.getPlayType());
				OTTSQMLog.debug(TAG, "[periodReportSQM] sqmServiceType=" + sqmServiceType);
			}
		}

	}

	/**
	 * Register UvMos.
	 */
	public static void registUvMos(int mediaType, int contentProvider, int codecType, int videoHeight,
			int videoWidth) {

		MediaInfo mediaInfo = new MediaInfo();

		mediaInfo.setMediaType(mediaType);
		mediaInfo.setContentProvider(contentProvider);
		mediaInfo.setCodecType(codecType);
		mediaInfo.setScreenSize(Double.parseDouble(CommonUtils.getScreenSizeInInch(application)));
		mediaInfo.setVideoResolutionHeight(videoHeight);
		mediaInfo.setVideoResolutionWidth(videoWidth);
		mediaInfo.setScreenResolutionHeight(CommonUtils.getHeightPixels(application));
		mediaInfo.setScreenResolutionWidth(CommonUtils.getWidthPixels(application));
		// registeUvMos returns the existing handle unchanged if one is still active, so a repeated
		// call does not open a second calculation.
		uvMosHandler = registeUvMos(mediaInfo);

		// Each registration counts as one successful start for its service type; a play type that
		// converts to a null service type is not counted.
		String serviceType = CommonUtils.convertServiceType(sqmPlayHelper.getPlayType());
		if (serviceType != null) {
			PlayResult playResult = CommonUtils.getPlayResult(serviceType);
			if (playResult == null) {
				playResult = new PlayResult();
				CommonUtils.addPlayResult(serviceType, playResult);
			}
			playResult.setCurrentPlaySuccNum(playResult.getCurrentPlaySuccNum() + 1);
			playResult.setMediaStartSuccess(playResult.getMediaStartSuccess() + 1);
		}

		sqmDataPick = new SQMDataPick();
		sqmDataPick.setInitBufferDelay(initBufferDelay);
	}

	/**
	 * play Event.
	 * 
	 * @param eventName
	 * @param eventTime
	 * @param reason
	 */
	public static void playEvent(String eventName, long eventTime, int reason) {
		if (isSqmRegisteSuccess) {
			// Milliseconds become seconds with three decimals. Example: playEvent("Pause", 1500,
			// 0) appends Pause(1.500,0), preceded by a comma if the log is not empty.
			String eventTimeStr = CommonUtils.formatDecimal(eventTime / (double) 1000, "#0.000");
			if (eventBuffer.length() > 0) {
				eventBuffer.append(",");
			}
			eventBuffer.append(eventName);
			eventBuffer.append("(");
			eventBuffer.append(eventTimeStr);
			eventBuffer.append(",");
			eventBuffer.append(reason);
			eventBuffer.append(")");
		}
	}

	/**
	 * Get StatusInformation.
	 */
	public static StatusInformation getStatusInformation() {
		// Builds the device status report from the helpers, the platform build fields and SQM
		// histograms. sqmHelper and sqmParameter must both be set, since both are dereferenced
		// without checks.
		StatusInformation statusInformation = new StatusInformation();

		statusInformation.setDeviceId(sqmHelper.getDeviceId());
		statusInformation.setDeviceType(sqmHelper.getDeviceType());
		statusInformation.setSubscriberId(sqmHelper.getSubscriberId());
		statusInformation.setDeviceModel(android.os.Build.MODEL);
		statusInformation.setDeviceSupplier(CommonUtils.getDeviceSupplier());
		statusInformation.setDeviceSoC(android.os.Build.BOARD);
		statusInformation.setIpAddress(CommonUtils.getLocalIpAddress());
		statusInformation.setSubnetMask(CommonUtils.getSubnetMask(SQMNetworkServices.wifiManager));
		statusInformation.setDefaultGateway(CommonUtils.getDefaultGateway(SQMNetworkServices.wifiManager));
		statusInformation.setClientVersion(CommonUtils.getClientVersion(application));
		statusInformation.setDeviceOS("Android " + android.os.Build.VERSION.RELEASE);
		statusInformation.setPlayer("DmpPlayer " + PlayerVersion.getVersion());
		statusInformation.setTimeOfLastBoot(sqmHelper.getTimeOfLastBoot());
		statusInformation.setAccessType(getAccessType());
		statusInformation.setNtpServer(sqmHelper.getNTPDomain());
		statusInformation.setScheduledUploadTime(sqmHelper.queryNtpTime());
		statusInformation.setDisplaySize(CommonUtils.getScreenSizeInInch(application));
		statusInformation.setDnsServer(CommonUtils.getDNSServer(SQMNetworkServices.wifiManager));

		// Each track is handed over and nulled, so the next report starts a new track. Without the
		// reset the strings would keep growing across reports.
		statusInformation.setDownloadSpeedTrack(downloadSpeedTrack);
		downloadSpeedTrack = null;

		statusInformation.setBufferTrack(bufferTrack);
		bufferTrack = null;

		statusInformation.setSignalStrengthTrack(signalStrengthTrack);
		signalStrengthTrack = null;

		statusInformation.setCPUUsageTrack(cpuUsageTrack);
		cpuUsageTrack = null;

		statusInformation.setRAMUsageTrack(ramUsageTrack);
		ramUsageTrack = null;

		OTTSQMLog.info(TAG, "[getStatusInformation] SQM_SIGNALSTRENGTH_HISTOGRAM");
		Object signalStrengthHistogramObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_SIGNALSTRENGTH_HISTOGRAM);
		statusInformation.setSignalStrengthHistogram(CommonUtils.getStringValue(signalStrengthHistogramObj));

		OTTSQMLog.info(TAG, "[getStatusInformation] SQM_CPUUSAGR_HISTOGRAGE");
		Object cpuUsageHistogramObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_CPUUSAGR_HISTOGRAGE);
		statusInformation.setCPUUsageHistogram(CommonUtils.getStringValue(cpuUsageHistogramObj));

		OTTSQMLog.info(TAG, "[getStatusInformation] SQM_RAMUSAGE_HISTOGRAM");
		Object rAMUsageHistogramObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_RAMUSAGE_HISTOGRAM);
		statusInformation.setRAMUsageHistogram(CommonUtils.getStringValue(rAMUsageHistogramObj));

		// Index 0 of the returned pair is the usage figure; index 1 is the remaining figure, used
		// only by the alarm.
		int diskUsage = CommonUtils.getDiskUsageAndDiskRemain()[0];

		statusInformation.setDiskUsage(diskUsage);

		OTTSQMLog.info(TAG, "[getStatusInformation] UP_BAND_WIDTH_HISTOGRAM");
		Object upBandWidthHistogramObj = SQMManager.getParamThroughSQM(SQMGetParam.UP_BAND_WIDTH_HISTOGRAM);
		statusInformation.setUpBandWidthHistogram(CommonUtils.getStringValue(upBandWidthHistogramObj));

		OTTSQMLog.info(TAG, "[getStatusInformation] DOWN_BAND_WIDTH_HISTOGRAM");
		Object downBandWidthHistogramObj = SQMManager.getParamThroughSQM(SQMGetParam.DOWN_BAND_WIDTH_HISTOGRAM);
		statusInformation.setDownBandWidthHistogram(CommonUtils.getStringValue(downBandWidthHistogramObj));

		statusInformation.setEDSIP(CommonUtils.getHostAddress(sqmHelper.getEdsURL()));
		statusInformation.setRRSIP(sqmHelper.getRRSIP());
		statusInformation.setParametersTime(sqmParameter.getParametersTime());

		// Location fields stay unset when the helper has no location.
		LocationInfo locationInfo = sqmHelper.getLocationInfo();
		if (locationInfo != null) {
			statusInformation.setAdCode(locationInfo.getAdCode());
			statusInformation.setLocationAeraCode(locationInfo.getLocationAeraCode());
			statusInformation.setCellIdentity(locationInfo.getCellIdentity());
			statusInformation.setGpsLongitude(locationInfo.getGpsLongitude());
			statusInformation.setGpsLatitude(locationInfo.getGpsLatitude());
			statusInformation.setImsi(locationInfo.getImsi());
			statusInformation.setApn(locationInfo.getApn());
			statusInformation.setDistrict(locationInfo.getDistrict());
			statusInformation.setCity(locationInfo.getCity());
			statusInformation.setCityCode(locationInfo.getCityCode());
		}

		return statusInformation;
	}

	/**
	 * Folds every queued HASInfo into one with statistic(), in list order, then empties the queue.
	 * Returns null when nothing was queued.
	 */
	public static HASInfo statisticHASInfo() {
		HASInfo hasInfo = null;
		if (!CommonUtils.isEmpty(hasInfoList)) {
			for (int i = 0; i < hasInfoList.size(); i++) {
				if (hasInfo == null) {
					hasInfo = hasInfoList.get(i);
				} else {
					hasInfo = hasInfo.statistic(hasInfoList.get(i));
				}
			}
			hasInfoList.clear();
		}
		return hasInfo;
	}

	/**
	 * Snapshot of HAS chunk and index figures from SQM. Each Object result is cast to Integer only
	 * when non-null, so an absent figure keeps the bean's default. Histogram values go through
	 * getStringValue.
	 */
	private static HASInfo getHASInfo() {
		OTTSQMLog.debug(TAG, "[getHASInfo] Get HASInfo.");
		HASInfo hasInfo = new HASInfo();

		OTTSQMLog.info(TAG, "[getHASInfo] DOWNLOADED_SLICE_NUMBER");
		Object downloadSliceNumberObj = SQMManager.getParamThroughSQM(SQMGetParam.DOWNLOADED_SLICE_NUMBER);
		hasInfo.setChunksReceivedHistogram(CommonUtils.getStringValue(downloadSliceNumberObj));

		OTTSQMLog.info(TAG, "[getHASInfo] EXPECTED_DOWNLOAD_SLICE_NUMBER");
		Object expectedSliceNumberObj = SQMManager.getParamThroughSQM(SQMGetParam.EXPECTED_DOWNLOAD_SLICE_NUMBER);
		hasInfo.setChunksExpectedHistogram(CommonUtils.getStringValue(expectedSliceNumberObj));

		OTTSQMLog.info(TAG, "[getHASInfo] DOWNLOAD_INTERRUPT_SLICE_NUMBER");
		Object downloadInterruptSliceNumberObj = SQMManager
				.getParamThroughSQM(SQMGetParam.DOWNLOAD_INTERRUPT_SLICE_NUMBER);
		hasInfo.setChunksAbortedHistogram(CommonUtils.getStringValue(downloadInterruptSliceNumberObj));

		OTTSQMLog.info(TAG, "[getHASInfo] DON_NOT_DOWNLOAD_SLICE_NUMBER");
		Object dontDownlaodSliceNumberObj = SQMManager.getParamThroughSQM(SQMGetParam.DON_NOT_DOWNLOAD_SLICE_NUMBER);
		hasInfo.setChunkNonavailableHistogram(CommonUtils.getStringValue(dontDownlaodSliceNumberObj));

		OTTSQMLog.info(TAG, "[getHASInfo] BITRATE_REDUCE_NUMBER");
		Object bitrateReduceNum = SQMManager.getParamThroughSQM(SQMGetParam.BITRATE_REDUCE_NUMBER);
		if (bitrateReduceNum != null) {
			hasInfo.setProfileSwitchDown(((Integer) bitrateReduceNum).intValue());
		}

		OTTSQMLog.info(TAG, "[getHASInfo] BITRATE_INCREASE_NUMBER");
		Object bitrateIncreaseNum = SQMManager.getParamThroughSQM(SQMGetParam.BITRATE_INCREASE_NUMBER);
		if (bitrateIncreaseNum != null) {
			hasInfo.setProfileSwitchUp(((Integer) bitrateIncreaseNum).intValue());
		}

		OTTSQMLog.info(TAG, "[getHASInfo] LAST_SLICE_IP_ADDRESS");
		Object lastSliceIPAddrObj = SQMManager.getParamThroughSQM(SQMGetParam.LAST_SLICE_IP_ADDRESS);
		hasInfo.setChunkSource(CommonUtils.getStringValue(lastSliceIPAddrObj));

		OTTSQMLog.info(TAG, "[getHASInfo] SQMGetParam.KEY_INDEX_REQUEST");
		Object indexNumObj = SQMManager.getParamThroughSQM(SQMGetParam.KEY_INDEX_REQUEST);
		if (indexNumObj != null) {
			hasInfo.setIndexNum(((Integer) indexNumObj).intValue());
		}

		OTTSQMLog.info(TAG, "[getHASInfo] KEY_INDEX_REQUEST_SUCCESSED");
		Object successIndexNumObj = SQMManager.getParamThroughSQM(SQMGetParam.KEY_INDEX_REQUEST_SUCCESSED);
		if (successIndexNumObj != null) {
			hasInfo.setIndexSuccessNum(((Integer) successIndexNumObj).intValue());
		}

		OTTSQMLog.info(TAG, "[getHASInfo] KEY_INDEX_AVG_DELAY");
		Object indexAvgDelayObj = SQMManager.getParamThroughSQM(SQMGetParam.KEY_INDEX_AVG_DELAY);
		if (indexAvgDelayObj != null) {
			hasInfo.setIndexDelayAvg(((Integer) indexAvgDelayObj).intValue());
		}

		OTTSQMLog.info(TAG, "[getHASInfo] KEY_INDEX_DELAY");
		Object keyIndexDelayObj = SQMManager.getParamThroughSQM(SQMGetParam.KEY_INDEX_DELAY);
		hasInfo.setIndexDelayHistogram(CommonUtils.getStringValue(keyIndexDelayObj));

		OTTSQMLog.info(TAG, "[getHASInfo] KEY_CHUNK_REQUEST");
		Object chunkNumObj = SQMManager.getParamThroughSQM(SQMGetParam.KEY_CHUNK_REQUEST);
		if (chunkNumObj != null) {
			hasInfo.setChunkNum(((Integer) chunkNumObj).intValue());
		}

		OTTSQMLog.info(TAG, "[getHASInfo] KEY_CHUNK_REQUEST_SUCCESSED");
		Object successChunkNumObj = SQMManager.getParamThroughSQM(SQMGetParam.KEY_CHUNK_REQUEST_SUCCESSED);
		if (successChunkNumObj != null) {
			hasInfo.setChunkSuccessNum(((Integer) successChunkNumObj).intValue());
		}

		OTTSQMLog.info(TAG, "[getHASInfo] KEY_CHUNK_AVG_DELAY");
		Object chunkAvgDelayObj = SQMManager.getParamThroughSQM(SQMGetParam.KEY_CHUNK_AVG_DELAY);
		if (chunkAvgDelayObj != null) {
			hasInfo.setChunkDelayAvg(((Integer) chunkAvgDelayObj).intValue());
		}

		OTTSQMLog.info(TAG, "[getHASInfo] KEY_CHUNK_DELAY");
		Object keyChunkDelayObj = SQMManager.getParamThroughSQM(SQMGetParam.KEY_CHUNK_DELAY);
		hasInfo.setChunkDelayHistogram(CommonUtils.getStringValue(keyChunkDelayObj));

		hasInfo.setDownloadSpeedAvg(getDownloadSpeedAvg());
		hasInfo.setDownloadSpeedHistogram(getDownloadSpeedHistogram());

		return hasInfo;
	}

	/**
	 * Falls back to the last positive average when SQM returns null or zero. Example: a read of
	 * 800 caches and returns 800; a following read of 0 still returns 800, until resetPeriodicData
	 * sets the cache back to 0.
	 */
	private static int getDownloadSpeedAvg() {
		OTTSQMLog.info(TAG, "[getDownloadSpeedAvg] SQM_DOWNLOAD_SPEED_AVG");
		Object downloadSpeedAvgObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_DOWNLOAD_SPEED_AVG);
		int downloadSpeedAvgTemp = 0;
		if (downloadSpeedAvgObj != null) {
			downloadSpeedAvgTemp = ((Integer) downloadSpeedAvgObj).intValue();
		}

		if (downloadSpeedAvgTemp > 0) {
			downloadSpeedAvg = downloadSpeedAvgTemp;
		} else {
			downloadSpeedAvgTemp = downloadSpeedAvg;
		}

		return downloadSpeedAvgTemp;
	}

	/**
	 * Returns SQM's histogram when it is not the default one and caches it. A default histogram is
	 * replaced by the cached value if one exists, so a reset on SQM's side does not erase a
	 * period's data.
	 */
	private static String getDownloadSpeedHistogram() {
		OTTSQMLog.info(TAG, "[getDownloadSpeedHistogram] SQM_DOWNLOAD_SPEED_HISTOGRAM");
		Object downloadSpeedHistogramObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_DOWNLOAD_SPEED_HISTOGRAM);
		String downloadSpeedHistogramTemp = CommonUtils.getStringValue(downloadSpeedHistogramObj);
		if (!CommonUtils.isDefaultHistogram(downloadSpeedHistogramTemp)) {
			downloadSpeedHistogram = downloadSpeedHistogramTemp;
		} else {
			if (downloadSpeedHistogram != null) {
				downloadSpeedHistogramTemp = downloadSpeedHistogram;
			}
		}

		return downloadSpeedHistogramTemp;
	}

	/**
	 * Returns null when no receiver entry has the LiveTV service type. The VOD and Recording
	 * getters below follow the same rule.
	 */
	public static LiveTVReceiver getLiveTVReceiver() {
		LiveTVReceiver liveTVReceiver = null;
		ReceiverInfo receiverInfo = statisticReceiver("LiveTV");
		if (receiverInfo != null) {
			liveTVReceiver = new LiveTVReceiver();
			liveTVReceiver.setReceiverInfo(receiverInfo);
		}

		return liveTVReceiver;
	}

	public static VODReceiver getVODReceiver() {
		VODReceiver vodReceiver = null;
		ReceiverInfo receiverInfo = statisticReceiver("VOD");
		if (receiverInfo != null) {
			vodReceiver = new VODReceiver();
			vodReceiver.setReceiverInfo(receiverInfo);
		}

		return vodReceiver;
	}

	public static RecordingReceiver getRecordingReceiver() {
		RecordingReceiver recordingReceiver = null;
		ReceiverInfo receiverInfo = statisticReceiver("Recording");
		if (receiverInfo != null) {
			recordingReceiver = new RecordingReceiver();
			recordingReceiver.setReceiverInfo(receiverInfo);
		}

		return recordingReceiver;
	}

	/**
	 * Merges, in list order, only the entries whose service type equals the argument; others are
	 * skipped. The list is left intact because the three receiver getters each scan it.
	 */
	private static ReceiverInfo statisticReceiver(String serviceType) {
		ReceiverInfo receiverInfo = null;
		if (!CommonUtils.isEmpty(receiverInfoList)) {
			int size = receiverInfoList.size();
			OTTSQMLog.debug(TAG, "[statisticReceiver] serviceType=" + serviceType + ", receiverSize=" + size);

			for (int i = 0; i < size; i++) {
				ReceiverInfo info = receiverInfoList.get(i);
				if (!serviceType.equals(info.getServiceType())) {
					continue;
				}

				if (receiverInfo == null) {
					receiverInfo = info;
				} else {
					receiverInfo = receiverInfo.statistic(info);
				}
			}

		}

		return receiverInfo;
	}

	/**
	 * Receiver snapshot for the current playback, combining the cached-fallback histograms with
	 * MOS figures.
	 */
	private static ReceiverInfo getReceiverInfo() {
		OTTSQMLog.debug(TAG, "[getReceiverInfo] Get receiverInfo.");
		ReceiverInfo receiverInfo = new ReceiverInfo();

		receiverInfo.setSecondsWithNoDataHistogram(getSecondsWithNoDataHistogram());

		// Error-free seconds run from the later of the playback start and the window start, minus
		// stalling time. Example: start 20000, now 120000, stalling 10000 gives 90000 ms, reported
		// as 90. A zero or negative result leaves the field unset.
		if (startPeriodReportBean != null && startPeriodReportBean.getStartTime() > 0) {
			long startTime = startPeriodReportBean.getStartTime();
			if (startTime < startStatisticTime) {
				startTime = startStatisticTime;
			}
			long secondsWithoutErrors = sqmHelper.queryNtpTime() - startTime - getStallingDuration();
			if (secondsWithoutErrors > 0) {
				receiverInfo.setSecondsWithoutErrors((int) (secondsWithoutErrors / 1000L));
			}
		}

		receiverInfo.setProfilePlayoutSecondsHistogram(getProfilePlayoutSecondsHistogram());

		OTTSQMLog.info(TAG, "[getReceiverInfo] MEDIA_CHANGED_DELAY_HISTOGRAM");
		Object mediaChangeDelayHistogramObj = SQMManager
				.getParamThroughSQM(SQMGetParam.MEDIA_CHANGED_DELAY_HISTOGRAM);
		receiverInfo.setMediaChangeDelayHistogram(CommonUtils.getStringValue(mediaChangeDelayHistogramObj));

		String mosHistogram = getMOSHistogram();
		receiverInfo.setMOSHistogram(mosHistogram);

		float mosAvg = getMOSAvg();
		receiverInfo.setMOSAvg(mosAvg);

		String sQuanlityHistogram = getQualityHistogram();
		receiverInfo.setSQualityHistogram(sQuanlityHistogram);

		String sViewHistogram = getViewHistogram();
		receiverInfo.setSViewHistogram(sViewHistogram);

		String sInteractionHistogram = getInteractionHistogram();
		receiverInfo.setSInteractionHistogram(sInteractionHistogram);

		return receiverInfo;
	}

	private static String getSecondsWithNoDataHistogram() {
		OTTSQMLog.info(TAG, "[getSecondsWithNoDataHistogram] SQM_NODATA_HISTOGRAM");
		Object secondsWithNoDataHistogramObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_NODATA_HISTOGRAM);
		String secondsWithNoDataHistogramTemp = CommonUtils.getStringValue(secondsWithNoDataHistogramObj);
		if (!CommonUtils.isDefaultHistogram(secondsWithNoDataHistogramTemp)) {
			scondsWithNoDataHistogram = secondsWithNoDataHistogramTemp;
		} else {
			if (scondsWithNoDataHistogram != null) {
				secondsWithNoDataHistogramTemp = scondsWithNoDataHistogram;
			}
		}

		return secondsWithNoDataHistogramTemp;
	}

	private static String getProfilePlayoutSecondsHistogram() {
		OTTSQMLog.info(TAG, "[getProfilePlayoutSecondsHistogram] PROFILE_STREAN_NUMBER");
		Object profilePlayoutSecondsHistogramObj = SQMManager.getParamThroughSQM(SQMGetParam.PROFILE_STREAN_NUMBER);
		String profilePlayoutSecondsHistogramTemp = CommonUtils.getStringValue(profilePlayoutSecondsHistogramObj);
		if (!CommonUtils.isDefaultHistogram(profilePlayoutSecondsHistogramTemp)) {
			profilePlayoutSecondsHistogram = profilePlayoutSecondsHistogramTemp;
		} else {
			if (profilePlayoutSecondsHistogram != null) {
				profilePlayoutSecondsHistogramTemp = profilePlayoutSecondsHistogram;
			}
		}

		return profilePlayoutSecondsHistogramTemp;
	}

	/**
	 * Only a Double result counts. A positive value is rounded to two decimals and cached;
	 * anything else returns the cached value. Example: 3.456 becomes 3.46.
	 */
	private static float getMOSAvg() {
		OTTSQMLog.info(TAG, "[getMOSAvg] SQM_MOS_AVERAGE");
		Object mosAvgObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_MOS_AVERAGE);
		double mosAvgTemp = 0;
		if (mosAvgObj != null && (mosAvgObj instanceof Double)) {
			mosAvgTemp = ((Double) mosAvgObj).doubleValue();
		}

		if (mosAvgTemp > 0) {
			mosAvg = Float.valueOf(CommonUtils.formatDecimal(mosAvgTemp, "#0.00"));
		}

		return mosAvg;
	}

	/**
	 * Builds one periodic entry for the given time span. Besides the bean fields, it reads the
	 * cached-fallback figures, so each call also refreshes those caches.
	 */
	private static ProgramPeriodic convertProgramPeriodic(PeriodReportBean periodReportBean, long startTime, long endTime) {
		OTTSQMLog.debug(TAG, "[convertProgramPeriodic] periodReportBean=" + periodReportBean.getContentId());
		ProgramPeriodic programPeriodic = new ProgramPeriodic();

		programPeriodic.setContentId(periodReportBean.getContentId());
		programPeriodic.setURL(CommonUtils.splitURL(periodReportBean.getURL()));
		programPeriodic.setServiceType(CommonUtils.convertServiceType(periodReportBean.getPlayType()));
		programPeriodic.setBitrate(periodReportBean.getBitrate());
		programPeriodic.setProtocol(PROTOCOL_TCP);
		programPeriodic.setStreamIP(periodReportBean.getStreamIP());
		programPeriodic.setStreamPort(periodReportBean.getStreamPort());

		OTTSQMLog.info(TAG, "[convertProgramPeriodic] RECEIVER_IP");
		Object receiverIPObj = SQMManager.getParamThroughSQM(SQMGetParam.RECEIVER_IP);
		programPeriodic.setReceiveIP(CommonUtils.getStringValue(receiverIPObj));

		OTTSQMLog.info(TAG, "[convertProgramPeriodic] RECEIVER_PORT");
		Object receiverPortObj = SQMManager.getParamThroughSQM(SQMGetParam.RECEIVER_PORT);
		if (receiverPortObj != null) {
			programPeriodic.setReceivePort(((Integer) receiverPortObj).intValue());
		}

		programPeriodic.setStartTime(startTime);
		programPeriodic.setEndTime(endTime);

		// badDuration is handed over and zeroed, so each periodic entry counts only the bad runs
		// since the previous one.
		programPeriodic.setBadDuration(badDuration);
		badDuration = 0;

		float mosAvg = getMOSAvg();
		programPeriodic.setMOSAvg(mosAvg);

		String mosHistogram = getMOSHistogram();
		programPeriodic.setMOSHistogram(mosHistogram);

		String sQuanlityHistogram = getQualityHistogram();
		programPeriodic.setSQualityHistogram(sQuanlityHistogram);

		String sViewHistogram = getViewHistogram();
		programPeriodic.setSViewHistogram(sViewHistogram);

		String sInteractionHistogram = getInteractionHistogram();
		programPeriodic.setSInteractionHistogram(sInteractionHistogram);

		OTTSQMLog.info(TAG, "[convertProgramPeriodic] SQM_PLAYDURATION");
		Object playDurationObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_PLAYDURATION);
		if (playDurationObj != null) {
			programPeriodic.setPlayDuration(((Integer) playDurationObj).intValue());
		}

		String playDurationHistogram = getProfilePlayoutSecondsHistogram();
		programPeriodic.setPlayDurationHistogram(playDurationHistogram);

		int downloadSpeedAvg = getDownloadSpeedAvg();
		programPeriodic.setDownloadSpeed(downloadSpeedAvg);

		String downloadSpeedHistogram = getDownloadSpeedHistogram();
		programPeriodic.setDownloadSpeedHistogram(downloadSpeedHistogram);

		OTTSQMLog.info(TAG, "[convertProgramPeriodic] SQM_STALLINGCOUNT_NUMBER");
		Object stallingCountObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_STALLINGCOUNT_NUMBER);
		if (stallingCountObj != null) {
			programPeriodic.setStallingCount(((Integer) stallingCountObj).intValue());
		}

		programPeriodic.setStallingDuration(getStallingDuration());

		String stallingHistogram = getSecondsWithNoDataHistogram();
		programPeriodic.setStallingHistogram(stallingHistogram);

		// 唯一视频播放标识
		programPeriodic.setPlaybackID(periodReportBean.getPlaybackID());

		return programPeriodic;
	}

	/**
	 * Same default-histogram fallback as getDownloadSpeedHistogram, for the MOS histogram.
	 */
	private static String getMOSHistogram() {
		OTTSQMLog.info(TAG, "[getMOSHistogram] SQM_MOS_HISTOGRAM");
		Object mosHistogramObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_MOS_HISTOGRAM);
		String mosHistogramTemp = CommonUtils.getStringValue(mosHistogramObj);
		if (!CommonUtils.isDefaultHistogram(mosHistogramTemp)) {
			sqmMOSHistogram = mosHistogramTemp;
		} else {
			if (sqmMOSHistogram != null) {
				mosHistogramTemp = sqmMOSHistogram;
			}
		}

		return mosHistogramTemp;
	}

	/**
	 * The true argument asks SQM for the period figure; convertProgramInfo passes false for the
	 * per-playback figure.
	 */
	private static String getQualityHistogram() {
		OTTSQMLog.info(TAG, "[getQualityHistogram] getQualityHistogram()");
		// 如果上报中的SQM计算的直方图字段被清0,应重新获取并把上次直方图缓存起来,下次上报时使用
		String sQuanlityHistogramTemp = SQMManager.getQualityHistogram(true);
		if (!CommonUtils.isDefaultHistogram(sQuanlityHistogramTemp)) {
			sQualityHistogram = sQuanlityHistogramTemp;
		} else {
			if (sQualityHistogram != null) {
				sQuanlityHistogramTemp = sQualityHistogram;
			}
		}

		return sQuanlityHistogramTemp;
	}

	private static String getViewHistogram() {
		OTTSQMLog.info(TAG, "[getViewHistogram] getViewHistogram()");
		// 如果上报中的SQM计算的直方图字段被清0,应重新获取并把上次直方图缓存起来,下次上报时使用
		String viewHistogramTemp = SQMManager.getViewHistogram(true);
		if (!CommonUtils.isDefaultHistogram(viewHistogramTemp)) {
			sViewHistogram = viewHistogramTemp;
		} else {
			if (sViewHistogram != null) {
				viewHistogramTemp = sViewHistogram;
			}
		}

		return viewHistogramTemp;
	}

	private static String getInteractionHistogram() {
		OTTSQMLog.info(TAG, "[getInteractionHistogram] getInteractionHistogram()");
		// 如果上报中的SQM计算的直方图字段被清0,应重新获取并把上次直方图缓存起来,下次上报时使用
		String interactionHistogramTemp = SQMManager.getInteractionHistogram(true);
		if (!CommonUtils.isDefaultHistogram(interactionHistogramTemp)) {
			sInteractionHistogram = interactionHistogramTemp;
		} else {
			if (sInteractionHistogram != null) {
				interactionHistogramTemp = sInteractionHistogram;
			}
		}

		return interactionHistogramTemp;
	}

	/**
	 * Falls back to the last positive stalling duration when SQM reports null or zero.
	 * getReceiverInfo subtracts it from elapsed time, and convertProgramPeriodic reports it
	 * directly.
	 */
	private static int getStallingDuration() {
		OTTSQMLog.info(TAG, "[getStallingDuration] SQM_STALLINGDURATION_TIME");
		Object stallingDurationObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_STALLINGDURATION_TIME);
		int stallingDurationTemp = 0;
		if (stallingDurationObj != null) {
			stallingDurationTemp = ((Integer) stallingDurationObj).intValue();
		}

		if (stallingDurationTemp > 0) {
			stallingDuration = stallingDurationTemp;
		} else {
			stallingDurationTemp = stallingDuration;
		}

		return stallingDurationTemp;
	}

	/**
	 * Builds the whole-playback entry from the _ONCE figures of SQM and the per-playback counters
	 * kept here. The per-playback fields it reads are reset as they are copied, so the next
	 * playback starts from zero.
	 */
	private static ProgramInfo convertProgramInfo(PeriodReportBean periodReportBean) {
		OTTSQMLog.debug(TAG, "[convertProgramInfo] ContentID=" + periodReportBean.getContentId());
		ProgramInfo programInfo = new ProgramInfo();

		programInfo.setContentId(periodReportBean.getContentId());
		programInfo.setURL(CommonUtils.splitURL(periodReportBean.getURL()));
		programInfo.setResult(periodReportBean.getResult());
		programInfo.setErrorDesc(periodReportBean.getErrorDesc());
		programInfo.setServiceType(CommonUtils.convertServiceType(periodReportBean.getPlayType()));
		// Stream length becomes seconds, for example 5400000 ms gives 5400. It is left unset for
		// LiveTV, judged by the current playback's service type.
		if (!"LiveTV".equals(sqmServiceType)) {
			programInfo.setStreamLength(periodReportBean.getStreamLength() / 1000);
		}

		programInfo.setBitrate(periodReportBean.getBitrate());
		programInfo.setVideoWidth(periodReportBean.getVideoWidth());
		programInfo.setVideoHight(periodReportBean.getVideoHight());
		programInfo.setVideoFrameRate(periodReportBean.getVideoFrameRate());
		programInfo.setVideoCodec(CommonUtils.getVideoCodec(periodReportBean.getVideoCodec()));
		programInfo.setProtocol(PROTOCOL_TCP);
		programInfo.setStreamIP(periodReportBean.getStreamIP());
		programInfo.setStreamPort(periodReportBean.getStreamPort());

		OTTSQMLog.info(TAG, "[convertProgramInfo] RECEIVER_IP");
		Object receiverIPObj = SQMManager.getParamThroughSQM(SQMGetParam.RECEIVER_IP);
		programInfo.setReceiveIP(CommonUtils.getStringValue(receiverIPObj));

		OTTSQMLog.info(TAG, "[convertProgramInfo] RECEIVER_PORT");
		Object receiverPortObj = SQMManager.getParamThroughSQM(SQMGetParam.RECEIVER_PORT);
		if (receiverPortObj != null) {
			programInfo.setReceivePort(((Integer) receiverPortObj).intValue());
		}

		programInfo.setStartTime(periodReportBean.getStartTime());
		programInfo.setEndTime(periodReportBean.getEndTime());

		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_REDIRECTIOMES_ONCE");
		Object redirectTimesObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_REDIRECTIOMES_ONCE);
		if(redirectTimesObj != null){
			programInfo.setRedirectTimes((Integer) redirectTimesObj);
		}
		

		programInfo.setPlayoutDelay((int) mediaDelayTime);
		mediaDelayTime = 0;

		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_MOS_AVERAGE_ONCE");
		Object mosAvgObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_MOS_AVERAGE_ONCE);
		if (mosAvgObj != null && (mosAvgObj instanceof Double)) {
			float mosAvg = Float.valueOf(CommonUtils.formatDecimal(((Double) mosAvgObj).doubleValue(), "#0.00"));
			programInfo.setMOSAvg(mosAvg);
		}
		// Session scores are copied and then zeroed, so a playback that never gets a segment
		// result reports zeros.
		programInfo.setMOSSession(mosSession);
		programInfo.setSQualitySession(sQualitySession);
		programInfo.setSViewSession(sViewSession);
		programInfo.setSInteractionSession(sInteractionSession);
		mosSession = 0;
		sQualitySession = 0;
		sViewSession = 0;
		sInteractionSession = 0;

		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_MOS_HISTOGRAM_ONCE");
		Object mosHistogramObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_MOS_HISTOGRAM_ONCE);
		String mosHistogram = CommonUtils.getStringValue(mosHistogramObj);
		programInfo.setMOSHistogram(mosHistogram);

		OTTSQMLog.info(TAG, "[convertProgramInfo] getQualityHistogram()");
		String sQuanlityHistogram = SQMManager.getQualityHistogram(false);
		programInfo.setSQualityHistogram(sQuanlityHistogram);

		OTTSQMLog.info(TAG, "[convertProgramInfo] getViewHistogram()");
		String sViewHistogram = SQMManager.getViewHistogram(false);
		programInfo.setSViewHistogram(sViewHistogram);

		OTTSQMLog.info(TAG, "[convertProgramInfo] getInteractionHistogram()");
		String sInteractionHistogram = SQMManager.getInteractionHistogram(false);
		programInfo.setSInteractionHistogram(sInteractionHistogram);

		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_PLAYDURATION_ONCE");
		Object playDurationObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_PLAYDURATION_ONCE);
		if (playDurationObj != null) {
			programInfo.setPlayDuration(((Integer) playDurationObj).intValue());
		}

		programInfo.setBadDuration(badDurationOnce);
		badDurationOnce = 0;

		OTTSQMLog.info(TAG, "[convertProgramInfo] PROFILE_STREAN_NUMBER_ONCE");
		Object playDurationHistogramObj = SQMManager.getParamThroughSQM(SQMGetParam.PROFILE_STREAN_NUMBER_ONCE);
		String playDurationHistogram = CommonUtils.getStringValue(playDurationHistogramObj);
		programInfo.setPlayDurationHistogram(playDurationHistogram);

		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_DOWNLOAD_SPEED_AVG_ONCE");
		Object downloadSpeedAvgOnceObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_DOWNLOAD_SPEED_AVG_ONCE);
		if (downloadSpeedAvgOnceObj != null) {
			programInfo.setDownloadSpeed(((Integer) downloadSpeedAvgOnceObj).intValue());
		}

		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_DOWNLOAD_SPEED_HISTOGRAM_ONCE");
		Object downloadSpeedHistogramOnceObj = SQMManager
				.getParamThroughSQM(SQMGetParam.SQM_DOWNLOAD_SPEED_HISTOGRAM_ONCE);
		String downloadSpeedHistogramOnce = CommonUtils.getStringValue(downloadSpeedHistogramOnceObj);
		programInfo.setDownloadSpeedHistogram(downloadSpeedHistogramOnce);

		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_STALLINGCOUNT_BUNBER_ONCE");
		Object stallingCountOnceObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_STALLINGCOUNT_NUMBER_ONCE);
		if (stallingCountOnceObj != null) {
			programInfo.setStallingCount(((Integer) stallingCountOnceObj).intValue());
		}

		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_STALLINGDURATION_TIME_ONCE");
		Object stallingDurationOnceObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_STALLINGDURATION_TIME_ONCE);
		if (stallingDurationOnceObj != null) {
			programInfo.setStallingDuration(((Integer) stallingDurationOnceObj).intValue());
		}

		OTTSQMLog.info(TAG, "[convertProgramInfo] SQM_NODATA_HISTOGRAM_ONCE");
		Object stallingHistogramOnceObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_NODATA_HISTOGRAM_ONCE);
		String stallingHistogramOnce = CommonUtils.getStringValue(stallingHistogramOnceObj);
		programInfo.setStallingHistogram(stallingHistogramOnce);

		// The log buffer is swapped before it is read, so events from the next playback land in a
		// fresh buffer.
		StringBuffer eventBufferTemp = eventBuffer;
		eventBuffer = new StringBuffer();
		programInfo.setEventLog(eventBufferTemp.toString());

		programInfo.setEpgIP(CommonUtils.getHostname(sqmHelper.getVSPURL()));
		// Interface delay is the last Ott_PlayRight scenario's end minus start. Example: 1200 to
		// 1450 gives 250.
		Scenario epgScenario = SQMUICounter.getLastScenario("Ott_PlayRight");
		if (epgScenario != null) {
			programInfo.setEpgDelay((int) (epgScenario.getEndTime() - epgScenario.getStartTime()));
			programInfo.setEpgResult(epgScenario.getResultCode());
		}

		Object startupEventObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_GET_STARTUP_EVENT);
		String startupEvent = CommonUtils.getStringValue(startupEventObj);
		programInfo.setStartupEvent(startupEvent);

		Object stallingTrackObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_GET_STALLING_TRACK);
		String stallingTrack = CommonUtils.getStringValue(stallingTrackObj);
		programInfo.setStallingTrack(stallingTrack);

		if (sqmPlayHelper != null) {
			programInfo.setVideoQualitySetByUser(String.valueOf(sqmPlayHelper.getVideoQualitySetByUser()));
			// A height of zero or less is reported as 720, so the field reads 720P. A reported
			// height of 1080 gives 1080P.
			int videoQuality = sqmPlayHelper.getVideoMaxHeight();
			if (videoQuality <= 0) {
				videoQuality = 720;
			}
			programInfo.setVideoQuality(videoQuality+"P");
		}

		// Bitrate switch text is capped at 512 characters; an empty or null buffer leaves the
		// field unset.
		if (!TextUtils.isEmpty(switchBitrateEvent)) {
			String bitrateEvent = switchBitrateEvent.toString();
			if (bitrateEvent.length() > 512) {
				bitrateEvent = bitrateEvent.substring(0, 512);
			}
			programInfo.setProfileEvent(bitrateEvent);
		}

		programInfo.setAccessDelay(accessDelay);
		programInfo.setInitBufferDelay(initBufferDelay);
		programInfo.setInitDownloadSpeed(initDownloadSpeed);
		programInfo.setPauseCount(pauseCount);
		programInfo.setPauseDuration(totalPauseDuration);
		programInfo.setSeekCount(seekCount);
		programInfo.setSeekDuration(seekDuration);
		programInfo.setBackgroundCount(backgroundCount);
		programInfo.setBackgroundDuration(backgroundDuration);
		// 唯一视频播放标识
		programInfo.setPlaybackID(periodReportBean.getPlaybackID());

		// These startup figures belong to one playback only, so they are cleared once copied.
		initBufferDelay = 0;
		initDownloadSpeed = 0;
		switchBitrateEvent = null;
		accessDelay = 0;

		return programInfo;
	}

	public static void getPeriodicData(Initialization initialization, Function function) {
		// Login counters come from EDS, Ott_Login and Auth when an Ott_Login scenario exists.
		// Failures from all three are summed; only Auth successes count. Otherwise the single
		// Login scenario supplies both counts. Example: EDS 1 failure, Ott_Login 0, Auth 3
		// successes and 2 failures gives 3 successes and 3 failures.
		if (SQMUICounter.containsScenario("Ott_Login")) {
			SQMUICounter logoutCounter;
			SQMUICounter interfaceCounter;
			int successfulLoginCount;
			int failLoginCount;

			// EDS
			logoutCounter = SQMUICounter.getUICounter(EDS, sqmParameter.getHttpDelayHistogram());
			failLoginCount = logoutCounter.getFailureCount();

			// Ott_Login
			interfaceCounter = SQMUICounter.getUICounter("Ott_Login", sqmParameter.getHttpDelayHistogram());
			failLoginCount += interfaceCounter.getFailureCount();

			// Auth
			interfaceCounter = SQMUICounter.getUICounter(AUTH, sqmParameter.getHttpDelayHistogram());
			successfulLoginCount = interfaceCounter.getSuccessCount();
			failLoginCount += interfaceCounter.getFailureCount();

			initialization.setSuccessfulLoginCounter(successfulLoginCount);
			initialization.setFailLoginCounter(failLoginCount);

		} else {
			SQMUICounter logoutCounter = SQMUICounter.getUICounter(LOGIN, sqmParameter.getHttpDelayHistogram());
			int successfulLoginCount = logoutCounter.getSuccessCount();
			int failLoginCount = logoutCounter.getFailureCount();
			initialization.setSuccessfulLoginCounter(successfulLoginCount);
			initialization.setFailLoginCounter(failLoginCount);
		}

		// Network changes counted by setAccessType since the last clearPeriodicCache.
		initialization.setNetworkChangeNumber(SQMNetworkServices.eventCount);

		// Each function counter is looked up by scenario key together with the configured HTTP
		// delay histogram; sqmParameter must be set.
		SQMUICounter interfaceCounter = SQMUICounter.getUICounter("Ott_ChannelList",
				sqmParameter.getHttpDelayHistogram());
		function.setChannelListSuccess(interfaceCounter.getSuccessCount());
		function.setChannelListFail(interfaceCounter.getFailureCount());

		interfaceCounter = SQMUICounter.getUICounter("Ott_Recommendation",
				sqmParameter.getHttpDelayHistogram());
		function.setRecommendationSuccess(interfaceCounter.getSuccessCount());
		function.setRecommendationFail(interfaceCounter.getFailureCount());
		function.setRecommendationDelayAvg(interfaceCounter.getAverageDuration());
		function.setRecommendationDelayHistogram(interfaceCounter.getHistogram());

		interfaceCounter = SQMUICounter.getUICounter("Ott_Recording",
				sqmParameter.getHttpDelayHistogram());
		function.setRecordingSuccess(interfaceCounter.getSuccessCount());
		function.setRecordingFail(interfaceCounter.getFailureCount());

		interfaceCounter = SQMUICounter.getUICounter("Ott_VODRent",
				sqmParameter.getHttpDelayHistogram());
		function.setVODRentSuccess(interfaceCounter.getSuccessCount());
		function.setVODRentFail(interfaceCounter.getFailureCount());

		interfaceCounter = SQMUICounter.getUICounter("Ott_Search", sqmParameter.getHttpDelayHistogram());
		function.setSearchSuccess(interfaceCounter.getSuccessCount());
		function.setSearchFail(interfaceCounter.getFailureCount());
		function.setSearchDelayAvg(interfaceCounter.getAverageDuration());
		function.setSearchDelayHistogram(interfaceCounter.getHistogram());
	}

	/**
	 * Also records the active network type as a side effect, which the track task uses to decide
	 * whether to sample WiFi signal. Returns an empty string with no active network. Any non-WiFi
	 * network whose subtype is not LTE is reported as 3G.
	 */
	public static String getAccessType() {
		String accessType = "";

		NetworkInfo networkInfo = SQMNetworkServices.connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return accessType;
		}

		activeNetType = networkInfo.getType();
		if (activeNetType == ConnectivityManager.TYPE_WIFI) {
			accessType = "WiFi";
		} else {
			int nSubType = networkInfo.getSubtype();
			/*
			 * LTE
			 */
			if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
				accessType = "LTE";
			} else {
				accessType = "3G";
			}
		}

		return accessType;

	}

	public static void setAccessType(int newType) {
		// A change is reported only when the type differs, registration has succeeded and the
		// helper is set. Moving to -1 is still reported but not counted. The stored type is
		// updated in every case.
		if (activeNetType != newType && isSqmRegisteSuccess && sqmHelper != null) {
			if (newType != -1) {
				SQMNetworkServices.eventCount++;
			}
			ErrorEvent errorEvent = new ErrorEvent();
			errorEvent.setErrorEventType("Network Change");
			errorEvent.setErrorSource("4");
			fillErrorEvent(errorEvent, null, null, String.valueOf(newType));
			SQMReportErrorEvent.addErrorEvent(errorEvent);
		}
		activeNetType = newType;
	}

	/**
	 * Each run samples traffic, WiFi signal, download speed, buffer, CPU and memory. It appends
	 * them to the track strings and pushes CPU, RAM and signal figures into SQM. The byte
	 * baselines live in the task, so each instance measures from its own creation.
	 */
	public static TimerTask statisticTrackTask() {
		return new TimerTask() {
			long lastTxBytes = TrafficStats.getTotalTxBytes();
			long lastRxBytes = TrafficStats.getTotalRxBytes();

			@Override
			public void run() {
				OTTSQMLog.info(TAG, "[run] StatisticTrackTask is running.");
				recordUpBandWidth();
				recordDownBandWidth();

				String signalStrength = null;
				// Signal strength is sampled only on WiFi. On other networks the signal track gets
				// no sample and SQM gets no signal value.
				if (activeNetType == ConnectivityManager.TYPE_WIFI) {
					signalStrength = CommonUtils.getWifiSignalStrength(SQMNetworkServices.wifiManager);
					signalStrengthTrack = CommonUtils.formatTrack(signalStrengthTrack, signalStrength);
				}

				if (!TextUtils.isEmpty(signalStrength)) {
					OTTSQMLog.info(TAG, "[run] SQMManager.setWiFiSignal()");
					// 设置wifi信号强度
					SQMManager.setWiFiSignal(Double.parseDouble(signalStrength));
				}

				String downloadSpeedStr = null;
				String bufferStr = null;
				// Speed and buffer are sampled only while a UvMOS handle is active. Speed becomes
				// speed / 1024 and buffer becomes buffer / 1000, so 2048000 becomes 2000 and 4500
				// becomes 4. Otherwise null samples are passed to formatTrack.
				if (sqmPlayHelper != null && uvMosHandler != UVMOS_IDLE) {
					downloadSpeedStr = String.valueOf(sqmPlayHelper
							.getDownloadSpeed() / 1024);
					bufferStr = String.valueOf(sqmPlayHelper.getBufferTime() / 1000);
				}
				downloadSpeedTrack = CommonUtils.formatTrack(downloadSpeedTrack, downloadSpeedStr);
				bufferTrack = CommonUtils.formatTrack(bufferTrack, bufferStr);

				int cpuUsage = CommonUtils.getCpuUsage();
				cpuUsageTrack = CommonUtils.formatTrack(cpuUsageTrack, String.valueOf(cpuUsage));
				SQMManager.setParamThroughSQM(SQMSetParam.SQM_SET_CPUUSAGR, cpuUsage);

				// Memory is pushed to SQM only when the usage pair is available; index 0 is the
				// usage.
				int[] usageAndRemain = CommonUtils.getMemUsageAndMemRemain(application);
				String usage = null;
				if (usageAndRemain != null) {
					usage = String.valueOf(usageAndRemain[0]);
					SQMManager.setParamThroughSQM(SQMSetParam.SQM_SET_RAMUSAGE, usage);
				}
				ramUsageTrack = CommonUtils.formatTrack(ramUsageTrack, usage);
			}

			// Reports the byte increase since the previous run, divided by 10 after the int cast.
			// Example: 50000 bytes gives 5000. No figure is reported while the previous reading is
			// 0. The down-link method follows the same steps.
			private void recordUpBandWidth() {
				long tempTxBytes = TrafficStats.getTotalTxBytes();
				long incrTxBytes = tempTxBytes - lastTxBytes;
				if (lastTxBytes != 0) {
					int upBandWidth = (int) incrTxBytes / 10;
					SQMManager.setUpBandWidthHistogram(upBandWidth);
					OTTSQMLog.debug(TAG, "[setUpBandWidth] upBandWidth=" + upBandWidth);
				}
				lastTxBytes = tempTxBytes;
			}

			private void recordDownBandWidth() {
				long tempRxBytes = TrafficStats.getTotalRxBytes();
				long incrRxBytes = tempRxBytes - lastRxBytes;
				if (lastRxBytes != 0) {
					int downBandWidth = (int) incrRxBytes / 10;
					SQMManager.setDownBandWidthHistogram(downBandWidth);
					OTTSQMLog.debug(TAG, "[setDownBandWidth] downBandWidth=" + downBandWidth);
				}
				lastRxBytes = tempRxBytes;
			}
		};
	}

	/**
	 * Wraps calcSegmentTaskRun in mosLock, so a segment calculation never interleaves with the
	 * period-end collection that reads and resets the same fields.
	 */
	public static TimerTask getCalcSegmentTask() {
		return new TimerTask() {
			@Override
			public void run() {
				OTTSQMLog.info(TAG, "[run] CalcSegmentTask is running.");
				synchronized (mosLock) {
					calcSegmentTaskRun();
				}
			}
		};
	}

	/**
	 * Does nothing without an active UvMOS handle. Otherwise it builds a segment, refreshes the
	 * start bean's stream address, updates session scores and bad-run counts, and optionally sends
	 * a real-time report.
	 */
	private static void calcSegmentTaskRun() {
		if (uvMosHandler == UVMOS_IDLE) {
			return;
		}

		SegmentInfo segmenInfo = getSegmentInfo(1);
		if (startPeriodReportBean != null) {
			if (sqmPlayHelper != null) {
				startPeriodReportBean.setStreamIP(sqmPlayHelper.getStreamIP());
				startPeriodReportBean.setStreamPort(sqmPlayHelper.getStreamPort());
			}
		}

		// getSegmentInfo may return null before playback starts, in which case calcSegment returns
		// null and scores stay unchanged.
		UvMosInfo uvMosInfo = calcSegment(segmenInfo);

		if (uvMosInfo != null) {
			mosSession = Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getUvmosSession(), "#0.00"));
			sQualitySession = Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getQualitySession(), "#0.00"));
			sViewSession = Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getViewSession(), "#0.00"));
			sInteractionSession = Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getInteractionSession(), "#0.00"));
			OTTSQMLog.debug(TAG, "[calcSegmentTaskRun] mosSession=" + mosSession + ", sQualitySession=" + sQualitySession
					+ ", sViewSession=" + sViewSession + ", sInteractionSession=" + sInteractionSession);

			if (sqmParameter != null) {
				// The instant view score is scaled by ten and rounded before being compared with
				// the integer trigger. Example: 3.46 gives 35; with a trigger of 36 both bad
				// counters rise by one.
				int instant = (int) Math.round(uvMosInfo.getViewInstant() * 10);
				int mosTriger = sqmParameter.getMosTriger();
				OTTSQMLog.debug(TAG, "[calcSegmentTaskRun] mosTriger=" + mosTriger);
				if (instant < mosTriger) {
					badDuration++;
					badDurationOnce++;
				}
			}
		}

		OTTSQMLog.info(TAG, "[calcSegmentTaskRun] SQM_REALTIME_SWITCH");

		Object realTimeSwitchObj = SQMManager.getParamThroughSQM(SQMGetParam.SQM_REALTIME_SWITCH);
		int realTimeSwitch = 0;
		if (realTimeSwitchObj != null) {
			realTimeSwitch = (Integer) realTimeSwitchObj;
			OTTSQMLog.debug(TAG, "[calcSegmentTaskRun] REALTIME_SWITCH=" + realTimeSwitch);
		}

		// A real-time report needs SQM's switch to be 1 and the parameter's report switch to be
		// on.
		if (realTimeSwitch == 1 && sqmParameter != null && sqmParameter.isReportSwitch()) {
			sqmRealTimeReport(uvMosInfo, segmenInfo);
		}
	}

	/**
	 * Builds the real-time report from the player state, the instant and session UvMOS scores and
	 * the segment's bitrate and size. It serialises the report to JSON and passes it to
	 * SQMManager.
	 */
	private static void sqmRealTimeReport(UvMosInfo uvMosInfo, SegmentInfo segmentInfo) {
		if (sqmPlayHelper == null || uvMosInfo == null) {
			OTTSQMLog.debug(TAG, "[sqmRealTimeReport] SQMPlayHelper or uvMosInfo is null.");
			return;
		}

		SQMRealtimeReportData realtimeReportData = new SQMRealtimeReportData();

		Media media = new Media();
		media.setProtocol(PROTOCOL_TCP);
		media.setServiceType(CommonUtils.convertServiceType(sqmPlayHelper.getPlayType()));
		media.setURL(CommonUtils.splitURL(sqmPlayHelper.getPlayURL()));
		media.setDownloadSpeed(sqmPlayHelper.getDownloadSpeed() / 1024);
		media.setStreamIP(sqmPlayHelper.getStreamIP());
		media.setStreamPort(sqmPlayHelper.getStreamPort());

		OTTSQMLog.info(TAG, "[sqmRealTimeReport] RECEIVER_IP");
		Object receiverIPObj = SQMManager.getParamThroughSQM(SQMGetParam.RECEIVER_IP);
		media.setReceiveIP(CommonUtils.getStringValue(receiverIPObj));

		OTTSQMLog.info(TAG, "[sqmRealTimeReport] RECEIVER_PORT");
		Object receivePortObj = SQMManager.getParamThroughSQM(SQMGetParam.RECEIVER_PORT);
		if (receivePortObj != null) {
			media.setReceivePort(((Integer) receivePortObj).intValue());
		}

		UvMOS uvMos = new UvMOS();
		uvMos.setMos(Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getUvmosInstant(), "#0.00")));
		uvMos.setSQuality(Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getQualityInstant(), "#0.00")));
		uvMos.setSView(Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getViewInstant(), "#0.00")));
		uvMos.setSInteraction(Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getInteractionInstant(), "#0.00")));

		uvMos.setMOSSession(Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getUvmosSession(), "#0.00")));

		uvMos.setVideoCodec(CommonUtils.getVideoCodec(sqmPlayHelper.getVideoCodec()));
		// Average bitrate is divided by 1024, for example 2097152 gives 2048.
		uvMos.setVideoBitrate(segmentInfo.getAvgVideoBitrate() / 1024);
		uvMos.setVideoHight(segmentInfo.getCurVideoHeight());
		uvMos.setVideoWidth(segmentInfo.getCurVideoWidth());

		int frameRate = sqmPlayHelper.getFrameRate();
		if (frameRate <= 0) {
			frameRate = DEFAULT_FRAMERATE;
		}

		uvMos.setVideoFrameRate(frameRate);

		realtimeReportData.setTimestamp(sqmHelper.queryNtpTime());
		realtimeReportData.setDeviceId(sqmHelper.getDeviceId());
		realtimeReportData.setMedia(media);

		realtimeReportData.setUvMOS(uvMos);

		OTTSQMLog.info(TAG, "[sqmRealTimeReport] REALTIME_HAS_INFO");
		Object realTimeHasInfoObj = SQMManager.getParamThroughSQM(SQMGetParam.REALTIME_HAS_INFO);
		String realTimeHasInfoStr = CommonUtils.getStringValue(realTimeHasInfoObj);
		SQMRealtimeReportData hasReportData = null;
		// SQM supplies HAS data as JSON in the same shape as the report. Its HAS list is parsed
		// and reused, with each URL trimmed by splitURL.
		if (!TextUtils.isEmpty(realTimeHasInfoStr)) {
			hasReportData = JsonUtils.toObject(SQMRealtimeReportData.class,
					realTimeHasInfoStr);
		}

		if (hasReportData != null) {
			List<HAS> hasList = hasReportData.getHasList();
			if (hasList != null) {
				for (HAS has : hasList) {
					String url = has.getURL();
					url = CommonUtils.splitURL(url);
					has.setURL(url);
				}
			} else {
				realtimeReportData.setHasList(null);
			}

			realtimeReportData.setHasList(hasList);
		}

		String realtimeReportDataStr = JsonUtils.toJsonString(realtimeReportData);
		OTTSQMLog.info(TAG, "[sqmRealTimeReport] SQMManager.sqmRealtimeReport()");
		OTTSQMLog.debug(TAG, "[sqmRealTimeReport] RealtimeReportData=" + realtimeReportDataStr);
		SQMManager.sqmRealtimeReport(realtimeReportDataStr);
	}

	/**
	 * Builds a raise-alarm bean from the player state, the receiver address and the WiFi, CPU,
	 * memory and disk figures. sqmHelper must be set.
	 */
	public static SQMReportAlarm getSQMReportAlarm() {
		SQMReportAlarm sqmReportAlarm = new SQMReportAlarm();

		sqmReportAlarm.setTimestamp(sqmHelper.queryNtpTime());
		sqmReportAlarm.setDeviceId(sqmHelper.getDeviceId());
		sqmReportAlarm.setAlarmId(ALARM_ID);
		sqmReportAlarm.setAlarmSN(CommonUtils.getAlarmSN(false, application));
		sqmReportAlarm.setAlarmLevel(ALARM_LEVEL);
		sqmReportAlarm.setDetectType(2);
		// Detection length defaults to 300 and otherwise follows the periodic report interval.
		int detectLength = 300;
		if (sqmParameter != null) {
			detectLength = sqmParameter.getPeriodicReportInterval();
		}
		sqmReportAlarm.setDetectLength(detectLength);
		sqmReportAlarm.setIndex(1);
		sqmReportAlarm.setProtocol(PROTOCOL_TCP);
		if (sqmPlayHelper != null) {
			sqmReportAlarm.setServiceType(CommonUtils.convertServiceType(sqmPlayHelper.getPlayType()));
			sqmReportAlarm.setStreamIP(sqmPlayHelper.getStreamIP());
			sqmReportAlarm.setStreamPort(sqmPlayHelper.getStreamPort());
			sqmReportAlarm.setURL(CommonUtils.splitURL(sqmPlayHelper.getPlayURL()));
			sqmReportAlarm.setDownloadSpeed(sqmPlayHelper.getDownloadSpeed() / 1024);
		}

		OTTSQMLog.info(TAG, "[getSQMReportAlarm] RECEIVER_IP");
		Object receiverIPObj = SQMManager.getParamThroughSQM(SQMGetParam.RECEIVER_IP);
		sqmReportAlarm.setReceiveIP(CommonUtils.getStringValue(receiverIPObj));

		OTTSQMLog.info(TAG, "[getSQMReportAlarm] RECEIVER_PORT");
		Object receiverPortObj = SQMManager.getParamThroughSQM(SQMGetParam.RECEIVER_PORT);
		if (receiverPortObj != null) {
			sqmReportAlarm.setReceivePort((Integer) receiverPortObj);
		}
		sqmReportAlarm.setAccessType(2);
		sqmReportAlarm.setSignalLevel(CommonUtils.getWifiSignalLevel(SQMNetworkServices.wifiManager));
		sqmReportAlarm.setLinkSpeed(CommonUtils.getLinkSpeed(SQMNetworkServices.wifiManager));
		sqmReportAlarm.setCpuUsage(CommonUtils.getCpuUsage());
		int[] usageAndRemain = CommonUtils.getMemUsageAndMemRemain(application);

		if (usageAndRemain != null) {
			sqmReportAlarm.setMemUsage(usageAndRemain[0]);
			sqmReportAlarm.setMemRemain(usageAndRemain[1]);
		}

		// The disk pair is dereferenced without a null check, unlike the memory pair above.
		usageAndRemain = CommonUtils.getDiskUsageAndDiskRemain();
		sqmReportAlarm.setDiskUsage(usageAndRemain[0]);
		sqmReportAlarm.setDiskRemain(usageAndRemain[1]);

		return sqmReportAlarm;
	}

	/**
	 * Clear alarm carries only identity, level and detection type, with a serial number requested
	 * for the clear case.
	 */
	public static SQMClearAlarm getSQMClearAlarm() {
		SQMClearAlarm sqmClearAlarm = new SQMClearAlarm();

		sqmClearAlarm.setTimestamp(sqmHelper.queryNtpTime());
		sqmClearAlarm.setDeviceId(sqmHelper.getDeviceId());
		sqmClearAlarm.setAlarmId(ALARM_ID);
		sqmClearAlarm.setAlarmSN(CommonUtils.getAlarmSN(true, application));
		sqmClearAlarm.setAlarmLevel(CLEAR_ALARM_LEVEL);
		sqmClearAlarm.setDetectType(2);

		return sqmClearAlarm;
	}

	/**
	 * Decides which entries a program span produces and whether it is long enough to queue them.
	 * Callers hold mosLock.
	 */
	private static void getProgramPeriodicAndProgramInfo(PeriodReportBean periodReportBean) {
		OTTSQMLog.debug(TAG, "[getProgramPeriodicAndProgramInfo] periodReportBean=" + periodReportBean
				+ ", startStatisticTime=" + startStatisticTime);

		int result = periodReportBean.getResult();
		long startTime = periodReportBean.getStartTime();
		long endTime = periodReportBean.getEndTime();
		// The required length is the configured program duration in seconds times 1000, or
		// MIN_STATISTIC_TIME. Example: 30 becomes 30000 ms.
		int programDuration = MIN_STATISTIC_TIME;
		if (sqmParameter != null) {
			programDuration = sqmParameter.getProgramDuration() * 1000;
		}
		boolean isReport = false;
		// A still-running program is measured up to the window end. Example: start 100000, window
		// end 125000 gives 25000; with a 30000 ms minimum nothing is queued and the event log is
		// discarded.
		if (result == 1) {
			endTime = endStatisticTime;
		}

		if ((endTime - startTime) >= programDuration) {
			isReport = true;
		} else {
			eventBuffer = new StringBuffer();
		}

		OTTSQMLog.debug(TAG, "[getProgramPeriodicAndProgramInfo] endTime=" + endTime + ", startTime=" + startTime
				+ ", programDuration=" + programDuration + ", isReport=" + isReport + ", result=" + result);

		if (result == 1) {
			ProgramPeriodic programPeriodic = null;

			// A start inside the window is used as is. A start before the window, or at or after
			// its end, is replaced by the window start. Example: window 60000 to 120000 with start
			// 30000 gives a span starting at 60000.
			if (startStatisticTime <= startTime && startTime < endStatisticTime) {
				programPeriodic = convertProgramPeriodic(periodReportBean, startTime, endTime);
			} else {
				programPeriodic = convertProgramPeriodic(periodReportBean, startStatisticTime, endTime);
			}

			if (isReport) {
				programPeriodicList.add(programPeriodic);
			}
		} else {
			ProgramPeriodic programPeriodic = null;
			ProgramInfo programInfo = null;
			// For an end report, this call's result is discarded, but it still consumes
			// badDuration and refreshes the cached figures.
			if (startStatisticTime <= startTime) {
				programInfo = convertProgramInfo(periodReportBean);
				// 节目在本周期内开始，只上报ProgramInfo
				convertProgramPeriodic(periodReportBean, startTime, endTime);
			}

			// The two conditions are complementary, so programInfo is always set when it is queued
			// below. A program that started before the window also yields a periodic entry clipped
			// to the window start.
			if (startTime < startStatisticTime) {
				programInfo = convertProgramInfo(periodReportBean);
				programPeriodic = convertProgramPeriodic(periodReportBean, startStatisticTime, endTime);
			}

			if (isReport) {
				if (programPeriodic != null) {
					programPeriodicList.add(programPeriodic);
				}

				programInfoList.add(programInfo);

			}

		}

	}

	/**
	 * At a period boundary, a playback still running (result 1) is refreshed from the player
	 * without changing its times. It then yields a periodic entry up to the window end, plus
	 * receiver and HAS snapshots.
	 */
	public static void acrossPeriodicReportData() {
		synchronized (mosLock) {
			OTTSQMLog.debug(TAG, "[acrossPeriodicReportData] startPeriodReportBean=" + startPeriodReportBean);
			if (startPeriodReportBean != null) {
				if (startPeriodReportBean.getResult() == 1) {
					fillPeriodReportBean(startPeriodReportBean, true);
					getProgramPeriodicAndProgramInfo(startPeriodReportBean);
					addReceiverInfoList();
					addHASInfoList();
				}
			}
		}
	}

	/**
	 * Returns a copy and empties the queue, so each entry is reported once. Returns null, not an
	 * empty list, when nothing is queued. getProgramInfoList behaves the same.
	 */
	public static List<ProgramPeriodic> getProgramPeriodicList() {
		OTTSQMLog.debug(TAG, "[getProgramPeriodicList] Get programPeriodicList.");
		List<ProgramPeriodic> dataList = null;
		if (!CommonUtils.isEmpty(programPeriodicList)) {
			dataList = new ArrayList<ProgramPeriodic>();
			for (ProgramPeriodic data : programPeriodicList) {
				dataList.add(data);
			}

			programPeriodicList.clear();
		}

		return dataList;
	}

	public static List<ProgramInfo> getProgramInfoList() {
		OTTSQMLog.debug(TAG, "[getProgramInfoList] Get programInfoList.");
		List<ProgramInfo> dataList = null;
		if (!CommonUtils.isEmpty(programInfoList)) {
			dataList = new ArrayList<ProgramInfo>();
			for (ProgramInfo data : programInfoList) {
				dataList.add(data);
			}

			programInfoList.clear();
		}

		return dataList;
	}

	/**
	 * Refreshes a report bean from the player. Without sqmPlayHelper the bean is left untouched.
	 */
	public static void fillPeriodReportBean(PeriodReportBean periodReportBean, boolean isAcross) {
		OTTSQMLog.debug(TAG, "[fillPeriodReportBean] periodReportBean=" + periodReportBean);
		if (sqmPlayHelper == null) {
			OTTSQMLog.debug(TAG, "[fillPeriodReportBean] SQMPlayHelper is null.");
			return;
		}

		int result = periodReportBean.getResult();
		String errorDesc = periodReportBean.getErrorDesc();

		int playType = sqmPlayHelper.getPlayType();

		periodReportBean.setContentId(sqmPlayHelper.getContentID());
		periodReportBean.setURL(sqmPlayHelper.getPlayURL());
		periodReportBean.setPlaybackID(sqmPlayHelper.getPlaybackID());// 设置唯一的视频播放标识
		periodReportBean.setResult(result);
		periodReportBean.setPlayType(playType);

		// In the normal case, a start report (result 1) gets the NTP time as its start and an end
		// report gets it as its end. Period crossings pass isAcross so the stored times are kept.
		if (!isAcross) {
			if (result == 1) {
				periodReportBean.setStartTime(sqmHelper.queryNtpTime());
			} else {
				periodReportBean.setEndTime(sqmHelper.queryNtpTime());
			}
		}

		periodReportBean.setErrorDesc(errorDesc);
		// Stream length is taken from the player except for play types 1, 2 and 7.
		if (playType != 1 && playType != 2 && playType != 7) {
			periodReportBean.setStreamLength(sqmPlayHelper.getDuration());
		}
		periodReportBean.setBitrate(sqmPlayHelper.getPlayBitrate());
		periodReportBean.setVideoWidth(sqmPlayHelper.getVideoWidth());
		periodReportBean.setVideoHight(sqmPlayHelper.getVideoHeight());
		int frameRate = sqmPlayHelper.getFrameRate();
		if (frameRate <= 0) {
			frameRate = DEFAULT_FRAMERATE;
		}
		periodReportBean.setVideoFrameRate(frameRate);
		periodReportBean.setVideoCodec(sqmPlayHelper.getVideoCodec());
		periodReportBean.setStreamIP(sqmPlayHelper.getStreamIP());
		periodReportBean.setStreamPort(sqmPlayHelper.getStreamPort());
	}

	public static void setApplication(Application application) {
		SQMUtils.application = application;
	}

	public static Application getApplication() {
		return application;
	}

	public static void setSQMHelper(SQMHelper sqmHelperIn) {
		sqmHelper = sqmHelperIn;
	}

	public static void setSQMPlayHelper(SQMPlayHelper sqmPlayHelperIn) {
		sqmPlayHelper = sqmPlayHelperIn;
	}

	/**
	 * Register UvMos to calculate MOS.
	 * 
	 * @param mediaInfo
	 * @return the handler to processor UvMos.
	 */
	private static long registeUvMos(MediaInfo mediaInfo) {
		// Registers only when no handle is active and returns the existing handle otherwise. A
		// second registration before unregistration therefore keeps the old calculation.
		long mosHandler = uvMosHandler;

		if (mosHandler == UVMOS_IDLE) {
			String mediaInfoStr = JsonUtils.toJsonString(mediaInfo);
			OTTSQMLog.info(TAG, "[registeUvMos] registe UvMos");
			mosHandler = SQMManager.registerUvMos(mediaInfoStr);
		} else {
			OTTSQMLog.info(TAG, "[registeUvMos] registe UvMos still not unregist");
		}

		return mosHandler;
	}

	/**
	 * Unregiste the uvmos handler 1. unregist mos 2. clear resource 3. set
	 * uvmos handler to "-1"
	 */
	private static void unRegisteUvMos() {
		// Releases the handle and resets play status, open time, pause time and the data pick.
		// When no handle is active, nothing changes.
		OTTSQMLog.debug(TAG, "[unRegisteUvMos] uvMosHandler=" + uvMosHandler);
		if (uvMosHandler != UVMOS_IDLE) {
			OTTSQMLog.info(TAG, "[unRegisteUvMos] unregiste UvMos");
			SQMManager.unregisterUvMos(uvMosHandler);
			uvMosHandler = -1;
			playStatus = -1;
			openTime = 0;
			pauseDuration = 0;
			sqmDataPick = null;
		}
	}

	/**
	 * calculate uvMos data.
	 * 
	 * @param segmentInfo
	 *            : the description of video segment.
	 */
	public static UvMosInfo calcSegment(SegmentInfo segmentInfo) {
		// Returns null without a handle, without a segment, or when serialisation or SQM's
		// calculation yields empty JSON. A result is also stored in the current SQMDataPick.
		OTTSQMLog.info(TAG, "[calcSegment] uvMosHandler = " + uvMosHandler + ", segmentInfo=" + segmentInfo);

		if (uvMosHandler == UVMOS_IDLE || segmentInfo == null) {
			return null;
		}

		String segmentInfoJson = JsonUtils.toJsonString(segmentInfo);
		if (TextUtils.isEmpty(segmentInfoJson)) {
			return null;
		}

		String mosJson = SQMManager.calcSegment(uvMosHandler, segmentInfoJson);

		if (TextUtils.isEmpty(mosJson)) {
			return null;
		}

		UvMosInfo uvMosInfo = JsonUtils.toObject(UvMosInfo.class, mosJson);

		if (sqmDataPick != null) {
			sqmDataPick.setUvMosInfo(uvMosInfo);
		}

		return uvMosInfo;
	}

	/**
	 * Builds a segment from the player's current size, frame rate and bitrate. Returns null
	 * without a player helper or before playback starts. needCalculate is passed through
	 * unchanged.
	 */
	public static SegmentInfo getSegmentInfo(int needCalculate) {
		if (sqmPlayHelper == null) {
			OTTSQMLog.debug(TAG, "[getSegmentInfo] sqmPlayHelper =" + sqmPlayHelper + ", playStatus=" + playStatus);
			return null;
		}
		// if they don`t start media
		if (playStatus == -1 || playStatus == 11) {
			OTTSQMLog.debug(TAG, "[getSegmentInfo] sqmPlayHelper =" + sqmPlayHelper + ", playStatus=" + playStatus);
			return null;
		}

		SegmentInfo segmentInfo = new SegmentInfo();
		segmentInfo.setCurVideoWidth(sqmPlayHelper.getVideoWidth());
		segmentInfo.setCurVideoHeight(sqmPlayHelper.getVideoHeight());
		// Elapsed playing time is now minus open time minus pause time. Example: open 1000, now
		// 61000, pause 5000 gives 55000.
		segmentInfo.setTimeStamp((int) ((System.currentTimeMillis() - openTime - pauseDuration)));
		segmentInfo.setPlayStatus(playStatus);

		int frameRate = sqmPlayHelper.getFrameRate();
		if (frameRate <= 0) {
			frameRate = DEFAULT_FRAMERATE;
		}
		segmentInfo.setFrameRate(frameRate);
		segmentInfo.setAvgVideoBitrate(sqmPlayHelper.getPlayBitrate());
		segmentInfo.setFrameQPValue(0.0);
		segmentInfo.setNeedCalculate(needCalculate);

		return segmentInfo;
	}

	public static void setPlayStatus(int playStatus) {
		SQMUtils.playStatus = playStatus;
	}

	public static void setOpenTime(long openTime) {
		SQMUtils.openTime = openTime;
	}

	public static void setPauseDuration(long duration) {
		pauseDuration = duration;
	}

	/**
	 * Adds to the per-playback pause total rather than replacing it; the next end report zeroes it
	 * after it is copied. The seek and background setters work the same way.
	 */
	public static void setTotalPauseDuration(int duration) {
		totalPauseDuration += duration;
	}

	public static void setPauseCount() {
		pauseCount++;
	}

	public static void setSeekCount() {
		seekCount++;
	}

	public static void setSeekDuration(int duration) {
		seekDuration += duration;
	}

	public static void setBackgroundCount() {
		backgroundCount++;
	}

	public static void setBackgroundDuration(int duration) {
		backgroundDuration += duration;
	}

	/**
	 * 
	 * Set Media Delay Time.1. Call the setslot of Media Delay Time.2. Set Media
	 * Delay Time.
	 * 
	 * @param mediaDelayTime
	 */
	public static void setMediaDelayTime(long mediaDelayTime) {
		// Stored for the next ProgramInfo's playout delay and also forwarded to SQM at once.
		SQMUtils.mediaDelayTime = mediaDelayTime;
		SQMManager.reportSwitchStreamTime(mediaDelayTime);
	}

	public static void setSQMParameter(SQMParameter parameter) {
		SQMUtils.sqmParameter = parameter;
	}

	public static void setSqmRegisteSuccess(boolean isSqmRegisteSuccess) {
		SQMUtils.isSqmRegisteSuccess = isSqmRegisteSuccess;
	}

	public static boolean isSqmRegisteSuccess() {
		return isSqmRegisteSuccess;
	}

	public static void setAccessDelay(int delay) {
		accessDelay = delay;
	}

	/**
	 * 记录应用场景的执行次数和执行耗时
	 * 
	 * @param scenario
	 */
	public static void addScenario(Scenario scenario) {
		// Before registration succeeds, only login-related scenarios are recorded; any scenario is
		// recorded after that.
		if (isRecordAppScenario(scenario.getKey())) {
			SQMUICounter.addScenario(scenario);
			
			OTTSQMLog.debug(TAG, "[addScenario] scenario_key=" + scenario.getKey());
		}
	}

	private static boolean isRecordAppScenario(String key) {
		boolean isRecord = true;
		if (!isSqmRegisteSuccess) {
			isRecord = "Ott_Login".equals(key) || AUTH.equals(key) || EDS.equals(key)
					|| LOGIN.equals(key);
		}

		return isRecord;
	}

	/**
	 * 获取接口请求情况数据
	 */
	public static String getEpgJson() {
		// Produces a JSON fragment that starts with a comma, ready to be spliced after another
		// member. Example: one Ott_Search counter plus codes Auth,1 gives
		// ,"EPG":{…,"ErrorCode":"Auth,1"}. Returns an empty string when there are neither counters
		// nor codes.
		String epgJson = "";
		Map<String, SQMUICounter> epgMap = SQMUICounter.getUICountersByOuterKey(sqmParameter.getHttpDelayHistogram());
		for (Map.Entry<String, SQMUICounter> entry : epgMap.entrySet()) {
			if (TextUtils.isEmpty(epgJson)) {
				epgJson = getEpgJson(entry.getValue(), entry.getKey());
			} else {
				epgJson += "," + getEpgJson(entry.getValue(), entry.getKey());
			}
		}

		// The code buffer is swapped out on every call, so codes are reported once even when no
		// counter exists.
		StringBuffer errorCode = errorCodeBuffer;
		errorCodeBuffer = new StringBuffer();

		if (!TextUtils.isEmpty(errorCode)) {
			String errorCodeStr = errorCode.toString();
			// Error codes beyond 128 characters are cut off.
			if (errorCodeStr.length() > 128) {
				errorCodeStr = errorCodeStr.substring(0, 128);
			}
			if (!TextUtils.isEmpty(epgJson)) {
				epgJson = ",\"EPG\":{" + epgJson + ",\"ErrorCode\":\"" + errorCodeStr + "\"}";
			} else {
				epgJson = ",\"EPG\":{\"ErrorCode\":\"" + errorCodeStr + "\"}";
			}
		} else if (!TextUtils.isEmpty(epgJson)) {
			epgJson = ",\"EPG\":{" + epgJson + "}";
		}

		return epgJson;
	}

	/**
	 * Writes five members per scenario, each named key plus suffix. Example: for key Ott_Search
	 * the fragment starts with "Ott_SearchReqNum":5. Histogram and durations are quoted strings;
	 * counts and averages are bare numbers.
	 */
	private static String getEpgJson(SQMUICounter counter, String scenarioKey) {
		StringBuilder scenarioJson = new StringBuilder();
		scenarioJson.append("\"").append(scenarioKey).append("ReqNum\":").append(counter.getTotalCount());
		scenarioJson.append(",\"").append(scenarioKey).append("SuccessNum\":").append(counter.getSuccessCount());
		scenarioJson.append(",\"").append(scenarioKey).append("DelayAvg\":").append(counter.getAverageDuration());
		scenarioJson.append(",\"").append(scenarioKey).append("DelayHistogram\":\"").append(counter.getHistogram()).append("\"");
		scenarioJson.append(",\"").append(scenarioKey).append("Delay\":\"").append(counter.getDurations()).append("\"");
		return scenarioJson.toString();
	}

	public static SQMDataPick getSqmDataPick() {
		return sqmDataPick;
	}

	/**
	 * Called only on playback end or period crossing, under mosLock.
	 */
	private static void addHASInfoList() {
		hasInfoList.add(getHASInfo());
	}

	/**
	 * Skipped when no playback start set a service type, so statisticReceiver never sees an
	 * untagged entry.
	 */
	private static void addReceiverInfoList() {
		OTTSQMLog.debug(TAG, "[addReceiverInfoList] sqmServiceType=" + sqmServiceType);
		if (sqmServiceType == null) {
			return;
		}

		ReceiverInfo receiverInfo = getReceiverInfo();
		receiverInfo.setServiceType(sqmServiceType);
		receiverInfoList.add(receiverInfo);
	}

	/**
	 * Period-level reset: network change count, receiver and HAS queues, all scenario counters,
	 * fallback caches and play results.
	 */
	public static void clearPeriodicCache() {
		SQMNetworkServices.eventCount = 0;
		receiverInfoList.clear();
		hasInfoList.clear();
		SQMUICounter.clearAllScenarios();
		resetPeriodicData();
		CommonUtils.clearPlayResult(true);
	}

	/**
	 * Full reset. It also drops the parameter, so builders that dereference sqmParameter need
	 * setSQMParameter again before use.
	 */
	public static void clearCache() {
		clearPeriodicCache();
		badDurationOnce = 0;
		sqmParameter = null;
		eventBuffer = new StringBuffer();
		errorCodeBuffer = new StringBuffer();
	}

	/**
	 * Clears every cached fallback figure and the period bad-run count, so fallback getters return
	 * only fresh SQM values until new ones are cached.
	 */
	private static void resetPeriodicData() {
		downloadSpeedAvg = 0;
		downloadSpeedHistogram = null;
		scondsWithNoDataHistogram = null;
		profilePlayoutSecondsHistogram = null;
		mosAvg = 0;
		sqmMOSHistogram = null;
		sQualityHistogram = null;
		sViewHistogram = null;
		sInteractionHistogram = null;
		stallingDuration = 0;
		badDuration = 0;
	}

	/**
	 * 添加接口轨迹，轨迹大小为30个
	 * 
	 * @param beanName
	 *            UI插桩bean名称
	 */
	public static void addInterfaceBean(String beanName) {
		// Null names are ignored. Once interfaceBeanMaxCount (30) names are held, later ones are
		// dropped until the list is drained.
		if (null != beanName) {
			if (interfaceBeanList.size() < interfaceBeanMaxCount) {
				interfaceBeanList.add(beanName);
				OTTSQMLog.debug(TAG, "[addInterfaceBean] addInterfaceBean=" + beanName);
			} else {
				OTTSQMLog.debug(TAG, "[addInterfaceBean] over load than "+interfaceBeanMaxCount);
			}
		}
	}

	/**
	 * 获取接口轨迹并清空
	 */
	public static List<String> getInterfaceBeanList() {
		// Returns a copy and empties the trail, or null when it holds no entries.
		OTTSQMLog.debug(TAG, "[getInterfaceBeanList] Get interfaceBeanList.");
		List<String> dataList = null;
		if (!CommonUtils.isEmpty(interfaceBeanList)) {
			dataList = new ArrayList<String>();
			for (String data : interfaceBeanList) {
				dataList.add(data);
			}
			interfaceBeanList.clear();
		}

		return dataList;
	}
}
