/*
 * Formats numbers for display with at most two decimals.
 */
package com.hb.paper.util;

import java.text.DecimalFormat;

/**
 * 数值格式化
 */
public class FormaterUtil {

	/**
	 * 分数、进度的显示文本：最多两位小数，去掉末尾的 0
	 */
	public static String getProgressText(double value) {
		// "0.##" drops trailing zeros: 3.0 gives "3", 2.50 gives "2.5", 2.456 gives "2.46".
		return new DecimalFormat("0.##").format(value);
	}
}
