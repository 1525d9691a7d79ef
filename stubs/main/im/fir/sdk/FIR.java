/*
 * Replacement for fir.im's SDK (not served by any registry): the version check. It asks fir.im's API
 * (the setting fir_url) for the latest version of the app (the id given to init) and hands the JSON
 * answer, or the failure, to the callback on the main thread.
 */
package im.fir.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.weex.commons.util.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FIR {
    private static String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }

    public static void checkForUpdateInFIR(final String apiToken, final VersionCheckCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart();
        new Thread() {
            @Override
            public void run() {
                String json = null;
                Exception failure = null;
                try {
                    URL url = new URL(AppConfig.get("fir_url") + "apps/latest/" + URLEncoder.encode(sAppId, "UTF-8")
                            + "?api_token=" + URLEncoder.encode(apiToken, "UTF-8"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    if (connection.getResponseCode() != 200) {
                        throw new Exception("fir.im answered " + connection.getResponseCode());
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    json = bytes.toString("UTF-8");
                } catch (Exception e) {
                    failure = e;
                }
                final String answer = json;
                final Exception error = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onFail(error);
                        }
                        callback.onFinish();
                    }
                });
            }
        }.start();
    }
}
