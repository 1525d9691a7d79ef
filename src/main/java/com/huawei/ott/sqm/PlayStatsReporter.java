/*
 * Collects one playback session's quality metrics and passes them to SQMUtils: access delay,
 * initial buffer delay and download speed, the history of bitrate switches, play events with media
 * positions, and stalls found by a buffering state machine. The methods share startTime,
 * playHelper and playStatus. startTime must be set when the session begins, because setAccessDelay
 * and getElapsedTime both subtract it. Most methods log and return early when playHelper is null.
 * Wall-clock and position values are in milliseconds and become whole seconds in event and media
 * times.
 */
package com.huawei.ott.sqm;

import com.huawei.ott.sqm.bean.PeriodReportBean;
import com.huawei.ott.sqm.bean.SQMDataPick;
import com.huawei.ott.sqm.helper.SQMHelper;
import com.huawei.ott.sqm.helper.SQMPlayHelper;
import com.huawei.ott.sqm.utils.OTTSQMLog;

class PlayStatsReporter {

    private static final String logTag = "c";

    /**
     * Session start in epoch milliseconds, subtracted by getElapsedTime and setAccessDelay.
     */
    protected long startTime = 0;

    protected SQMHelper sqmHelper = null;

    protected SQMPlayHelper playHelper = null;

    /**
     * When false, a stall that ends in handleBuffering is not added to the counters. Each finished
     * stall resets it to true.
     */
    protected boolean isStalling = true;

    /**
     * State used by handleBuffering: -1 before the first buffering callback, 1 while the first
     * buffering is below 100 percent, 0 after buffering reaches 100, and 4 during a later stall.
     * Values 3 and 5 are set only briefly around segment calculation.
     */
    protected int playStatus = -1;

    /**
     * Whether the playEnd event has already been reported.
     */
    private boolean stallingFlag = false;

    /**
     * The start time when stalling occurred.
     */
    private long stallingStartTime = 0;

    /**
     * Sets the result and error description, lets SQMUtils fill the remaining fields (flag false),
     * then passes the bean to SQMUtils.periodReportSQM.
     */
    protected void reportPeriodResult(int result, String errorDesc) {
        OTTSQMLog.debug(logTag, "[periodReportSQM] report result=" + result);
        PeriodReportBean periodReportBean = new PeriodReportBean();
        periodReportBean.setResult(result);
        periodReportBean.setErrorDesc(errorDesc);
        SQMUtils.fillPeriodReportBean(periodReportBean, false);
        SQMUtils.periodReportSQM(periodReportBean);
    }

    /**
     * The delay is playEndTime minus the first-package time. The speed is downloadSize / 1024 per
     * millisecond of delay, times 1000, rounded up. Example: 2048000 over 2000 ms gives 2000 /
     * 2000 * 1000 = 1000.
     */
    protected void calcInitDownloadSpeed(long playEndTime) {
        if (null == playHelper) {
            OTTSQMLog.debug(logTag, "[calcInitDownloadSpeed] SQMPlayHelper is null.");
            return;
        }

        long firstPackageTime = playHelper.getFirstPackageTime();
        // A first-package time of zero counts as not yet recorded, so neither value is stored.
        if (0 == firstPackageTime) {
            return;
        }
        int initBufferDelay = (int)(playEndTime - firstPackageTime);
        int downloadSize = playHelper.getDownloadSize();
        OTTSQMLog.debug(logTag, "[calcInitDownloadSpeed] firstPackageTime=" + firstPackageTime
            + ", downloadSize=" + downloadSize);
        // The 1.0 factor forces floating-point division. ceil then rounds any fraction up, so
        // 1500.2 becomes 1501.
        int initDownloadSpeed = (int)Math
            .ceil((downloadSize * 1.0 / 1024) / initBufferDelay * 1000);

        SQMUtils.setInitBufferDelay(initBufferDelay);
        SQMUtils.setInitDownloadSpeed(initDownloadSpeed);
        OTTSQMLog.debug(logTag, "[calcInitDownloadSpeed] initBufferDelay=" + initBufferDelay + ", initDownloadSpeed="
            + initDownloadSpeed);
    }

    /**
     * Access delay is the first-package time minus startTime. A start of 10000 and a first package
     * at 10350 store 350.
     */
    protected void setAccessDelay() {
        if (null == playHelper) {
            OTTSQMLog.debug(logTag, "[setAccessDelay] SQMPlayHelper is null.");
            return;
        }

        long firstPackageTime = playHelper.getFirstPackageTime();
        if (0 == firstPackageTime) {
            OTTSQMLog.debug(logTag, "[setAccessDelay] firstPackageTime = 0.");
            return;
        }
        int accessDelay = (int)(firstPackageTime - startTime);
        SQMUtils.setAccessDelay(accessDelay);
        OTTSQMLog.debug(logTag, "[setAccessDelay] firstPackageTime=" + firstPackageTime + ", accessDelay="
            + accessDelay);
    }

    /**
     * Appends "time,bitrate/1024" to the shared semicolon-separated buffer and stores it back in
     * SQMUtils. Example: a first bitrate of 2048000 gives "0,2000"; 4096000 at 15 s then gives
     * "0,2000;15,4000".
     */
    protected void setSwitchBitrateEvent() {
        if (null == playHelper) {
            OTTSQMLog.debug(logTag, "[setSwitchBitrateEvent] SQMPlayHelper is null.");
            return;
        }

        StringBuffer switchBitrateEvent = SQMUtils.getSwitchBitrateEvent();
        // A null buffer from SQMUtils is replaced with an empty one so that the first entry can be
        // written.
        if (switchBitrateEvent == null) {
            switchBitrateEvent = new StringBuffer();
        }

        int playBitrate = playHelper.getPlayBitrate();
        // A zero bitrate returns before anything is stored, even into a new buffer.
        if (0 == playBitrate) {
            OTTSQMLog.debug(logTag, "[setSwitchBitrateEvent] playBitrate is 0.");
            return;
        }

        if (switchBitrateEvent.length() == 0) {
            switchBitrateEvent.append("0," + playBitrate / 1024);
        } else {
            // Later entries are skipped when the time in seconds is not positive, so a switch
            // during the first second is dropped.
            long eventTime = getSwitchBitrateEventTime();
            OTTSQMLog.debug(logTag, "[setSwitchBitrateEvent] eventTime=" + eventTime + ", playBitrate=" + playBitrate);

            if (eventTime > 0) {
                switchBitrateEvent.append(";" + eventTime + "," + playBitrate / 1024);
            }
        }

        SQMUtils.setSwitchBitrateEvent(switchBitrateEvent);
    }

    /**
     * Play types 1 and 7, and type 2 while isPlayingBTV is true, use wall-clock time since
     * startTime. Every other case uses the player position. Integer division by 1000 truncates, so
     * 15999 ms gives 15.
     */
    protected long getSwitchBitrateEventTime() {
        long eventTime = 0;
        if (null == playHelper) {
            OTTSQMLog.debug(logTag, "[switchBitrateEventTime] SQMPlayHelper is null.");
            return 0;
        }
        int playType = playHelper.getPlayType();
        switch (playType) {
            case 2:
                if (playHelper.isPlayingBTV()) {
                    eventTime = getElapsedTime();
                } else {
                    eventTime = playHelper.getCurrentPosition();
                }
                break;

            case 1:
            case 7:
                eventTime = getElapsedTime();
                break;
            default:
                eventTime = playHelper.getCurrentPosition();
                break;
        }

        return eventTime / 1000;
    }

    /**
     * Once playEnd has been sent, any later playEnd is dropped until an Open event clears the
     * flag. Open always reports a media time of 0.
     */
    protected void reportPlayEvent(String event, long eventTime) {
        if (stallingFlag) {
            if (event.equals("playEnd")) {
                return;
            }
        }

        int mediaTime = 0;
        if (event.equals("Open")) {
            stallingFlag = false;
        } else {
            mediaTime = getMediaTime();
        }

        // The flag is set only after the check above, so the first playEnd still goes out.
        if (event.equals("playEnd")) {
            stallingFlag = true;
        }

        SQMUtils.playEvent(event, eventTime, mediaTime);
        OTTSQMLog.debug(logTag, "[reportPlayEvent] event=" + event + ", eventTime=" + eventTime + ", mediaTime="
            + mediaTime);
    }

    protected long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Uses the same play-type branches as getSwitchBitrateEventTime, but reports 0 where that
     * method would use elapsed wall-clock time. Positions are truncated to whole seconds.
     */
    protected int getMediaTime() {
        int mediaTime = 0;

        if (null == playHelper) {
            OTTSQMLog.debug(logTag, "[getMediaTime] SQMPlayHelper is null.");
            return 0;
        }
        int playType = playHelper.getPlayType();
        switch (playType) {
            case 2:
                if (playHelper.isPlayingBTV()) {
                    mediaTime = 0;
                } else {
                    mediaTime = playHelper.getCurrentPosition();
                }
                break;

            case 1:
            case 7:
                mediaTime = 0;
                break;

            default:
                mediaTime = playHelper.getCurrentPosition();
                break;
        }

        return mediaTime / 1000;
    }

    /**
     * The first callback sets state 1 (below 100) or 0. State 1 at 100 moves to 0. State 0 below
     * 100 starts a stall and moves to 4. State 4 at 100 ends the stall and returns to 0. Every
     * other combination is ignored, including repeated sub-100 values during a stall.
     */
    protected void handleBuffering(int percents) {
        if (playStatus == -1) {
            stallingStartTime = 0;

            if (percents < 100) {
                playStatus = 1;
                SQMUtils.setPlayStatus(playStatus);
            } else {
                playStatus = 0;
                SQMUtils.setPlayStatus(playStatus);
            }

            OTTSQMLog.debug(logTag, "[handleBuffering] SqmPlayStatus1=" + playStatus);
        } else if (playStatus == 1 && percents == 100) {
            playStatus = 0;
            SQMUtils.setPlayStatus(playStatus);
            OTTSQMLog.debug(logTag, "[handleBuffering] SqmPlayStatus2=" + playStatus);
        } else if (playStatus == 0 && percents < 100) {
            // Keeps an earlier start time if one is already set.
            if (stallingStartTime == 0) {
                stallingStartTime = System.currentTimeMillis();
            }

            OTTSQMLog.debug(logTag, "[handleBuffering] startStallingTime=" + stallingStartTime);
            playStatus = 3;
            SQMUtils.setPlayStatus(playStatus);
            // calcSegment runs while status 3 is set. Moving on to 4 makes further sub-100
            // callbacks no-ops until 100 arrives.
            SQMUtils.calcSegment(SQMUtils.getSegmentInfo(0));

            playStatus = 4;
            SQMUtils.setPlayStatus(playStatus);
            OTTSQMLog.debug(logTag, "[handleBuffering] SqmPlayStatus3=" + playStatus);
        } else if (playStatus == 4 && percents == 100) {
            SQMDataPick sqmDataPick = SQMUtils.getSqmDataPick();
            if (null != sqmDataPick) {
                long stallingDuration = System.currentTimeMillis() - stallingStartTime;
                OTTSQMLog.debug(logTag, "[handleBuffering] SQMStallingDuration=" + stallingDuration + ", isStalling="
                    + isStalling);
                // Only stalls longer than 200 ms are counted, and only while isStalling is true. A
                // 150 ms stall is dropped; a 350 ms stall adds 1 to the count and 350 to the
                // duration.
                if (200L < stallingDuration && isStalling) {
                    sqmDataPick.setStallingCount(sqmDataPick.getStallingCount() + 1);
                    sqmDataPick.setStallingDuration(sqmDataPick.getStallingDuration() + stallingDuration);
                }
            }

            stallingStartTime = 0;
            isStalling = true;
            // Mirrors the stall start: 5 is set for calcSegment, then 0, so the next drop below
            // 100 starts a new stall.
            playStatus = 5;
            SQMUtils.setPlayStatus(playStatus);
            SQMUtils.calcSegment(SQMUtils.getSegmentInfo(0));

            playStatus = 0;
            SQMUtils.setPlayStatus(playStatus);
            OTTSQMLog.debug(logTag, "[handleBuffering] SqmPlayStatus4=" + playStatus);
        }
    }
}
