/*
 * Course requests for course detail, chapter list, playback resource info and pop-up question
 * config. Each one is posted through HttpUtil.postRequestPortal_hb to the MyEngine server host and
 * parsed with fastjson into ResultObject. Each method first picks objectType and objectValue: an
 * empty userId sends "-1" for both. Otherwise objectValue is the userId, and objectType is "1"
 * unless a type or playType argument selects "-1". Exceptions inside the try are logged and the
 * current result is returned, which is null if parsing had not finished. Argument checks made
 * before the try throw to the caller.
 */
package com.hb.weex.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.weex.MyEngine;
import com.hb.paper.net.http.HttpUtil;
import com.hb.weex.net.model.RequestObject;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.course.GetCourseResourceInfoResultData;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程相关接口
 */
public class CousreNetwork {

	/**
	 *  接口名称：课程详情
	 *  接口地址：user/course/getCourseById
	 */
	public static ResultObject getCourseDetail(String courseId,String userId){
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("courseId", courseId);
		// Only the empty string counts as having no user. A null userId takes the else branch and
		// sends null as objectValue.
		if("".equals(userId)){
			params.put("objectType", "-1");
			params.put("objectValue", "-1");
		}else{
			params.put("objectType", "1");
			params.put("objectValue", userId);
		}

		String url = "user/course/getCourseById";
		RequestObject requestObject = new RequestObject();
		requestObject.setData(params);
		ResultObject result = null;
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			Log.e("network","getCourseDetail error:",e);
		}
		return result;
	}

	/**
	 * 接口名称：课程章节列表
	 * 接口地址：user/course/getChapterList
	 */
	public static ResultObject getCourseChapterList(String courseId,String userId){
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("courseId", courseId);
		if("".equals(userId)){
			params.put("objectType", "-1");
			params.put("objectValue", "-1");
		}else{
			params.put("objectType", "1");
			params.put("objectValue", userId);
		}

		String url = "user/course/getChapterList";
		RequestObject requestObject = new RequestObject();
		requestObject.setData(params);
		ResultObject result = null;
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			Log.e("network","getCourseChapterList error:",e);
		}
		return result;
	}

	/**
	 * 获取课程详情，获取测试详情
	 */
	public static ResultObject getCourseDetail(String courseId,String userId,String type){
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("courseId", courseId);
		if("".equals(userId)){
			params.put("objectType", "-1");
			params.put("objectValue", "-1");
		}else{
			// type is compared before the try, so a null type throws NullPointerException to the
			// caller. For example, userId "u1" with type "0" gives objectType "-1" and objectValue
			// "u1", while any other type gives objectType "1".
			if(type.equals("0")){
				params.put("objectType", "-1");
			}else{
				params.put("objectType","1" );
			}
			params.put("objectValue", userId);
		}

		String url = "user/course/getCourseById";
		RequestObject requestObject = new RequestObject();
		requestObject.setData(params);
		ResultObject result = null;
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			Log.e("network","getCourseDetail error:",e);
		}
		return result;
	}
	public static ResultObject getCourseChapterList(String courseId,String userId,String type){
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("courseId", courseId);
		if("".equals(userId)){
			params.put("objectType", "-1");
			params.put("objectValue", "-1");
		}else{
			// This is the same selection as the three-argument getCourseDetail, sent to the
			// chapter list path instead.
			if(type.equals("0")){
				params.put("objectType", "-1");
			}else{
				params.put("objectType","1" );
			}
			params.put("objectValue", userId);
		}

		String url = "user/course/getChapterList";
		RequestObject requestObject = new RequestObject();
		requestObject.setData(params);
		ResultObject result = null;
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			Log.e("network","getCourseChapterList error:",e);
		}
		return result;
	}

	public static ResultObject getCourseResourceInfo(String courseId,String userId,Integer playType){
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("courseId", courseId);
		// playType is always sent, even when there is no user.
		params.put("playType",playType);
		if("".equals(userId)){
			params.put("objectType", "-1");
			params.put("objectValue", "-1");
		}else{
			// playType is unboxed here, outside the try, so a null playType with a non-empty
			// userId throws to the caller. A value of 1 selects "-1", and any other value selects
			// "1".
			if(playType==1){
				params.put("objectType", "-1");
			}else{
				params.put("objectType","1" );
			}
			params.put("objectValue", userId);
		}

		String url = "user/course/getCoursePlayV2";
		RequestObject requestObject = new RequestObject();
		requestObject.setData(params);
		ResultObject result = null;
		try {
			String strHttpResult = playType==2?HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), "user/course/getCoursePlayV2", requestObject.toString()):HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
			if(result!=null){
				// The typed data's test flag follows playType: 2 sets it false, and every other
				// value sets it true. The typed object then replaces the raw data. For example,
				// playType 1 with userId "u1" sends objectType "-1" and returns test true.
				GetCourseResourceInfoResultData data = (GetCourseResourceInfoResultData)ResultObject.getData(result, GetCourseResourceInfoResultData.class);
				if(data!=null){
					if(playType==2){
						data.setTest(false);
					}else{
						data.setTest(true);
					}
					result.setData(data);
				}
			}
		} catch (Exception e) {
			android.util.Log.e("network","getCourseResourceInfo  error:",e);
		}
		return result;
	}
	public static ResultObject getPopQuestionConfig(String courseId,String userId,String type){
		// Integer.valueOf runs before the try, so a null or non-numeric type throws
		// NumberFormatException to the caller. After parsing, typeInt==1 compares by value and
		// selects objectType "-1".
		Integer typeInt=Integer.valueOf(type);
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("courseId", courseId);
		if("".equals(userId)){
			params.put("objectType", "-1");
			params.put("objectValue", "-1");
		}else{
			if(typeInt==1){
				params.put("objectType", "-1");
			}else{
				params.put("objectType","1" );
			}
			params.put("objectValue", userId);
		}
		// The parsed number, not the original string, is sent as playType.
		params.put("playType", typeInt);
		String url = "user/course/getPopConfig";
		RequestObject requestObject = new RequestObject();
		requestObject.setData(params);
		ResultObject result = null;
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			Log.e("network","getPopQuestionConfig  error:",e);
		}
		return result;
	}


}
