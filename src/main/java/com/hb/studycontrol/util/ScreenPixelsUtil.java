/*
 * Returns the screen size as {width, height}, swapping the display metrics when they disagree with
 * the orientation that DisplayUtil reports.
 */
package com.hb.studycontrol.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.hb.common.android.util.DisplayUtil;

/**
 * 根据屏幕方向获得屏幕宽高.
 */
public class ScreenPixelsUtil {
	/**
	 * 获得屏幕的【宽，高】.
	 * 
	 * @param context
	 *            上下文.
	 * @return int[2] 宽，高.
	 */
	public static int[] getScreenPixels(Context context) {
		boolean isLandScape = DisplayUtil.isLandscapeForScreen(context);

		DisplayMetrics metric = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
		int w = metric.widthPixels; // 屏幕宽度（像素）
		int h = metric.heightPixels; // 屏幕高度（像素）

		// Swap when the orientation and the longer side disagree, e.g. landscape with metrics
		// 1080x1920 yields {1920, 1080}.
		if ((isLandScape && (h > w)) || (!isLandScape && (w > h))) {
			int tempW = w;
			w = h;
			h = tempW;
		}
		return new int[] { w, h };

	}

}
