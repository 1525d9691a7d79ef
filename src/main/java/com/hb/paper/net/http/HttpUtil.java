/*
 * Sends GET, POST, PUT and DELETE requests with Apache HttpClient and returns either a raw entity
 * or stream, or the response body as a UTF-8 string. The portal methods attach a JSESSIONID cookie
 * taken from OverallSituation's login cookie model or, for POSTs, from appCookie. They read the
 * first Set-Cookie header of a response back into appCookie and into the URL-keyed map held by
 * sessionIDData. A key must be registered with addSaveSessionKey before a response can store an id
 * under it, because setSessionIDToUrl only overwrites existing keys. A 401 status becomes a
 * synthetic JSON body, while transport failures in the portal methods are rethrown as HttpError
 * types.
 */
package com.hb.paper.net.http;

import com.hb.cas.parameter.OverallSituation;
import com.hb.common.android.util.Log;
import com.hb.paper.net.interfaces.InterfaceParam;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * @ClassName: HttpUtil
 * @Description: 网络访问类
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";
    /**
     * Connection timeout in milliseconds (15 s); the socket read timeout below is 20 s.
     */
    public static final int HTTPCLIENT_CONNECTION_TIMEOUT = 15000;
    public static final int HTTPCLIENT_SO_TIMEOUT = 20000;
    /**
     * Maps URL substrings to the last session id seen for them; setSessionIDData can swap the
     * whole map, for example with one restored from storage.
     */
    private static SessionMap sessionIDData = new SessionMap();
    /**
     * Built lazily by getHttpClient; in this class only its params are reused, by the form POST.
     */
    private static HttpClient mHttpclient;
    /**
     * Last non-empty session value captured from a successful portal POST; it stays empty until
     * then and is the fallback cookie value for POSTs.
     */
    private static String appCookie = "";

    /**
     * Creates the shared client on first call with both timeouts and an 8192-byte socket buffer,
     * then returns the same instance on every later call.
     */
    protected static HttpClient getHttpClient() {
        if (mHttpclient == null) {
            HttpParams mHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(mHttpParams, HTTPCLIENT_CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(mHttpParams, HTTPCLIENT_SO_TIMEOUT);
            HttpConnectionParams.setSocketBufferSize(mHttpParams, 8192);
            mHttpclient = new DefaultHttpClient(mHttpParams);
        }
        return mHttpclient;
    }

    /**
     * Registers a URL substring with a null id; a later portal response whose URL contains it
     * fills the id in. Re-adding an existing key resets its id to null.
     */
    public static void addSaveSessionKey(String s) {
        sessionIDData.getSessionIDData().put(s, null);
    }

    /**
     * Returns the id of the first registered key found inside url. HashMap order is unspecified,
     * so with overlapping keys such as "api" and "api/user" either one may win. The result is null
     * for no match or for a key not yet filled.
     */
    private static String getSessionIDByUrl(String url) {
        if (url == null) {
            return null;
        }
        Map<String, String> sessionIDMap = sessionIDData.getSessionIDData();
        for (String s : sessionIDMap.keySet()) {
            if (url.indexOf(s) >= 0) {
                return sessionIDMap.get(s);
            }
        }

        return null;
    }

    /**
     * Overwrites only the first matching existing key and never adds a new one, so ids for
     * unregistered URLs are dropped.
     */
    private static void setSessionIDToUrl(String url, String sessionId) {
        if (url == null) {
            return;
        }
        Map<String, String> sessionIDMap = sessionIDData.getSessionIDData();
        Set<String> keys = sessionIDMap.keySet();
        for (String key : keys) {
            if (url.indexOf(key) >= 0) {
                sessionIDMap.put(key, sessionId);
                break;
            }
        }

    }

    /**
     * A null argument is replaced with an empty SessionMap, so getSessionIDData never returns
     * null.
     */
    public static void setSessionIDData(SessionMap sessionData) {
        if (sessionData == null) {
            sessionData = new SessionMap();
        }
        sessionIDData = sessionData;
    }

    public static SessionMap getSessionIDData() {
        return sessionIDData;
    }

    /**
     * Builds a new client per call with both timeouts. It returns the entity only on status 200
     * and null on any other status or on a protocol or IO exception; the caller must read the
     * entity.
     */
    public static HttpEntity getRequest(String url) {
        HttpEntity entity = null;
        Log.d(TAG, "url=" + url);
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter("http.connection.timeout",
                HTTPCLIENT_CONNECTION_TIMEOUT);
        client.getParams().setParameter("http.socket.timeout",
                HTTPCLIENT_SO_TIMEOUT);
        HttpGet request = new HttpGet(url);
        HttpResponse response = null;
        try {
            response = client.execute(request);
        } catch (ClientProtocolException e) {
            Log.e(TAG, "ClientProtocolException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "IOException");
            e.printStackTrace();
        }
        if (response != null) {
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                entity = response.getEntity();
            } else {
                Log.e(TAG, "Request Error");
            }
        }
        return entity;
    }

    /**
     * Same pattern as getRequest, sending para form-encoded in UTF-8; para is logged only when
     * non-null.
     */
    public static HttpEntity postRequest(String url, List<NameValuePair> para) {
        HttpEntity entity = null;
        if (para != null) {
            Log.d(TAG, "Post:" + url + "\n" + para.toString());
        }
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter("http.connection.timeout",
                HTTPCLIENT_CONNECTION_TIMEOUT);
        client.getParams().setParameter("http.socket.timeout",
                HTTPCLIENT_SO_TIMEOUT);
        HttpPost request = new HttpPost(url);
        HttpResponse response = null;
        try {
            HttpEntity urlEntity = new UrlEncodedFormEntity(para, "UTF-8");
            request.setEntity(urlEntity);
            response = client.execute(request);

        } catch (ClientProtocolException e) {
            Log.e(TAG, "ClientProtocolException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "IOException");
            e.printStackTrace();
        }
        if (response != null
                && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            entity = response.getEntity();
            return entity;
        }
        return null;

    }

    /**
     * No timeouts are set on this client. Any exception or non-200 status yields null, and on
     * success the caller owns the returned content stream and must close it.
     */
    public static InputStream putRequest(String url, List<NameValuePair> para) {
        try {
            if (para != null) {
                Log.v(TAG, "Put:" + url + "\n" + para.toString());
            }
            InputStream inputStream = null;
            HttpClient httpClient = new DefaultHttpClient();
            HttpPut httpPut = new HttpPut(url);
            httpPut.setEntity(new UrlEncodedFormEntity(para, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPut);
            // 判断是否请求成功，请求成功，则返回数据类型为inputStream
            if (httpResponse != null
                    && httpResponse.getStatusLine().getStatusCode() == org.apache.http.HttpStatus.SC_OK) {
                inputStream = httpResponse.getEntity().getContent();
                return inputStream;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same contract as putRequest but without a body: content stream on 200, null otherwise or on
     * any exception.
     */
    public static InputStream DeleteRequest(String url) {
        try {
            InputStream inputStream = null;
            HttpClient httpClient = new DefaultHttpClient();
            HttpDelete httpDelete = new HttpDelete(url);
            HttpResponse httpResponse = httpClient.execute(httpDelete);
            if (httpResponse != null
                    && httpResponse.getStatusLine().getStatusCode() == org.apache.http.HttpStatus.SC_OK) {
                inputStream = httpResponse.getEntity().getContent();
                return inputStream;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes with the platform default charset and appends '\n' after every line, the last one
     * included, so "a\r\nb" becomes "a\nb\n". A read error leaves the text read so far, and the
     * stream is closed in both cases.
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
     * Wraps the JSON string as the single query parameter "requestString".
     */
    public static String getRquestUrl_hb(String xUrl, String serviceName, String json) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("requestString", json);

        return HttpUtil.getRequestPortal(xUrl, serviceName, params);
    }

    /**
     * GET with query parameters. It sends the login cookie if one exists and stores any returned
     * session id under baseUrl. It returns the body or a synthetic 401 JSON, and transport errors
     * become HttpError exceptions.
     */
    public static String getRequestPortal(String url, String serviceName,
                                          Map<String, Object> params) {
        String response = "";
        // For example, url "base/" and serviceName "list" give "base/list?"; baseUrl keeps this
        // form for the session-key lookup.
        url += serviceName + "?";
        // 不含查询参数的地址，用于保存sessionId
        String baseUrl = url;
        HttpResponse httpResponse = null;
        HttpGet httpget = null;
        // A null map is replaced with an empty one, so the size check below sees zero and no query
        // is built.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        try {
            if (params != null && params.size() > 0) {
                Log.d(TAG, "getParam>>" + params.toString());

                // baseUrl already ends in '?', so the else branch runs and '&' is appended after
                // it.
                if (url.indexOf("?") == -1) {
                    url += "?";
                } else {
                    url += "&";
                }
                // Entries with null values are skipped; values are URL-encoded as UTF-8, but keys
                // are appended as they are.
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    if (param.getValue() != null) {
                        url += param.getKey() + "=" + URLEncoder.encode(param.getValue().toString(), "utf-8") + "&";
                    }
                }
                // Drops the trailing '&'; with params {a=1} the URL ends "list?&a=1", and if every
                // value was null it ends "list?".
                url = url.substring(0, url.length() - 1);
            }
            Log.i(TAG, "GetURL = " + url);

            // A fresh client is built per call with the same settings as getHttpClient rather than
            // reusing the shared instance.
            HttpParams mHttpParams = null;
            HttpClient mHttpclient = null;
            mHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(mHttpParams, HTTPCLIENT_CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(mHttpParams, HTTPCLIENT_SO_TIMEOUT);
            HttpConnectionParams.setSocketBufferSize(mHttpParams, 8192);
            mHttpclient = new DefaultHttpClient(mHttpParams);

            httpget = new HttpGet(url);

            // 设置JSESSIONID
            String appType = "";
            // A cookie is added only when the login model's JSEESSIONID is non-null and non-empty;
            // the value actually sent is getIdValue.
            if (OverallSituation.getLoginCookieModel() != null
                    && OverallSituation.getLoginCookieModel().getJSEESSIONID() != null) {
                if (!OverallSituation.getLoginCookieModel().getJSEESSIONID().equals("")) {
                    appType = OverallSituation.getLoginCookieModel().getIdValue();
                }
            }
            // Unlike the POST path there is no appCookie fallback, so without a login cookie the
            // GET carries no Cookie header.
            if (appType != null && appType != "") {
                httpget.addHeader("Cookie", "JSESSIONID=" + appType);
            }
            httpget.addHeader("Accept-Language", "zh-CN, en-US");
            // 执行请求
            httpResponse = mHttpclient.execute(httpget);

            // 判断是否是登录失效的请求
            if (httpResponse.getStatusLine().getStatusCode() == 401) {
                // 登录失效，模拟返回的json
                if (serviceName.indexOf(InterfaceParam.OUT_LOGIN) >= 0) {
                    // 登出请求也认为是请求成功
                    return getLoginOverdueVirtualJson(1);
                } else {
                    // Any other service gets a body with head.code 401, so callers see the expired
                    // login in the JSON rather than as an exception.
                    return getLoginOverdueVirtualJson(0);
                }
            } else {
                // 获取cookie
                Header data[] = httpResponse.getAllHeaders();
                // Only the first Set-Cookie header is used and its cookie name is not checked. For
                // "JSESSIONID=abc; Path=/" the first ';' segment splits on '=' into two tokens and
                // "abc" is kept.
                for (int i = 0, l = data.length; i < l; i++) {
                    Header h = data[i];
                    if (h.getName().equals("Set-Cookie")) {
                        String value = h.getValue();
                        StringTokenizer st = new StringTokenizer(value, ";");
                        if (st.countTokens() != 0) {
                            value = st.nextToken();
                            st = new StringTokenizer(value, "=");
                            // A segment without '=' gives one token and is ignored, but the loop
                            // still stops at this header.
                            if (st.countTokens() > 1) {
                                value = st.nextToken();
                                value = st.nextToken();
                                // 设置sessionId
                                Log.d(TAG, "jsessionID = " + value);
                                setSessionIDToUrl(baseUrl, value);
                            }
                        }
                        break;
                    }
                }

                // 获取返回的数据
                response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                // Reached for every status except 401, so error pages are returned as the body
                // too.
                Log.i("response text", response);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // The rethrown exception carries the original's message and its cause.
            throw new HttpError.HttpProtocolException(e.getMessage(),
                    e.getCause());
        } catch (IOException e) {
            e.printStackTrace();
            throw new HttpError.HttpIOException(e.getMessage(), e.getCause());
        }
        // Releases the request after the body has been fully read; the 401 returns and the
        // exception paths leave before this line.
        httpget.abort();
        return response;
    }


    /**
     * @param xUrl      服务器地址
     * @param serviceName 接口名
     * @param json      查询字符串（json格式）
     * @return 响应
     */
    public static String postRequestPortal_hb(String xUrl, String serviceName,
                                              String json) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("requestString", json);
        return postRequestPortal(xUrl, serviceName, params);
    }

    /**
     * JSON POST: params must hold a non-null "requestString", which is both logged and sent as the
     * application/json body; other entries are ignored.
     */
    public static String postRequestPortal(String url, String serviceName,
                                           Map<String, Object> params) {
        String response = "";
        // No '?' is added here, so the session key lookup below uses the base address plus the
        // service name.
        url += serviceName;

        DefaultHttpClient httpclient = null;
        HttpPost httppost = null;

        try {
            Log.i(TAG, String
                    .format("postUrl>>%s \n params>>%s",
                            url, params.get("requestString").toString()));

            HttpParams mHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(mHttpParams, HTTPCLIENT_CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(mHttpParams, HTTPCLIENT_SO_TIMEOUT);
            HttpConnectionParams.setSocketBufferSize(mHttpParams, 8192);
            httpclient = new DefaultHttpClient(mHttpParams);
            httppost = new HttpPost(url);
            httppost.addHeader("Accept-Language", "zh-CN, en-US");
            httppost.addHeader("Connection", "Keep-Alive");

            // 设置JSESSIONID
            String appType = "";
            if (OverallSituation.getLoginCookieModel() != null
                    && OverallSituation.getLoginCookieModel().getJSEESSIONID() != null) {
                if (!OverallSituation.getLoginCookieModel().getJSEESSIONID().equals("")) {
                    appType = OverallSituation.getLoginCookieModel().getIdValue();
                }
            }
            // Without a login cookie this falls back to appCookie; before any capture that sends
            // "JSESSIONID=" with an empty value.
            if (appType != null && appType != "") {
                httppost.addHeader("Cookie", "JSESSIONID=" + appType);
            } else {
                httppost.addHeader("Cookie", "JSESSIONID=" + appCookie);
            }

            StringEntity entity;
            entity = new StringEntity(
                    params.get("requestString").toString(), "utf-8");
            entity.setContentEncoding("UTF-8");
            entity.setContentType("application/json");
            httppost.setEntity(entity);

            HttpResponse httpResponse = httpclient.execute(httppost);

            // The 401 check runs first; the status-200 branch below is the only one that reads
            // cookies and body, so any other status returns "".
            if (httpResponse.getStatusLine().getStatusCode() == 401) {
                // 登录失效，模拟返回的json
                if (serviceName.indexOf(InterfaceParam.OUT_LOGIN) >= 0) {
                    // 登出请求也认为是请求成功
                    return getLoginOverdueVirtualJson(1);
                } else {
                    return getLoginOverdueVirtualJson(0);
                }
            } else if (httpResponse != null
                    && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获取cookie
                Header data[] = httpResponse.getAllHeaders();

                // Same first-Set-Cookie parsing as the GET path, but only on status 200 and only
                // for a non-empty value.
                for (int i = 0, l = data.length; i < l; i++) {
                    Header h = data[i];
                    if (h.getName().equals("Set-Cookie")) {
                        String value = h.getValue();
                        StringTokenizer st = new StringTokenizer(value, ";");
                        if (st.countTokens() != 0) {
                            value = st.nextToken();
                            st = new StringTokenizer(value, "=");
                            if (st.countTokens() > 1) {
                                value = st.nextToken();
                                value = st.nextToken();
                                if (value != null
                                        && !"".equals(value)) {
                                    // This value becomes the fallback cookie for every later JSON
                                    // POST and is always used by the form POST.
                                    appCookie = value;
                                    System.out.println("appCookie updated");
                                    // 设置sessionId
                                    setSessionIDToUrl(url, appCookie);
                                }
                            }
                        }
                        break;
                    }
                }

                // 获取返回的数据
                response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                // The UTF-8 body string is returned after the abort below.
                Log.i("response text", response);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            throw new HttpError.HttpProtocolException(e.getMessage(),
                    e.getCause());
        } catch (IOException e) {
            e.printStackTrace();
            throw new HttpError.HttpIOException(e.getMessage(), e.getCause());
        }
        // Reached only on the 200 and other non-401 paths; the 401 returns and the exception paths
        // skip the abort.
        if (httppost != null) {
            httppost.abort();
        }
        return response;
    }

    /**
     * GET 请求，返回响应内容
     * @param url         服务器地址
     * @param serviceName 接口名
     * @param params      查询参数
     */
    public static String getRequest(String url, String serviceName, Map<String, Object> params) {
        // Plain alias; the URL is built exactly as in getRequestPortal, including the "?&" prefix
        // for non-empty params.
        return getRequestPortal(url, serviceName, params);
    }

    /**
     * 表单方式 POST 请求
     * @param url         服务器地址
     * @param serviceName 接口名
     * @param key         主数据的参数名（如 json）
     * @param params      表单参数
     */
    public static String postRequestPortal(String url, String serviceName, String key,
                                           Map<String, Object> params) {
        // Every non-null entry of params is form-encoded in UTF-8; key only chooses which value is
        // logged.
        String response = "";
        url += serviceName;
        HttpPost httppost = new HttpPost(url);
        try {
            Log.i(TAG, String.format("postUrl>>%s \n %s>>%s", url, key, params.get(key)));
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (param.getValue() != null) {
                    pairs.add(new BasicNameValuePair(param.getKey(), param.getValue().toString()));
                }
            }
            httppost.addHeader("Accept-Language", "zh-CN, en-US");
            // Always sends appCookie and ignores the login cookie model, so this needs an earlier
            // successful JSON POST to carry a session.
            httppost.addHeader("Cookie", "JSESSIONID=" + appCookie);
            httppost.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
            // A new client is built per call from the shared client's params, so it uses the same
            // timeouts and buffer size.
            HttpResponse httpResponse = new DefaultHttpClient(getHttpClient().getParams()).execute(httppost);
            if (httpResponse.getStatusLine().getStatusCode() == 401) {
                // Unlike the other portal methods, this returns code 401 even for the logout
                // service.
                return getLoginOverdueVirtualJson(0);
            }
            response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
            Log.i("response text", response);
        } catch (ClientProtocolException e) {
            throw new HttpError.HttpProtocolException(e.getMessage(), e.getCause());
        } catch (IOException e) {
            throw new HttpError.HttpIOException(e.getMessage(), e.getCause());
        } finally {
            // The finally block releases the request on every path, including the 401 return and
            // the rethrown exceptions.
            httppost.abort();
        }
        return response;
    }

    /**
     * 登录失效模拟json数据
     */
    private static synchronized String getLoginOverdueVirtualJson(int resultState) {
        /**
         * 登出应该返回成功。
         */
        if (resultState == 1) {
            // A logout answered with 401 is reported as head.code 200 with empty data, so the
            // caller treats the logout as successful.
            return "{\n" + "    \"head\": {\n" + "        \"code\": 200,\n"
                    + "        \"message\": \"\"\n" + "    },\n"
                    + "    \"data\": {\n" + "    }\n" + "}";
        }
        // Every other expired request gets head.code 401 with empty data for the caller's JSON
        // handling.
        return "{\n" + "    \"head\": {\n" + "        \"code\": 401,\n"
                + "        \"message\": \"\"\n" + "    },\n"
                + "    \"data\": {}\n" + "}";
    }
}
