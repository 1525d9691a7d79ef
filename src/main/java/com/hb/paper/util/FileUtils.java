/*
 * Reads a whole asset file into a String.
 */
package com.hb.paper.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 文件读取
 */
public class FileUtils {

	/**
	 * 读取 assets 中的文本文件（UTF-8）
	 */
	public static String getFromAssets(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Collects raw bytes and decodes once at the end, so a multi-byte UTF-8 character
			// split across two 4096-byte reads still decodes correctly.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			// Any failure, such as a missing asset, returns "", the same value as an empty file.
			e.printStackTrace();
		}
		return "";
	}
}
