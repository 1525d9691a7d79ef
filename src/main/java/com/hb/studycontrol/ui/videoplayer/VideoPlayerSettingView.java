/*
 * A settings panel with two seek bars tied to the system music stream volume and the system screen
 * brightness setting. Every constructor builds it: the current system values set the starting
 * positions, then each bar's listener writes every progress change back. Volume maps one to one
 * onto stream volume steps; brightness uses a 0 to 100 bar that is turned into a fraction from 0.1
 * to 1.0 and then into the system's 0 to 255 scale.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.hb.studycontrol.R;

/**
 * 类说明：视频播放器设置界面，用于设置音量和亮度
 */
public class VideoPlayerSettingView extends LinearLayout {
    private AudioManager mAudioManager = null;  //声音控制类
    private SeekBar mSkbVolume; //音量
    private int mMaxVolume; //最大音量
    private SeekBar mSkbBrightness; //亮度

    public VideoPlayerSettingView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public VideoPlayerSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPlayerSettingView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.videoplayer_setting, this);
        mSkbVolume = (SeekBar) this.findViewById(R.id.skb_player_volume);
        mSkbBrightness = (SeekBar) this.findViewById(R.id.skb_player_brightness);
        //声音控制设置
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The stream's maximum becomes the bar's maximum, so bar progress equals the volume index.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);   //获取系统最大音量
        mSkbVolume.setMax(mMaxVolume);
        // 获取当前值
        int currentVolume = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        mSkbVolume.setProgress(currentVolume);
        mSkbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // Writes on every change, including those made by code; flag 0 asks for no system
                // volume UI.
                int nProgress = mSkbVolume.getProgress();
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        nProgress, 0);
            }
        });
        /**
         *	 屏幕亮度设置
         */
        mSkbBrightness.setMax(100);
        // For example a system value of 178 gives 178 / 255 ≈ 0.698 and a progress of 69.
        float currentBrightness = getScreenBrightness();   //获取当前亮度比例
        int progress = (int)(100*currentBrightness);
        mSkbBrightness.setProgress(progress);
        mSkbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                int nProgress = mSkbBrightness.getProgress();

                // For example progress 5 gives 0.05, which is raised to 0.1 and written as 25 (0.1
                // × 255 = 25.5, truncated).
                float dNowBrightness = nProgress / 100f;
                if(dNowBrightness < 0.1f) dNowBrightness = 0.1f;
                setScreenBrightness(dNowBrightness);
            }
        });
    }
    /**
     * Returns a fraction of 255; if the setting can't be read the stack trace is printed and 0.1
     * is returned.
     */
    private float getScreenBrightness() {
        int nValue = 0;
        ContentResolver cResolver = this.getContext().getContentResolver();
        try {
            nValue = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
            return 0.1f;
        }
        return (float) nValue / 0xff;
    }

    /**
     * 设置屏幕亮度，比例0.1--1.0，写入系统设置的值为0--255
     */
    private void setScreenBrightness(float dBrightness) {
        // Keeps the fraction within 0.1 to 1.0, so 1.0 writes 255 and anything at or below 0.1
        // writes 25.
        if (dBrightness > 0.1f) {
            if(dBrightness >1.0f)
                dBrightness = 1.0f;
        } else {
            dBrightness = 0.1f;
        }
        ContentResolver cResolver = this.getContext().getContentResolver();
        try {
            // Any exception from the write is printed and ignored, so the bar can move while the
            // brightness stays the same.
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS,
                    (int) (dBrightness * 0xff));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
