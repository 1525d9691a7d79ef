/*
 * Static string helpers that count and locate non-overlapping occurrences of a substring, join an
 * array with a separator, and count the digits after the first decimal point.
 */
package com.hb.practice.ui.paper;

public class StringUtil {
	
	/**
	 * 判断str2在str1中出现的次数
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static int getRepeatCount(String str1, String str2) {
		int repeatNum = 0;
		int lastFindPos = 0;
		
		while (true) {
			lastFindPos = str1.indexOf(str2, lastFindPos);
			
			if (lastFindPos == -1) {
				
				return repeatNum;
			}
			
			// Searching resumes after the match, so occurrences never overlap: "aaaa" with "aa"
			// counts 2, not 3.
			lastFindPos = lastFindPos + str2.length();
			repeatNum++;
		}
	}
	
	/**
	 * 返回str2在str1中，每次出现的起始位置
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static int[] getRepeatIndexs(String str1, String str2) {
		// The count sizes the array, and the loop below repeats the same non-overlapping search to
		// fill in each start position.
		int repeatNum = getRepeatCount(str1, str2);
		
		int[] repeatIndexs = new int[repeatNum];
		int lastFindPos = 0;
		
		for (int i = 0; i < repeatNum; i++) {
			lastFindPos = str1.indexOf(str2, lastFindPos);
			
			if (lastFindPos != -1) {
				repeatIndexs[i] = lastFindPos;
				lastFindPos = lastFindPos + str2.length();
			}
		}
		
		return repeatIndexs;
	}
	
	/**
	 * 合并字符串
	 * @param strings
	 * @param segment  分隔符
	 * @return
	 */
	public static String mergeString(String[] strings, String segment) {
		StringBuffer sb = new StringBuffer();
		int length = strings.length;
		
		for (int i = 0; i < length; i++) {
			sb.append(strings[i]);
			
			// A separator goes only between items: ["a", "b", "c"] with "," gives "a,b,c", and an
			// empty array gives "".
			if (i == length - 1) {
				break;
			}
			
			sb.append(segment);
		}
		
		return sb.toString();
	}
	
	
	public static int getDecimalPointIndex(String numStr) {
		if (numStr == null || numStr.equals(""))  return 0;
		
		int result = 0;
		// Splits on a literal dot: "3.14" gives 2, "5" gives 0, and "1.2.3" gives 1 because only
		// the second part is measured.
		String[] strings = numStr.split("\\.");
		if (strings.length < 2) return 0;
		result = strings[1].length();
		
		return result;
	}
	
}
