/*
 * Converts between dp and pixels and reads screen size and orientation from the context's
 * resources.
 */
package com.hb.common.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位转换
 */
public class DisplayUtil {

	public static int dip2px(Context context, float dipValue) {
		// Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5
		// gives 5.
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 竖屏时的【宽，高】（宽为较短的一边）
	 */
	public static int[] getScreenPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// min and max make the result independent of the current rotation: 1920x1080 in landscape
		// still returns {1080, 1920}.
		return new int[] { Math.min(metrics.widthPixels, metrics.heightPixels),
				Math.max(metrics.widthPixels, metrics.heightPixels) };
	}

	public static boolean isLandscapeForScreen(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
