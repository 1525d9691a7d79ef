/*
 * Wraps a server response as a header plus an untyped data payload and defines code constants for
 * success, failure, not logged in and the phone verification errors. The static getData turns the
 * payload into a typed object by writing it to JSON with fastjson and parsing that back as the
 * requested class.
 */
package com.hb.studycontrol.net.model;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;

public class ResultObject {
	
	/***
	 * 请求成功
	 */
	public static final int CODE_SUCCED=200;
	
	/***
	 * 请求失败
	 */
	public static final int CODE_FAILD=500;
	
	/***
	 * 尚未登录
	 */
	public static final int CODE_NOT_LOGGEDIN=601;
	
	/***
	 * 根据手机号获取验证码，手机号不存在
	 */
	public static final int PHONE_NOT_EXEIT=609;
	
	/***
	 * 验证码错误
	 */
	public static final int VERIFICATION_CODE_ERROR=610;

	private ResultHeader head;
	private Object data;
	
	public ResultHeader getHead() {
		// Creates an empty header when none was set, so callers can read its fields without
		// checking for null.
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
	
	public static <T> T getData(ResultObject resultObject,Class<T> cls){
		try{
			if(resultObject==null){
				// A null response yields a default instance, which needs cls to have an accessible
				// no-arg constructor.
				return cls.newInstance();
			}else{
				// The round trip through a JSON string lets data of any shape, such as a map, be
				// rebuilt as cls.
				return  JSON.<T>parseObject(JSON.toJSONString(resultObject.getData()), cls);
			}
		}catch(Exception e){
			Log.e("ResultObject", "getData>>",e);
			// If parsing fails, a default instance is returned; null comes back only if creating
			// that instance also fails.
			try {
				return cls.newInstance();
			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		}
	}
}
