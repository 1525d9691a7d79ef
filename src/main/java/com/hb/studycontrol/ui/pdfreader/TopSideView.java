/*
 * A RelativeLayout with only a context constructor and no behaviour of its own.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * PDF阅读器顶部栏
 */
public class TopSideView extends RelativeLayout {

	public TopSideView(Context context) {
		super(context);
	}
}
