/*
 * Sends one HTTP GET or POST with Apache HttpClient and returns the body as a string, carrying
 * cookies between calls. Non-login requests first attach every cookie SessionIdManager holds.
 * After the reply, the first name/value pair of each Set-Cookie header is stored back there for
 * later calls. For login calls, the body is parsed as a CASModel, and on a true state keepCookie
 * records the cookie details into OverallSituation. Network failures are rethrown as unchecked
 * HttpError types.
 */
package com.hb.cas.sso;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.hb.cas.net.HttpError;
import com.hb.cas.net.model.CASModel;
import com.hb.cas.net.model.LoginCookieModel;
import com.hb.cas.parameter.OverallSituation;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 可携带cookie请求服务
 */
public class LoginHttpUtil {
    /**
     * Socket read and connection timeouts in milliseconds, as HttpConnectionParams expects: 20 s
     * and 15 s.
     */
    public final static int HTTPCLIENT_SO_TIMEOUT         = 20000;
    public final static int HTTPCLIENT_CONNECTION_TIMEOUT = 15000;

    /**
     * Static, so every request overwrites it and all callers share the latest response.
     */
    static HttpResponse     httpresponse;

    /**
     * http request
     * @param url URL
     * @param parmas parameter
     * @param cookies request headers
     * @return request result
     */
    public static String getRequest(String url, Map<String, Object> parmas, Map<String, String> cookies, String charSet, boolean isPost,
            boolean isLogin) {
        try {
            // For GET, params become a query string. URL "x" with params {a=1, b=2} becomes
            // "x?a=1&b=2&", in map iteration order, and the trailing "&" is cut. A URL that
            // already has "?" gets "&" instead. Values are UTF-8 URL-encoded and must be non-null,
            // since toString is called on them.
            if (!isPost && parmas != null && parmas.size() > 0) {
                if (url.indexOf("?") == -1) {
                    url += "?";
                } else {
                    url += "&";
                }
                for (Map.Entry<String, Object> p : parmas.entrySet()) {
                    url += p.getKey() + "=" + URLEncoder.encode(p.getValue().toString(), "utf-8") + "&";
                }
                url = url.substring(0, url.length() - 1);
            }
            HttpParams httpParams = new BasicHttpParams();
            //设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(httpParams, HTTPCLIENT_CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, HTTPCLIENT_SO_TIMEOUT);
            HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
            HttpClient client = new DefaultHttpClient(httpParams);
            // Lets redirects return to an already visited URL instead of failing with a
            // circular-redirect error.
            client.getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
            HttpRequestBase httprequest;
            if (isPost) {
                HttpPost httpPost = new HttpPost(url);
                // POST params go in a UTF-8 form body instead of the URL; with no params, the POST
                // has no body.
                if (parmas != null && parmas.size() > 0) {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    for (Map.Entry<String, Object> p : parmas.entrySet()) {
                        pairs.add(new BasicNameValuePair(p.getKey(), p.getValue().toString()));
                    }
                    httpPost.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
                }
                httprequest = httpPost;
            } else {
                httprequest = new HttpGet(url);
            }
            // Login requests are sent without the stored session cookies; every other request
            // sends one Cookie header per stored name/value pair.
            if (!isLogin) {
                for (Map.Entry<String, String> p : SessionIdManager.getSessionId().entrySet()) {
                    httprequest.addHeader("Cookie", p.getKey() + "=" + p.getValue());
                }
            }
            // Caller-supplied headers are added after the session cookies, each as its own header.
            if (cookies != null) {
                for (Map.Entry<String, String> ck : cookies.entrySet()) {
                    httprequest.addHeader(ck.getKey().toString(), ck.getValue().toString());
                }

            }
            httprequest.addHeader("X-Requested-With", "X-Requested-With");

            httpresponse = client.execute(httprequest);
            int status = httpresponse.getStatusLine().getStatusCode();
            Header[] sessionId = httpresponse.getAllHeaders();
            // Each Set-Cookie value is split on "=" and then ";". "JSESSIONID=abc; Path=/" yields
            // name "JSESSIONID" and value "abc"; only that first pair is stored, and the
            // attributes are dropped.
            for (Header header : sessionId) {
                if (header.getName().equals("Set-Cookie")) {
                    String value = header.getValue();
                    StringTokenizer tokenizer = new StringTokenizer(value, "=");
                    if (tokenizer.hasMoreElements()) {
                        String name = tokenizer.nextToken();
                        // A header with no "=" stores the name with an empty value.
                        String valueTokennizer = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";
                        StringTokenizer tokennizer1 = new StringTokenizer(valueTokennizer, ";");
                        String finalValue = "";
                        if (tokennizer1.hasMoreElements())
                            finalValue = tokennizer1.nextToken();
                        SessionIdManager.setSessionId(name, finalValue);
                        Log.d("cookie:", name);
                    }
                }
            }
            HttpEntity result = httpresponse.getEntity();
            // The body is decoded with charSet and read in full before abort releases the
            // connection; it is returned whatever the status code.
            String resultStr = EntityUtils.toString(result, charSet);
            httprequest.abort();
            // Only a login whose JSON reports a true state updates OverallSituation; a failed
            // login leaves the earlier cookie model in place.
            if (isLogin) {
                CASModel model = JSON.parseObject(resultStr, CASModel.class);
                if (model != null && model.isState()) {
                    keepCookie(httpresponse);
                }
            }
            return resultStr;

        } catch (ClientProtocolException e) {
            if (e.getMessage() != null) {
                Log.e("cas error:", e.getMessage().toString());
            }
            e.printStackTrace();

            // Passes on the message and the cause of the caught exception, not the exception
            // itself.
            throw new HttpError.HttpProtocolException(e.getMessage(), e.getCause());
        } catch (IOException e) {
            if (e.getMessage() != null) {
                Log.e("cas error:", e.getMessage().toString());
            }
            e.printStackTrace();

            throw new HttpError.HttpIOException(e.getMessage(), e.getCause());
        }
    }

    /**
     * 保存cookie
     * @param resp
     */
    private static void keepCookie(HttpResponse resp) {
        // A fresh model is filled on each call and handed to OverallSituation. Each header
        // overwrites the raw cookie, so the stored model keeps the last header's full text, with
        // JSESSIONID and Path from whichever header last carried them.
        LoginCookieModel loginCookieModel = new LoginCookieModel();
        Header[] hs = resp.getHeaders("Set-Cookie");
        String msg = hs.toString();
        if (hs == null) {
            return;
        }
        for (int i = 0; i < hs.length; i++) {
            String cookie = hs[i].getValue();
            loginCookieModel.setCookie(cookie);
            // Each ";"-separated part is split on "=" and trimmed, so "Path=/" gives name "Path"
            // and value "/". A part containing several "=" keeps only the text between the first
            // and second one.
            String[] cut = cookie.split(";");
            for (int j = 0; j < cut.length; j++) {
                String[] temp = cut[j].split("=");
                String name = temp[0].trim();
                String value;
                if (temp.length > 1) {
                    value = temp[1].trim();
                } else {
                    value = "";
                }
                if (name.equals("JSESSIONID")) {
                    // The name itself goes into the JSEESSIONID field and the value into idValue.
                    // Path is matched case-insensitively, but JSESSIONID must match exactly.
                    loginCookieModel.setJSEESSIONID(name);
                    loginCookieModel.setIdValue(value);
                } else if (name.equalsIgnoreCase("Path")) {
                    loginCookieModel.setPath(name);
                    loginCookieModel.setPathValue(value);
                }
            }
            OverallSituation.setLoginCookieModel(loginCookieModel);
        }
    }
}
