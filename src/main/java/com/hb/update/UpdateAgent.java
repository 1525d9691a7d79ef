/*
 * Checks for a newer build of the app through one of two backends and, when the caller gives no
 * listener, shows an update dialog or a toast itself. The FIR path waits on the FIR SDK callback.
 * The other path runs CheckUpdateThread, which POSTs to the URL under the pgyer_url config key,
 * parses the reply with toPgyUpdateModel and posts the result back through the shared Handler.
 * Both paths compare the remote version code with the installed versionCode as ints and report 0
 * for newer, 1 for current and 3 for failure. showUpdateDialog keeps the context, model and dialog
 * in static fields, which OnSureClickListener later reads to start UpdateDownloadingService.
 */
package com.hb.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.weex.commons.util.AppConfig;
import com.hb.update.net.model.FirUpdateModel;
import com.hb.update.net.model.UpdateResponseModel;

import im.fir.sdk.FIR;
import im.fir.sdk.VersionCheckCallback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kr.co.namee.permissiongen.GrantPermissionActivity;
import kr.co.namee.permissiongen.internal.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAgent {

    /**
     * Storage permissions that must be granted on Android M and later before the download service
     * is started.
     */
    private static final String[] PERMISSIONS = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    /**
     * mContext, mDialog and mUpdateResponseModel are written by showUpdateDialog and read by
     * OnSureClickListener and the cancel button. mContext is cast to Activity for the permission
     * check, so it must be one on Android M and later.
     */
    private static Context mContext;
    private static Dialog mDialog;
    /**
     * Created lazily by getHandler, so it posts to the Looper of whichever thread first asked for
     * it.
     */
    private static Handler mHandler;
    private static UpdateResponseModel mUpdateResponseModel;

    /**
     * new Handler() binds to the calling thread's Looper, so the first caller must be a thread
     * that has one; every later call reuses that same instance.
     */
    protected static Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    public static void updateWithFir(Context context, String appId, String apiToken) {
        firUpdate(context, appId, apiToken, null);
    }

    /**
     * Passes the listener through, so results arrive as status codes instead of a dialog or toast.
     */
    public static void checkIsUpdateWithFir(Context context, String appId, String apiToken, OnUpdateListener ls) {
        firUpdate(context, appId, apiToken, ls);
    }

    /**
     * Returns silently when either credential is null. Otherwise it initialises the FIR SDK with
     * the app id before asking it to check with the API token.
     */
    protected static void firUpdate(final Context context, String appId, String apiToken, final OnUpdateListener ls) {
        if (appId == null || apiToken == null) {
            return;
        }
        FIR.init(context, appId);

        FIR.checkForUpdateInFIR(apiToken, new VersionCheckCallback() {

            @Override
            public void onSuccess(String versionJson) {
                Log.d("fir", "check from fir.im success! \n" + versionJson);
                // A parse failure leaves this null and falls through to the status-3 branch below.
                FirUpdateModel firVersionModel = null;
                try {
                    firVersionModel = JSON.parseObject(versionJson, FirUpdateModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (firVersionModel != null) {
                    // Both sides are parsed as ints. For example, installed 12 against remote 13
                    // takes the update branch, while an equal or higher installed code reports 1.
                    if (Integer.parseInt(getVersionCode(context)) < Integer.parseInt(firVersionModel.getVersion())) {
                        if (ls != null) {
                            ls.onUpdateReturned(0, toUpdateResponseModel(firVersionModel));
                        } else {
                            showUpdateDialog(context, toUpdateResponseModel(firVersionModel));
                        }
                    } else {
                        if (ls != null) {
                            ls.onUpdateReturned(1, toUpdateResponseModel(firVersionModel));
                        } else {
                            Toast.makeText(context, context.getString(R.string.update_now_new_app), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (ls != null) {
                        // Status 3 means no usable version data arrived.
                        ls.onUpdateReturned(3, null);
                    } else {
                        Toast.makeText(context, context.getString(R.string.update_network_timeout), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(Exception exception) {
                Log.d("fir", "check fir.im fail! \n" + exception.getMessage());
                // A network or SDK failure maps to the same status 3 as a parse failure.
                if (ls != null) {
                    ls.onUpdateReturned(3, null);
                } else {
                    Toast.makeText(context, context.getString(R.string.update_network_timeout), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStart() {
                Log.d("fir", "check from fir.im onStart! ");
            }

            @Override
            public void onFinish() {
                Log.d("fir", "check from fir.im onFinish! ");
            }
        });
    }

    public static void checkIsUpdateWithPgy(Context context, String api_key, String aId, OnUpdateListener ls) {
        if (api_key == null || aId == null) {
            return;
        }
        // 在调用线程上创建Handler, 检查结果会投递回该线程
        getHandler();
        // The POST blocks, so it runs on its own thread; a null ls selects the dialog/toast path
        // once the result comes back.
        new CheckUpdateThread(context, api_key, aId, ls).start();
    }

    public static void pgyUpdate(Context context, String api_key, String aId) {
        checkIsUpdateWithPgy(context, api_key, aId, null);
    }

    /**
     * Returns the installed versionCode as a string, or "0" if the package lookup throws, so any
     * positive remote version then counts as newer.
     */
    private static String getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return String.valueOf(versionCode);
    }

    /**
     * Copies FIR fields into the shared model, mapping FIR's version to versionCode and
     * versionShort to versionName; a null input yields an empty model.
     */
    private static UpdateResponseModel toUpdateResponseModel(FirUpdateModel firUpdateModel) {
        UpdateResponseModel responseModel = new UpdateResponseModel();
        if (firUpdateModel != null) {
            responseModel.setChangelog(firUpdateModel.getChangelog());
            responseModel.setFsize(firUpdateModel.getBinary().getFsize());
            responseModel.setInstallUrl(firUpdateModel.getInstallUrl());
            responseModel.setName(firUpdateModel.getName());
            responseModel.setUpdated_at(String.valueOf(firUpdateModel.getUpdated_at()));
            responseModel.setVersionCode(firUpdateModel.getVersion());
            responseModel.setVersionName(firUpdateModel.getVersionShort());
        }
        return responseModel;
    }



    /**
     * updateStatus is 0, 1 or 3 as produced in this class, and updateInfo is null whenever the
     * status is 3.
     */
    public interface OnUpdateListener {
        void onUpdateReturned(int updateStatus, UpdateResponseModel updateInfo);
    }

    /**
     * Performs the blocking POST off the caller's thread and hands the parsed result to the
     * Handler created in checkIsUpdateWithPgy.
     */
    public static class CheckUpdateThread extends Thread {
        private Context context;
        private String _api_key;
        private String aId;
        private OnUpdateListener ls;

        public CheckUpdateThread(Context context, String api_key, String aId, OnUpdateListener ls) {
            this.context = context;
            _api_key = api_key;
            this.aId = aId;
            this.ls = ls;
        }

        @Override
        public void run() {
            // Form fields for the POST body; their order in the body follows HashMap iteration.
            Map<String, String> params = new HashMap<>();
            params.put("_api_key", _api_key);
            params.put("aId", aId);

            try {
                String reslut = HttpPostMethod(AppConfig.get("pgyer_url") + "apiv1/app/viewGroup", params, "UTF-8", "UTF-8");
                // If no entry is marked latest, the model is null, so getInstallUrl throws and the
                // catch below reports status 3.
                final UpdateResponseModel updateResponse = toPgyUpdateModel(reslut);
                String appkey = updateResponse.getInstallUrl();
                // installUrl arrives holding the appKey and is replaced here with the full install
                // address, built from the configured base URL, the API key and that key.
                updateResponse.setInstallUrl(AppConfig.get("pgyer_url") + "apiv1/app/install?_api_key=" + _api_key + "&aKey=" + appkey);

                // Result handling, including any dialog or toast, runs on the Handler's thread
                // rather than this worker.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onResponse(updateResponse);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ls != null) {
                            ls.onUpdateReturned(3, null);
                        } else {
                            Toast.makeText(context, context.getString(R.string.update_network_timeout), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        /**
         * Here versionName holds the installed versionCode. The first log shows only a string
         * comparison and does not affect the outcome.
         */
        private void onResponse(UpdateResponseModel response) {
            String versionName = getVersionCode(context);
            Log.i("length为：：：：：", ((response.getVersionCode().compareToIgnoreCase(versionName)) + ""));
            Log.i("更新版本号为：：", response.getVersionCode() + "      当前版本号为：：" + versionName);
            // For example, remote "10" against installed "9": compareToIgnoreCase logged above
            // gives -8, but this int comparison takes the update branch.
            if (Integer.parseInt(response.getVersionCode()) > Integer.parseInt(versionName)) {
                if (ls != null) {
                    ls.onUpdateReturned(0, response);
                } else {
                    showUpdateDialog(context, response);
                }
            } else {
                if (ls != null) {
                    ls.onUpdateReturned(1, response);
                } else {
                    Toast.makeText(context, context.getString(R.string.update_now_new_app), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Handles the dialog's confirm button and, on Android M and later, the callback from
     * GrantPermissionActivity once the storage permissions are granted.
     */
    static class OnSureClickListener implements View.OnClickListener, GrantPermissionActivity.OnGrantedListener {

        @Override
        public void onClick(View view) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If any storage permission is denied, the grant activity is launched and this
                // listener is stored in its static field. The dialog stays open until
                // onGrantSuccess.
                if (Utils.findDeniedPermissions((Activity) mContext, PERMISSIONS).size() != 0) {
                    Intent intent = new Intent(mContext, GrantPermissionActivity.class);
                    intent.putExtra("PARAM_PERMISSION_NAME_LIST", PERMISSIONS);
                    GrantPermissionActivity.mGrantedListener = this;
                    mContext.startActivity(intent);
                    return;
                }
                // All permissions are held, so start the download with the model from the latest
                // showUpdateDialog call, then close the dialog.
                Intent intent = new Intent(mContext, UpdateDownloadingService.class);
                intent.putExtra("UpdateResponseModel", mUpdateResponseModel);
                mContext.startService(intent);
                UpdateAgent.mDialog.dismiss();
            } else {
                // Below M, permissions are granted at install time, so the download starts
                // directly.
                Intent intent = new Intent(mContext, UpdateDownloadingService.class);
                intent.putExtra("UpdateResponseModel", mUpdateResponseModel);
                mContext.startService(intent);
                UpdateAgent.mDialog.dismiss();
            }
        }

        @Override
        public void onGrantSuccess() {
            // Same steps as the granted path in onClick, reached only after the grant activity
            // reports success.
            Intent intent = new Intent(mContext, UpdateDownloadingService.class);
            intent.putExtra("UpdateResponseModel", mUpdateResponseModel);
            mContext.startService(intent);
            UpdateAgent.mDialog.dismiss();
        }
    }

    /**
     * Synchronized on the class, so two results cannot interleave while building the dialog. The
     * statics are assigned before the early returns, so the confirm button of a dialog already
     * showing reads the newest model.
     */
    private synchronized static void showUpdateDialog(Context context, UpdateResponseModel model) {
        mContext = context;
        mUpdateResponseModel = model;
        // Skip when the Activity is finishing, and skip when a dialog is already on screen, so at
        // most one update dialog shows.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new Dialog(context, R.style.update_dialog_style);
        // Outside touches do not dismiss it; the buttons close it.
        mDialog.setCanceledOnTouchOutside(false);
        View alertRootView = LayoutInflater.from(context).inflate(R.layout.update_dialog,
                null);

        TextView tv_title = (TextView) alertRootView.findViewById(R.id.tv_title);
        TextPaint tp = tv_title.getPaint();
        tp.setFakeBoldText(true);
        TextView tv_newVersion = (TextView) alertRootView.findViewById(R.id.tv_newVersion);
        TextView tv_status = (TextView) alertRootView.findViewById(R.id.tv_status);
        TextView tv_changeLog = (TextView) alertRootView.findViewById(R.id.tv_changeLog);

        View btn_ok = alertRootView.findViewById(R.id.btn_ok);
        View btn_cancel = alertRootView.findViewById(R.id.btn_cancel);
        Resources resources = context.getResources();
        // Each text is a formatted string resource filled with one model field, and the size goes
        // through formatFileSize.
        tv_newVersion.setText(resources.getString(R.string.update_dialog_newversion, model.getVersionName()));
        tv_status.setText(resources.getString(R.string.update_dialog_status, formatFileSize(model.getFsize())));
        tv_changeLog.setText(resources.getString(R.string.update_dialog_changelog, model.getChangelog()));
        btn_ok.setOnClickListener(new OnSureClickListener());
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateAgent.mDialog.dismiss();
            }
        });
        mDialog.setContentView(alertRootView);
        Window dialogWindow = UpdateAgent.mDialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 75% of the shorter screen side whatever the orientation, e.g. 1080x1920 gives
        // 810 px.
        lp.width = (int) (0.75F * (UpdateAgent.getScreenPixels(context)[0]));

        dialogWindow.setAttributes(lp);
        UpdateAgent.mDialog.show();
    }

    /**
     * Unlike ScreenPixelsUtil, ignores orientation and always returns the shorter side first.
     */
    public static int[] getScreenPixels(Context context) {

        DisplayMetrics metric = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
        int w = metric.widthPixels; // 屏幕宽度（像素）
        int h = metric.heightPixels; // 屏幕高度（像素）

        if (w > h) {
            int tempW = w;
            w = h;
            h = tempW;
        }
        return new int[]{w, h};

    }

    /**
     * Formats a byte count, e.g. 2621440 gives 2621440/1024/1024 = 2.5, shown as "2.50M". Below
     * 1024 the value is a fraction of a K, so 300 prints "0K".
     */
    private static String formatFileSize(long j) {
        if (j < 1024) {
            return String.format("%.0fK", new Object[]{Float.valueOf(((float) j) / 1024.0f)});
        }
        return String.format("%.2fM", new Object[]{Float.valueOf((((float) j) / 1024.0f) / 1024.0f)});
    }

    /**
     * 转成更新信息格式
     */
    protected static UpdateResponseModel toPgyUpdateModel(String data) {
        // Scans the data array and keeps the last entry whose appIsLastest is 1. It returns null
        // when none matches or the JSON is malformed.
        UpdateResponseModel model = null;
        try {
            JSONObject json = new JSONObject(data);
            JSONArray arrays = json.getJSONArray("data");
            for (int i = 0; i < arrays.length(); i++) {
                JSONObject jsonObject = (JSONObject) arrays.get(i);
                if (jsonObject.getInt("appIsLastest") == 1) {
                    model = new UpdateResponseModel();
                    model.setChangelog(jsonObject.getString("appUpdateDescription"));
                    model.setFsize(new Long(jsonObject.getInt("appFileSize")));
                    model.setName(jsonObject.getString("appName"));
                    model.setVersionCode(String.valueOf(jsonObject.getInt("appVersionNo")));
                    model.setVersionName(jsonObject.getString("appVersion"));
                    model.setUpdated_at(jsonObject.getString("appUpdated"));
                    // The appKey is stored in installUrl, and CheckUpdateThread turns it into a
                    // full URL.
                    model.setInstallUrl(jsonObject.getString("appKey"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Sends params as key=value pairs joined by & in the POST body and returns the whole reply. It
     * throws on a non-http scheme, on I/O failure or on any status other than 200.
     */
    public static String HttpPostMethod(String urlPath, Map<String, String> params,
                                        String requestCharset, String responseCharset) throws Exception {
        /*
         * 思路: 1.将表单的数据写到字符串缓冲区中. 2.创建一个HttpURLConnection对象. 3.修改其请求方式为POST
         * 4.将字符串缓冲区中的数据写出. 5.从远程获得数据
         */
        StringBuilder str = new StringBuilder();
        // 遍历Map, 生成对应的key=value&key=value
        if (params != null && params.size() > 0) {
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                // For example, {a=1, b=2} becomes a=1&b=2, with keys and values appended as given.
                str.append(entry.getKey()).append("=")
                        .append(entry.getValue())
                        .append(it.hasNext() ? "&" : "");// 如果还有就添加一个&, 如果没有就为空字符串""
            }
        }
        // 1.将字符串转化为URL
        URL url = new URL(urlPath);
        // Only http and https are accepted; any other scheme throws before a connection is opened.
        String scheme = Uri.parse(urlPath).getScheme();
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme))
            throw new Exception("url不是http请求");
        // 2.打开网络连接
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Five-second limits for connecting and for reading. Exceeding either throws, which
        // CheckUpdateThread reports as status 3.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        // 3.修改其请求方式
        conn.setRequestMethod("POST");
        // 设置输入流
        conn.setDoInput(true);
        // 设置输出流
        conn.setDoOutput(true);

        // 获取输出流写出数据
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), requestCharset));
        writer.write(str.toString().toCharArray());
        // 写完手工清空流
        writer.flush();
        // The body is fully written and closed before getResponseCode reads the reply.
        writer.close();
        // 如果请求匹配成功, 响应的状态码应该是200
        if (conn.getResponseCode() == 200) {
            // 获取输入流
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), responseCharset));
            StringBuilder resultData = new StringBuilder();
            String temp = null;
            while ((temp = br.readLine()) != null) {
                // readLine strips line breaks, so each line gets \n back, and a non-empty result
                // ends with \n.
                resultData.append(temp + "\n");
            }
            br.close();
            conn.disconnect();
            Log.i("reslut:::::", resultData.toString());
            return resultData.toString();
        }
        // Any status other than 200 becomes an exception carrying that code.
        throw new Exception("请求异常状态值:" + conn.getResponseCode());
    }
}
