/*
 * Server reply model: a ResultHeader whose code is compared against the constants below, and an
 * untyped data payload that getData converts to a target class.
 */
package com.hb.practice.net.model;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;

public class ResultObject {
	
	/** 成功 */
	public static final int CODE_SUCCED = 200;
	/** 失败 */
	public static final int CODE_FAILD = 500;
    /** cas 验证失败 */
    public static final int CAS_FAILD = 501;
	/** 未登录 */
	public static final int CODE_NOT_LOGGEDIN  = 601;
    /** 手机号未注册 */
    public static final int PHONE_NOT_EXEIT  = 609;
    /** 验证码错误 */
    public static final int VERIFICATION_CODE_ERROR  = 610;

	private ResultHeader head;
	private Object data;

	
	/**
	 * Never returns null: a reply parsed without a head gets an empty ResultHeader, which is kept
	 * for later calls.
	 */
	public ResultHeader getHead() {
		if (head == null) {
			head = new ResultHeader();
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
	
	/**
	 * Converts data by serializing it to JSON and parsing that into tClass. A null result or a
	 * failed conversion gets tClass.newInstance(), which needs an accessible no-argument
	 * constructor; if that also fails, null is returned.
	 */
	public static <T> T getData(ResultObject result,Class<T> tClass){ 
		T tObj = null;
		try {
			if(result == null){ 
				tObj = tClass.newInstance();
			}else{ 
				tObj = JSON.parseObject(JSON.toJSONString(result.getData()),tClass);
			}
		} catch (Exception e) {
			Log.e("ResultObject", "getData>>", e);
			try {
				tObj = tClass.newInstance();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return tObj;
	}
	
}
