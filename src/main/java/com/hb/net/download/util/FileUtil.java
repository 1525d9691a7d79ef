/*
 * Deletes a file by path and reports whether it is now gone.
 */
package com.hb.net.download.util;

import java.io.File;

/**
 * 下载文件工具
 */
public class FileUtil {

	/**
	 * 删除文件
	 * @return 文件是否已不存在
	 */
	public static boolean delFile(String path) {
		// A null path returns false, while a path that does not exist returns true.
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return !file.exists() || file.delete();
	}
}
