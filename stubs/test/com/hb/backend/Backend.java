/*
 * Replacement for the platform's backend (account, course, study progress, exams, practice, pop
 * questions, update info, data reporting), which can't be had. A small HTTP server on loopback: each
 * area registers its endpoints (an Api class named in APIS) and works on the data files in
 * stubs/test/data. start() binds a free port and points the app's host settings (every setting in
 * assets/app_config.properties that names 127.0.0.1:18080) at it through system properties.
 */
package com.hb.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Backend {
    /** The areas' endpoint classes. */
    static final String[] APIS = {
            "com.hb.backend.FilesApi",
            "com.hb.backend.CasApi",
            "com.hb.backend.StudyApi",
            "com.hb.backend.UpdateApi",
            "com.hb.backend.AccountApi",
            "com.hb.backend.CourseApi",
            "com.hb.backend.ExamApi",
            "com.hb.backend.PracticeApi",
            "com.hb.backend.ReportApi",
    };

    public interface Api {
        void register(Backend backend);
    }

    public interface Route {
        /** Returns the answer: a Response, a byte[] or String sent as is, anything else as JSON. */
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, String> cookies = new HashMap<String, String>();
        public Map<String, List<String>> headers;
        public byte[] body = new byte[0];

        public String param(String name) {
            return params.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON, or the params when the body is not JSON. */
        public JSONObject json() {
            String text = bodyText().trim();
            if (text.startsWith("{")) {
                return JSON.parseObject(text);
            }
            return new JSONObject(new LinkedHashMap<String, Object>(params));
        }
    }

    public static class Response {
        public int status = 200;
        public String contentType = "application/json;charset=UTF-8";
        public final Map<String, String> headers = new LinkedHashMap<String, String>();
        public byte[] body = new byte[0];

        public Response(int status, String text) {
            this.status = status;
            this.body = text.getBytes(StandardCharsets.UTF_8);
        }
    }

    private static Backend sInstance;

    private final HttpServer mServer;
    private final Map<String, Route> mRoutes = new HashMap<String, Route>();
    private final Map<String, JSONObject> mData = new HashMap<String, JSONObject>();
    /** Every request served, in order. */
    public final List<Request> requests = new ArrayList<Request>();
    /** Signed-in sessions: the JSESSIONID cookie's value to the user's userId (CasApi signs in). */
    public final Map<String, String> sessions = new HashMap<String, String>();

    public static synchronized Backend start() throws Exception {
        if (sInstance == null) {
            sInstance = new Backend();
        }
        sInstance.pointSettings();
        return sInstance;
    }

    private Backend() throws Exception {
        for (String api : APIS) {
            ((Api) Class.forName(api).newInstance()).register(this);
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
        mServer.start();
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    private void pointSettings() throws Exception {
        Properties settings = new Properties();
        InputStream in = new FileInputStream("src/main/assets/app_config.properties");
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        for (String key : settings.stringPropertyNames()) {
            String value = settings.getProperty(key);
            if (value.contains("127.0.0.1:18080")) {
                System.setProperty(key, value.replace("127.0.0.1:18080", "127.0.0.1:" + port()));
            }
        }
    }

    /** The platform's answer shape: {head: {code, message}, data}. */
    public static JSONObject result(int code, String message, Object data) {
        JSONObject head = new JSONObject();
        head.put("code", code);
        head.put("message", message);
        JSONObject result = new JSONObject();
        result.put("head", head);
        result.put("data", data);
        return result;
    }

    /** The MD5 of the text's UTF-8 bytes, as 32 hex digits. */
    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** An endpoint at a path ("/a/b"); a path ending in "/" also serves everything below it. */
    public void route(String path, Route route) {
        mRoutes.put(path, route);
    }

    /** The data file stubs/test/data/NAME.json, read once and then kept (endpoints change it). */
    public synchronized JSONObject data(String name) throws Exception {
        JSONObject data = mData.get(name);
        if (data == null) {
            data = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/test/data/" + name + ".json").toPath()),
                    StandardCharsets.UTF_8));
            mData.put(name, data);
        }
        return data;
    }

    /** The user (an entry of users.json) whose session cookie the request carries, or null. */
    public JSONObject user(Request request) throws Exception {
        return find("users", "userId", sessions.get(request.cookies.get("JSESSIONID")));
    }

    /** The entry of the list NAME in the data file NAME.json whose KEY equals VALUE, or null. */
    public JSONObject find(String name, String key, Object value) throws Exception {
        for (Object item : data(name).getJSONArray(name)) {
            if (value != null && value.equals(((JSONObject) item).get(key))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private Route find(String path) {
        Route route = mRoutes.get(path);
        String prefix = path;
        while (route == null && prefix.lastIndexOf('/') >= 0) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            route = mRoutes.get(prefix + "/");
        }
        return route;
    }

    private void serve(HttpExchange exchange) {
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            request.headers = exchange.getRequestHeaders();
            parse(exchange.getRequestURI().getRawQuery(), request.params);
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            request.body = bytes.toByteArray();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(request.bodyText(), request.params);
            }
            List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String header : cookieHeaders) {
                    for (String cookie : header.split(";")) {
                        int eq = cookie.indexOf('=');
                        if (eq > 0) {
                            request.cookies.put(cookie.substring(0, eq).trim(), cookie.substring(eq + 1).trim());
                        }
                    }
                }
            }
            synchronized (this) {
                requests.add(request);
            }
            Route route = find(request.path);
            Object answer = route == null ? new Response(404, "not found: " + request.path) : route.handle(request);
            Response response;
            if (answer instanceof Response) {
                response = (Response) answer;
            } else if (answer instanceof byte[]) {
                response = new Response(200, "");
                response.contentType = "application/octet-stream";
                response.body = (byte[]) answer;
            } else if (answer instanceof String) {
                response = new Response(200, (String) answer);
                response.contentType = "text/plain;charset=UTF-8";
            } else {
                response = new Response(200, JSON.toJSONString(answer));
            }
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            for (Map.Entry<String, String> header : response.headers.entrySet()) {
                rawHeaders(exchange.getResponseHeaders()).put(header.getKey(), Collections.singletonList(header.getValue()));
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            byte[] body = response.body;
            if (range != null && response.status == 200 && range.startsWith("bytes=")) {
                int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                byte[] part = new byte[Math.max(0, body.length - from)];
                System.arraycopy(body, Math.min(from, body.length), part, 0, part.length);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                response.status = 206;
                body = part;
            }
            exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                byte[] text = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, text.length);
                exchange.getResponseBody().write(text);
            } catch (Exception ignored) {
            }
            exchange.close();
        }
    }

    /** The map under the server's headers: names put there go out as written ("Set-Cookie", not "Set-cookie"). */
    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> rawHeaders(Headers headers) throws Exception {
        Field map = Headers.class.getDeclaredField("map");
        map.setAccessible(true);
        return (Map<String, List<String>>) map.get(headers);
    }

    private static void parse(String query, Map<String, String> into) throws Exception {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
