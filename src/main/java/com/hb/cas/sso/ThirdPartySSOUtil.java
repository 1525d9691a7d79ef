/*
 * Runs the same two-step CAS login as SSOUtil for an account identified by a type, openId and
 * access token. The scraped lt, execution and eventId tokens are posted together with unionId,
 * nickname, picture url and gender. The shorter login overload passes an empty unionId to the full
 * one. init makes the WebView cookie store accept cookies. The domain fields are overwritten on
 * each call, and SessionIdManager's shared map is emptied before the first request.
 */
package com.hb.cas.sso;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.hb.cas.net.model.SSOLoginModel;
import com.hb.cas.net.model.SSOLoginResultModel;
import com.hb.cas.net.model.ThirdPartyCasLoginData;

import java.util.HashMap;
import java.util.Map;

//用http访问cas，并登陆,保存返回cookie
public class ThirdPartySSOUtil {

	private static  String mCasDomain ="";
	private static  String mCurrentDomain  = "";
	/**
	 * Unlike SSOUtil.init, the Context is not kept after creating the CookieSyncManager.
	 */
	public static void init(Context c) {
		CookieSyncManager.createInstance(c);
		CookieManager	cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		
	}
	
	public static  void setIsDebug(boolean value) {
	}

	//第三方账号 cas 登录，unionId 为空
	public static String login(String casUrlTemplate,String businessLoginTemplate,String casDomain,String currentDomain
			,String type,String openId,String accessToken,String nickName,String figureUrl,String gender)throws Exception{
		// Delegates to the full overload with unionId set to an empty string.
		return ThirdPartySSOUtil.login(casUrlTemplate, businessLoginTemplate, casDomain, currentDomain
				, type, "", openId, accessToken, nickName, figureUrl, gender);
	}
	public static String login(String casUrlTemplate,String businessLoginTemplate
			,String casDomain,String currentDomain,String type,String unionId,String openId
			,String accessToken,String nickName,String figureUrl,String gender) throws Exception {

		// A null or empty domain throws before any request, without logging.
		if (casDomain == null || "".equals(casDomain)) {
			String errMessage = "Cas 域名不能为空";
			throw new Exception(errMessage);
		}
		if (currentDomain == null || "".equals(currentDomain)) {
			String errMessage = "业务服务器的域名不能为空";
			throw new Exception(errMessage);

		}
		mCasDomain = casDomain;
		mCurrentDomain = currentDomain;
		String casLoginUrl = String.format(casUrlTemplate,mCasDomain); // 具体cas地址
		String target = String.format(businessLoginTemplate,mCurrentDomain);// 具体业务地址
		
			
		Map<String,Object> fieldMap = new HashMap<String,Object>();
		fieldMap.put("TARGET", target);
		fieldMap.put("js", "");
		fieldMap.put("callback", "processLogin");

		// 获取cas 第一步结果
		
		SessionIdManager.clearAllSession();
		// Step 1. The trailing flags follow the same pattern as SSOUtil: false,false here,
		// true,false for the post and false,true for the follow-up.
		String res=LoginHttpUtil.getRequest(casLoginUrl,fieldMap, null, "utf-8", false,false);
		
		String loginKey = "ssoLogin=";
		int check = res.indexOf(loginKey);
		if (check <0) {
			Log.e("cas error", "cas第一步请求返回格式有误.");
			return null;
		}
		int indexStart = res.indexOf("ssoLogin=");
		// Token scraping is identical to SSOUtil: skip the 9-character key, cut at the first },
		// and quote the three bare keys so fastjson can parse the object.
		indexStart = indexStart + 9;
		int indexEnd = res.indexOf("}", indexStart);
		String json = res.substring(indexStart, indexEnd + 1);
		json = json.replace("lt:", "\"lt\":");
		json = json.replace("execution:", "\"execution\":");
		json = json.replace("eventId:", "\"eventId\":");

		SSOLoginModel ssoLoginModel = JSON.parseObject(json,
				SSOLoginModel.class);
		ThirdPartyCasLoginData cls = new ThirdPartyCasLoginData();
		cls.set_eventId(ssoLoginModel.get_eventId());
		cls.setLt(ssoLoginModel.getLt());
		cls.setExecution(ssoLoginModel.getExecution());
		cls.setType(type);
		cls.setUnionId(unionId);
		cls.setOpenId(openId);
		cls.setAccessToken(accessToken);
		cls.setNickname(nickName);
		// The single figureUrl fills both the 50 and the 100 picture fields.
		cls.setFigureUrl50(figureUrl);
		cls.setFigureUrl100(figureUrl);
		cls.setGender(gender);
		cls.setLoginIdType(1);

		// 第二步
		String urlKey = "url: '";
		int urlIndexStart = res.indexOf(urlKey);
		// Skips the 6 characters of "url: '" and reads up to the next "'," to get the address for
		// the post.
		urlIndexStart = urlIndexStart + 6;
		int indexEndTmp = res.indexOf("',", urlIndexStart);
		String serviceurl = res.substring(urlIndexStart, indexEndTmp);
		Map<String,Object> params= ClassSerializer.getFiles(cls);
		// 获取访问网址的地址，进行业务登录
		HashMap<String, String> head = new HashMap<String, String>();
		head.put("Referer", mCurrentDomain);
		// res is reused: it now holds the step 2 JSON, and later the final body.
		res=LoginHttpUtil.getRequest(serviceurl, params, head, "utf-8", true,false);
		Message message = new Message();
		message.obj = res;
		
		try {
			SSOLoginResultModel rm = JSON.parseObject(res,
					SSOLoginResultModel.class);
			// Unlike SSOUtil, a 610 result gets no fixed failure message. Both 603 and 610 go on
			// to request the result's location, and that body is returned.
			if (rm.getCode() != 603&&rm.getCode() != 610) {//非成功和失败
				Log.e("cas error", "cas第二步请求发生错误.");
				
				return null;
			}
			String serviceUrl = rm.getLocation();
			res=LoginHttpUtil.getRequest(serviceUrl, null, head, "utf-8", false,true);
		} catch (Exception ee) {
			if (ee.getMessage() != null)
				Log.e("cas error:", ee.getMessage().toString());
			
			ee.printStackTrace();
			String returnString = ee.getMessage() + "\n\n" + ee.getCause();
			return null;
		}
		
		return res;
	}


}
