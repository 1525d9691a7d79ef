/*
 * Formats scores for the practice module, e.g. 80.50 as "80.5", by delegating to the exam module's
 * formatter.
 */
package com.hb.practice.util;

import com.hb.paper.util.FormaterUtil;

/**
 * 数值转换
 */
public class DataTypeTranformation {

	/**
	 * 分数的显示文本，与考试模块的格式相同
	 */
	public static String doubleTranformationString(double value) {
		return FormaterUtil.getProgressText(value);
	}
}
