/*
 * Converts between byte arrays and Base64 text using Android's Base64 in DEFAULT mode, and returns
 * null for a null argument in either direction.
 */
package com.hb.common.android.util;

import android.util.Base64;

public class Base64Util {
	/** 将二进制数据转成base64编码 
	 * @param bytes
	 * @return 
	 */  
	public static String getBASE64(byte[] bytes) {  
	    return (bytes == null ? null : Base64.encodeToString(bytes, Base64.DEFAULT));
	}  
	   
	/** base64编码转成byte[]
	 * @param s
	 * @return 
	 */  
	public static byte[] getFromBASE64(String s) {  
	    if (s == null) {
	    	return null;
	    }
	    
        try {  
            byte[] b = Base64.decode(s, Base64.DEFAULT);  
            return b;  
        } catch (Exception e) { 
        	e.printStackTrace();
            // Input that makes decode throw also yields null, so a caller can't tell it from a
            // null argument.
            return null;  
        }  
	} 
}
