package com.huawei.ca;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native DRM client (libOttCaInterface), a device that is not rebuilt here: a
 * Robolectric shadow of OTTCA's natives that keeps each Verimatrix registration, PlayReady root
 * licence request and device certificate request it is given, as "vmx:...", "playready:..." and
 * "cert:..." lines, and reaches no DRM server.
 * No DRM licence server can be had, so the Verimatrix registration and the PlayReady licence
 * requests always refuse (error code 1, which the player reports as its DRM error).
 */
@Implements(OTTCA.class)
public class ShadowOTTCA {
    private static final int REFUSED = 1;
    private static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    @Resetter
    public static void reset() {
        REQUESTS.clear();
    }

    public static List<String> requests() {
        return REQUESTS;
    }

    @Implementation
    protected static int nativeRegVmx(String server, String storePath, String companyName, String deviceId) {
        REQUESTS.add("vmx:" + Arrays.asList(server, storePath, companyName, deviceId));
        return REFUSED;
    }

    @Implementation
    protected static int nativeGetLicense(String pssh) {
        return REFUSED;
    }

    @Implementation
    protected static int nativeGetRootLicense(String url, String headerPars, String cData, String lowerUrls) {
        REQUESTS.add("playready:" + Arrays.asList(url, headerPars, cData, lowerUrls));
        return REFUSED;
    }

    @Implementation
    protected static int nativeSetPrDevCertReqPara(String p1, String p2, String p3, String p4, String p5, String p6) {
        REQUESTS.add("cert:" + Arrays.asList(p1, p2, p3, p4, p5, p6));
        return 0;
    }
}
