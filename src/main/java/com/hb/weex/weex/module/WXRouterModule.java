/*
 * Connects Weex JavaScript pages with native Android navigation. JS-callable methods open a native
 * Activity registered under a tag, or finish the current Weex page. Static methods let native code
 * ask the Weex runtime to open or go back to a JS page by firing global events on the shared
 * module instance. Native pages come from a static tag-to-class map that addNativePageTag fills.
 * openJSPage and backJSPage read the shared mInstance and the mIsInit flag. When the module is not
 * yet initialized, openJSPage first launches the Weex page Activity, then polls on a background
 * thread before sending its event.
 */
package com.hb.weex.weex.module;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.weex.commons.util.AppConfig;
import com.hb.weex.weex.WXPageActivity;
import com.taobao.weex.annotation.JSMethod;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 路由模块
 */
public class WXRouterModule extends WXBaseModule {

    /**
     * Static, so a tag registered before any module instance exists is seen by every instance;
     * registering a tag again replaces the earlier class.
     */
    private static Map<String, Class<?>> mNativePageTagData = new HashMap<String, Class<?>>();

    @Override
    @JSMethod(uiThread = true)
    public void initModule() {
    }

    @JSMethod(uiThread = true)
    public void test(String text) {
        // Stores this module as the shared instance that the static openJSPage and backJSPage
        // read, then shows the text and fires toJSPage with path "/top".
        mInstance = this;
        Toast.makeText(mWXSDKInstance.getContext(), text, Toast.LENGTH_SHORT).show();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("path", "/top");
        mWXSDKInstance.fireGlobalEventCallback("toJSPage", params);
    }


    /**
     * 打开native页面
     *
     * @param tag    native页面注册的 tag
     * @param params 参数
     */
    @JSMethod(uiThread = true)
    public void openNativePage(String tag, Map<String, Object> params) {
        // Any exception inside, such as a ClassCastException from a parameter value, is only
        // printed; nothing is returned to JS.
        try {

            if (params == null) {
                Log.d("WXRouterModule", String.format("openNativePage>>tag:%s", tag));
            } else {
                Log.d("WXRouterModule", String.format("openNativePage>>tag:%s params:%s", tag, params.toString()));
            }

            Context context = mWXSDKInstance.getContext();

            // A tag that was never passed to addNativePageTag gives null, so only an error log is
            // written and nothing opens.
            Class<?> clazz = mNativePageTagData.get(tag);
            if (clazz != null) {
                Intent intent = new Intent(context, clazz);

                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        // Each value is cast to Serializable, so a String or number passes, and a
                        // null value is stored as a null extra; any other type throws and ends the
                        // loop in the catch below.
                        intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
                    }
                }

                // Added after the caller's params, so this fixed key overrides a parameter of the
                // same name.
                intent.putExtra(".PARAM_ISFROMWEEX", true);

                context.startActivity(intent);
            } else {
                Log.e("WXRouterModule", "页面不存在，无法打开");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * js中调用native返回
     *
     * @param tag 要关闭的页面类名
     */
    @JSMethod(uiThread = true)
    public void actionNativeBack(String tag) {
        // Only the fully qualified WXPageActivity class name matches; any other tag is ignored and
        // nothing closes.
        if (WXPageActivity.class.getName().equals(tag)) {
            WXPageActivity.getCurrentWxPageActivity().finish();
        }
    }


    /**
     * 打开JS页面
     *
     * @param context 上下文
     * @param path    页面路径
     * @param name    页面名称
     * @param params  参数
     */
    public static void openJSPage(Context context, String path, String name, Map<String, Object> params) throws Exception {

        // Rejects only when both are null or both are empty; for example path "" with name
        // "detail" passes, and only the name key is sent.
        boolean isNeedOpen = true;
        if (path == null && name == null) {
            isNeedOpen = false;
        } else if (path != null && path.equals("") && name != null && name.equals("")) {
            isNeedOpen = false;
        }

        if (!isNeedOpen) {
            throw new Exception("页面跳转路径不能为空");
        }

        // Final so the polling Runnable below can capture it; keys are added only for non-empty
        // values, and an empty params map is left out.
        final Map<String, Object> finalParams = new HashMap<String, Object>();

        if (path != null && !path.equals("")) {
            finalParams.put("path", path);
        }

        if (name != null && !name.equals("")) {
            finalParams.put("name", name);
        }

        if (params != null && params.size() > 0) {
            finalParams.put("params", params);
        }


        if (!mIsInit) {//WXRouterModule模块未初始化
            // The launch URL becomes the Activity's data, and a file-scheme URL also sets the
            // isLocal extra.
            String jsUrl = getLaunchUrl();
            Intent intent = new Intent(context, com.hb.weex.weex.WXPageActivity.class);
            // REORDER_TO_FRONT brings an existing WXPageActivity in the task to the front instead
            // of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            Uri uri = Uri.parse(jsUrl);
            String scheme = uri.getScheme();
            StringBuilder sb = new StringBuilder();
            if (TextUtils.equals("file", scheme)) {
                intent.putExtra("isLocal", true);
            }
            intent.setData(Uri.parse(jsUrl));
            context.startActivity(intent);

            // 等待模块初始化（最多约10秒）后再通知JS打开页面
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int count = 0;

                    // 100 rounds of 100 ms give the limit; an interrupt is only printed and still
                    // counts as a round, and if initialization never happens the event is dropped.
                    while (count < 100) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        count++;

                        if (mIsInit) {
                            // Initialized but without a shared instance, the thread ends without
                            // firing the event.
                            if (null == WXRouterModule.mInstance) {
                                return;
                            }

                            // Cold start uses the openRootJSPage event, fired from this background
                            // thread, while the initialized branch uses openJSPage.
                            WXRouterModule.mInstance
                                    .mWXSDKInstance
                                    .fireGlobalEventCallback("openRootJSPage", finalParams);
                            return;
                        }
                    }
                }
            }).start();

        } else {//WXRouterModule模块已初始化
            // Already initialized: brings the Weex page to the front and fires openJSPage on the
            // shared instance at once.
            Intent intent = new Intent(context, WXPageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);

            mInstance
                    .mWXSDKInstance
                    .fireGlobalEventCallback("openJSPage", finalParams);
        }

    }

    /**
     * 返回到页面
     *
     * @param context 上下文
     * @param from    需要返回到那个页面
     * @param params  参数
     */
    public static void backJSPage(Context context, String from, Map<String, Object> params) throws Exception {
        if (mIsInit == false) {
            throw new Exception("未初始化 WXRouterModule");
        }

        // Copies the caller's params so their map is not changed; "from" is put last, so it
        // replaces any "from" key, and null becomes "".
        Map<String, Object> finalParams = new HashMap<String, Object>();
        if (params != null) {
            finalParams.putAll(params);
        }

        finalParams.put("from", from == null ? "" : from);
        mInstance.mWXSDKInstance.fireGlobalEventCallback("backPage", finalParams);
    }


    /**
     * Picks the local or remote URL from AppConfig; a null or empty URL gives "", and any scheme
     * other than file, http or https gets "http:" in front.
     */
    public static String getLaunchUrl() {
        String url;

        if (AppConfig.isLaunchLocally()) {
            url = AppConfig.getLocalUrl();
        } else {
            url = AppConfig.getLaunchUrl();
        }

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        StringBuilder sb = new StringBuilder();
        if (TextUtils.equals("file", scheme)
                || TextUtils.equals("http", scheme)
                || TextUtils.equals("https", scheme)) {
        } else {
            sb.append("http:");
        }

        sb.append(url);

        return sb.toString();
    }


    /**
     * 添加原生页面标记数据：
     *
     * @param tag   页面标记
     * @param clazz 页面对应的类
     */
    public static void addNativePageTag(String tag, Class<?> clazz) {
        mNativePageTagData.put(tag, clazz);
    }


}
