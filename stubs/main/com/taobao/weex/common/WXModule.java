/* Stand-in for the Weex SDK (not served by any registry): base of the native modules JS calls. */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
