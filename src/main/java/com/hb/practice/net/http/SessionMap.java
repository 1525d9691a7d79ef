/*
 * Serializable holder for the URL-fragment-to-session-value map that HttpUtil shares.
 */
package com.hb.practice.net.http;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建对象包装被序列化的数据
 */
public class SessionMap implements Serializable {

	private Map<String, String> sessionIDData = new HashMap<String, String>();

	public void setSessionIDData(Map<String, String> map) {
		this.sessionIDData = map;
	}

	public Map<String, String> getSessionIDData() {
		// A null map, such as one passed to the setter, is replaced by an empty one.
		if (sessionIDData == null) {
			sessionIDData = new HashMap<String, String>();
		}
		return sessionIDData;
	}

}
