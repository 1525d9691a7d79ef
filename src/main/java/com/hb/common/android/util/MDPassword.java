/*
 * Produces a 16-character MD5 string from the middle of the lowercase 32-digit hex digest.
 */
package com.hb.common.android.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MDPassword {

	/**
	 * 16位MD5：32位小写十六进制MD5的第9到24位
	 */
	public static String getPassword16(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			// substring(8, 24) keeps characters 8 to 23 of the 32-digit hex string, which is 16
			// characters.
			return hex.substring(8, 24);
		} catch (NoSuchAlgorithmException e) {
			// The Java platform requires MD5 and UTF-8 to be available, so these checked
			// exceptions are rethrown as unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
