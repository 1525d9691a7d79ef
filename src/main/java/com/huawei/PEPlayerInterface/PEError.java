/*
 * Holds a player error as two ints, code and spec, and moves it across Android Parcels. CREATOR
 * builds instances through the Parcel constructor, which must read code and then spec in the order
 * writeToParcel writes them.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcelable;

public class PEError implements Parcelable {
    public int code;
    public int spec;

    public int describeContents() {
        return 0;
    }

    public PEError() {
        super();
    }

    public PEError(android.os.Parcel parcel) {
        super();
        code = parcel.readInt();
        spec = parcel.readInt();
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        parcel.writeInt(code);
        parcel.writeInt(spec);
        return;
    }


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSpec() {
        return spec;
    }

    public void setSpec(int spec) {
        this.spec = spec;
    }

    /**
     * Parcel unmarshalling looks this static field up by the name CREATOR. newArray only
     * allocates, so every slot starts null.
     */
    public static final android.os.Parcelable.Creator<com.huawei.PEPlayerInterface.PEError> CREATOR = new android.os.Parcelable.Creator<com.huawei.PEPlayerInterface.PEError>() {
        public com.huawei.PEPlayerInterface.PEError createFromParcel(android.os.Parcel parcel) {
            return new com.huawei.PEPlayerInterface.PEError(parcel);
        }

        public com.huawei.PEPlayerInterface.PEError[] newArray(int size) {
            return new com.huawei.PEPlayerInterface.PEError[size];
        }

    };

}
