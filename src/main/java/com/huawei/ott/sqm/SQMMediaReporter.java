/*
 * Turns player lifecycle callbacks into SQM statistics. Each callback updates local timing flags,
 * pushes a numeric play status and counters to SQMUtils, and reports a named play event with the
 * elapsed time. onOpen resets state and records the open time, and onPlayStarting does the
 * first-play work once. Pause, seek and bitrate-switch callbacks pair start times with their ends
 * to compute durations. beforeRelease closes any open pause and reports the end result unless
 * onError already did. The play helper must be set first, since onPlayStarting and onError return
 * early without it.
 */
package com.huawei.ott.sqm;

import android.text.TextUtils;

import com.huawei.ott.sqm.helper.SQMHelper;
import com.huawei.ott.sqm.helper.SQMPlayHelper;
import com.huawei.ott.sqm.utils.CommonUtils;
import com.huawei.ott.sqm.utils.OTTSQMLog;

/**
 * 
 *<p>Description:Define the SQM player service</p>.
 *
 */
class SQMMediaReporter extends PlayStatsReporter implements SQMMediaService {
    
    private static final String TAG = SQMMediaService.class.getSimpleName();

	/**
	 * Set by onPause; 0 means no pause is open. onResume, onSeekStart and beforeRelease record the
	 * duration and reset it to 0.
	 */
	private long startPauseTime = 0;
	
	/**
	 * Set by onSeekStart and reset to 0 once onSeekComplete has recorded the seek duration.
	 */
	private long startSeekTime = 0;
	
	/**
	 * Set by onError and cleared by onOpen. While set, beforeRelease skips its own playEnd report.
	 */
	private boolean isPlayError = false;
	
	/**
	 * True from onOpen until the first onPlayStarting. Bitrate-switch callbacks do nothing while
	 * it is set, and beforeRelease then uses reason 0.
	 */
	private boolean isFirstPlaying;
	
	/**
	 * Gates the bufferStart and bufferEnd reports. It is off during seeks and bitrate switches,
	 * and back on after play start, seek completion and switch completion.
	 */
	private boolean isReportBufferEvent = false;
	
	/**
	 * True between a reported bufferStart and a progress update of 100.
	 */
	private boolean isBuffering = false;
	
	/**
	 * Recorded at pause time so onResume can count the pause as a background pause or a user
	 * pause.
	 */
	private boolean isBackground = false;

	/**
	 * 
     * <p>Description: Set SQM helper</p>.
     *
     */
    public void setSqmHelper(SQMHelper sqmHelper) {
        this.sqmHelper = sqmHelper;
        // Also stored statically in SQMUtils, which the other calls here read through.
        SQMUtils.setSQMHelper(sqmHelper);
    }

    /**
     * 
     * <p>Description: Set SQM play helper</p>.
     *
     */
    public void setSqmPlayHelper(SQMPlayHelper sqmPlayHelper) {
        this.playHelper = sqmPlayHelper;
        SQMUtils.setSQMPlayHelper(sqmPlayHelper);     
    }

    /**
     * 
     * <p>Description: Report start play event</p>.
     *
     */
    @Override
	public void onOpen() {
		// Resets the first-play and error flags, so a reused reporter starts a new session.
		isFirstPlaying = true;
		isPlayError = false;
		startTime = System.currentTimeMillis();
		OTTSQMLog.debug(TAG, "[onOpen] openTime=" + startTime);
		SQMUtils.setOpenTime(startTime);
		reportPlayEvent("Open", 0);
		reportPeriodResult(1, null);
	}
	
    /**
     * 
     * <p>Description: Report prepare event</p>.
     *
     */
    @Override	
	public void onPrepared() {
		if(!SQMUtils.isSqmRegisteSuccess()) {
			OTTSQMLog.debug(TAG, "[onPrepared] SQM is not registered.");
			return;
		}
	}
	
    /**
     * 
     * <p>Description: Play starting event</p>.
     *
     */
    @Override	
	public void onPlayStarting() {
        if(null == playHelper) {
            OTTSQMLog.debug(TAG, "[onPlayStarting] SQMPlayHelper is null.");
            return;
        }

		OTTSQMLog.debug(TAG, "[onPlayStarting] isFirstPlaying=" + isFirstPlaying);
		// Runs only once after each onOpen, because the flag is cleared here.
		if (isFirstPlaying) {
		    
			isReportBufferEvent = true;
			isFirstPlaying = false;
			
			calcInitDownloadSpeed(System.currentTimeMillis());
			setSwitchBitrateEvent();
			setAccessDelay();
			
			long elapsedTime = getElapsedTime();
			reportPlayEvent("playStart", elapsedTime);
			SQMUtils.setMediaDelayTime(elapsedTime);
			
            // codec type: 0 for H.264 or unknown, 1 for H.265, 2 for others
            int videoCodecType = 0;
            String videocodec = playHelper.getVideoCodec();
            if(!TextUtils.isEmpty(videocodec)) {
                
               switch(videocodec) {
               case "H.264": 
                   videoCodecType = 0;
                   break;
               case "H.265":
                   videoCodecType = 1;
                   break;
                default:
                    videoCodecType = 2;
                    break;
               }              
                
            }        
            
            SQMUtils.registUvMos(0, 0, videoCodecType, playHelper.getVideoResolutionHeight(), playHelper.getVideoResolutionWidth());
            
			// Status 2 is pushed before the first segment calculation, and status 0 after it.
			playStatus = 2;
			SQMUtils.setPlayStatus(playStatus);
			OTTSQMLog.debug(TAG, "[onPlayStarting] SqmPlayStatus1=" + playStatus);
			
			SQMUtils.calcSegment(SQMUtils.getSegmentInfo(0));			
			
            playStatus = 0;
            SQMUtils.setPlayStatus(playStatus);
            OTTSQMLog.debug(TAG, "[onPlayStarting] SqmPlayStatus2=" + playStatus);
		}
	}

    /**
     * 
     * <p>Description: Report pause event</p>.
     *
     */
    @Override
	public void onPause() {
        // A pause taken while the app is in the background also clears the stall flag.
        isBackground = CommonUtils.applicationIsBackground(SQMUtils.getApplication());        
        if(isBackground) {
            isStalling = false;
        }
        
		playStatus = 11;
		SQMUtils.setPlayStatus(playStatus);
		startPauseTime = System.currentTimeMillis();
		OTTSQMLog.debug(TAG, "[onPause] playStatus=" + playStatus + ", startPauseTime=" + startPauseTime  + ", isStalling=" + isStalling);
		long elapsedTime = getElapsedTime();
        reportPlayEvent("pause", elapsedTime);
	}
	
    /**
     * 
     * <p>Description: Report resume event</p>.
     *
     */
    @Override
	public void onResume() {
        
		if(!SQMUtils.isSqmRegisteSuccess()) {
			OTTSQMLog.debug(TAG, "[onResume] SQM is not registered.");
		    return;
        }
		
		long stopPauseTime = System.currentTimeMillis();
		// Skips the duration when no pause was recorded. Example: paused at 10000 ms and resumed
		// at 13500 ms gives 3500, added to the background totals or the pause totals.
		if(startPauseTime > 0) {
    		long pauseDuration = stopPauseTime - startPauseTime;
    		SQMUtils.setPauseDuration(pauseDuration);
    		if(isBackground) {
    		    SQMUtils.setBackgroundCount();
                SQMUtils.setBackgroundDuration((int)pauseDuration);     		    
    		}else {
    		    SQMUtils.setPauseCount();
    		    SQMUtils.setTotalPauseDuration((int)pauseDuration);
    		}

    		startPauseTime = 0;
    		OTTSQMLog.debug(TAG, "[onResume] pauseDuration=" + pauseDuration);
		}
        		
		playStatus = 0;
		SQMUtils.setPlayStatus(playStatus);
		OTTSQMLog.debug(TAG, "[onResume] playStatus=" + playStatus);
        long elapsedTime = getElapsedTime();		
		reportPlayEvent("resume", elapsedTime);

	}
	
    /**
     * 
     * <p>Description: Report start seek event</p>.
     *
     */
    @Override
	public void onSeekStart() {
		// A seek cancels stall tracking and buffer reporting until onSeekComplete turns them back
		// on.
		isStalling = false;
		isReportBufferEvent = false;

		startSeekTime = System.currentTimeMillis();
		long stopPauseTime = 0;
		// A pause still open at seek start ends here and is counted as a user pause, whatever
		// isBackground holds.
		if(startPauseTime > 0) {
		  
		    stopPauseTime = startSeekTime;
	        long pauseDuration = stopPauseTime - startPauseTime;
	        SQMUtils.setPauseCount();
	        SQMUtils.setPauseDuration(pauseDuration);
	        SQMUtils.setTotalPauseDuration((int)pauseDuration);
	        
	        startPauseTime = 0;
	        
	        OTTSQMLog.debug(TAG, "[onSeekStart] pauseDuration=" + pauseDuration);
		}
		
		// Status 6 covers the seek event and the segment calculation; status 7 then holds until
		// onSeekComplete.
		playStatus = 6;
		SQMUtils.setPlayStatus(playStatus);
		OTTSQMLog.debug(TAG, "[onSeekStart] playStatus=" + playStatus + ", isStalling=" + isStalling);
        long elapsedTime = getElapsedTime();        	
		reportPlayEvent("seekStart", elapsedTime);
		SQMUtils.calcSegment(SQMUtils.getSegmentInfo(0));
		
        playStatus = 7;
        SQMUtils.setPlayStatus(playStatus);
        OTTSQMLog.debug(TAG, "[onSeekStart] playStatus=" + playStatus);

	}
	
    /**
     * 
     * <p>Description: Report seek complete event</p>.
     *
     */
    @Override	
	public void onSeekComplete() {
		isReportBufferEvent = true;
		// Set now but pushed to SQMUtils only after the seek duration is recorded.
		playStatus = 8;
		
		long stopSeekTime = System.currentTimeMillis();	
		// Counts a seek only when onSeekStart recorded its start. Example: start 5000 ms and end
		// 5800 ms gives 800.
		if(startSeekTime > 0) {			
			
		    long seekDuration = stopSeekTime - startSeekTime;
		    SQMUtils.setSeekCount();
		    SQMUtils.setSeekDuration((int) seekDuration);
		    startSeekTime = 0;
		    OTTSQMLog.debug(TAG, "[onSeekComplete] seekDuration=" + seekDuration);
		}
		
		SQMUtils.setPlayStatus(playStatus);
		OTTSQMLog.debug(TAG, "[onSeekComplete] playStatus=" + playStatus);
		long elapsedTime = getElapsedTime();		
		reportPlayEvent("seekEnd", elapsedTime);
		SQMUtils.calcSegment(SQMUtils.getSegmentInfo(0));
        playStatus = 0;
        SQMUtils.setPlayStatus(playStatus);
        OTTSQMLog.debug(TAG, "[onSeekComplete] playStatus=" + playStatus);
		
	}
	
    /**
     * 
     * <p>Description: Report switch start event</p>.
     *
     */
    @Override
	public void onSwitchBitrateStart() {
        if(!SQMUtils.isSqmRegisteSuccess()) {
            OTTSQMLog.debug(TAG, "[onSwitchBitrateStart] SQM is not registered.");
            return;
        }
        
		// Bitrate switches before the first play start are not reported.
		if (!isFirstPlaying) {
			isStalling = false;
			isReportBufferEvent = false;
			OTTSQMLog.debug(TAG, "[onSwitchBitrateStart] isReportBufferEvent=" + isReportBufferEvent + ", isStalling=" + isStalling);
			reportPlayEvent("switchStart", getElapsedTime());
		}
	}
	
    /**
     * 
     * <p>Description: Report switch complete event</p>.
     *
     */
    @Override
	public void onSwitchBitrateComplete() {
        
        if(!SQMUtils.isSqmRegisteSuccess()) {
            OTTSQMLog.debug(TAG, "[onSwitchBitrateComplete] SQM is not registered.");
            return;
        }
        
	    if (!isFirstPlaying) {
			isReportBufferEvent = true;
			reportPlayEvent("switchEnd", getElapsedTime());
			setSwitchBitrateEvent();
		}
	}
	
    /**
     * 
     * <p>Description: Report error event</p>.
     * 
     * @param errorType error type
     * @param errorCode error code
     * @param msg error message, built from type and code when empty
     *
     */
    @Override
	public void onError(int errorType, int errorCode, String msg) {
		
        OTTSQMLog.debug(TAG, "[onError] errorType=" + errorType + ", errorCode=" + errorCode);
        // Both values are set before the helper check, so beforeRelease still skips playEnd even
        // when this returns early.
        isPlayError = true;
        playStatus = -1;
		if(null == playHelper) {
		    OTTSQMLog.debug(TAG, "[onError] SQMPlayHelper is null.");
            return;		    
		}
        
		long elapsedTime = getElapsedTime();
		reportPlayEvent("playEnd", elapsedTime);
			
		// Example: errorType 3 and errorCode 42 with an empty msg give "3-42". playError gets the
		// code "342" without a dash, while the period result gets "3-42".
		if(null == msg || "".equals(msg)) {
			msg = String.valueOf(errorType) + "-" + String.valueOf(errorCode);
		}
		
		SQMUtils.playError(CommonUtils.convertErrorEventType(errorType), String.valueOf(errorType) + String.valueOf(errorCode), playHelper.getPlayURL(), playHelper.getPlayType(), msg);
		reportPeriodResult(2, String.valueOf(errorType) + "-" + String.valueOf(errorCode));
	}
	
    /**
     * 
     * <p>Description: Report buffer update event</p>.
     *
     */
    @Override
	public void onBufferingUpdate(int progress) {
        
		OTTSQMLog.debug(TAG, "[onBufferingUpdate] progress=" + progress);
		
		// The first update of a buffering episode reports bufferStart, and progress 100 reports
		// bufferEnd. A single update of 100 reports both. handleBuffering runs even when the gate
		// is off.
		if (isReportBufferEvent) {
			
		    long elapsedTime = getElapsedTime();
		    if (!isBuffering) {		        
				isBuffering = true;
				reportPlayEvent("bufferStart", elapsedTime);					
			}
			
            if (progress == 100) {
				isBuffering = false;
				reportPlayEvent("bufferEnd", elapsedTime);
			}				
		}
		
		handleBuffering(progress);	
	}

    /**
     * 
     * <p>Description: Info event</p>.
     *
     */
    @Override
	public void onInfoEvent(int what, int var) {
        if(!SQMUtils.isSqmRegisteSuccess()) {
            OTTSQMLog.debug(TAG, "[onInfoEvent] SQM is not registered.");
            return;
        }
        OTTSQMLog.debug(TAG, "[onInfoEvent] infoCode=" + what + ", var=" + var);
	}

    /**
     * 
     * <p>Description: Complete event</p>.
     *
     */
    @Override
	public void onCompletion() {
		if(!SQMUtils.isSqmRegisteSuccess()) {
		    OTTSQMLog.debug(TAG, "[onCompletion] SQM is not registered.");
			return;
		}
	}

    /**
     * 
     * <p>Description: Before release</p>.
     *
     */
    @Override
	public void beforeRelease() {
	    OTTSQMLog.debug(TAG, "[beforeRelease] isPlayError=" + isPlayError);
		// A pause still open at release is counted and its duration recorded before the end
		// result.
		if(startPauseTime > 0) {
		    long stopPauseTime = System.currentTimeMillis();
			long pauseDuration = stopPauseTime - startPauseTime;
			SQMUtils.setPauseCount();
			SQMUtils.setPauseDuration(pauseDuration);
			startPauseTime = 0;
			OTTSQMLog.debug(TAG, "[beforeRelease] pauseDuration=" + pauseDuration);
		}
        playStatus = -1;
        if(!isPlayError) {
            isPlayError = false;
			long elapsedTime = getElapsedTime();
			reportPlayEvent("playEnd", elapsedTime);
			int reason = 0;
			// Reason 0 if playback never started, 5 if it ended while buffering, and 4 otherwise.
			if(isFirstPlaying) {
			    reason = 0;
			}else {
			    if(isBuffering) {
			       reason = 5;
			    }else {
			        reason = 4;			        
			    }
			}			
            reportPeriodResult(reason, null);
        }

	}

}
