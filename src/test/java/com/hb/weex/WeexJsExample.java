package com.hb.weex;

import com.hb.backend.Backend;
import com.hb.weex.ui.exam.ExamPaperResultctivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The README's example of the Weex JS side: starts the app, then calls the registered modules'
 * @JSMethods as the bundle would and prints the callbacks and global events that come back.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexJsExample {
    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Test
    public void run() throws Exception {
        // print=true writes every call and every callback or event line to standard out. The
        // example asserts nothing.
        JsSide js = new JsSide(true);
        js.call("business", "initModule");
        js.call("business", "getServerHost", js.callback("getServerHost"));
        js.call("business", "accountLogin", "13800000001", "study123", js.callback("accountLogin"));
        // The logins are awaited because the calls after them need a session. The other callbacks
        // are printed whenever they arrive.
        js.await("accountLogin");
        js.call("business", "requestUserLoginAccount", js.callback("requestUserLoginAccount"));
        js.call("business", "examLogin", new HashMap<String, Object>(), js.callback("examLogin"));
        js.await("examLogin");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("trainingClassId", "class-safety");
        // Only starts the native screen's intent. The activity is never built here.
        js.call("router", "openNativePage", ExamPaperResultctivity.class.getName(), params);
        js.call("business", "loginOut");
    }
}
