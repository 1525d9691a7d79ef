/*
 * Basic data lookups that return ResultObject: an activity list and a region list. getActivityList
 * gets its result by parsing the fixed JSON text from getActivity. Unlike getCityList, it replaces
 * a null result with an empty ResultObject whose head code is 600. getCityList sends a request to
 * user/deliveryInformation/findRegion on the MyEngine server host through
 * HttpUtil.getRquestUrl_hb, and returns null when the call or the parse fails.
 */
package com.hb.weex.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.weex.MyEngine;
import com.hb.paper.net.http.HttpUtil;
import com.hb.weex.net.model.RequestObject;
import com.hb.weex.net.model.ResultObject;

import java.util.HashMap;
import java.util.Map;

public class BasicDataNetwork {

	public static ResultObject getActivityList(String type) {
		Map<String,Object> params=new HashMap<>();
		params.put("type",type);
		RequestObject requestObject=new RequestObject();
		requestObject.setData(params);

		ResultObject result=null;
		try {
			// The text parsed here comes from getActivity: head code 200, an empty message and an
			// empty activityList. No HTTP call is made.
			String str=getActivity();
			result = JSON.parseObject(str,ResultObject.class);
		}catch(Exception e){
			Log.e("network","getActivityList  error:",e);
		}
		// The fallback means this method never returns null. Head code 600 marks the case where
		// parsing threw or produced null.
		if(result==null){
			result=new ResultObject();
			result.getHead().setCode(600);
		}
		return result;
	}

	private static String getActivity(){
		// The text is well-formed JSON, so parsing it normally succeeds and yields head code 200.
		return "{\n" +
				"    \"head\": {\n" +
				"        \"code\": 200,\n" +
				"        \"message\": \"\"\n" +
				"    },\n" +
				"    \"data\": {\n" +
				"        \"activityList\": [\n" +
				"        ]\n" +
				"    }\n" +
				"}";
	}
	public static ResultObject getCityList(String parentId) {
		String url = "user/deliveryInformation/findRegion";
		RequestObject requestObject = new RequestObject();

		ResultObject result = null;
		try {
			// An empty RequestObject is sent, and a failure is logged and leaves result null.
			String strHttpResult = HttpUtil.getRquestUrl_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			Log.e("network","getCityList  error:",e);
		}
		return result;
	}

	private static String getArea(){
		// Fixed JSON under head code 200 that nests provinces, each with a cities list, each city
		// with a districts list. Every level carries a name and a code.
		return  "{\n" +
				"    \"head\": {\n" +
				"        \"code\": 200,\n" +
				"        \"message\": \"\"\n" +
				"    },\n" +
				"    \"data\": {\n" +
				"        \"provinces\": [\n" +
				"            {\n" +
				"                \"provinceName\": \"福建省\",\n" +
				"                \"provinceCode\": \"350010\",\n" +
				"                \"cities\": [\n" +
				"                    {\n" +
				"                        \"cityCode\": \"350011\",\n" +
				"                        \"cityName\": \"福州市\",\n" +
				"                        \"districts\": [\n" +
				"                            {\n" +
				"                                \"districtCode\": \"350012\",\n" +
				"                                \"districtName\": \"台江区\"\n" +
				"                            },\n" +
				"                            {\n" +
				"                                \"districtCode\": \"350013\",\n" +
				"                                \"districtName\": \"鼓楼区\"\n" +
				"                            }\n" +
				"                        ]\n" +
				"                    },\n" +
				"                    {\n" +
				"                        \"cityCode\": \"350021\",\n" +
				"                        \"cityName\": \"厦门市\",\n" +
				"                        \"districts\": [\n" +
				"                            {\n" +
				"                                \"districtCode\": \"350022\",\n" +
				"                                \"districtName\": \"湖里区\"\n" +
				"                            },\n" +
				"                            {\n" +
				"                                \"districtCode\": \"350023\",\n" +
				"                                \"districtName\": \"思明区\"\n" +
				"                            }\n" +
				"                        ]\n" +
				"                    }\n" +
				"                ]\n" +
				"            }\n" +
				"        ]\n" +
				"    }\n" +
				"}";
	}
}
