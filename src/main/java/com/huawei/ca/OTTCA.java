/*
 * Static gateway to a native client library. A static initializer loads "curl" and then
 * "OttCaInterface", and records in loaded whether the second load succeeded. Each public method
 * checks that flag before calling its native counterpart and returns -1 (getVer returns "not
 * support") when the library is missing, otherwise the native result. The methods cover device
 * certificate parameters, vmx registration, licence and domain calls with their type codes, and
 * novel server, data and registration setup.
 */
package com.huawei.ca;

import com.huawei.PEPlayerInterface.VeriMatrixCaInfo;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.loadlibrary.LoadLibExceptionManager;
import com.huawei.playerinterface.entity.DrmCertReq;

import java.nio.charset.Charset;

public final class OTTCA {
    static final String TAG = "HAPlayer_ottca";

    static final String LIBOTTCA = "OttCaInterface";

    private static final String ANTI_MIRRORING = "anti_mirroring_enabled";
    private static final String BEST_EFFPRT_ENABLE = "best_effort_enabled";
    private static final String CIT_DIGITAL_ENABLED = "cit_digital_enabled";
    private static final String HDCP = "hdcp_enabled";

    public static final int NORMAL_PLAY = 0;
    public static final int DROP_BITRATE = 1;
    public static final int BAN_OUT_DISPLAY = 2;
    public static final int PLAY_ERROR = 3;

    /**
     * Private so this class, which has only static members, is never instantiated.
     */
    private OTTCA() {
    }

    /**
     * Written only by the static initializer, so a failed load stays failed for the life of the
     * class.
     */
    private static boolean loaded = false;

    static {
        // curl is loaded first, and its failure is only logged. The main library load below still
        // runs and alone decides loaded.
        try {
            System.loadLibrary("curl");
        } catch (UnsatisfiedLinkError e) {
            PlayerLog.e(TAG, "load library curl failed");
        }
        PlayerLog.i(TAG, "OTTCA begin load static code.");
        loaded = LoadLibExceptionManager.loadLib(LIBOTTCA);
        PlayerLog.i(TAG, "load library" + LIBOTTCA + ",loaded =" + loaded);
    }

    /*
    * Get version
    */
    public static String getVer() {
        String ver = "not support";
        if (loaded) {
            ver = nativeGetOTTCAVer();
        }
        return ver;
    }

    /**
     * Native methods resolve only after the library load succeeds. Calling one directly while
     * loaded is false throws UnsatisfiedLinkError, which the public wrappers avoid by checking the
     * flag.
     */
    protected static native String nativeGetOTTCAVer();

    //-------------------------device certificate

    /*
    * register device cert
    */
    public static int setPrDevCertReqParam(DrmCertReq queryInfo) {
        int result = -1;
        PlayerLog.i(TAG, "setPrDevCertReqParam");
        // queryInfo must be non-null: toString runs here before any check, so null throws
        // NullPointerException.
        PlayerLog.d(TAG, "setPrDevCertReqParam :" + queryInfo.toString());

        // An invalid request returns -1 without touching native code. A failed library load also
        // gives -1, so callers cannot tell the two apart from the result.
        if (!queryInfo.isValid()) {
            return result;
        }

        if (loaded) {
            result = nativeSetPrDevCertReqPara(queryInfo.getParam1(), queryInfo.getParam2(),
                    queryInfo.getParam3(), queryInfo.getParam4(), queryInfo.getParam5(), queryInfo.getParam6());
        } else {
            PlayerLog.e(TAG, "setPrDevCertReqParam fail ca loaded fail");
        }
        return result;
    }

    protected static native int nativeSetPrDevCertReqPara(String param1Vaule, String param2Vaule,
                              String param3Vaule, String param4Vaule, String param5Vaule, String param6Vaule);

    /*
    * register vmx
    */
    public static int vmxRegister(VeriMatrixCaInfo veriMatrixCaInfo) {
        PlayerLog.i(TAG, "vmxRegister para, server:" + veriMatrixCaInfo.toString());

        // Any null or empty field rejects the call with -1 before native code is reached. The
        // argument itself must be non-null, because toString above already dereferences it.
        if (veriMatrixCaInfo.hasEmptyValue()) {
            PlayerLog.e(TAG, "vmxRegister fail para err");
            return -1;
        }

        int result = -1;
        if (loaded) {
            // The native order is server, storePath, companyName, deviceId, which differs from the
            // VeriMatrixCaInfo constructor order.
            result = nativeRegVmx(veriMatrixCaInfo.getServer(), veriMatrixCaInfo.getStorePath(),
                    veriMatrixCaInfo.getCompanyName(), veriMatrixCaInfo.getDeviceId());
        } else {
            PlayerLog.e(TAG, "vmxRegister fail ca loaded fail");
        }

        return result;
    }

    protected static native int nativeRegVmx(String server, String storePath, String companyName, String desviceId);

    //----------------Play Ready---------------------------

    public static final int PLAYREADY_REQ_LICENSE_HEADER = 0;
    public static final int PLAYREADY_REQ_LICENSE_CDATA = 1;
    public static final int PLAYREADY_LICENSE_SERVER_URL = 2;
    public static final int PLAYREADY_LICENSE_SERVER_WHITELIST = 3;

    protected static native void nativeSetDrmPara(int type, String para);

    /**
     * Returns 0 when the library is loaded even if para is null, because a null para is skipped
     * rather than passed on; only a missing library yields -1. The native call returns nothing, so
     * 0 does not confirm that the parameter was accepted.
     */
    public static int playReadySetPara(int type, String para) {
        int result = 0;

        if (loaded) {
            if (para != null) {
                nativeSetDrmPara(type, para);
            }
        } else {
            PlayerLog.w(TAG, "SetPlayReadyPara fail (load lib fail)");
            result = -1;
        }

        return result;
    }

    /*
    * join domain 领域PlayReady功能
    * guid 设备的guid信息
    * url 领域服务器
    * CData 业务参数
    */
    protected static native int nativeJoinDomain(String guid, String url, String CData);

    public static int playReadyJoinDomain(String guid, String url, String CData) {
        int result = 0;

        if (loaded) {
            result = nativeJoinDomain(guid, url, CData);
        } else {
            PlayerLog.w(TAG, "joinDomain fail (load lib fail)");
            result = -1;
        }

        return result;
    }

    protected static native int nativeLeaveDomain(String guid, String url, String CData);

    public static int playReadyLeaveDomain(String guid, String url, String CData) {
        int result = 0;

        if (loaded) {
            result = nativeLeaveDomain(guid, url, CData);
        } else {
            PlayerLog.w(TAG, "leaveDomain fail (load lib fail)");
            result = -1;
        }

        return result;
    }

    /*
    * 从OTTCA获取Root License
    */
    protected static native int nativeGetRootLicense(String url, String headerPars, String CData, String lowerUrls);

    public static int playReadyGetRootLicense(String url, String headerPars, String CData,  String lowerUrls) {
        int result = 0;
        if (loaded) {
            result = nativeGetRootLicense(url, headerPars, CData, lowerUrls);
        } else {
            PlayerLog.w(TAG, "getRootLicense fail (load lib fail)");
            result = -1;
        }

        return result;
    }

    /*
    * 获取license
    */
    protected static native int nativeGetLicense(String pssh);

    public static int playReadyGetLicense(String pssh) {
        int result = 0;

        if (loaded) {
            result = nativeGetLicense(pssh);
        } else {
            PlayerLog.w(TAG, "playReadyGetLicense fail (load lib fail)");
            result = -1;
        }

        return result;
    }

    //----------------Play Ready End ---------------------------

    //----------------小说----------------------------------------
    public static final int NOVEL_PARAM_SERVER = 0;
    public static final int NOVEL_PARAM_DATA = 1;

    protected static native int nativeSetNovelPara(int type, byte[] data, short len);

    /**
     * When the library is loaded, server must be non-null. It is sent as UTF-8 bytes with their
     * byte count, not its character count, so "é" counts as 2. The (short) cast keeps only the low
     * 16 bits, so 40000 bytes would be passed as -25536.
     */
    public static int setNovelServer(String server) {
        int result = 0;

        if (loaded) {
            byte[] data = server.getBytes(Charset.forName("UTF-8"));
            result = nativeSetNovelPara(NOVEL_PARAM_SERVER , data, (short)data.length);
        } else {
            PlayerLog.w(TAG, "setNovelServer fail (load lib fail)");
            result = -1;
        }

        return result;
    }

    /*
    * 设置小说的参数
    */
    public static int setNovelData(byte[] data) {
        int result = 0;

        if (loaded) {
            // Same short cast as setNovelServer. When the library is loaded, data must be
            // non-null, because data.length is read here.
            result = nativeSetNovelPara(NOVEL_PARAM_DATA, data, (short)data.length);
        } else {
            PlayerLog.w(TAG, "setNovelData fail (load lib fail)");
            result = -1;
        }

        return result;
    }

    /*
    * 小说注册接口
    * priority>0:注册, 其他:反注册
    */
    protected static native int nativeRegNovel();

    protected static native int nativeUnReg();

    /**
     * Any priority above zero registers, while zero or a negative value unregisters. For example,
     * 1 calls nativeRegNovel, and 0 or -5 calls nativeUnReg.
     */
    public static int registNovel(int priority) {
        int result = 0;

        if (loaded) {
            if (priority > 0) {
                result = nativeRegNovel();
            } else {
                result = nativeUnReg();
            }
        } else {
            PlayerLog.w(TAG, "registNovel fail (load lib fail)");
            result = -1;
        }

        return result;
    }


}
