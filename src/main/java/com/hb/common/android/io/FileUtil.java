/*
 * Creates directories and checks path existence, accepting a null path in exists.
 */
package com.hb.common.android.io;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 创建目录（含上级目录）
	 * @return 目录是否存在
	 */
	public static boolean createDir(String path) {
		File dir = new File(path);
		// isDirectory is checked first because mkdirs returns false for a directory that already
		// exists.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}
}
