/*
 * A RelativeLayout that inflates the player help layout into itself. As a click listener, it hides
 * whichever view the click came from. All three constructors run the same inflation, so the help
 * content appears however the view is created. The class does not register itself on any view; a
 * caller that sets it as a listener decides which view disappears on tap.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyStatus;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 * 视频播放默认帮助界面
 * 
 */
public class VideoPlayerDefaultHelpView extends RelativeLayout implements View.OnClickListener {
    // /////////////////////////////////////////////////////////////////////
    // BEGIN 成员变量
    // /////////////////////////////////////////////////////////////////////

    // 状态
    protected StudyStatus mStatus;
    // 授课界面
    protected StudyViewBaseFragment mDependView;

    // /////////////////////////////////////////////////////////////////////
    // END 成员变量
    // /////////////////////////////////////////////////////////////////////

    // /////////////////////////////////////////////////////////////////////
    // BEGIN 构造器
    // /////////////////////////////////////////////////////////////////////

    public VideoPlayerDefaultHelpView(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerDefaultHelpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public VideoPlayerDefaultHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // /////////////////////////////////////////////////////////////////////
    // END 构造器
    // /////////////////////////////////////////////////////////////////////

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's views as children of this layout.
        LayoutInflater.from(context).inflate(R.layout.videoplayer_help_view, this);
    }

    // /////////////////////////////////////////////////////////////////////
    // BEGIN View.OnClickListener
    // /////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View view) {
        // GONE takes the clicked view out of layout as well as hiding it, and nothing here makes
        // it visible again.
        view.setVisibility(View.GONE);
    }

    // /////////////////////////////////////////////////////////////////////
    // END View.OnClickListener
    // /////////////////////////////////////////////////////////////////////
}
