/*
 * Collects the settings for one of four DRM schemes, chosen by drmType, and applies them to a
 * PEPlayer. Constructors fill only the fields of the chosen scheme, and the five-argument one
 * reuses its string parameters for different fields depending on the scheme. setDRMInfo checks the
 * settings with isValid and then registers with OTTCA or passes a numeric type code and a
 * PEOttCaConfig to the player through pePlayer_SetParam, or does both. The object can also travel
 * through a Parcel, where its fourteen string fields and the Novel byte array go in a fixed order.
 */
package com.huawei.playerinterface.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.PEPlayerInterface.PEOttCaConfig;
import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.PEPlayerInterface.VeriMatrixCaInfo;
import com.huawei.ca.OTTCA;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.util.StringUtil;

public class DRMInfo implements Parcelable {
    /**
     * Both methods delegate to the Parcel constructor and to plain array creation, so the read
     * order lives in one place.
     */
    public static final Creator<DRMInfo> CREATOR = new Creator<DRMInfo>() {
        @Override
        public DRMInfo createFromParcel(Parcel parcel) {
            return new DRMInfo(parcel);
        }

        @Override
        public DRMInfo[] newArray(int size) {
            return new DRMInfo[size];
        }
    };
    public static final String DRM_NOVEL = "Novel";
    public static final String DRM_PLAYREADY = "PlayReady";
    public static final String DRM_VMX = "Verimatrix";
    private static final String TAG = "DRMInfo";
    public static final String WIDE_VINE = "WideVine";
    private String companyName;
    private String deviceId;
    private String drmType;
    private String logPath;
    /**
     * The Novel constructor copies this array on the way in and getNovelData copies it on the way
     * out, so outside code cannot change the stored bytes.
     */
    private byte[] novelData;
    private String novelMediaId;
    private String novelServer;
    /**
     * The type codes are passed as the value under the same pePlayer_SetParam key in setDRMInfo: 0
     * for Verimatrix, 1 for PlayReady, 2 for Novel and 3 for WideVine. They are not written to the
     * Parcel, so a rebuilt object gets these same defaults.
     */
    private int novelType = 2;
    private String playReadyLicenseCData;
    private String playReadyLicenseHeader;
    private String playReadyServer;
    private String playReadyWhiteList;
    private String server;
    private int unusedType = 4;
    private int verimatrixType = 0;
    private int wideVineType = 3;
    private String wideVineCustomData;
    private String wideVineHeader;
    private String wideVineUrl;
    private int playReadyType = 1;

    /**
     * Appends only the fields of the current type. The PlayReady license data and the Novel data
     * appear as asterisks, not their values. Any other type, including null, prints only the
     * DRMType part. setDRMInfo logs this text when validation fails.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DRMInfo:");
        sb.append("    DRMType=");
        sb.append(this.drmType);
        if ("Verimatrix".equals(this.drmType)) {
            sb.append("    server=");
            sb.append(this.server);
            sb.append("    deviceId=");
            sb.append(this.deviceId);
            sb.append("    companyName=");
            sb.append(this.companyName);
            sb.append("    logPath=");
            sb.append(this.logPath);
        } else if ("PlayReady".equals(this.drmType)) {
            sb.append("    server=");
            sb.append(this.playReadyServer);
            sb.append("    header=");
            sb.append(this.playReadyLicenseHeader);
            sb.append("    licenseCData=***");
            sb.append("**");
            sb.append("    whilelist=");
            sb.append(this.playReadyWhiteList);
        } else if ("Novel".equals(this.drmType)) {
            sb.append("    server=");
            sb.append(StringUtil.objectToString(this.novelServer));
            sb.append("    data=*******");
        } else if ("WideVine".equals(this.drmType)) {
            sb.append("    widevine_url=");
            sb.append(this.wideVineUrl);
            sb.append("    widevine_header=");
            sb.append(this.wideVineHeader);
            sb.append("    widevine_customData:");
            sb.append(this.wideVineCustomData);
        }
        return sb.toString();
    }

    public DRMInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. novelData comes back through
     * readValue, which yields null when null was written.
     */
    public DRMInfo(Parcel parcel) {
        this.drmType = parcel.readString();
        this.server = parcel.readString();
        this.deviceId = parcel.readString();
        this.companyName = parcel.readString();
        this.logPath = parcel.readString();
        this.playReadyLicenseHeader = parcel.readString();
        this.playReadyLicenseCData = parcel.readString();
        this.playReadyServer = parcel.readString();
        this.playReadyWhiteList = parcel.readString();
        this.novelServer = parcel.readString();
        this.novelData = (byte[]) parcel.readValue(Byte.class.getClassLoader());
        this.novelMediaId = parcel.readString();
        this.wideVineUrl = parcel.readString();
        this.wideVineHeader = parcel.readString();
        this.wideVineCustomData = parcel.readString();
    }

    /**
     * Always builds a Verimatrix entry. Note the parameter order: server, companyName, deviceId,
     * logPath.
     */
    public DRMInfo(String server, String companyName, String deviceId, String logPath) {
        this.drmType = DRM_VMX;
        this.server = server;
        this.deviceId = deviceId;
        this.companyName = companyName;
        this.logPath = logPath;
    }

    /**
     * Maps the arguments by position to each scheme's fields. For example, ("PlayReady", url,
     * header, cdata, list) stores url as playReadyServer, header as the license header, cdata as
     * the license CData and list as the white list. WideVine ignores logPath. Any other type
     * stores only drmType. A null drmType throws NullPointerException at the first equals call.
     */
    public DRMInfo(String drmType, String server, String companyName, String deviceId, String logPath) {
        this.drmType = drmType;
        if (drmType.equals(DRM_VMX)) {
            this.server = server;
            this.companyName = companyName;
            this.deviceId = deviceId;
            this.logPath = logPath;
        } else if (drmType.equals(DRM_PLAYREADY)) {
            this.playReadyServer = server;
            this.playReadyLicenseHeader = companyName;
            this.playReadyLicenseCData = deviceId;
            this.playReadyWhiteList = logPath;
        } else if (drmType.equals("WideVine")) {
            this.wideVineUrl = server;
            this.wideVineHeader = companyName;
            this.wideVineCustomData = deviceId;
        }
    }

    /**
     * The type is set to Novel whatever the first argument holds. A null novelData leaves the
     * field null.
     */
    public DRMInfo(String drmType, String server, byte[] novelData, String novelMediaId) {
        this.drmType = DRM_NOVEL;
        this.novelServer = server;
        if (novelData != null) {
            this.novelData = novelData.clone();
        }
        this.novelMediaId = novelMediaId;
    }

    /**
     * Only the Verimatrix fields are checked. PlayReady, Novel and WideVine pass whatever their
     * fields hold. Any other drmType, including null, fails.
     */
    private boolean isValid() {
        if (DRM_VMX.equals(this.drmType)) {
            return hasVerimatrixFields();
        }
        if (DRM_PLAYREADY.equals(this.drmType)) {
            return true;
        }
        if (DRM_NOVEL.equals(this.drmType)) {
            return true;
        }
        return WIDE_VINE.equals(this.drmType);
    }

    private boolean hasVerimatrixFields() {
        // TextUtils.isEmpty treats null and "" alike, so each of the four values needs at least
        // one character.
        return !TextUtils.isEmpty(this.server) && !TextUtils.isEmpty(this.companyName) && !TextUtils.isEmpty(this.deviceId) && !TextUtils.isEmpty(this.logPath);
    }

    public String getWideVineHeader() {
        return this.wideVineHeader;
    }

    public void setWideVineHeader(String wideVineHeader) {
        this.wideVineHeader = wideVineHeader;
    }

    public String getNovelServer() {
        return this.novelServer;
    }

    public String getNovelMediaId() {
        return this.novelMediaId;
    }

    public void setNovelMediaId(String novelMediaId) {
        this.novelMediaId = novelMediaId;
    }

    public byte[] getNovelData() {
        byte[] bArr = this.novelData;
        // Never returns null. It returns an empty array when nothing is set, and otherwise a copy.
        return bArr != null ? bArr.clone() : new byte[0];
    }

    public String getPlayReadyLicenseHeader() {
        return this.playReadyLicenseHeader;
    }

    public void setPlayReadyLicenseHeader(String playReadyLicenseHeader) {
        this.playReadyLicenseHeader = playReadyLicenseHeader;
    }

    public String getPlayReadyLicenseCData() {
        return this.playReadyLicenseCData;
    }

    public void setPlayReadyLicenseCData(String playReadyLicenseCData) {
        this.playReadyLicenseCData = playReadyLicenseCData;
    }

    public String getPlayReadyServer() {
        return this.playReadyServer;
    }

    public void setPlayReadyServer(String playReadyServer) {
        this.playReadyServer = playReadyServer;
    }

    public String getPlayReadyWhiteList() {
        return this.playReadyWhiteList;
    }

    public void setPlayReadyWhiteList(String playReadyWhiteList) {
        this.playReadyWhiteList = playReadyWhiteList;
    }

    public String getDRMType() {
        return this.drmType;
    }

    public String getServer() {
        return this.server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLogPath() {
        return this.logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * The result depends on the type: Verimatrix returns the OTTCA registration result, PlayReady
     * returns 0, Novel returns the sum of the OTTCA calls it makes, and WideVine returns the
     * result of the config SetParam call.
     */
    public int setDRMInfo(PEPlayer pePlayer) {
        PlayerLog.d(TAG, "setDRMInfo()");
        int i = 0;
        // Invalid settings are logged through toString, and the method returns 0 before touching
        // OTTCA or the player.
        if (!isValid()) {
            PlayerLog.e(TAG, "setDRMInfo(): fail,DRMConfig is:" + this);
            return 0;
        }
        if (this.drmType.equals(DRM_VMX)) {
            VeriMatrixCaInfo veriMatrixCaInfo = new VeriMatrixCaInfo(this.server, this.companyName, this.deviceId, this.logPath);
            PlayerLog.d(TAG, "setDRMInfo():" + veriMatrixCaInfo);
            // Registration runs first, and the type code is set on the player whatever
            // registration returned.
            i = OTTCA.vmxRegister(veriMatrixCaInfo);
            pePlayer.pePlayer_SetParam(244181210, Integer.valueOf(this.verimatrixType));
        } else if (this.drmType.equals(DRM_PLAYREADY)) {
            PEOttCaConfig pEOttCaConfig = new PEOttCaConfig(this.playReadyLicenseHeader, this.playReadyLicenseCData, this.playReadyServer, this.playReadyWhiteList);
            // The results of both SetParam calls are not kept, so this branch returns 0.
            pePlayer.pePlayer_SetParam(244181210, Integer.valueOf(this.playReadyType));
            pePlayer.pePlayer_SetParam(244163292, pEOttCaConfig);
            PlayerLog.d(TAG, "setDRMInfo():" + pEOttCaConfig);
        } else if (this.drmType.equals(DRM_NOVEL)) {
            // Server and data go to OTTCA separately, each only when present; the data also needs
            // a length above 0. Their results are added, so two calls that each return 0 give 0.
            String str = this.novelServer;
            if (str != null) {
                i = 0 + OTTCA.setNovelServer(str);
            }
            if (this.novelData != null && this.novelData.length > 0) {
                i += OTTCA.setNovelData(this.novelData);
            }
            // Without a media id, the Novel branch sets no player parameters at all.
            if (this.novelMediaId != null) {
                pePlayer.pePlayer_SetParam(244181210, Integer.valueOf(this.novelType));
                PEOttCaConfig pEOttCaConfig2 = new PEOttCaConfig(this.novelMediaId);
                pePlayer.pePlayer_SetParam(244163292, pEOttCaConfig2);
                PlayerLog.d(TAG, "setDRMInfo():" + pEOttCaConfig2);
            }
        } else if (this.drmType.equals("WideVine")) {
            pePlayer.pePlayer_SetParam(244181210, Integer.valueOf(this.wideVineType));
            PEOttCaConfig pEOttCaConfig3 = new PEOttCaConfig(this.wideVineUrl, this.wideVineHeader, this.wideVineCustomData);
            PlayerLog.d(TAG, "setDRMInfo widVine url:" + this.wideVineUrl + " customData:" + this.wideVineCustomData);
            // Only this config call's result is returned; the result of the type-code call above
            // is discarded.
            i = 0 + pePlayer.pePlayer_SetParam(244163292, pEOttCaConfig3);
            PlayerLog.d(TAG, "setDRMInfo():" + pEOttCaConfig3);
        }
        return i;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor. The int type codes are not written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.drmType);
        parcel.writeString(this.server);
        parcel.writeString(this.deviceId);
        parcel.writeString(this.companyName);
        parcel.writeString(this.logPath);
        parcel.writeString(this.playReadyLicenseHeader);
        parcel.writeString(this.playReadyLicenseCData);
        parcel.writeString(this.playReadyServer);
        parcel.writeString(this.playReadyWhiteList);
        parcel.writeString(this.novelServer);
        // writeValue tags the value with its kind, which lets readValue rebuild either the byte
        // array or null.
        parcel.writeValue(this.novelData);
        parcel.writeString(this.novelMediaId);
        parcel.writeString(this.wideVineUrl);
        parcel.writeString(this.wideVineHeader);
        parcel.writeString(this.wideVineCustomData);
    }
}
