/*
 * Backend replacement: the player data report endpoint (tv.danmaku...DataReporting.MyHandler). A report
 * is a JSON body with its event in "type" (player5 load ... player35 end) and "service" (live, vod); the
 * token must be the MD5 of the secret (reports.json) and the hour, this hour's or the last one's. Accepted
 * reports are stored in reports.json's "reports" with their type, service and body.
 */
package com.hb.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportApi implements Backend.Api {
    @Override
    public void register(final Backend backend) {
        backend.route("/api/v1/sdk/report", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                JSONObject store = backend.data("reports");
                String secret = store.getString("secret");
                long now = System.currentTimeMillis();
                String token = request.param("token");
                if (token == null || !token.equals(token(secret, now)) && !token.equals(token(secret, now - 3600000L))) {
                    return new Backend.Response(403, "{\"code\":403,\"msg\":\"bad token\"}");
                }
                JSONObject report = new JSONObject();
                report.put("type", request.param("type"));
                report.put("service", request.param("service"));
                report.put("body", JSON.parseObject(request.bodyText()));
                synchronized (store) {
                    store.getJSONArray("reports").add(report);
                }
                JSONObject answer = new JSONObject();
                answer.put("code", 200);
                answer.put("msg", "ok");
                return answer;
            }
        });
    }

    private static String token(String secret, long time) throws Exception {
        String text = secret + "-" + new SimpleDateFormat("yyyy-MM-dd:HH").format(new Date(time));
        return Backend.md5(text);
    }
}
