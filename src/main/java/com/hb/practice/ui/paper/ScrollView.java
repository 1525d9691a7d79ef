/*
 * Subclasses ScrollView with an onTouch method shaped like View.OnTouchListener.onTouch. The
 * method offers an event to the given view first and falls back to this scroll view's own touch
 * handling when that view does not consume it.
 */
package com.hb.practice.ui.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScrollView extends android.widget.ScrollView {

	public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true when the event was consumed by either the given view or this scroll view.
     */
    public boolean onTouch(View v, MotionEvent event) {
    	if (!v.onTouchEvent(event)) {
            // the child did not consume the event, so this view handles it
            return this.onTouchEvent(event);
        } else {
            return true;
        }
    }
    
}
