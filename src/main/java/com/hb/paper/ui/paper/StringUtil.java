/*
 * Static string helpers: counting and locating non-overlapping occurrences of a substring, joining
 * an array with a delimiter, and counting the digits after a decimal point.
 */
package com.hb.paper.ui.paper;

public class StringUtil {
	
	/**
	 * 计算a字符串中指定字符串b出现的次数
	 */
	public static int getRepeatCount(String a,String b){
		int count = 0;
		int start = 0;
		while (true) {
		    start = a.indexOf(b,start);
		    if (start == -1) {
		        break;
		    }
		    // Skips past the whole match, so matches never overlap: searching "aaa" for "aa"
		    // counts 1.
		    start += b.length();
		    count++;
		}
		return count;
	}
	
	/**
	 * 获取指定字符串出现的所有指定字符串的位置index
	 */
	public static int[] getRepeatIndexs(String a,String b){
		// Counts first to size the array, then repeats the same non-overlapping search to fill it.
		int count = getRepeatCount(a, b);
		int[] indexs = new int[count];
		
		int start = 0;
		for(int i=0;i<count;i++){
			start = a.indexOf(b,start);
		    if (start == -1) {
		        break;
		    }
		    
		    indexs[i] = start;
		    start += b.length();
		}
		
		return indexs;
	}

	/** 
     * 字符串末尾不带条目标识符 
     *  
     * @param array 带合并的数组 
     * @param delimiter 条目标识符 
     * @return 字符串 
     */  
    public static String mergeString(String[] array, String delimiter){  
        StringBuffer buffer = new StringBuffer();  
        int length = array.length;  
        for (int i = 0; i < length; i++) {  
            buffer.append(array[i]);  
            // No delimiter follows the last element: {"a","b"} with "," gives "a,b", and an empty
            // array gives "".
            if (i == length - 1) {  
                break;  
            }  
            buffer.append(delimiter);  
        }  
        return buffer.toString();  
    }  
    
    
    public static int getDecimalPointIndex(String amount){
    	int subLength = 0;
    	
    	if(amount==null||amount.equals("")){
    		return subLength;
    	}
    	
    	// Splits on a literal dot: "12.345" gives 3, while "12", "12." or empty input gives 0.
    	String[] ss = amount.split("\\.");
    	if(ss.length < 2){
    		return subLength;
    	}
    	
    	int length = ss[1].length();
    	subLength = length;
    	return subLength;
    }
}
