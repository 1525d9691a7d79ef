/*
 * Holds six DRM certificate request strings in a fixed array and carries them across Binder as a
 * Parcelable. The getters getFirstParam to getSixthParam and getParam1 to getParam6 read the same
 * six slots, and isValid checks that none is null.
 */
package com.huawei.playerinterface.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The six parameters of a DRM device certificate request (OTTCA.setPrDevCertReqParam).
 */
public class DrmCertReq implements Parcelable {
    private final String[] params;

    public DrmCertReq(String p1, String p2, String p3, String p4, String p5, String p6) {
        // Slot order is the constructor's argument order; writeToParcel and createFromParcel rely
        // on it.
        this.params = new String[] {p1, p2, p3, p4, p5, p6};
    }

    public boolean isValid() {
        // Any single null slot makes the request invalid; empty strings still pass.
        for (String param : params) {
            if (param == null) {
                return false;
            }
        }
        return true;
    }

    public String getFirstParam() {
        return params[0];
    }

    public String getSecondParam() {
        return params[1];
    }

    public String getThirdParam() {
        return params[2];
    }

    public String getFourthParam() {
        return params[3];
    }

    public String getFifthParam() {
        return params[4];
    }

    public String getSixthParam() {
        return params[5];
    }

    public String getParam1() {
        return params[0];
    }

    public String getParam2() {
        return params[1];
    }

    public String getParam3() {
        return params[2];
    }

    public String getParam4() {
        return params[3];
    }

    public String getParam5() {
        return params[4];
    }

    public String getParam6() {
        return params[5];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes all six entries, nulls included, so createFromParcel can read them back by
        // position.
        parcel.writeStringArray(params);
    }

    public static final Creator<DrmCertReq> CREATOR = new Creator<DrmCertReq>() {
        @Override
        public DrmCertReq createFromParcel(Parcel parcel) {
            String[] p = parcel.createStringArray();
            // Rebuilds in the same order, so a round trip keeps every slot.
            return new DrmCertReq(p[0], p[1], p[2], p[3], p[4], p[5]);
        }

        @Override
        public DrmCertReq[] newArray(int size) {
            return new DrmCertReq[size];
        }
    };
}
