package com.hb.weex;

import com.alibaba.fastjson.JSON;
import com.hb.weex.weex.WXPageActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays the Weex bundle's side against the running app: calls the registered modules' @JSMethods by
 * name, and keeps (and optionally prints) what comes back through callbacks and global events.
 */
public class JsSide {
    /**
     * Global events the bundle listens to. Each is recorded in heard as "event <name>: <json>".
     */
    static final String[] EVENTS = { "toJSPage", "openRootJSPage", "openJSPage", "backPage", "setCurrentUser",
            "setServerHost", "updateLoginState", "UpdateAppContext" };

    public final WXPageActivity page;
    /** "name: json" for every callback and global event, in order. */
    public final List<String> heard = new ArrayList<String>();
    private final boolean mPrint;
    private WXSDKInstance mInstance;

    public JsSide(boolean print) throws Exception {
        mPrint = print;
        page = (WXPageActivity) AppStart.launch();
        instance();
    }

    /** The page's instance; a refreshed page loads the bundle again, which listens to the global events again. */
    public WXSDKInstance instance() {
        // Compared by identity. Listeners are added only when a refresh brings a new instance, so
        // one instance never gets them twice.
        if (mInstance != page.getWXSDKInstance()) {
            mInstance = page.getWXSDKInstance();
            for (String event : EVENTS) {
                mInstance.addGlobalEventListener(event, callback("event " + event));
            }
        }
        return mInstance;
    }

    public Object call(String module, String method, Object... args) throws Exception {
        if (mPrint) {
            System.out.println("JS -> " + module + "." + method + JSON.toJSONString(args));
        }
        // Idling after the call lets work the module posted to the main looper finish before call
        // returns.
        Object result = instance().callModule(module, method, args);
        ShadowLooper.idleMainLooper();
        return result;
    }

    public JSCallback callback(final String name) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                String line = name + ": " + JSON.toJSONString(data);
                heard.add(line);
                if (mPrint) {
                    System.out.println("JS <- " + line);
                }
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                // Keep-alive callbacks are recorded the same way, so a callback that fires
                // repeatedly adds one line each time.
                invoke(data);
            }
        };
    }

    /** The last line heard that starts with the prefix, waiting up to 30 s for it. */
    public String await(final String prefix) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return last(prefix) != null;
            }
        });
        return last(prefix);
    }

    public String last(String prefix) {
        // Searches from the end, so when a name is heard more than once the newest line wins.
        for (int i = heard.size() - 1; i >= 0; i--) {
            if (heard.get(i).startsWith(prefix)) {
                return heard.get(i);
            }
        }
        return null;
    }

    public static void await(Callable<Boolean> done) throws Exception {
        // The deadline is wall-clock time, because network replies arrive on real threads. The
        // main looper is idled every 10 ms in between.
        long end = System.currentTimeMillis() + 30000;
        ShadowLooper.idleMainLooper();
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
