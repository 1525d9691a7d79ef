/*
 * Keeps a running estimate of the time-shifted playback position. A background thread ticks every
 * 100 ms: it advances an absolute playing time while playback runs, and grows a relative offset
 * while paused after playback has left live. Callers start it with setStartTime and correct it
 * with setPlayingTime, setAbsoluteTime or setRelativeTime. They freeze it with pause, unfreeze it
 * with resume and stop it with reset. getTsTime reads the result and snaps back to live when the
 * offset is under 30 seconds.
 */
package com.huawei.playerinterface;

import com.huawei.dmpbase.PlayerLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class is time shift timer.
 *
 */
public class TimeShiftTimer {
    private static final String TAG = "TimeShiftTimer";
    /**
     * Cleared by reset so the worker loop ends; while set, setStartTime returns without starting
     * another worker.
     */
    private volatile boolean running = false;

    private volatile Thread worker;

    /**
     * While true, the worker adds 100 ms to absoluteTime on each tick; pause clears it and resume
     * sets it again.
     */
    private boolean advancing = true;

    /**
     * True while following live; relativeTime only grows during a pause when this is false.
     */
    private boolean live = true;

    private long absoluteTime;

    /**
     * Offset behind live in ms; getTsTime treats values below 30000 as live.
     */
    private int relativeTime = 0;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss SSS");


    /**
     * Lets only the first setPlayingTime call after construction or reset overwrite absoluteTime.
     */
    private boolean adjusted = false;


    private TimeShiftListener timeSource;

    interface TimeShiftListener {
        public long getAbsolutePlayingTime();
    }

    /**
     * Instantiates a new Time shift timer.
     *
     * @param tsId the tsId
     * @param sourceTime the timeshift listener
     */
    public TimeShiftTimer(int tsId, TimeShiftListener sourceTime) {
        PlayerLog.d(TAG, "create:");
        this.timeSource = sourceTime;
    }

    /**
     * Start timer..
     *
     * @param tSTimeFromTV the timeshift time from TV.
     */
    public void setStartTime(final long tSTimeFromTV) {
        PlayerLog.d(TAG, "start:");
        if (running) {
            return;
        }
        running = true;

        absoluteTime = System.currentTimeMillis();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                PlayerLog.d(TAG, " Thread created:");
                // The worker check makes an older thread exit instead of ticking alongside the new
                // one, when a restart replaces worker while it sleeps.
                while (running && worker == Thread.currentThread()) {

                    if (advancing) {
                        absoluteTime += 100;
                    } else if (!live) {
                        relativeTime += 100;
                    }
                    // While no positive time is known, take the listener's playing time, but only
                    // if that value is positive.
                    if (absoluteTime <= 0) {
                        long timeTV = timeSource.getAbsolutePlayingTime();
                        if (timeTV > 0) {
                            absoluteTime = timeTV;
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        PlayerLog.e(TAG, e);
                    }
                }
            }
        });
        worker = thread;
        thread.start();
    }

    /**
     * Adjust the timeOffset..
     *
     * @param timeOffSet the timeoffset
     */
    public void setPlayingTime(long timeOffSet){
        if (!adjusted) {
            adjusted = true;
            PlayerLog.d(TAG, "adjustTSTime:" + timeOffSet + " Date:" + dateFormat.format(new Date(timeOffSet)));
            absoluteTime = timeOffSet;
        }
    }

    /**
     * Sets the timeShift absolute time.
     *
     * @param tstime the tstime
     */
    public void setAbsoluteTime(long tstime) {
        PlayerLog.d(TAG, "setTsAbsoluteTime before:" + absoluteTime + " relativeTime:" + relativeTime);
        live = false;

        absoluteTime = tstime;
        PlayerLog.d(TAG, "setTsAbsoluteTime1:" + absoluteTime + " relativeTime:" + relativeTime);
    }

    /**
     * Sets the timeShift Relative time.
     * @param tstime the tstime
     */
    public void setRelativeTime(int tstime) {
        PlayerLog.d(TAG, "setTsRelativeTime:" + tstime);
        if (tstime < 0) {
            tstime = 0;
        }

        live = false;
        // Example: moving from 10000 to 40000 gives delta 30000, so absoluteTime moves 30 s
        // earlier.
        int delta = tstime - getRelativeTime();

        absoluteTime -= delta;

        relativeTime = tstime;
    }

    public int getRelativeTime() {
        return relativeTime;
    }

    /**
     * Stop the timer.
     */
    public void reset() {
        PlayerLog.d(TAG, "stop:");
        // relativeTime and advancing are left as they are, so a later start carries them over.
        running = false;
        adjusted = false;
    }

    /**
     * Get the TsTime.
     *
     * @return the tstime
     */
    public long getTsTime() {
        long time = 0;
        // Example: relativeTime 29900 returns 0 and switches back to live, while 30000 returns
        // absoluteTime.
        if (getRelativeTime() < 30000) {
            PlayerLog.d(TAG, "getTSTime:toSmall:" + relativeTime);
            relativeTime = 0;
            live = true;
            PlayerLog.d(TAG, "getTSTime:toSmall to live:" + relativeTime);
            time = 0;
            return time;
        }
        time = absoluteTime;
        live = false;
        PlayerLog.d(TAG, "getTSTime:" + time + " Date:" + dateFormat.format(new Date(time)));
        return time;
    }

    /**
     * Suspend the timer.
     */
    public void pause() {
        PlayerLog.d(TAG, "hold:");
        advancing = false;
    }

    /**
     * Resume the timer.
     */
    public void resume() {
        PlayerLog.d(TAG, "go:");
        advancing = true;

    }

    /**
     * The time shift to seek the stream to, in milliseconds behind live.
     */
    public int getSeekPosition() {
        return relativeTime;
    }
}
