/*
 * Plain ImageView subclass whose two constructors only pass through, so it adds no behaviour of
 * its own.
 */
package com.hb.weex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 加载动画图片
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
