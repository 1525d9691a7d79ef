package com.huawei.dmpbase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the licence natives of the DMP base library (libdmpbase), not rebuilt here: a
 * Robolectric shadow of DmpBase's licence natives. No licence file or licence service can be had,
 * so it always refuses: setting a licence and the cloud licence init answer DMP_ERR, and a licence
 * switch reads as the default its caller gives. DmpBase's other natives keep Robolectric's defaults.
 */
@Implements(DmpBase.class)
public class ShadowDmpBase {
    @Implementation
    protected static int nativeSetLicense(String license) {
        return DmpBase.DMP_ERR;
    }

    @Implementation
    protected static int nativeCloudLicenseInit(String authKey, String secretKey) {
        return DmpBase.DMP_ERR;
    }

    @Implementation
    protected static boolean nativeGetLicenseBool(String name, boolean value) {
        return value;
    }

    @Implementation
    protected static int nativeGetLicenseInt(String name, int value) {
        return value;
    }

    @Implementation
    protected static String nativeGetLicenseString(String name, String value) {
        return value;
    }
}
