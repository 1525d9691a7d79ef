/*
 * Stand-in for the Weex SDK (not served by any registry). Weex is a host that runs a JS bundle; this
 * stand-in runs no JS: render shows the bundle URL in a plain view, callModule plays what the bundle
 * would call (a registered module's @JSMethod by name) and global events go to the listeners that the
 * JS side added.
 */
package com.taobao.weex;

import android.content.Context;
import android.widget.TextView;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    public interface RenderListener {
        void onViewCreated(WXSDKInstance instance, android.view.View view);
    }

    private final Context mContext;
    private final Map<String, WXModule> mModules = new HashMap<String, WXModule>();
    private final Map<String, List<JSCallback>> mGlobalListeners = new HashMap<String, List<JSCallback>>();
    private String mBundleUrl;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void renderByUrl(String url, RenderListener listener) {
        mBundleUrl = url;
        TextView view = new TextView(mContext);
        view.setText("Weex page: " + url);
        listener.onViewCreated(this, view);
    }

    public WXModule getModule(String name) throws Exception {
        WXModule module = mModules.get(name);
        if (module == null) {
            Class<? extends WXModule> moduleClass = WXSDKEngine.MODULES.get(name);
            if (moduleClass == null) {
                throw new IllegalArgumentException("module not registered: " + name);
            }
            module = moduleClass.newInstance();
            module.mWXSDKInstance = this;
            mModules.put(name, module);
        }
        return module;
    }

    public Object callModule(String name, String method, Object... args) throws Exception {
        WXModule module = getModule(name);
        for (Method m : module.getClass().getMethods()) {
            // This matches the Java name only and calls on this thread. Weex uses the alias when
            // it is not "_", and runs uiThread methods on the UI thread.
            if (m.getName().equals(method) && m.isAnnotationPresent(JSMethod.class)
                    && m.getParameterTypes().length == args.length) {
                return m.invoke(module, args);
            }
        }
        throw new NoSuchMethodException(name + "." + method);
    }

    public void addGlobalEventListener(String event, JSCallback callback) {
        List<JSCallback> list = mGlobalListeners.get(event);
        if (list == null) {
            list = new ArrayList<JSCallback>();
            mGlobalListeners.put(event, list);
        }
        list.add(callback);
    }

    public void onActivityDestroy() {
        mModules.clear();
        mGlobalListeners.clear();
    }

    public void fireGlobalEventCallback(String event, Map<String, Object> params) {
        List<JSCallback> list = mGlobalListeners.get(event);
        if (list != null) {
            for (JSCallback callback : new ArrayList<JSCallback>(list)) {
                callback.invokeAndKeepAlive(params);
            }
        }
    }
}
