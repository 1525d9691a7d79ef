/*
 * A RelativeLayout that only inflates the player help-hint layout into itself; every constructor
 * does this, and the class has no behavior of its own.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyStatus;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 * 类说明：视频播控制辅助提示试图类
 */
public class VideoPlayerHelpView extends RelativeLayout {

    protected StudyStatus mStatus;
    protected StudyViewBaseFragment mDependView;

    public VideoPlayerHelpView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public VideoPlayerHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayerHelpView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates with this view as parent, so the hint's children are attached directly.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.videoplayer_help_view, this);

    }
}
