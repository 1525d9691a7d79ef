/*
 * Turns a count of seconds into a clock string; for example 3725 gives 1 hour, 125 / 60 = 2
 * minutes and 5 seconds, so 01:02:05, while 125 gives 02:05.
 */
package com.hb.studycontrol.util;

import java.util.Locale;

/**
 * 格式化工具
 */
public class FormaterUtil {

	/**
	 * 秒数格式化为 mm:ss，满一小时为 HH:mm:ss
	 */
	public static String formatSecond(long second) {
		long hour = second / 3600;
		long minute = second % 3600 / 60;
		long sec = second % 60;
		if (hour > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, sec);
		}
		return String.format(Locale.US, "%02d:%02d", minute, sec);
	}
}
