/*
 * Sends HTTP POST requests with the Apache client and turns replies into entities or strings.
 * postRequest sends form fields and returns the raw entity; the portal methods send a JSON body,
 * attach the cookies held by SessionIdManager, and record the session cookie from the reply.
 * postRequestPortalLogin replaces SessionIdManager's cookies, while postRequestPortal stores the
 * value into the static sessionIDData map under whichever registered host key occurs in the URL. A
 * 401 reply is swapped for a small JSON envelope so callers can parse every outcome the same way.
 */
package com.hb.paper.net.http;

import com.hb.cas.sso.SessionIdManager;
import com.hb.common.android.util.Log;
import com.hb.paper.net.interfaces.InterfaceParam;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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
	/**
	 * Connect timeout of 15 000 ms; the socket read timeout below is 20 000 ms.
	 */
	public final static int HTTPCLIENT_CONNECTION_TIMEOUT = 15 * 1000;
	public final static int HTTPCLIENT_SO_TIMEOUT = 20 * 1000;

	private static final String TAG = "HttpUtil";
	private static HttpClient mHttpclient = null;

	protected static HttpClient getHttpClient() {
		// The first call builds the client and later calls return that same instance; the post
		// methods below each build their own client instead.
		if (mHttpclient == null) {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams,
					HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			mHttpclient = new DefaultHttpClient(httpParams);
		}

		return mHttpclient;
	}
	
	// Session管理
	private static SessionMap sessionIDData = new SessionMap();

	/**
	 * @功能:将新的不带SessionID的主机Key加入Session管理器
	 * @param key
	 */
	public static void addSaveSessionKey(String key) {
		// A key maps to null until setSessionIDToUrl stores an id for a URL containing it, so keys
		// must be registered here before any id can be kept.
		Map<String, String> map = sessionIDData.getSessionIDData();
		map.put(key, null);
	}

	/**
	 * @功能:通过 Url获取当前URL的SessionID
	 * @param url
	 * @return
	 */
	private static String getSessionIDByUrl(String url) {
		if (url == null)
			return null;
		String key = null;
		Map<String, String> map = sessionIDData.getSessionIDData();
		Iterator<String> iter = map.keySet().iterator();
		// Keys are matched as plain substrings of the URL, and the first one found in the map's
		// iteration order wins; with key "abc", the URL "xabcx" matches. It also returns null for
		// a matching key that has no id stored yet.
		while (iter.hasNext()) {
			key = (String) iter.next();
			if (url.indexOf(key) >= 0) {
				return map.get(key);
			}
		}
		return null;
	}
	
	
	/**
	 * @功能:为Url地址设置SessionID
	 * @param url
	 */
	private static void setSessionIDToUrl(String url, String SessionID) {
		if (url == null)
			return;
		String key = null;
		Map<String, String> map = sessionIDData.getSessionIDData();
		Iterator<String> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			key = (String) iter.next();
			// Only an existing key is updated; a URL that contains no registered key leaves the
			// map unchanged.
			if (url.indexOf(key) >= 0) {
				map.put(key, SessionID);
				return;
			}
		}
	}
	
	// Session管理(结束)
	
	public static void setSessionIDData(SessionMap sessionData) {
		// Replacing null with a fresh map keeps sessionIDData non-null, as it starts non-null too.
		if (sessionData == null)
			sessionData = new SessionMap();	
		ExamHttpUtil.sessionIDData = sessionData;
	}

	public static SessionMap getSessionIDData() {
		return sessionIDData;
	}
	
	public static HttpEntity postRequest(String hostUrl,
			List<NameValuePair> nameValuePairs) {
		// The list is logged only when present; the body is built from it either way.
		if (nameValuePairs != null)
			Log.d(TAG, "Post:" + hostUrl + "\n" + nameValuePairs.toString());

		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.connection.timeout",
				HTTPCLIENT_CONNECTION_TIMEOUT);
		httpClient.getParams().setParameter("http.socket.timeout",
				HTTPCLIENT_SO_TIMEOUT);
		HttpPost httpRequest = new HttpPost(hostUrl);
		HttpResponse httpResponse = null;
		try {
			// Any network or protocol failure is logged and swallowed, leaving httpResponse null
			// so the method returns null.
			httpRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			httpResponse = httpClient.execute(httpRequest);
		} catch (ClientProtocolException e) {
			Log.e(TAG, "ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "IOException");
			e.printStackTrace();
		}
		if (httpResponse != null) {
			int state = httpResponse.getStatusLine().getStatusCode();

			// Any status other than 200 also yields null, so callers cannot tell a failed send
			// from an error reply.
			if (state == HttpStatus.SC_OK) {
				return httpResponse.getEntity();
			}
		}
		return null;
	}
	public static String convertStreamToString(InputStream is) {
		// The reader uses the platform default charset, and each line gets a "\n" appended, so
		// "a\r\nb" becomes "a\nb\n".
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			// A read error ends the loop and the text read so far is still returned.
			e.printStackTrace();
		}
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	public static String postRequestPortal_hbLogin(String HostUrl, String suburl, String request_value)
	{

		// The portal methods read the body only from the "requestString" entry, so the raw JSON
		// text is wrapped under that key.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("requestString", request_value);
		return postRequestPortalLogin(HostUrl, suburl, map);
	}
	public static String postRequestPortalLogin(String HostUrl, String suburl,
			Map<String, Object> params) {
		String result = "";
		
		// Host and path are joined by plain concatenation, so any separating slash must already be
		// in one of them.
		String url = HostUrl + suburl;
		
		// params must hold a non-null "requestString", because it is converted with toString here
		// and again for the body.
		Log.i(TAG, String.format("postUrl>>%s \n params>>%s", url,
				params.get("requestString").toString()));
		HttpPost httpost;
		HttpClient httpclient;
		try {	
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams,
					HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			httpclient = new DefaultHttpClient(httpParams);
			httpost = new HttpPost(url);

			httpost.addHeader("Accept-Language", "zh-CN, en-US");
			httpost.addHeader("Connection", "Keep-Alive");

			/* Session设置 */
			Map<String, String> map = SessionIdManager.getSessionId();
			// Each stored session pair is sent as its own Cookie header in name=value form.
			for (Iterator<Entry<String, String>> itr = map.entrySet().iterator();itr.hasNext();) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) itr.next();
				httpost.addHeader("Cookie", entry.getKey() + "=" + entry.getValue());
			}

			StringEntity entity1 = new StringEntity(params.get(
					"requestString").toString(), "utf-8");
			entity1.setContentEncoding("UTF-8");
			entity1.setContentType("application/json");

			httpost.setEntity(entity1);

			HttpResponse response = httpclient.execute(httpost);
			int statusCode = response.getStatusLine().getStatusCode();
			// A 401 returns before any cookie or body handling: a logout path (suburl containing
			// OUT_LOGIN) gets a head code of 200, any other path a head code of 401.
			if (statusCode == 401) {
				if(suburl.indexOf(InterfaceParam.OUT_LOGIN) >= 0)
				{
					return getLoginOverdueVirtualJson(1);
				}
				else
				{
					return getLoginOverdueVirtualJson(0);
				}
			}
			// Statuses other than 200 and 401 fall through and the method returns the empty
			// string.
			if (response != null
					&& response.getStatusLine().getStatusCode() == 200) {
				// cookie设置

				Header[] headValuesAll = response.getAllHeaders();
				for (Header header : headValuesAll) {
					if (header.getName().equals("Set-Cookie")) {
						// Every stored session is cleared before the new one is saved, and the
						// break below means only the first Set-Cookie header is read.
						SessionIdManager.clearAllSession();
						String strHeaderValues = header.getValue();
						// For "JSESSIONID=abc; Path=/", splitting on "=" gives "JSESSIONID" and
						// "abc; Path"; splitting the second on ";" gives "abc", so JSESSIONID=abc
						// is stored.
						StringTokenizer st = new StringTokenizer(strHeaderValues,"=");
						if (st.hasMoreElements()) {
							String name = st.nextToken();
							String value1 = st.hasMoreTokens() ? st.nextToken() : "";
							StringTokenizer st2 = new StringTokenizer(value1,";");
							String value2 = "";
							if(st2.hasMoreElements()){
								value2 =st2.nextToken();
							}
							SessionIdManager.setSessionId(name, value2);
						}
						break;
					}
				}
				result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				Log.i("response text", result);

			}
		} catch (ClientProtocolException e) {// 本机连接服务器错误性
			e.printStackTrace();
			// The new exception carries the caught exception's message and cause, which
			// HttpImplementTopLayout maps to a message code.
			throw new HttpError.HttpProtocolException(e.getMessage(),e.getCause());
		} catch (IOException e) {// 服务器应答错误性 SocketTimeoutException
			e.printStackTrace();
			throw new HttpError.HttpIOException(e.getMessage(),e.getCause());
		}
		// Reached only when no 401 return happened; it ends the request after the body has been
		// read.
		httpost.abort();

		return result;
	}
	/**
	 * Holds the most recent cookie value seen by postRequestPortal, shared across all calls.
	 */
	private static String appCookie = "";
	
	// 调用HTTP框架的编写
	public static String postRequestPortal_hb(String HostUrl, String suburl,
			String request_value) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("requestString", request_value);
		return postRequestPortal(HostUrl, suburl, map);
	}
	public static String postRequestPortal(String HostUrl, String suburl,
			Map<String, Object> params) {
		String result = "";
		
		String url = HostUrl + suburl;
		
		Log.i(TAG, String.format("postUrl>>%s \n params>>%s", url,
				params.get("requestString").toString()));
		HttpPost httpost;
		HttpClient httpclient;
		try {	
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams,
					HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			httpclient = new DefaultHttpClient(httpParams);
			httpost = new HttpPost(url);

			httpost.addHeader("Accept-Language", "zh-CN, en-US");
			httpost.addHeader("Connection", "Keep-Alive");

			/* Session设置 */
			Map<String, String> map = SessionIdManager.getSessionId();
			for (Iterator<Entry<String, String>> itr = map.entrySet().iterator();itr.hasNext();) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) itr.next();
				httpost.addHeader("Cookie", entry.getKey() + "=" + entry.getValue());
			}

			StringEntity entity1 = new StringEntity(params.get(
					"requestString").toString(), "utf-8");
			entity1.setContentEncoding("UTF-8");
			entity1.setContentType("application/json");

			httpost.setEntity(entity1);

			HttpResponse response = httpclient.execute(httpost);
			
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 401) {
				if(suburl.indexOf(InterfaceParam.OUT_LOGIN) >= 0)
				{
					return getLoginOverdueVirtualJson(1);
				}
				else
				{
					return getLoginOverdueVirtualJson(0);
				}
			}
			if (response != null
					&& response.getStatusLine().getStatusCode() == 200) {
				// cookie设置

				Header[] headValuesAll = response.getAllHeaders();
				for (Header header : headValuesAll) {
					if (header.getName().equals("Set-Cookie")) {
						String strHeaderValues = header.getValue();
						// Parsing here splits on ";" first: "JSESSIONID=abc; Path=/" gives
						// "JSESSIONID=abc", then "=" gives "abc"; the cookie name is dropped and
						// "k=a=b" yields only "a".
						StringTokenizer st = new StringTokenizer(
								strHeaderValues, ";");
						if (st.countTokens() != 0) {
							String s1 = st.nextToken();
							StringTokenizer st2 = new StringTokenizer(s1, "=");
							if (st2.countTokens() >= 2) {
								st2.nextToken();
								String strValue = st2.nextToken();
								// An empty value leaves both appCookie and the session map
								// unchanged, and SessionIdManager is not touched on this path.
								if (strValue != null && !"".equals(strValue)) {
									appCookie = strValue;
									System.out.println("appCookie updated");
									setSessionIDToUrl(url, appCookie);
								}
							}
						}
						break;
					}
				}

				result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				Log.i("response text", result);
			}
		} catch (ClientProtocolException e) {// 本机连接服务器错误性
			e.printStackTrace();
			throw new HttpError.HttpProtocolException(e.getMessage(),e.getCause());
		} catch (IOException e) {// 服务器应答错误性 SocketTimeoutException
			e.printStackTrace();
			throw new HttpError.HttpIOException(e.getMessage(),e.getCause());
		}
		httpost.abort();

		return result;
	}
	
	/**
	 * Builds the envelope that stands in for a 401 body: type 1 gives head code 200 with empty
	 * data, any other value gives head code 401.
	 */
	private synchronized static String getLoginOverdueVirtualJson(int  type) //1退出，其他为登陆过期
	{
		if(type == 1)
		{
			return "{\n"+
		    	    "    \"head\": {\n"+
		    	    "        \"code\": 200,\n"+
		    	    "        \"message\": \"\"\n"+
		    	    "    },\n"+
		    	    "    \"data\": {\n"+
		    	    
		    	    "    }\n"+
		    	    "}";
		}
		else
		{
			return "{\n"+
		    	    "    \"head\": {\n"+
		    	    "        \"code\": 401,\n"+
		    	    "        \"message\": \"\"\n"+
		    	    "    },\n"+
		    	    "    \"data\": {}\n"+
		    	    "}";
		}
	}
}
