/*
 * Posts JSON or form data to the exam server over Apache HttpClient and carries the session cookie
 * from one call to the next. The JSON paths build a request, attach a JSESSIONID cookie taken from
 * the login model, from SessionIdManager or from the last cookie seen, and then read the
 * Set-Cookie header of a 200 response back into that shared state. A 401 becomes a small synthetic
 * JSON reply instead of an error, and network failures are rethrown as HttpError runtime
 * exceptions. All state is static, so every caller shares the cookie store and the URL-keyed
 * session map.
 */
package com.hb.practice.net.http;

import com.hb.cas.parameter.OverallSituation;
import com.hb.cas.sso.SessionIdManager;
import com.hb.common.android.util.Log;
import com.hb.practice.net.interfaces.InterfaceParam;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ExamHttpUtil {
    private final static String TAG = "HttpUtil";
	private static HttpClient mHttpclient;
	public static final int HTTPCLIENT_CONNECTION_TIMEOUT = 15 * 1000;
    public static final int HTTPCLIENT_SO_TIMEOUT = 20 * 1000;
	/**
	 * Builds one shared client on the first call, with a 15 s connect timeout, a 20 s read timeout
	 * and an 8 KB socket buffer, and returns that same instance afterwards.
	 */
	protected static HttpClient getHttpClient() {
		if (mHttpclient == null) {
			final HttpParams params = new BasicHttpParams(); 
			HttpConnectionParams.setConnectionTimeout(params, HTTPCLIENT_CONNECTION_TIMEOUT); 
			HttpConnectionParams.setSoTimeout(params, HTTPCLIENT_SO_TIMEOUT); 
			HttpConnectionParams.setSocketBufferSize(params, 8192); 
			mHttpclient = new DefaultHttpClient(params);
		}
		return mHttpclient;	
	}
	/**
	 * Maps a URL fragment to the session ID last saved for URLs that contain it; a fragment whose
	 * value is null has been registered but has no session yet.
	 */
	private static  SessionMap sessionIDData = new SessionMap();
	/**
	 * Last non-empty JSESSIONID parsed by postRequestPortal; postRequestPortalLogin sends it when
	 * the login model gives no session ID.
	 */
	private static String appCookie="";
	public static void addSaveSessionKey(String appkey)
	{
		// Registers the fragment with a null value so that a later postRequestPortal to any URL
		// containing it stores its session ID here.
		sessionIDData.getSessionIDData().put(appkey, null);
	}
	/**
	 * Returns the value of the first key found inside the URL, so the result depends on map
	 * iteration order when several keys match; for example, a key "/exam" matches the URL
	 * "/exam/submit".
	 */
	private static String getSessionIDByUrl(String url)
	{
		if(url==null)return null;
		Map<String,String> mapData=sessionIDData.getSessionIDData();
		Iterator<String> keys=mapData.keySet().iterator();
		while(keys.hasNext())
		{
			String key=keys.next();
			if(url.indexOf(key)>=0){
				return mapData.get(key);
			}
		}
		return null;
	}
	/**
	 * Writes the ID under the first key contained in the URL only; if no registered key matches,
	 * nothing is stored, and unregistered URLs are never added.
	 */
	private static void setSessionIDToUrl(String url,String sessionID)
	{
		if(url==null)return;
		Map<String,String> mapData=sessionIDData.getSessionIDData();
		Iterator<String> keys=mapData.keySet().iterator();
		while(keys.hasNext())
		{
			String key=keys.next();
			if(url.indexOf(key)>=0){
				mapData.put(key, sessionID);
				break;
			}
		}			
	}
	//将SessionIDData对象存入
	public static void setSessionIDData(SessionMap sessionIDData) {
		// A null argument is replaced by an empty map so that later lookups can call
		// getSessionIDData() without a null check.
		if(sessionIDData == null)
			ExamHttpUtil.sessionIDData = new SessionMap();
		else
			ExamHttpUtil.sessionIDData = sessionIDData;
	}
	//取得会话cookies键值。
	public static SessionMap getSessionIDData() {
		return sessionIDData;
	}

	/**
	 * Uses a fresh client on each call with the same 15000/20000 ms timeouts, sends the pairs as a
	 * UTF-8 form body, and returns the entity only for a 200 status; protocol and IO errors are
	 * logged and end in a null return.
	 */
	public static HttpEntity postRequest(String url, List<NameValuePair> pairs) {
		HttpResponse response = null;

		if(pairs != null)
		{
			Log.d(TAG, "Post:" + url + "\n" + pairs.toString());
		}

		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter
		(org.apache.http.params.CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
		client.getParams().setParameter
		(org.apache.http.params.CoreConnectionPNames.SO_TIMEOUT, 20000);
		HttpPost post = new HttpPost(url);

		try {
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(pairs, HTTP.UTF_8);
			post.setEntity(formEntity);
			response = client.execute(post);
		} catch (ClientProtocolException e) {
			Log.e(TAG, "ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "IOException");
			e.printStackTrace();
		}

		if (response != null && response.getStatusLine().getStatusCode() == 200)
			return response.getEntity();
		else
			return null;
	}

	/**
	 * Reads with the platform default charset and adds "\n" after every line, so "a\nb" comes back
	 * as "a\nb\n"; on a read error it returns the text read so far, and it always closes the
	 * stream.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	public static String postRequestPortal_hbLogin(String Base_Url,String tail,String requestString) {

		Map<String, Object> params = new HashMap<String, Object>();
		// postRequestPortalLogin reads only this "requestString" entry, so the JSON string must go
		// under this key.
		params.put("requestString", requestString);
		return postRequestPortalLogin(Base_Url,tail,params);

	}
	/**
	 * Returns the body of a 200 response as a UTF-8 string, a synthetic JSON reply for 401, and ""
	 * for any other status; the wrapped exceptions get the cause of the IO error, not the error
	 * itself.
	 */
	public static String postRequestPortalLogin(String Base_Url,String tail, Map<String, Object> params) {

		String result = "";
		HttpResponse httpResponse;
		HttpPost httpPost;
		String postUrl = Base_Url + tail;
		try {
			Log.i(TAG, String.format("postUrl>>%s \n params>>%s", postUrl,params.get("requestString").toString()));


			final HttpParams basicparams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(basicparams, HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(basicparams, HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(basicparams, 8192);

			HttpClient httpClient = new DefaultHttpClient(basicparams);
			httpPost = new HttpPost(postUrl);

			StringEntity se = null;
			//添加http头信息
			httpPost
					.addHeader(
							"Accept-Language",
							"zh-CN, en-US");
			httpPost.addHeader("Connection", "Keep-Alive");

			String sessionId="";
			// A non-empty JSEESSIONID in the login model is the condition for sending its id value
			// as the cookie; otherwise the appCookie from an earlier portal call is sent, even
			// when it is still "".
			if(OverallSituation.getLoginCookieModel()!=null
					&&OverallSituation.getLoginCookieModel().getJSEESSIONID()!=null
					&& !OverallSituation.getLoginCookieModel().getJSEESSIONID().equals("")) {
				sessionId=OverallSituation.getLoginCookieModel().getIdValue();
			}

			if(sessionId!=null&&!"".equals(sessionId)){
				httpPost.addHeader("Cookie", "JSESSIONID="+sessionId);
			}
			else {
				httpPost.addHeader("Cookie", "JSESSIONID="+appCookie);
			}

			se = new StringEntity(params.get("requestString").toString(), "utf-8");
			se.setContentEncoding("UTF-8");
			se.setContentType("application/json");

			httpPost.setEntity(se);

			httpResponse = httpClient.execute(httpPost);

			// The 401 check comes before the 200 branch, so an expired session gives a
			// parsed-looking reply; when the tail contains OUT_LOGIN the reply carries code 200,
			// so a logout call on an expired session reads as a success.
			if(httpResponse.getStatusLine().getStatusCode() == 401){

				if(tail.indexOf(InterfaceParam.OUT_LOGIN)>=0){
					return getLoginOverdueVirtualJson(1);
				}else {
					return getLoginOverdueVirtualJson(0);
				}

			}
			if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
				if (httpResponse != null){
					Header[] headers=httpResponse.getAllHeaders();
					for(Header header:headers)
					{
						// Only the first Set-Cookie header is used because of the break below, and
						// all sessions in SessionIdManager are cleared before it is parsed, so the
						// store ends up holding only this one session.
						if(header.getName().equals("Set-Cookie")) {
							/***
							 * 解析Set-Cookie,取出sessionID:36dafcb9-c9b8-40ce-9ca5-a54949929b9d;
							 */
							SessionIdManager.clearAllSession();
							String cookValue =header.getValue();
							// Splitting on "=" then ";" turns "JSESSIONID=abc; path=/" into the
							// key "JSESSIONID", the middle token "abc; path" and the value "abc";
							// a header without "=" stores the key with "".
							StringTokenizer tokens = new StringTokenizer(cookValue, "=");
							if (tokens.hasMoreElements()) {
								String sessionKey=tokens.nextToken();//JSESSIONID
								String sessionValueTemp=tokens.hasMoreTokens() ? tokens.nextToken() : "";
								StringTokenizer otherTokens = new StringTokenizer(sessionValueTemp, ";");
								String sessionValue = "";
								if(otherTokens.hasMoreElements()){//发现带有！如：
									sessionValue=otherTokens.nextToken();
								}//JSESSIONID=36dafcb9-c9b8-40ce-9ca5-a54949929b9d!-1713793221; path=/
								SessionIdManager.setSessionId( sessionKey, sessionValue);

							}
							break;
						}
					}
					// The body is read only for a 200 response; with no Set-Cookie header the
					// stored sessions are left as they were.
					result = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
					Log.i("response text", result);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new HttpError.HttpProtocolException(e.getMessage(),e.getCause());
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpError.HttpIOException(e.getMessage(),e.getCause());
		}
		// Releases the connection; it is reached only after a non-401 response, because both early
		// returns and both exception paths skip it.
		httpPost.abort();

		return result;

	}

	public static String postRequestPortal_hb(String Base_Url,String tail,String requestString) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("requestString", requestString);
		// The request body is passed in the map under the single key that postRequestPortal reads.
		return postRequestPortal(Base_Url,tail,params);

	}

	/**
	 * Same request flow and return values as postRequestPortalLogin, but the cookie headers come
	 * from SessionIdManager, and the new session ID is stored in appCookie and in the URL-keyed
	 * map instead of in SessionIdManager.
	 */
	public static String postRequestPortal(String Base_Url,String tail, Map<String, Object> params) {

		String result = "";
		HttpResponse httpResponse;
		HttpPost httpPost;
		String postUrl = Base_Url + tail;
		try {
			Log.i(TAG, String.format("postUrl>>%s \n params>>%s", postUrl,params.get("requestString").toString()));
	
			final HttpParams basicparams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(basicparams, HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(basicparams, HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(basicparams, 8192);

			HttpClient httpClient = new DefaultHttpClient(basicparams);
			httpPost = new HttpPost(postUrl);

			StringEntity se = null;
	   		//添加http头信息
	        httpPost
	        .addHeader(
	                "Accept-Language",
	                "zh-CN, en-US");
	        httpPost.addHeader("Connection", "Keep-Alive");
	        // Each stored session becomes a separate Cookie header of the form key=value; with an
	        // empty store no cookie is sent.
	        for (Map.Entry entry : SessionIdManager.getSessionId().entrySet()) {
	            httpPost.addHeader("Cookie", entry.getKey()+"="+entry.getValue());
	        }
	       
			se = new StringEntity(params.get("requestString").toString(), "utf-8");
			se.setContentEncoding("UTF-8"); 
			se.setContentType("application/json");

			httpPost.setEntity(se);
	
			httpResponse = httpClient.execute(httpPost);

			if(httpResponse.getStatusLine().getStatusCode() == 401){
				
				if(tail.indexOf(InterfaceParam.OUT_LOGIN)>=0){
					return getLoginOverdueVirtualJson(1);
				}else {
					return getLoginOverdueVirtualJson(0);
				}	
					
			}
			if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
				if (httpResponse != null){
					Header[] headers=httpResponse.getAllHeaders();
			        for(Header header:headers)
			        {
			           if(header.getName().equals("Set-Cookie")) {
							/***
							 * 解析Set-Cookie,取出sessionID:36dafcb9-c9b8-40ce-9ca5-a54949929b9d;
							 */
							String cookValue =header.getValue();
							// Splits on ";" first and then on "=", so "JSESSIONID=abc; path=/"
							// gives "JSESSIONID=abc", then the ID "abc".
							StringTokenizer tokens = new StringTokenizer(cookValue, ";");
							int count = tokens.countTokens();
							// Breaking here leaves the header loop without storing anything, but
							// the response body is still read and returned below.
							if (count == 0) {
								break;
							}
							String JsessionStr = tokens.nextToken(); 
							tokens = new StringTokenizer(	JsessionStr,"=");
							count = tokens.countTokens();
							if (count == 0) {
								break;
							}
							String sessionKey = tokens.nextToken();
							String sessionID = tokens.hasMoreTokens() ? tokens.nextToken() : "";
							// An empty ID, as in "JSESSIONID=", leaves both appCookie and the URL
							// map unchanged.
							if (sessionID != null && !"".equals(sessionID)) {
								appCookie = sessionID;
								setSessionIDToUrl(postUrl,appCookie);
							
							}
			    	         break;
			           }
			        }
					 result = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
				     Log.i("response text", result);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new HttpError.HttpProtocolException(e.getMessage(),e.getCause());
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpError.HttpIOException(e.getMessage(),e.getCause());
		}
		httpPost.abort();
  
		return result; 

	}



	/*
	 * 返回预登错误的json
	 */
	private synchronized static String getLoginOverdueVirtualJson(int logoutstate) {

		// Builds a reply with the same head/data shape as the server's, an empty message and an
		// empty data object; logoutstate 1 gives head.code 200, any other value gives 401.
		String loginOverdueJson = "{\n" +
				"    \"head\": {\n" +
				"        \"code\": " + (logoutstate == 1 ? 200 : 401) + ",\n" +
				"        \"message\": \"\"\n" +
				"    },\n" +
				"    \"data\": {\n" +
				"    }\n" +
				"}";

		return loginOverdueJson;
	}

}
