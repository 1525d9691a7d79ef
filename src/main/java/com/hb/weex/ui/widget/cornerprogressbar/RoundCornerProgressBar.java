/*
 * Plain View subclass whose two constructors only pass through; it overrides no drawing, so it
 * adds none of its own.
 */
package com.hb.weex.ui.widget.cornerprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条
 */
public class RoundCornerProgressBar extends View {

    public RoundCornerProgressBar(Context context) {
        super(context);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
