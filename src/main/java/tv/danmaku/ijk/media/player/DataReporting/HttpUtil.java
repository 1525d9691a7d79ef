/*
 * Posts a JSON body to a report URL through one OkHttp client shared by all instances, with 10
 * second connect and read timeouts.
 */
package tv.danmaku.ijk.media.player.DataReporting;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import tv.danmaku.ijk.media.player.LogUtils;

/**
 * 上报请求：以JSON为请求体POST，失败时返回null
 */
public class HttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public Response sendPostJson(String url, String body) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        try {
            // Blocks until the server answers; any status, not only success, comes back as a
            // Response, which the caller must close.
            return client.newCall(request).execute();
        } catch (IOException e) {
            LogUtils.e("report failed: " + url + " " + e);
            // Network failures and timeouts give null.
            return null;
        }
    }
}
