/*
 * Logs a user into a CAS server in two steps, then requests the location named in the result. Each
 * login overload first fetches the CAS page with a TARGET built from the business domain. It
 * scrapes the lt, execution and eventId tokens and a form url from the page text, posts them with
 * the user's identity to that url, and reads a JSON result code. updateBussinessCookie reuses an
 * existing CAS session instead of posting credentials. init makes the WebView cookie store accept
 * cookies, and the two domain fields are overwritten by every call of all three methods.
 */
package com.hb.cas.sso;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.hb.cas.net.model.CasLoginData;
import com.hb.cas.net.model.SSOLoginModel;
import com.hb.cas.net.model.SSOLoginResultModel;

import java.util.HashMap;
import java.util.Map;

//用http访问cas，并登陆,保存返回cookie

public class SSOUtil {

	/**
	 * Context handed to init; within this class it is read only there, to create the
	 * CookieSyncManager.
	 */
	private static Context mSSOUtilContext;
	/**
	 * These two fields are set from the arguments at the start of each call and read back within
	 * that same call, for String.format and the Referer header.
	 */
	private static  String mCasDomain ="";
	private static  String mCurrentDomain  = "";
	/**
	 * Creates the CookieSyncManager singleton and makes the WebView CookieManager accept cookies;
	 * on Android, CookieSyncManager.createInstance has to run before CookieSyncManager.getInstance
	 * can be used.
	 */
	public static  void init(Context c) {
		mSSOUtilContext =c;
		CookieSyncManager.createInstance(mSSOUtilContext);
		CookieManager	cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);	
	}
	
	public static void setIsDebug(boolean value) {
	}

	//cas 登录
	//第1步：请求cas登录页，从返回的ssoLogin=后解析lt、execution、eventId，并取出url
	//第2步：把上面结果连同账号/密码提交到取出的url
	public static String login(String casUrlTemplate, String targetTemplate,
			String casDomain, String currentDomain,String account,
			String password) throws Exception {
		// Both domains are required: a null or empty value is logged and thrown before any network
		// call. The result is the body of the follow-up request on code 603, a fixed failure JSON
		// on 610, or null when the page or the result does not have the expected shape.
		if (casDomain == null || "".equals(casDomain)) {
			String errMessage = "Cas 域名不能为空";
			Log.e("cas error", errMessage);
			throw new Exception(errMessage);
		}
		if (currentDomain == null || "".equals(currentDomain)) {
			String errMessage = "业务服务器的域名不能为空";
			Log.e("cas error", errMessage);
			throw new Exception(errMessage);
		}
		mCasDomain = casDomain;
		mCurrentDomain = currentDomain;
		// Each template takes one %s; for example "%s/login" with casDomain "a.b" gives
		// "a.b/login", and a template without %s comes back unchanged.
		String casLoginUrl = String.format(casUrlTemplate, mCasDomain); // 具体cas地址
		String target = String.format(targetTemplate, mCurrentDomain);// 具体业务地址
		HashMap<String, Object> fieldMap = new HashMap<String, Object>();
		fieldMap.put("TARGET", target);
		fieldMap.put("js", "");
		fieldMap.put("callback", "processLogin");
		// Empties the shared SessionIdManager map before the first request, so entries from an
		// earlier login are not carried into this one.
		SessionIdManager.clearAllSession();
		// Step 1: fetch the CAS login page. The two trailing flags are false,false here,
		// true,false for the credential post and false,true for the follow-up request.
		String responseCommon=LoginHttpUtil.getRequest(casLoginUrl,fieldMap, null, "utf-8", false,false);
		String loginKey = "ssoLogin=";
		// Without ssoLogin= the page is not the expected login script, so null is returned before
		// any parsing.
		int check = responseCommon.indexOf(loginKey);
		if (check <0) {
			Log.e("cas error", "cas第一步请求返回格式有误.");
			return null;
		}
		int indexStart = responseCommon.indexOf("ssoLogin=");
		// 9 is the length of "ssoLogin=", so indexStart now points just past the key.
		indexStart = indexStart + 9;
		// The object ends at the first } after the key, so the scraped values cannot contain a
		// brace; indexEnd + 1 keeps that brace in the substring.
		int indexEnd = responseCommon.indexOf("}", indexStart);
		String json = responseCommon.substring(indexStart, indexEnd + 1);
		// The page writes the keys unquoted, and quoting them gives strict JSON:
		// {lt:"A",execution:"B",eventId:"C"} becomes {"lt":"A","execution":"B","eventId":"C"}.
		json = json.replace("lt:", "\"lt\":");
		json = json.replace("execution:", "\"execution\":");
		json = json.replace("eventId:", "\"eventId\":");
		SSOLoginModel ssoLoginModel = JSON.parseObject(json,
				SSOLoginModel.class);
		CasLoginData casLoginModel = new CasLoginData();
		casLoginModel.set_eventId(ssoLoginModel.get_eventId());
		casLoginModel.setLt(ssoLoginModel.getLt());
		casLoginModel.setExecution(ssoLoginModel.getExecution());
		casLoginModel.setAccountType("1");
		casLoginModel.setAccount(account);
		casLoginModel.setPassword(password);
		String urlKey = "url: '";
		// 6 is the length of "url: '", and the url runs from there to the next "',", so url:
		// 'x/y', yields x/y. The page must contain this marker as well as ssoLogin=.
		int urlIndexStart = responseCommon.indexOf(urlKey);
		urlIndexStart = urlIndexStart + 6;
		int indexEndTmp = responseCommon.indexOf("',", urlIndexStart);
		String serviceurl = responseCommon.substring(urlIndexStart, indexEndTmp);
		Map<String,Object> params= ClassSerializer.getFiles(casLoginModel);
		// 获取访问网址的地址，进行业务登录
		HashMap<String, String> head = new HashMap<String, String>();
		// Referer carries the bare business domain value, not the formatted target.
		head.put("Referer", mCurrentDomain);
		// Step 2: post the tokens, account type, account and password to the scraped url; the
		// reply is read as JSON with a numeric code.
		String responseClient= LoginHttpUtil.getRequest(serviceurl, params, head, "utf-8", true,false);
		Message message = new Message();
		String r = responseClient;
		message.obj = r;
		//登陆返回后处理逻辑
		String responseObj="";
		// Inside this try, a parse failure or any exception from the follow-up request is logged
		// and turned into null. Failures earlier in the method, such as a bad token object,
		// propagate to the caller instead.
		try {
			SSOLoginResultModel rm = JSON.parseObject(r,
					SSOLoginResultModel.class);
			// Only codes 603 and 610 are expected; any other code ends in null.
			if (rm.getCode() != 603&&rm.getCode() != 610) {//非成功和失败
				Log.e("cas error", "cas第二步请求发生错误.");
				return null;
			}
			if (rm.getCode() == 603) {//成功
				String serviceUrl = rm.getLocation();
				// On 603 the result's location is requested with the same Referer header, and that
				// body becomes the return value.
				responseObj= LoginHttpUtil.getRequest(serviceUrl, null, head, "utf-8", false,true);

			} else if (rm.getCode() == 610) {
				// A 610 result is reported as a fixed JSON object with state false and a
				// wrong-account-or-password message, and no further request is made.
				responseObj="{\"msg\":\"账号或密码错误\",\"state\":false}";
			}
		} catch (Exception ee) {
			if (ee.getMessage() != null)
				Log.e("cas error:", ee.getMessage().toString());
			ee.printStackTrace();
			String returnString = ee.getMessage() + "\n\n" + ee.getCause();
			return null;
		}
		return responseObj;
	}
	
	//按用户标识登录
	//第1步：请求cas登录页，从返回的ssoLogin=后解析lt、execution、eventId，并取出url
	//第2步：把上面结果连同用户标识提交到取出的url
	public static String login(String casUrlTemplate,String targetTemplate,String casDomain
			,String currentDomain,String openid) throws Exception {
		// Same two-step flow as the password login, but the user is identified by openid alone: no
		// account type, account or password is posted.
		if (casDomain == null || "".equals(casDomain)) {
			String errMessage = "Cas 域名不能为空";
			Log.e("cas error", errMessage);
			throw new Exception(errMessage);
		}
		if (currentDomain == null || "".equals(currentDomain)) {
			String errMessage = "业务服务器的域名不能为空";
			Log.e("cas error", errMessage);
			throw new Exception(errMessage);
		}
		mCasDomain = casDomain;
		mCurrentDomain = currentDomain;
		String casLoginUrl = String.format(casUrlTemplate, mCasDomain); // 具体cas地址
		String target = String.format(targetTemplate, mCurrentDomain);  // 具体业务地址

		Map<String,Object> fieldMap = new HashMap<String,Object>();
		fieldMap.put("TARGET", target);
		fieldMap.put("js", "");
		fieldMap.put("callback", "processLogin");
		// uidsso and withasyn are added to the first request only in this identifier-based login.
		fieldMap.put("uidsso", true);
		fieldMap.put("withasyn", true);
		SessionIdManager.clearAllSession();

		String responseCommon=LoginHttpUtil.getRequest(casLoginUrl,fieldMap, null, "utf-8", false,false);
		String loginKey = "ssoLogin=";
		int check = responseCommon.indexOf(loginKey);
		if (check <0) {
			Log.e("cas error", "cas第一步请求返回格式有误.");
			return null;
		}
		int indexStart = responseCommon.indexOf("ssoLogin=");
		indexStart = indexStart + 9;
		int indexEnd = responseCommon.indexOf("}", indexStart);
		String json = responseCommon.substring(indexStart, indexEnd + 1);
		json = json.replace("lt:", "\"lt\":");
		json = json.replace("execution:", "\"execution\":");
		json = json.replace("eventId:", "\"eventId\":");
		SSOLoginModel ssoLoginModel = JSON.parseObject(json,
				SSOLoginModel.class);
		CasLoginData cls = new CasLoginData();
		cls.set_eventId(ssoLoginModel.get_eventId());
		cls.setLt(ssoLoginModel.getLt());
		cls.setExecution(ssoLoginModel.getExecution());
		// The identifier goes into the userId field in place of credentials.
		cls.setUserId(openid);
		String urlKey = "url: '";
		int urlIndexStart = responseCommon.indexOf(urlKey);
		urlIndexStart = urlIndexStart + 6;
		int indexEndTmp = responseCommon.indexOf("',", urlIndexStart);
		String serviceurl = responseCommon.substring(urlIndexStart, indexEndTmp);
		Map<String,Object> params= ClassSerializer.getFiles(cls);

		// 获取访问网址的地址，进行业务登录
		Map<String,String> head = new HashMap<String,String>();
		head.put("Referer", mCurrentDomain);

		String responseClient=LoginHttpUtil.getRequest(serviceurl, params, head, "utf-8", true,false);
		Message message = new Message();
		String r = responseClient;
		message.obj = r;
		String responseObj="";
		SSOLoginResultModel rm = null;
		// 登录后
		try {
			rm = JSON.parseObject(r, SSOLoginResultModel.class);
			// Result handling matches the password login: 603 follows the location, 610 gives the
			// fixed failure JSON, and any other code or an exception gives null.
			if (rm.getCode() != 603&&rm.getCode() != 610) {//非成功和失败
				Log.e("cas error", "cas第二步请求发生错误.");
				return null;
			}
			if (rm.getCode() == 603) {//成功
				String serviceUrl = rm.getLocation();
				responseObj=LoginHttpUtil.getRequest(serviceUrl, null, head, "utf-8", false,true);

			} else if (rm.getCode() == 610) {
				responseObj="{\"msg\":\"账号或密码错误\",\"state\":false}";
			}
		} catch (Exception ee) {
			if (ee.getMessage() != null)
				Log.e("cas error:", ee.getMessage().toString());

			ee.printStackTrace();
			String returnString = ee.getMessage() + "\n\n" + ee.getCause();
			return null;
		}
		return responseObj;
	}

	//更新业务城乡的cookie
	public static String updateBussinessCookie(String casUrlTemplate
			,String targetTemplate,String casDomain,String currentDomain) throws Exception {
		// Refreshes the business session from an existing CAS session without posting credentials.
		// It returns the follow-up body on a 603 result and otherwise a JSON object with state
		// false. It returns null only for an empty target, and exceptions from the first request
		// propagate.
		if (casDomain == null || "".equals(casDomain)) {
			String errMessage = "Cas 域名不能为空";
			Log.e("cas error", errMessage);
			throw new Exception( errMessage);
		}
		if (currentDomain == null || "".equals(currentDomain)) {
			String errMessage = "业务服务器的域名不能为空";
			Log.e("cas error", errMessage);
			throw new Exception(errMessage);
		}
		mCasDomain = casDomain;
		mCurrentDomain = currentDomain;
		String target = String.format(targetTemplate, mCurrentDomain);
		// An empty targetTemplate makes target empty, so the method returns null before any
		// request.
		if (target == null || target.equals(""))
			return null;

		String casLoginUrl = String.format(casUrlTemplate, mCasDomain); // 具体cas地址
		// Unlike the login methods, no callback field is sent and the session map is not cleared
		// first.
		Map<String,Object> fieldsMap = new HashMap<String,Object>();
		fieldsMap.put("TARGET", target);
		fieldsMap.put("js", "");
		Map<String,String> head = new HashMap<String,String>();
		head.put("Referer", mCurrentDomain);
		// 登录cas，获取ssoLogin
		String responseObj = "";
		String response=LoginHttpUtil.getRequest(casLoginUrl, fieldsMap, null, "utf-8", false,false);
		String ssoLoginStr = "ssoLogin=";
		int check = response.indexOf(ssoLoginStr);
		// Getting the ssoLogin= login script back means CAS did not accept an existing session, so
		// the caller receives state false.
		if (check >= 0) {
			responseObj = "{\"msg\":\"\",\"state\":false}";
		} else {
			SSOLoginResultModel rm;
			try {
				// Otherwise the body is read as the JSON result; parse errors and every code other
				// than 603 also map to state false rather than null.
				rm = JSON.parseObject(response, SSOLoginResultModel.class);
				if (rm.getCode() == 603) {//成功
					String serviceUrl = rm.getLocation();
					responseObj=LoginHttpUtil.getRequest(serviceUrl, null, head, "utf-8", false,true);

				} else {
					responseObj = "{\"msg\":\"\",\"state\":false}";
				}
			} catch (Exception ee) {
				if (ee.getMessage() != null)
					Log.e("cas error:", ee.getMessage().toString());
				ee.printStackTrace();
				responseObj = "{\"msg\":\"\",\"state\":false}";
			}
		}
		return responseObj;
	}


}
