/* Backend replacement: serves the files the data file "files" names (downloads, coursewares, the Weex page). */
package com.hb.backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public class FilesApi implements Backend.Api {
    @Override
    public void register(final Backend backend) {
        backend.route("/files/", new Backend.Route() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                JSONObject files = backend.data("files");
                String name = request.path.substring("/files/".length());
                String content = files.getString(name);
                if (content == null) {
                    return new Backend.Response(404, "no file " + name);
                }
                return content.getBytes(StandardCharsets.UTF_8);
            }
        });
    }
}
