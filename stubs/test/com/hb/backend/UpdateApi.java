/*
 * Backend replacement: app versions (apps.json, installers in files.json) as the update services the
 * app asks: pgyer's group view and install (UpdateAgent), fir.im's latest version (im.fir.sdk.FIR) and
 * the version JSON of b00li.update.Update (size and MD5 of the installer, served with ranges).
 */
package com.hb.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Timestamp;

/**
 * Answers four routes from the "apps" data: a group view and an install keyed by aId, _api_key and
 * aKey, a latest version checked against the app's firToken, and an appinfo JSON with the
 * installer's size and MD5. The latest build is the one with the highest versionNo, and the
 * earlier build wins a tie. Each installer is the UTF-8 bytes of the "files" entry named by the
 * build's file field, so every size and hash is taken from that text.
 */
public class UpdateApi implements Backend.Api {
    @Override
    public void register(final Backend backend) {
        backend.route("/apiv1/app/viewGroup", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                JSONObject app = backend.find("apps", "aId", request.param("aId"));
                if (app == null || !app.getString("apiKey").equals(request.param("_api_key"))) {
                    return error(1001, "app or _api_key not found");
                }
                JSONObject latest = latest(app);
                JSONArray data = new JSONArray();
                for (Object item : app.getJSONArray("builds")) {
                    JSONObject build = (JSONObject) item;
                    JSONObject entry = new JSONObject();
                    entry.put("appKey", build.get("appKey"));
                    entry.put("appName", app.get("name"));
                    entry.put("appVersion", build.get("version"));
                    entry.put("appVersionNo", build.get("versionNo"));
                    entry.put("appFileSize", installer(backend, build).length);
                    entry.put("appUpdateDescription", build.get("description"));
                    entry.put("appUpdated", build.get("updated"));
                    entry.put("appIsLastest", build == latest ? 1 : 2);
                    data.add(entry);
                }
                JSONObject answer = error(0, "");
                answer.put("data", data);
                return answer;
            }
        });
        backend.route("/apiv1/app/install", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                for (Object item : backend.data("apps").getJSONArray("apps")) {
                    JSONObject app = (JSONObject) item;
                    for (Object build : app.getJSONArray("builds")) {
                        if (app.getString("apiKey").equals(request.param("_api_key"))
                                && ((JSONObject) build).getString("appKey").equals(request.param("aKey"))) {
                            return installer(backend, (JSONObject) build);
                        }
                    }
                }
                return new Backend.Response(404, "no such build");
            }
        });
        backend.route("/fir/apps/latest/", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                JSONObject app = backend.find("apps", "aId", request.path.substring("/fir/apps/latest/".length()));
                if (app == null || !app.getString("firToken").equals(request.param("api_token"))) {
                    return new Backend.Response(401, "{\"message\":\"api_token invalid\"}");
                }
                JSONObject build = latest(app);
                JSONObject binary = new JSONObject();
                binary.put("fsize", installer(backend, build).length);
                JSONObject answer = new JSONObject();
                answer.put("name", app.get("name"));
                answer.put("version", String.valueOf(build.get("versionNo")));
                answer.put("versionShort", build.get("version"));
                answer.put("changelog", build.get("description"));
                answer.put("updated_at", Timestamp.valueOf(build.getString("updated")).getTime() / 1000);
                answer.put("installUrl", backend.url("/files/" + build.getString("file")));
                answer.put("binary", binary);
                return answer;
            }
        });
        backend.route("/update/appinfo", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                JSONObject app = backend.find("apps", "aId", request.param("aId"));
                if (app == null) {
                    return new Backend.Response(404, "no such app");
                }
                JSONObject build = latest(app);
                byte[] installer = installer(backend, build);
                JSONObject answer = new JSONObject();
                answer.put("verCode", String.valueOf(build.get("versionNo")));
                answer.put("name", build.get("version"));
                answer.put("fileSize", installer.length);
                answer.put("hashCode", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(installer))));
                answer.put("installer", backend.url("/files/" + build.getString("file")));
                return answer;
            }
        });
    }

    private static JSONObject latest(JSONObject app) {
        JSONObject latest = null;
        for (Object item : app.getJSONArray("builds")) {
            JSONObject build = (JSONObject) item;
            if (latest == null || build.getIntValue("versionNo") > latest.getIntValue("versionNo")) {
                latest = build;
            }
        }
        return latest;
    }

    private static byte[] installer(Backend backend, JSONObject build) throws Exception {
        return backend.data("files").getString(build.getString("file")).getBytes(StandardCharsets.UTF_8);
    }

    private static JSONObject error(int code, String message) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }
}
