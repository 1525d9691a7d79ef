/*
 * A touch layer over the video that turns swipes into volume, brightness and seek adjustments and
 * turns taps into showing or hiding the control view. On touch down it creates or reuses three
 * popup window views and resets their baselines, the progress one from the fragment's length and
 * position. Horizontal moves drive the progress window; vertical moves drive volume on the left
 * part and brightness on the right. On release all three windows close, and the fragment seeks if
 * the progress window reports a change. Only the constructor taking a fragment inflates and wires
 * the layer; the others leave mViewTouch null.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 * 类说明：视频播放窗口触摸视图类
 */
public class VideoPlayerDefaultTouchView extends RelativeLayout implements View.OnClickListener{
    private Context mContext;

    /**
     * Gesture source; the windows below are anchored to it when shown.
     */
    private ScreenTouchView mViewTouch; //触摸视图
    private StudyViewBaseFragment mFragment;    //播放器Fragment对象

    private VolumeWindowView mVolumeWindowView;
    private BrightnessWindowView mBrightnessWindowView;
    private PlayProgressWindowView mPlayProgressWindowView;

    public VideoPlayerDefaultTouchView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoPlayerDefaultTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The only constructor that inflates the layout and registers the touch and click listeners.
     */
    public VideoPlayerDefaultTouchView(Context context, StudyViewBaseFragment fragment){
        super(context);
        init(context,fragment);
    }
    public VideoPlayerDefaultTouchView(Context context){
        super(context);
    }

    private void init(Context context,StudyViewBaseFragment fragment) {
        mContext = context;
        mFragment = fragment;
        View rootView = LayoutInflater.from(context).inflate(R.layout.videoplayer_touch_view, this);
        findControl(rootView);
        initControl();
    }
    public void findControl(View rootView) {
        mViewTouch= (ScreenTouchView)rootView.findViewById(R.id.view_touch);
    }

    public void initControl() {
        mViewTouch.setOnTouchEventListener(new ScreenTouchView.OnTouchEventListener() {
            @Override
            public void onUp() {
                // The progress window closes last; closing it is what triggers the seek.
                destoryVolumeWindow();
                destoryBrightnessWindow();
                destoryPlayProgressWindow();
            }

            @Override
            public void onMove(int scrollDirection, float downX, float downY,
                    float moveX, float moveY, float screenX, float screenY) {
                // -1: 水平滑动, 1: 垂直滑动
                if (scrollDirection == -1) {//进度
                    showPlayProgressWindow(moveX - downX);
                } else if (scrollDirection == 1) {
                    // screenX is compared as a fraction against 0.45 and 0.55; a vertical move in
                    // the band between them does nothing.
                    if (screenX < 0.45) {//音量
                        // With screen y growing downwards, downY - moveY is positive when the
                        // finger moves up.
                        showVolumeWindow(downY - moveY);
                    } else if (screenX > 0.55) {//亮度
                        showBrightnessWindow(downY - moveY);
                    }
                }
            }

            @Override
            public void onDown() {
                // Each gesture's offsets are applied to values taken at touch down, so each
                // window's baseline is reset here.
                if (mVolumeWindowView == null) {
                    mVolumeWindowView = new VolumeWindowView(mContext);
                }
                mVolumeWindowView.resetDatumVolume();
                if (mBrightnessWindowView == null) {
                    mBrightnessWindowView = new BrightnessWindowView(mContext);
                }
                mBrightnessWindowView.resetDatumValue();
                if (mPlayProgressWindowView == null) {
                    mPlayProgressWindowView = new PlayProgressWindowView(mContext);
                }
                // Without a fragment the progress baseline keeps its old values.
                if (mFragment != null) {
                    mPlayProgressWindowView.resetDatumValue(
                            mFragment.getLength(),
                            mFragment.getCurPosition());
                }
            }

        });
        mViewTouch.setOnClickListener(this);
    }

    private void showVolumeWindow(float moveY) {
        if (mVolumeWindowView == null) {
            mVolumeWindowView = new VolumeWindowView(mContext);
        }
        // The offset is measured from the touch-down point, not from the previous move.
        mVolumeWindowView.setOffset(moveY);
        mVolumeWindowView.showWindowView(mViewTouch);
    }
    private void destoryVolumeWindow() {
        if (mVolumeWindowView != null) {
            mVolumeWindowView.destoryWindowView();
        }
    }
    private void showBrightnessWindow(float moveY) {
        if (mBrightnessWindowView == null) {
            mBrightnessWindowView = new BrightnessWindowView(mContext);
        }
        mBrightnessWindowView.setOffset(moveY);
        mBrightnessWindowView.showWindowView(mViewTouch);
    }
    private void destoryBrightnessWindow() {
        if (mBrightnessWindowView != null) {
            mBrightnessWindowView.destoryWindowView();
        }
    }

    private void showPlayProgressWindow(float moveX) {
        if (mPlayProgressWindowView == null) {
            mPlayProgressWindowView = new PlayProgressWindowView(mContext);
        }
        mPlayProgressWindowView.setOffset(moveX);
        mPlayProgressWindowView.showWindowView(mViewTouch);
    }
    private void destoryPlayProgressWindow() {
        if (mPlayProgressWindowView != null) {
            mPlayProgressWindowView.destoryWindowView();
            // A seek happens only when the gesture changed the progress and a fragment exists.
            if (mPlayProgressWindowView.isChangedProgress() && mFragment != null) {
                mFragment.seek(mPlayProgressWindowView.getProgress());
            }
        }
    }

    /**
     * A tap hides the help view and switches the control view between VISIBLE and INVISIBLE, never
     * GONE.
     */
    @Override
    public void onClick(View v) {
        //显示提示视图、控制视图
        if(mFragment != null){
            if(mFragment.getHelpView() != null){
                mFragment.getHelpView().setVisibility(View.GONE);
            }
            if(mFragment.getControlView() != null){
                if(mFragment.getControlView().getVisibility() == View.VISIBLE){
                    mFragment.getControlView().setVisibility(View.INVISIBLE);
                }else{
                    mFragment.getControlView().setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Throws a NullPointerException on views built without a fragment, where mViewTouch was never
     * found.
     */
    public boolean isDowning() {
        return mViewTouch.isDowning();
    }
}
