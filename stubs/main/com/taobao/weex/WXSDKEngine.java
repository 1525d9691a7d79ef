/* Stand-in for the Weex SDK (not served by any registry): the module registry. */
package com.taobao.weex;

import com.taobao.weex.common.WXModule;

import java.util.LinkedHashMap;
import java.util.Map;

public class WXSDKEngine {
    static final Map<String, Class<? extends WXModule>> MODULES = new LinkedHashMap<String, Class<? extends WXModule>>();

    public static void registerModule(String name, Class<? extends WXModule> moduleClass) {
        MODULES.put(name, moduleClass);
    }

    public static Map<String, Class<? extends WXModule>> getModules() {
        return MODULES;
    }
}
