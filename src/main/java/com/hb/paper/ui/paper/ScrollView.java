/*
 * Extends the platform ScrollView with a helper that offers a touch event to another view first
 * and handles it here only if that view does not consume it.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScrollView extends android.widget.ScrollView {

    public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns true when either view consumed the event.
     */
    public boolean onTouch(View v, MotionEvent ev) {
        if (!v.onTouchEvent(ev)) {
            return onTouchEvent(ev);
        }
        return true;
    }
}
