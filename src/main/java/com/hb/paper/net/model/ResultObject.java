/*
 * Wraps a response as a header plus an untyped data payload, with a helper that converts the
 * payload into a requested class.
 */
package com.hb.paper.net.model;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;

/**
 * 
 * 功能描述：接口返回的结果对象
 */
public class ResultObject {
	public static final int CAS_FAILD = 501;
	public static final int CODE_SUCCED = 200;
	public static final int CODE_FAILD = 500;
	public static final int PHONE_NOT_EXEIT = 609;
	public static final int VERIFICATION_CODE_ERROR = 610;
	/**
	 * Evaluates to 601 (200 + 401).
	 */
	public static final int CODE_NOT_LOGGEDIN=CODE_SUCCED+401;
	
	private ResultHeader head;
	
	private Object data;

	/**
	 * Creates and stores an empty header on first read, so callers never get null from here.
	 */
	public ResultHeader getHead() {
		if(head==null){
			head=new ResultHeader();
		}
		return head;
	}

	public void setHead(ResultHeader head) {
		this.head = head;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
	
	public static <T>T getData(ResultObject result,Class<T> c){
		try {
			if(result==null)
				return c.newInstance();
			
			// Serializes the untyped data back to JSON text and parses that as c, converting
			// whatever object the payload holds into the typed model.
			return JSON.parseObject(JSON.toJSONString(result.getData()), c);
		} catch (Exception e) {
			Log.e("ResultObject", "getData>>", e);
			try {
				// Any failure falls back to a fresh instance from c's no-argument constructor, and
				// to null only if that also fails.
				return c.newInstance();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return null;
		}
		
	}
}
