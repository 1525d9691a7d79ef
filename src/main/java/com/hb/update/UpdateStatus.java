/*
 * Integer status codes 0 to 3, named Yes, No, Timeout and Fail.
 */
package com.hb.update;

/**
 * 下载状态
 * 
 */
public class UpdateStatus {

	public static final int Yes = 0;
	public static final int No = 1;
	public static final int Timeout = 2;
	public static final int Fail = 3;
}
