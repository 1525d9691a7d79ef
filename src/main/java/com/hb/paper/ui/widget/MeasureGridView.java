/*
 * GridView that measures its full content height instead of a bounded one, so every row is laid
 * out, for example inside a scrolling parent.
 */
package com.hb.paper.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MeasureGridView extends GridView {

	public MeasureGridView(final Context context) {
		super(context);
	}

	public MeasureGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public MeasureGridView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the size is divided by 4 to fit in
		// the remaining 30 bits.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE / 4, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
