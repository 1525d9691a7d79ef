/*
 * Wraps android.util.Log so that every level writes only while the shared static switch mDebug is
 * on; it starts true, and setDebug(false) silences all callers at once.
 */
package com.hb.common.android.util;

public class Log {

	/**
	 * Static, so one setting covers the whole process.
	 */
	private static boolean mDebug = true;

	public static void setDebug(boolean pbIsDebug) {
		mDebug = pbIsDebug;
	}

	public static void d(String tag, String msg) {
		if (mDebug == true) {
			android.util.Log.d(tag, msg);
		}
	}
	
	public static void e(String tag, String msg) {
		if (mDebug == true) {
			android.util.Log.e(tag, msg);
		}
	}
	
	public static void e(String tag, String msg,Throwable tr) {
		if (mDebug == true) {
			android.util.Log.e(tag, msg, tr);
		}
	}

	public static void v(String tag, String msg) {
		if (mDebug == true) {
			android.util.Log.v(tag, msg);
		}
	}
	
	public static void w(String tag, String msg) {
		if (mDebug == true) {
			android.util.Log.w(tag, msg);
		}
	}
	
	public static void i(String tag, String msg) {
		if (mDebug == true) {
			android.util.Log.i(tag, msg);
		}
	}
}
