/*
 * Holds two integer error-type constants for the eop library.
 */
package com.huawei.ott.eop;

public class EopErrorType {
	public static final int LOAD_LIBRARY_FAILED	= 101;
	public static final int LIBRARY_CRASH_FAILED	= 102;
}
