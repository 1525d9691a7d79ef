/*
 * Holds in static fields the playback metrics that the player records and MyHandler reads when
 * building reports, so there is one shared set per process. Counters come in pairs: each setter
 * adds to both a per-period value and a whole-playback total. cleanData clears the per-period
 * values after each periodic report, and cleanDataForFirst clears the totals when a player loads.
 * Timestamp setters build comma-separated lists with a length cap. The class also holds the
 * reporting switch, the live/VOD flag, the play URL and the domain and user IDs that choose and
 * fill each report.
 */
package tv.danmaku.ijk.media.player.DataReporting;

import tv.danmaku.ijk.media.player.LogUtils;

public class PeriodicReportDate {//sendMessageDelayed发送的信息

    private static int playerStatus;//播放器状态
    private static StringBuffer pause = new StringBuffer("");//暂停时间戳，上报周期内可能有多次暂停，用逗号分割
    private static StringBuffer play = new StringBuffer("");//播放时间戳，上报周期内可能有多次播放，用逗号分割
    private static String suspend;
    private static String resume;
    private static Boolean onSeek = false;//是否在拖动
    private static StringBuffer seekForSecend = new StringBuffer("");
    private static long seekDuration = 0;//拖动时长
    private static long seekDurationSum = 0;//拖动总时长
    private static int seekTimes = 0;//拖动次数
    private static int allOfSeekTimes = 0;//拖动总次数
    private static StringBuffer seek = new StringBuffer("");//拖动视频时间戳
    private static StringBuffer playRate = new StringBuffer("");//播放倍速的时间戳数组 (用逗号分割)
    private static int bufferTimes = 0;//缓冲次数
    private static int allOfBufferTimes = 0;//缓冲总次数
    private static long bufferDuration = 0;//缓冲时长
    private static long bufferDurationSum = 0;//缓冲总时长
    /**
     * The last value passed to setSeek, parsed as a long. cleanDataForFirst resets it to 0.
     */
    private static long lastSeek=0;
    /**
     * 13 is the digit count of a current millisecond timestamp. It is the threshold below which a
     * list is still treated as empty.
     */
    public static int TIME_STAMP_LENGTH = 13;//单个时间戳的长度
    public static int SEEK_TIME_STAMP_LENGTH = 13;//单个拖动时间戳的长度

    /**
     * Appends continue while the list is shorter than 13*8 = 104 characters. A list of n 13-digit
     * stamps is 14n-1 long, so 7 stamps (97) still take an 8th (111), and then appends stop.
     */
    public static int NUMBER_OF_DATA=8;//最多记录的时间戳个数


    private static long startTime = 0;//开始时间戳
    private static long playTime = 0;//播放时间戳

    private static String playUrl = "";
    private static String nativeUrl = "";
    private static String appStartTime = "";
    /**
     * Chooses live_Url or vod_Url and the service parameter in MyHandler.sendDate, and sets
     * StreamType in START_PLAY.
     */
    private static boolean isLive = false;

    private static String domainId;//播放域名
    private static String userId;//用户ID

    /**
     * Starts false, and MyHandler ignores every message until it is set true. It is a boxed
     * Boolean, so setting it to null makes MyHandler's unboxing check throw.
     */
    private static Boolean isDataReport = false;//是否上报

    public static void setIsLive(boolean aBoolen) {
        isLive = aBoolen;
    }

    public static boolean getIsLive() {
        return isLive;
    }

    public static void setPlayUrl(String url) {
        playUrl = url;
    }

    public static String getPlayUrl() {
        return playUrl;
    }

    public static void setNativeUrl(String url) {
        nativeUrl = url;
    }

    public static String getNativeUrl() {
        return nativeUrl;
    }

    public static void setAppStartTime(String appStartTimes) {
        appStartTime = appStartTimes;
    }

    public static String getAppStartTime() {
        return appStartTime;
    }


    /**
     * Adds rather than assigns: the argument is an increment applied to both the period count and
     * the playback total. For example, two calls with 1 give seekTimes 2 until cleanData.
     */
    public static void setSeekTimes(int seekTime) {
        PeriodicReportDate.seekTimes = PeriodicReportDate.seekTimes + seekTime;
        PeriodicReportDate.allOfSeekTimes = PeriodicReportDate.allOfSeekTimes + seekTime;
    }

    /**
     * Accumulates the same way as setSeekTimes, into the period duration and the playback sum.
     */
    public static void setSeekDuration(long seekDuration) {
        PeriodicReportDate.seekDuration = PeriodicReportDate.seekDuration + seekDuration;
        PeriodicReportDate.seekDurationSum = PeriodicReportDate.seekDurationSum + seekDuration;
    }

    public static void setOnSeek(Boolean onSeeks) {
        PeriodicReportDate.onSeek = onSeeks;
    }

    private static String fps;//帧率

    public static void setFps(String fpss) {
        PeriodicReportDate.fps = fpss;
    }

    private static String spd;

    public static void setSpd(String spds) {
        PeriodicReportDate.spd = spds;
    }

    private static String res;

    public static void setRes(String ress) {
        PeriodicReportDate.res = ress;
    }


    private static String downLoadProgress;

    public static void setDownLoadProgress(String downLoadProgresss) {
        PeriodicReportDate.downLoadProgress = downLoadProgresss;
    }

    private static String downLoadState;

    public static void setPlayerStatus(int i) {
        PeriodicReportDate.playerStatus = i;
    }

    public static void setDownLoadState(String downLoadStates) {
        PeriodicReportDate.downLoadState = downLoadStates;
    }

    public static String getDownLoadState() {
        return downLoadState;
    }

    public static void setPause(StringBuffer pauses) {
        LogUtils.d("PeriodicReportDate.pause.toString().length(): " + PeriodicReportDate.pause.toString().length());
        // While the list is shorter than one timestamp (it is empty after cleanData), the caller's
        // StringBuffer itself becomes the list. Later appends then modify that same object. Each
        // later stamp is appended after a comma until the 104-character cap; beyond it, stamps are
        // dropped.
        if (PeriodicReportDate.pause.toString().length() < PeriodicReportDate.TIME_STAMP_LENGTH) {
            PeriodicReportDate.pause = pauses;
        }else if (PeriodicReportDate.pause.toString().length() < PeriodicReportDate.TIME_STAMP_LENGTH*NUMBER_OF_DATA){
            PeriodicReportDate.pause=PeriodicReportDate.pause.append("," + pauses);
        }
    }

    public static void setPlay(StringBuffer play) {
        // Follows the same replace-then-append rule and the same cap as setPause.
        if (PeriodicReportDate.play.toString().length() < PeriodicReportDate.TIME_STAMP_LENGTH) {
            PeriodicReportDate.play = play;
        }else if (PeriodicReportDate.play.toString().length() < PeriodicReportDate.TIME_STAMP_LENGTH*NUMBER_OF_DATA){
            PeriodicReportDate.play=PeriodicReportDate.play.append("," + play);
        }
    }

    public static void setSuspend(String suspends) {
        PeriodicReportDate.suspend = suspends;
    }

    public static void setResume(String resumes) {
        PeriodicReportDate.resume = resumes;
    }

    public static void setSeek(StringBuffer seeks) {
        // Replaces the list only while it is under SEEK_TIME_STAMP_LENGTH-1 = 12 characters. From
        // 12 characters up to the 104 cap, it appends.
        if (PeriodicReportDate.seek.toString().length() < PeriodicReportDate.SEEK_TIME_STAMP_LENGTH-1) {
            PeriodicReportDate.seek = seeks;
        }else if (PeriodicReportDate.seek.toString().length() < PeriodicReportDate.SEEK_TIME_STAMP_LENGTH*NUMBER_OF_DATA){
            PeriodicReportDate.seek=PeriodicReportDate.seek.append("," + seeks);
        }
        LogUtils.d("PeriodicReportDate.seek: " + PeriodicReportDate.seek);

        // seeks must hold only digits within long range, or parseLong throws
        // NumberFormatException. This runs after the list has already been updated.
        PeriodicReportDate.lastSeek=Long.parseLong(seeks.toString());

    }

    public static void setPlayRate(StringBuffer playRates) {
        // Follows the same replace-then-append rule and the same cap as setPause.
        if (PeriodicReportDate.playRate.toString().length() < PeriodicReportDate.TIME_STAMP_LENGTH) {
            PeriodicReportDate.playRate = playRates;
        }else if (PeriodicReportDate.playRate.toString().length() < PeriodicReportDate.TIME_STAMP_LENGTH*NUMBER_OF_DATA){
            PeriodicReportDate.playRate = PeriodicReportDate.playRate.append("," + playRates);
        }
    }

    public static void setBufferTimes(int bufferTime) {
        // Adds to both the period count and the playback total, like setSeekTimes.
        PeriodicReportDate.bufferTimes = PeriodicReportDate.bufferTimes + bufferTime;
        PeriodicReportDate.allOfBufferTimes = PeriodicReportDate.allOfBufferTimes + bufferTime;
    }

    public static void setBufferDuration(long bufferDurations) {
        // Adds to both the period duration and the playback sum.
        PeriodicReportDate.bufferDuration = PeriodicReportDate.bufferDuration + bufferDurations;
        PeriodicReportDate.bufferDurationSum = PeriodicReportDate.bufferDurationSum + bufferDurations;
    }

    public static int getSeekTimes() {
        return seekTimes;
    }

    public static Boolean getOnSeek() {
        return onSeek;
    }

    public static long getSeekDuration() {
        return seekDuration;
    }

    public static String getFps() {
        return fps;
    }

    public static String getSpd() {
        return spd;
    }

    public static String getRes() {
        return res;
    }

    public static String getDownLoadProgress() {
        return downLoadProgress;
    }


    public static int getPlayerStatus() {
        return playerStatus;
    }

    public static StringBuffer getPause() {
        return pause;
    }

    public static StringBuffer getPlay() {
        return play;
    }

    public static String getSuspend() {
        return suspend;
    }

    public static String getResume() {
        return resume;
    }

    public static StringBuffer getSeek() {
        return seek;
    }

    public static StringBuffer getPlayRate() {
        return playRate;
    }

    public static int getBufferTimes() {
        return bufferTimes;
    }

    public static Long getBufferDuration() {
        return bufferDuration;
    }

    public static StringBuffer getSeekForSecend() {
        return seekForSecend;
    }

    public static int getAllOfBufferTimes() {
        return PeriodicReportDate.allOfBufferTimes;
    }

    public static int getAllOfSeekTimes() {
        return PeriodicReportDate.allOfSeekTimes;
    }

    public static long getSeekDurationSum() {
        return PeriodicReportDate.seekDurationSum;
    }

    public static long getBufferDurationSum() {
        return PeriodicReportDate.bufferDurationSum;
    }

    /**
     * MyHandler calls this on LOAD_PLAYER. Per-period values are left to cleanData, and the URL,
     * live flag, IDs and reporting switch are not touched.
     */
    public static void cleanDataForFirst() {//重置整次播放的累计值
        PeriodicReportDate.allOfBufferTimes = 0;
        PeriodicReportDate.bufferDurationSum = 0;
        PeriodicReportDate.allOfSeekTimes = 0;
        PeriodicReportDate.seekDurationSum = 0;
        PeriodicReportDate.startTime = 0;
        PeriodicReportDate.playTime = 0;
        PeriodicReportDate.lastSeek=0;
    }

    /**
     * MyHandler calls this after each periodic report is serialized. New StringBuffers are
     * assigned, so buffers handed out earlier by getters or passed in by setters keep their old
     * content.
     */
    public static void cleanData() {//清空周期内的数据
        PeriodicReportDate.bufferDuration = 0;
        PeriodicReportDate.bufferTimes = 0;
        PeriodicReportDate.seekDuration = 0;
        PeriodicReportDate.seekTimes = 0;
        PeriodicReportDate.pause = new StringBuffer("");
        PeriodicReportDate.play = new StringBuffer("");
        PeriodicReportDate.seek = new StringBuffer("");
        PeriodicReportDate.playRate = new StringBuffer("");
        PeriodicReportDate.seekForSecend = new StringBuffer("");
    }

    public static void setStartTime(long startTime) {
        PeriodicReportDate.startTime = startTime;
    }

    public static void setPlayTime(long playTime) {
        PeriodicReportDate.playTime = playTime;
    }


    public static long getStartTime() {
        return startTime;
    }

    public static long getPlayTime() {
        return playTime;
    }

    public static long getLastSeek() {
        return lastSeek;
    }

    public static String getDomainId() {
        return domainId;
    }

    public static void setDomainId(String domainIds) {
        PeriodicReportDate.domainId = domainIds;
    }

    public static void setUserId(String userIds) {
        PeriodicReportDate.userId = userIds;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setIsDataReport(Boolean isDataReports) {
        PeriodicReportDate.isDataReport = isDataReports;
    }

    public static Boolean getIsDataReport() {
        return isDataReport;
    }

}
