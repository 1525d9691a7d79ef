package com.huawei.so;

import com.huawei.sqm.SQMGetParam;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native HLS proxy and SQM reporting client (libepp, libpdc), not rebuilt here:
 * a Robolectric shadow of OTTProxy's natives. It hands out proxy and SQM handles; an SQM handle
 * registers at once (state 1, registered; no SQM server is reached) and keeps the options set on it
 * and every report uploaded through it, in order, for whoever reads reports(). A registered handle
 * answers the registration response option (122) with the SQM server's settings of
 * stubs/test/data/sqm.json (report switches, intervals, error event types). The other proxy natives
 * keep Robolectric's defaults (no stream data).
 */
@Implements(OTTProxy.class)
public class ShadowOTTProxy {
    private static final int OPT_REG_RESPONSE = SQMGetParam.SQM_REG_RESPONSE_PARA.getKey();
    private static final AtomicLong HANDLES = new AtomicLong(100);
    private static final Map<Long, Integer> SQM_STATES = new ConcurrentHashMap<>();
    private static final Map<String, Object> OPTIONS = new ConcurrentHashMap<>();
    private static final List<String> REPORTS = new CopyOnWriteArrayList<>();

    @Resetter
    public static void reset() {
        SQM_STATES.clear();
        OPTIONS.clear();
        REPORTS.clear();
    }

    /** The reports uploaded so far, each as "type:data". */
    public static List<String> reports() {
        return REPORTS;
    }

    /** An option set on an SQM handle ("handle:option"). */
    public static Object option(long handle, int option) {
        return OPTIONS.get(handle + ":" + option);
    }

    @Implementation
    protected static long native_proxy_init() {
        return HANDLES.incrementAndGet();
    }

    @Implementation
    protected static long initNative() {
        long handle = HANDLES.incrementAndGet();
        SQM_STATES.put(handle, 0);
        return handle;
    }

    @Implementation
    protected static int regisiterNative(long handle, String serverUrl, String initData) {
        if (!SQM_STATES.containsKey(handle)) {
            return -1;
        }
        SQM_STATES.put(handle, 1);
        return 0;
    }

    @Implementation
    protected static int getStateNative(long handle) {
        Integer state = SQM_STATES.get(handle);
        return state != null ? state : 0;
    }

    @Implementation
    protected static void releaseNative(long handle) {
        SQM_STATES.remove(handle);
    }

    @Implementation
    protected static void setOptNative(long handle, int option, Object value) {
        OPTIONS.put(handle + ":" + option, value);
    }

    @Implementation
    protected static String getOptStringNative(long handle, int option) throws IOException {
        if (option != OPT_REG_RESPONSE || getStateNative(handle) != 1) {
            return null;
        }
        return new String(Files.readAllBytes(new File("stubs/test/data/sqm.json").toPath()), StandardCharsets.UTF_8);
    }

    @Implementation
    protected static int uploadLogNative(long handle, int type, String data) {
        if (getStateNative(handle) != 1) {
            return -1;
        }
        REPORTS.add(type + ":" + data);
        return 0;
    }
}
