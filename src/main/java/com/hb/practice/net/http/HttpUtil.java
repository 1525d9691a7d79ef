/*
 * Sends HTTP GET, POST, PUT and DELETE requests through Apache HttpClient and returns the response
 * entity, content stream or body text. getRequestPortal and postRequestPortal build the address
 * from a base URL and a key, attach the login JSESSIONID cookie from OverallSituation, and turn a
 * 401 reply into a small JSON body in place of the server's. Both read the session value from the
 * first Set-Cookie header. They store it in the shared sessionIDData map under the first
 * registered key found inside the URL, so a key must be added with addSaveSessionKey before any
 * value is kept. The simple request methods log failures and return null, while the portal methods
 * rethrow them as HttpError exceptions.
 */
package com.hb.practice.net.http;

import com.hb.cas.parameter.OverallSituation;
import com.hb.common.android.util.Log;
import com.hb.practice.net.interfaces.InterfaceParam;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Http请求工具类
 */
public class HttpUtil {

    /**
     * Connection timeout in milliseconds (15 s). It is applied to every client these methods
     * create except those in putRequest and DeleteRequest.
     */
    public static final int HTTPCLIENT_CONNECTION_TIMEOUT = 15 * 1000;
    /**
     * Socket read timeout in milliseconds (20 s), the longest allowed wait for data once
     * connected. It is applied wherever the connection timeout is.
     */
    public static final int HTTPCLIENT_SO_TIMEOUT = 20 * 1000;

    private static final String TAG = "HttpUtil";//类名

    /**
     * Last session value taken from a 200 response in postRequestPortal; that method sends it as
     * the JSESSIONID cookie when no login session is available.
     */
    private static String appCookie = "";
    /**
     * Built lazily by getHttpClient and then reused; the request methods below create their own
     * clients instead.
     */
    private static HttpClient mHttpclient = null;
    /**
     * Maps a URL fragment to the session value last seen for it; setSessionIDData can replace it
     * as a whole.
     */
    private static SessionMap sessionIDData = new SessionMap();

    /**
     * Returns the shared client, creating it on the first call with the two timeouts and an
     * 8192-byte socket buffer; later calls return the same instance.
     */
    protected static HttpClient getHttpClient() {
        if (mHttpclient == null) {
            BasicHttpParams params = new BasicHttpParams();


            HttpConnectionParams.setConnectionTimeout(params, HTTPCLIENT_CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, HTTPCLIENT_SO_TIMEOUT);

            HttpConnectionParams.setSocketBufferSize(params, 8192);

            mHttpclient = new DefaultHttpClient(params);

        }
        return mHttpclient;
    }

    /**
     * Registers a URL fragment whose session value should be tracked. The value starts as null,
     * and an existing value for the same key is reset to null.
     */
    public static void addSaveSessionKey(String key) {
        Map<String, String> map = sessionIDData.getSessionIDData();
        map.put(key, null);
    }

    /**
     * Returns the value of the first registered key that occurs anywhere in url. It returns null
     * when url is null, when nothing matches, or when the match has no value yet; with several
     * matching keys, HashMap iteration order decides which one is used.
     */
    private static String getSessionIDByUrl(String url) {
        if (url == null)
            return null;
        Map<String, String> map = sessionIDData.getSessionIDData();

        for (String key : map.keySet()) {
            if (url.indexOf(key) >= 0) {
                return map.get(key);
            }
        }
        return null;
    }

    /**
     * Stores sessionID under the first registered key contained in url. An unmatched URL changes
     * nothing, so no new key is ever added here.
     */
    private static void setSessionIDToUrl(String url, String sessionID) {
        if (url == null)
            return;
        Map<String, String> map = sessionIDData.getSessionIDData();

        for (String key : map.keySet()) {
            if (url.indexOf(key) >= 0) {
                map.put(key, sessionID);
                break;
            }
        }
    }

    /**
     * Replaces the whole session map; null installs an empty SessionMap, so the helpers above
     * never dereference a null holder.
     */
    public static void setSessionIDData(SessionMap data) {
        if (data == null) {
            data = new SessionMap();
        }
        sessionIDData = data;
    }

    public static SessionMap getSessionIDData() {
        return sessionIDData;
    }

    /**
     * Performs a GET with a fresh client and returns the entity only for status 200; a transport
     * error or any other status is logged and yields null.
     */
    public static HttpEntity getRequest(String url) {
        Log.d(TAG, "url=" + url);
        HttpEntity httpEntity = null;
        HttpClient httpClient = new DefaultHttpClient();
        // 设置连接超时和 Socket 超时
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, HTTPCLIENT_CONNECTION_TIMEOUT);
        httpClient.getParams().setParameter(
                CoreConnectionPNames.SO_TIMEOUT, HTTPCLIENT_SO_TIMEOUT);
        // HttpGet 连接对象
        HttpGet httpRequest = new HttpGet(url);

        HttpResponse httpResponse = null;
        try {
            httpResponse = httpClient.execute(httpRequest);
        } catch (ClientProtocolException e) {
            Log.e(TAG, "ClientProtocolException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "IOException");
            e.printStackTrace();
        }
        // 判断是够请求成功
        if (httpResponse != null) {
            if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
                // 获得响应信息
                httpEntity = httpResponse.getEntity();
                return httpEntity;
            } else
                Log.e(TAG, "Request Error");

        }
        return httpEntity;
    }


    /**
     * Posts rawParams as a UTF-8 form body with a fresh client. It returns the entity for status
     * 200 and null for any other status or for an encoding or transport failure.
     */
    public static HttpEntity postRequest(String url, List<NameValuePair> rawParams) {
        HttpEntity httpEntity = null;
        // The parameters are logged only when present, but the form entity below is built from
        // rawParams either way.
        if (rawParams != null) {
            // 请求参数

            Log.d(TAG, "Post:" + url + "\n" + rawParams.toString());
        }
        HttpClient httpClient = new DefaultHttpClient();

        // 设置连接超时和 Socket 超时
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, HTTPCLIENT_CONNECTION_TIMEOUT);
        httpClient.getParams().setParameter(
                CoreConnectionPNames.SO_TIMEOUT, HTTPCLIENT_SO_TIMEOUT);
        // HttpPost 连接对象
        HttpPost httpRequest = new HttpPost(url);
        // 使用 UrlEncodedFormEntity 包装请求参数
        HttpResponse httpResponse = null;
        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(rawParams, HTTP.UTF_8));
            // 获得 HttpResponse 对象
            httpResponse = httpClient.execute(httpRequest);

        } catch (ClientProtocolException e) {
            Log.e(TAG, "ClientProtocolException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "IOException");
            e.printStackTrace();
        }
        if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            // 获得响应信息
            httpEntity = httpResponse.getEntity();

        }
        return httpEntity;
    }


    /**
     * Sends rawParams as a UTF-8 form body by PUT, on a client with no explicit timeouts, and
     * returns the response content stream for status 200. Every exception, not only I/O ones, is
     * caught and yields null. The caller is responsible for closing the returned stream, for
     * instance through convertStreamToString.
     */
    public static InputStream putRequest(String url, List<NameValuePair> rawParams) {
        try {
            if (rawParams != null) {
                // 请求参数

                Log.v(TAG, "Put:" + url + "\n" + rawParams.toString());
            }
            HttpClient httpClient = new DefaultHttpClient();
            // HttpPut 连接对象
            HttpPut httpRequest = new HttpPut(url);
            // 使用 UrlEncodedFormEntity 包装请求参数
            httpRequest.setEntity(new UrlEncodedFormEntity(rawParams, HTTP.UTF_8));
            // 获得 HttpResponse 对象
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获得响应信息
                return httpResponse.getEntity().getContent();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param url
     * @return
     * @methodsName: DeleteRequest
     * @description: Delete 请求
     */
    public static InputStream DeleteRequest(String url) {
        // Follows the same pattern as putRequest without a body: a DELETE on a default client
        // returns the content stream for status 200 and null otherwise.
        try {
            HttpClient httpClient = new DefaultHttpClient();
            // HttpDelete 连接对象
            HttpDelete httpRequest = new HttpDelete(url);
            // 获得 HttpResponse 对象
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获得响应信息
                return httpResponse.getEntity().getContent();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }


    /**
     * Reads the whole stream line by line with the platform default charset, then closes it. Each
     * line gets a "\n" appended, so "a\r\nb" becomes "a\nb\n". A read error is logged, and
     * whatever was read so far is returned.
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
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * @param baseUrl
     * @param mainkey
     * @param requestString
     * @return
     * @methodsName: getRquestUrl_hb
     * @description: hb拼装Url
     */
    public static String getRquestUrl_hb(String baseUrl, String mainkey, String requestString) {
        // Wraps requestString as the single query parameter "requestString" for getRequestPortal.
        Map<String, Object> params = new HashMap<>();
        params.put("requestString", requestString);
        return getRequestPortal(baseUrl, mainkey, params);
    }

    /**
     * @param baseUrl
     * @param mainkey
     * @param params
     * @return
     * @methodsName: getRequestPortal
     * @description: 拼装Url  门户
     */
    public static String getRequestPortal(String baseUrl, String mainkey, Map<String, Object> params) {

        // The "?" is added up front, and sessionUrl keeps this query-free form so that session
        // keys match on the path alone.
        String url = baseUrl + mainkey + "?";
        // 不含查询参数的地址，用于保存会话ID
        String sessionUrl = url;
        if (params == null) {
            params = new HashMap<>();
        }
        if (params != null && params.size() > 0) {
            Log.d(TAG, "getParam>>" + params.toString());


            if (url.indexOf("?") == -1) {
                url += "?";
            } else {
                url += "&";
            }

            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Null values are skipped entirely; every other value goes through toString and is
                // URL-encoded as UTF-8.
                if (e.getValue() != null) {
                    try {
                        url += e.getKey() + "=" + URLEncoder.encode(e.getValue().toString(), "utf-8") + "&";
                    } catch (IOException e1) {

                        e1.printStackTrace();
                        throw new HttpError.HttpIOException(e1.getMessage(), e1.getCause());
                    }

                }
            }

            // Drops the trailing "&". If every value was null, it removes the "&" added above
            // instead, leaving the URL ending in "?".
            url = url.substring(0, url.length() - 1);
        }
        Log.i(TAG, "GetURL = " + url);
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, HTTPCLIENT_CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, HTTPCLIENT_SO_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
        // Creates a fresh client for each call, with the same timeouts and buffer size as
        // getHttpClient.
        HttpClient client = new DefaultHttpClient(httpParameters);

        HttpGet request = new HttpGet(url);

        String redirectLocation;
        try {
            String jsessionID = "";
            //如果想登录成功,则需要在会话其中加入cookie
            if (OverallSituation.getLoginCookieModel() != null && OverallSituation.getLoginCookieModel().getJSEESSIONID() != null && !OverallSituation.getLoginCookieModel().getJSEESSIONID().equals("")) {
                jsessionID = OverallSituation.getLoginCookieModel().getIdValue();
            }

            if (jsessionID != null && jsessionID != "") {
                request.addHeader("Cookie", "JSESSIONID=" + jsessionID);
            }
            // 设置语言类型
            request.addHeader("Accept-Language", "zh-CN, en-US");

            HttpResponse response = client.execute(request);

            // A 401 returns the JSON from getLoginOverdueVirtualJson before any cookie or body is
            // read, with head.code 200 when mainkey contains InterfaceParam.OUT_LOGIN and 401
            // otherwise.
            if (response.getStatusLine().getStatusCode() == 401) {
                if (mainkey.indexOf(InterfaceParam.OUT_LOGIN) >= 0) {
                    return getLoginOverdueVirtualJson(1);
                }
                return getLoginOverdueVirtualJson(0);
            }


            // Only the first Set-Cookie header is examined, because the loop breaks there, and
            // only its first ";" segment is used. For "JSESSIONID=abc; Path=/", the segment
            // "JSESSIONID=abc" splits into two tokens and "abc" is kept; a segment without "="
            // stores nothing.
            Header[] headers = response.getAllHeaders();
            for (Header header : headers) {
                if (header.getName().equals("Set-Cookie")) {
                    StringTokenizer st = new StringTokenizer(header.getValue(), ";");
                    if (st.countTokens() != 0) {
                        /*
                         * Split again by "=" and take the second part
						 */
                        StringTokenizer stt = new StringTokenizer(st.nextToken(), "=");
                        if (stt.countTokens() > 1) {
                            String jsessionIDValue = stt.nextToken();
                            // The second token overwrites the cookie name. With "a=b=c" the kept
                            // value is "b", since "=" is a delimiter.
                            jsessionIDValue = stt.nextToken();

                            Log.d(TAG, "jsessionID = " + jsessionIDValue);

                            // Unlike postRequestPortal, this path does not update appCookie.
                            setSessionIDToUrl(sessionUrl, jsessionIDValue);
                        }
                    }
                    break;
                }
            }

            // The body is read for every status other than 401, not only for 200.
            redirectLocation = EntityUtils.toString(response.getEntity(), "utf-8");
            Log.i("response text", redirectLocation);

        } catch (ClientProtocolException e) {
            // Protocol and I/O failures, including failures while reading the body, are rethrown
            // as HttpError types that carry the original's message and cause.
            e.printStackTrace();
            throw new HttpError.HttpProtocolException(e.getMessage(), e.getCause());
        } catch (IOException e) {
            e.printStackTrace();
            throw new HttpError.HttpIOException(e.getMessage(), e.getCause());
        }
        // Releases the request after its body has been fully read.
        request.abort();
        return redirectLocation;
    }

    /**
     * @param baseUrl
     * @param mainkey
     * @param requestString
     * @return
     * @methodsName: postRequestPortal_hb
     * @description: 拼装请求Url
     */
    public static String postRequestPortal_hb(String baseUrl, String mainkey, String requestString) {

        // Sends requestString as the JSON body through postRequestPortal, which reads it from this
        // map key.
        Map<String, Object> params = new HashMap<>();
        params.put("requestString", requestString);
        return postRequestPortal(baseUrl, mainkey, params);
    }

    /**
     * @param baseUrl
     * @param mainkey
     * @param params
     * @return
     * @methodsName: postRequestPortal
     * @description: 拼装请求链接
     */
    public static String postRequestPortal(String baseUrl, String mainkey, Map<String, Object> params) {

        // Stays empty unless a 200 response is read, so any status other than 200 and 401 returns
        // "".
        String responseBody = "";

        String postUrl = baseUrl + mainkey;
        HttpPost post;
        try {
            // params must be non-null and must hold a non-null "requestString"; otherwise a
            // NullPointerException escapes, since only protocol and I/O exceptions are caught.
            Log.i(TAG, String.format("postUrl>>%s \n params>>%s", postUrl, params.get("requestString").toString()));
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, HTTPCLIENT_CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParameters, HTTPCLIENT_SO_TIMEOUT);
            HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
            DefaultHttpClient client = new DefaultHttpClient(httpParameters);

            post = new HttpPost(postUrl);

            post.addHeader("Accept-Language", "zh-CN, en-US");

            post.addHeader("Connection", "Keep-Alive");

            String jsessionID = "";
            if (OverallSituation.getLoginCookieModel() != null && OverallSituation.getLoginCookieModel().getJSEESSIONID() != null && !OverallSituation.getLoginCookieModel().getJSEESSIONID().equals("")) {
                jsessionID = OverallSituation.getLoginCookieModel().getIdValue();
            }
            //如果jsessionID不是空,则加入到会话中
            if (jsessionID != null && jsessionID != "") {
                post.addHeader("Cookie", "JSESSIONID=" + jsessionID);
            } else {
                // With no login session, this falls back to appCookie, the value captured from an
                // earlier 200 response in this method, which is empty before the first capture.
                post.addHeader("Cookie", "JSESSIONID=" + appCookie);
            }

            StringEntity se;
            // The requestString text is sent verbatim as a UTF-8 body labelled application/json.
            se = new StringEntity(params.get("requestString").toString(), "utf-8");
            se.setContentEncoding("UTF-8");
            se.setContentType("application/json");
            post.setEntity(se);

            HttpResponse response = client.execute(post);

            // Handles 401 the same way as getRequestPortal: head.code is 200 when mainkey contains
            // OUT_LOGIN and 401 otherwise.
            if (response.getStatusLine().getStatusCode() == 401) {
                if (mainkey.indexOf(InterfaceParam.OUT_LOGIN) >= 0) {
                    return getLoginOverdueVirtualJson(1);
                }
                return getLoginOverdueVirtualJson(0);
            }
            if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获得响应信息
                Header[] headers = response.getAllHeaders();
                // Cookie parsing matches getRequestPortal, but here it runs only on a 200
                // response.
                for (Header header : headers) {
                    if (header.getName().equals("Set-Cookie")) {
                        StringTokenizer st = new StringTokenizer(header.getValue(), ";");
                        if (st.countTokens() != 0) {
                            // 等于"="分割第二部分的值
                            StringTokenizer stt = new StringTokenizer(st.nextToken(), "=");
                            if (stt.countTokens() > 1) {
                                // 获取jsessionIDValue
                                String jsessionIDValue = stt.nextToken();
                                jsessionIDValue = stt.nextToken();
                                if (jsessionIDValue != null && !"".equals(jsessionIDValue)) {
                                    appCookie = jsessionIDValue;
                                    System.out.println("appCookie updated");
                                    // The value is also stored in sessionIDData, matched against
                                    // the full post URL, which has no query part here.
                                    setSessionIDToUrl(postUrl, appCookie);
                                }
                            }
                        }
                        break;
                    }
                }
                responseBody = EntityUtils.toString(response.getEntity(), "utf-8");
                Log.i("response text", responseBody);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            throw new HttpError.HttpProtocolException(e.getMessage(), e.getCause());
        } catch (IOException e) {
            e.printStackTrace();
            throw new HttpError.HttpIOException(e.getMessage(), e.getCause());
        }
        // Releases the request once the response has been handled.
        post.abort();
        return responseBody;
    }

    /**
     * @param statusFlag 登录身份状态，当前未使用
     * @return
     * @method_name: getLoginOverdueVirtualJson
     * @description: 登录过期虚拟数据
     */
    private static synchronized String getLoginOverdueVirtualJson(int statusFlag) {
        // Builds the JSON returned for 401 replies: an empty "data" object, and a head with an
        // empty message and code 200 when statusFlag is 1, otherwise 401.
        return "{\n" +
                "    \"head\": {\n" +
                "        \"code\": " + (statusFlag == 1 ? 200 : 401) + ",\n" +
                "        \"message\": \"\"\n" +
                "    },\n" +
                "    \"data\": {\n" +
                "    }\n" +
                "}";

    }
}
