/*
 * Holds a server response as a header plus an untyped data payload, along with status codes to
 * compare against. The static getData converts that payload to a given class by writing it to JSON
 * and reading it back with fastjson.
 */
package com.hb.weex.net.model;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;

/**
 * 服务器返回结果
 *
 */
public class ResultObject {
	/**请求成功状态**/
	public static final int CODE_SUCCED = 200;
	/**请求失败状态**/
	public static final int CODE_FAILD = 500;
	public static final int CAS_FAILD = 501;
	/**登录凭证过期或失效**/
	public static final int CODE_NOT_LOGGEDIN = 601;
	/** 未找到手机号 */
	public static final int PHONE_NOT_EXEIT = 609;
	/** 验证码错误 */
	public static final int VERIFICATION_CODE_ERROR = 610;
	
	/**头**/
	private ResultHeader head;
	/**数据**/
	private Object data;
	
	public ResultHeader getHead() {
		// A missing header is replaced by an empty one and kept, so callers can read its fields
		// without a null check.
		if(head == null) {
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
	 * Returns a fresh instance from the class's no-argument constructor when the response is null
	 * or conversion throws. It returns null only if that constructor also fails.
	 */
	public static <T> T getData(ResultObject resultObject,Class<T> entityClass){
		try {
			if(resultObject == null){
				return entityClass.newInstance();
			}else{
				return JSON.parseObject(JSON.toJSONString(resultObject.getData()),entityClass);
			}
		}catch (Exception e){
			Log.e("ResultObject","getData>>",e);
			try {
				return entityClass.newInstance();
			}catch (Exception r){
				r.printStackTrace();
			}
		}
		return null;
	}
}
