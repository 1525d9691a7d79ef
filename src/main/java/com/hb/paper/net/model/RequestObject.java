/*
 * Request envelope of a header and a data object, serialized with fastjson into a {head, data}
 * JSON string.
 */
package com.hb.paper.net.model;

import com.alibaba.fastjson.JSON;

/**
 * 
 * 功能描述：接口请求对象，请求体为 {head, data} 的 JSON
 */
public class RequestObject {

	private RequestHeader head;

	private Object data;

	public RequestHeader getHead() {
		// Creating the header on first access means getHead never returns null. fastjson reads
		// through getters, so toString always emits a head.
		if (head == null) {
			head = new RequestHeader();
		}
		return head;
	}

	public void setHead(RequestHeader head) {
		this.head = head;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
