/*
 * Static wrappers for account server calls: login, logout, password change and recovery, SMS
 * codes, user info, profile update, post list, feedback and application context. Login goes
 * through CASLoginInterface, and its result is copied into this package's ResultObject. Every
 * other method builds a RequestObject, often with a map of arguments as its data, and sends its
 * string form through HttpUtil to the host from MyEngine.getInstance().getServerHost(). The reply
 * is then parsed with fastjson into ResultObject. Those methods catch any exception, log it and
 * return whatever result holds at that point, which is null unless parsing had finished, so
 * callers must check for null.
 */
package com.hb.weex.net.interfaces.impl;

import com.alibaba.fastjson.JSON;
import com.hb.cas.sso.CASLoginInterface;
import com.hb.common.android.util.Log;
import com.hb.weex.MyEngine;
import com.hb.paper.net.http.HttpUtil;
import com.hb.weex.net.model.RequestObject;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.account.AccountLoginResultData;
import com.hb.weex.net.model.account.UpdateUserInfo;

import java.util.HashMap;
import java.util.Map;

public class AccountNetwork {
	/**
	 * 接口名称：账号登录
	 * */
	public static ResultObject accountLogin(String username,String password) {
		// The two path templates each carry a %s placeholder for CASLoginInterface to fill. The
		// domain, CAS port and CAS URL are read from MyEngine on every call, so a change there
		// applies to the next login.
		CASLoginInterface mCAS=new CASLoginInterface("%s/login","%s/mobile/sso/auth",MyEngine.getServerDomain(),MyEngine.CAS_PORT,MyEngine.CAS_URL,"");
		// The listener's body is empty, so an abnormal-login callback from CAS has no effect here.
		mCAS.setOnLoginAbnormal(new CASLoginInterface.loginResult(){
			@Override
			public void onLoginAbnormal() {

			}
		});
		// The first argument is passed as null. There is no try/catch in this method, so any
		// exception from the CAS call reaches the caller, and a null r would throw on the next
		// line.
		com.hb.cas.net.model.ResultObject r=mCAS.accountLogin(null,username,password);
		ResultObject nr=new ResultObject();
		// The CAS result and this package's ResultObject are different classes, so head code, head
		// message and data are copied across one by one.
		nr.getHead().setCode(r.getHead().getCode());
		nr.getHead().setMessage(r.getHead().getMessage());

		nr.setData(r.getData());
		return nr;
	}
	public static ResultObject outLogin(String userId) {

		String url = "user/userInfo/loginOut";
		RequestObject requestObject = new RequestObject();

		ResultObject result = null;
		try {
			// No data is set on the request, so only its default string form is sent, through
			// getRquestUrl_hb rather than the postRequestPortal_hb helper most methods here use.
			String strHttpResult = HttpUtil.getRquestUrl_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			// After a failure here, result is still null, and null is what the caller gets.
			Log.e("network","outLogin  error:",e);
		}
		return result;
	}
	public static ResultObject modifyPassword(String oldPassWord,String newPassWord) {
		Map<String,Object> params=new HashMap<String, Object>();
		// The map keys are the field names the endpoint reads, so renaming a key changes the
		// request the server sees.
		params.put("oldPassword", oldPassWord);
		params.put("newPassword",newPassWord);
		String url = "UserInfo/UpdateUserPassWord";
		RequestObject requestObject = new RequestObject();
		requestObject.setData(params);

		ResultObject result = null;
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			Log.e("network","modifyPassword  error:",e);
		}
		return result;
	}

	public static ResultObject getStudyInfo(String userId) {

		String url = "user/mobileStudySummary/findStudySummaryInfoList";
		RequestObject requestObject = new RequestObject();

		ResultObject result = null;
		try {
			// As with logout, an empty RequestObject is sent through getRquestUrl_hb, and the
			// reply is parsed as is.
			String strHttpResult = HttpUtil.getRquestUrl_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			Log.e("network","getStudyInfo  error:",e);
		}
		return result;
	}

	public static ResultObject feedBack(String content,String phoneNumber) {
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("content", content);
		params.put("phoneNumber",phoneNumber);
		String url = "News/AppComment";
		RequestObject requestObject = new RequestObject();
		requestObject.setData(params);

		ResultObject result = null;
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			// The raw reply is logged at info level before parsing, so it shows up even when
			// parsing fails.
			Log.i("返回的测试值为",strHttpResult+"aaaaaaaaaaa");
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			Log.e("network","feedBack  error:",e);
		}
		return result;
	}
	/**
	 * 接口名称 : 获取用户信息
	 * @return 操作结果
	 */
	public static ResultObject getUserInfo(String account,String password) {
		String url = "user/userInfo/getUserInfo";

		RequestObject requestObject = new RequestObject();
		ResultObject result = null;
		try {
			// The empty request goes through getRquestUrl_hb, and the raw reply is logged at debug
			// level before parsing.
			String strHttpResult = HttpUtil.getRquestUrl_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			Log.d("lt","====strHttpResult======"+strHttpResult);
			result = JSON.parseObject(strHttpResult,ResultObject.class);
			// ResultObject.getData converts the parsed data into AccountLoginResultData so that
			// the typed object can be stored back into result below.
			AccountLoginResultData loginData = (AccountLoginResultData) ResultObject.getData(result, AccountLoginResultData.class);
			// Both values are set when either one is non-empty. For example, account "" with
			// password "p" passes the test and stores an empty account. A null account throws here
			// and is caught below.
			if(!account.equals("")||!password.equals("")){
				loginData.setAccount(account);
				loginData.setPassword(password);
			}
			// Callers then read the data as AccountLoginResultData instead of the raw parsed form.
			result.setData(loginData);

		} catch (Exception e) {
			// Because result was assigned before the later steps, a failure after parsing returns
			// the parsed result with its data not replaced.
			Log.e("network","getUserInfo  error:",e);
		}
		return result;
	}
	/*
	  * 接口名称：发送验证码
	*/
	public static ResultObject sendSMSCode(String telNumber, Integer requestType) {
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("telNumber",telNumber);
		// requestType is stored as the boxed Integer, and HashMap accepts a null here, so a null
		// requestType is still put in the request.
		params.put("requestType",requestType);

		String url = "ValidateCode/SendPhoneValidateCode";
		RequestObject requestObject = new RequestObject();
		requestObject.setData(params);

		ResultObject result = null;
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			Log.e("network","sendSMSCode  error:",e);
		}
		return result;
	}

	/*
	  * 接口名称：验证验证码
	*/
	public static ResultObject checkSMSCode(String telNumber,String smsCode, Integer requestType) {
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("telNumber",telNumber);
		params.put("requestType",requestType);
		// The same telNumber and requestType keys as sendSMSCode, plus the code the user entered.
		params.put("smsCode",smsCode);

		String url = "ValidateCode/ValidatePhoneCode";
		RequestObject requestObject = new RequestObject();
		requestObject.setData(params);

		ResultObject result = null;
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			Log.e("network","checkSMSCode  error:",e);
		}
		return result;
	}

	/*
	  * 接口名称：激活验证码
	*/
	public static ResultObject checkSMSCodeActivate(String telNumber,String smsCode) {

		Map<String,Object> params=new HashMap<String,Object>();
		params.put("telNumber",telNumber);
		// Activation sends only the phone number and the code, with no requestType.
		params.put("smsCode",smsCode);

		String url = "UserInfo/ActivateAccount";
		RequestObject requestObject = new RequestObject();
		requestObject.setData(params);
		ResultObject result = null;
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			Log.e("network","checkSMSCodeActivate  error:",e);
		}
		return result;
	}

	/*
	  * 接口名称：修改密码
	*/
	public static ResultObject findPwdNewPwd(String telNumber, String smsCode,String newPassword) {
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("telNumber",telNumber);
		params.put("smsCode",smsCode);
		// The code and the new password travel in one request, so the endpoint receives both
		// together.
		params.put("newPassword",newPassword);

		String url = "UserInfo/FindUserPassword";
		RequestObject requestObject = new RequestObject();
		requestObject.setData(params);

		ResultObject result = null;
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			Log.e("network","findPwdNewPwd  error:",e);
		}
		return result;
	}

	/*
	  * 接口名称：修改手机号
	*/
	public static ResultObject changePhoneNumber(String newTelNumber, String smsCode) {
		Map<String,Object> params=new HashMap<String,Object>();

		// The new number goes under newTelNumber, not telNumber as in the other SMS requests.
		params.put("newTelNumber",newTelNumber);
		params.put("smsCode",smsCode);

		String url = "UserInfo/UpdateUserInfoTelNumber";
		RequestObject requestObject = new RequestObject();
		requestObject.setData(params);

		ResultObject result = null;
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			Log.e("network","getPostList  error:",e);
		}
		return result;
	}
	/**
	 * 接口名称 : 获取职位列表
	 * 接口地址 ： UserInfo/GetPostList
	 */
	public static ResultObject getPostList(String userId) {
		// The map stays empty, but it is still set as the request data.
		Map<String,Object> params=new HashMap<String, Object>();

		String url = "UserInfo/GetPostList";
		RequestObject requestObject = new RequestObject();
		requestObject.setData(params);

		ResultObject result = null;
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			Log.e("network","getPostList  error:",e);
		}
		return result;
	}
	//更新用户信息
	public static ResultObject updateUserInfo(UpdateUserInfo updateUserInfo) {
		Map<String,Object> params=new HashMap<String, Object>();
		// Each field is copied from updateUserInfo under its own key. A null updateUserInfo throws
		// here, before the try block, so that exception is not caught.
		params.put("userId", updateUserInfo.getUserId());
		params.put("name", updateUserInfo.getName());
		params.put("email", updateUserInfo.getEmail());
		params.put("unitID", updateUserInfo.getUnitID());
		params.put("unitName", updateUserInfo.getUnitName());
		params.put("areaCode", updateUserInfo.getAreaCode());
		params.put("areaName", updateUserInfo.getAreaName());
		params.put("displayPhotoUrl",updateUserInfo.getDisplayPhotoUrl());

		String url = "UserInfo/UpdateUserInfo";
		RequestObject requestObject = new RequestObject();
		requestObject.setData(params);

		ResultObject result = null;
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			Log.e("network","updateUserInfo  error:",e);
		}
		return result;
	}
	/**
	 * 接口名称: 获取应用场景
	 * 接口地址: home/mobileRegister/getServeContext
	 * @param appuuid 应用id
	 * @return 操作结果
	 */
	public static ResultObject getApplicationContext(String appuuid){
		// An empty map is set as the request data.
		Map<String,Object> params=new HashMap<String, Object>();

		String url = "home/mobileRegister/getServeContext";
		RequestObject requestObject = new RequestObject();
		requestObject.setData(params);

		ResultObject result = null;
		try {
			String strHttpResult = HttpUtil.postRequestPortal_hb(MyEngine.getInstance().getServerHost(), url, requestObject.toString());
			result = JSON.parseObject(strHttpResult,ResultObject.class);
		} catch (Exception e) {
			Log.e("network","getApplicationContext  error:",e);
		}
		return result;
	}
}
