/*
 * Groups the server, store path, company name and device id that OTTCA.vmxRegister passes to
 * native code, lets callers check that all four are filled in, and carries them through a Parcel.
 * The four-argument constructor takes its values in a different order from the Parcel layout. Both
 * the Parcel reader and the writer use the layout server, store path, company name, device id.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class VeriMatrixCaInfo implements Parcelable {
    public String server;
    public String storePath;
    public String companyName;
    public String deviceId;

    // for deserialize
    public static final Creator<VeriMatrixCaInfo> CREATOR = new Creator<VeriMatrixCaInfo>() {

        @Override
        public VeriMatrixCaInfo[] newArray(int size) {
            return new VeriMatrixCaInfo[size];
        }

        @Override
        public VeriMatrixCaInfo createFromParcel(Parcel in) {
            return new VeriMatrixCaInfo(in);
        }
    };

    public String getServer() {
        return server;
    }

    public void setServer(String aServer) {
        this.server = aServer;
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String aStorePath) {
        this.storePath = aStorePath;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String aCompanyName) {
        this.companyName = aCompanyName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String aDeviceId) {
        this.deviceId = aDeviceId;
    }

    /**
     * Argument order is server, companyName, deviceId, storePath. Since all four are Strings,
     * mixing up the positions compiles without error.
     */
    public VeriMatrixCaInfo(String server, String companyName, String deviceId, String storePath) {
        this.server = server;
        this.companyName = companyName;
        this.deviceId = deviceId;
        this.storePath = storePath;
    }

    public VeriMatrixCaInfo() {

    }

    public VeriMatrixCaInfo(Parcel in) {
        this.server = in.readString();
        this.storePath = in.readString();
        this.companyName = in.readString();
        this.deviceId = in.readString();
    }

    /**
     * Judge whether parameters value is empty
     */
    public boolean hasEmptyValue() {
        // Returns true when any of the four fields is null or "", since TextUtils.isEmpty covers
        // both. For example, a filled server, company and device id with a null storePath gives
        // true, and only four non-empty strings give false. Whitespace-only values count as
        // non-empty.
        if (!TextUtils.isEmpty(server)
                && !TextUtils.isEmpty(companyName)
                && !TextUtils.isEmpty(deviceId)
                && !TextUtils.isEmpty(storePath)) {
            return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.server);
        dest.writeString(this.storePath);
        dest.writeString(this.companyName);
        dest.writeString(this.deviceId);
    }
}
