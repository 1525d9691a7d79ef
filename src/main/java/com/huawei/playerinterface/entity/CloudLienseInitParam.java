/*
 * Holds a key and token pair and carries it across Android Parcel boundaries. CREATOR rebuilds an
 * instance through the Parcel constructor, which reads the two strings in the same order that
 * writeToParcel writes them. The no-argument constructor leaves both fields null.
 */
package com.huawei.playerinterface.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudLienseInitParam implements Parcelable {
    public static final Creator<CloudLienseInitParam> CREATOR = new Creator<CloudLienseInitParam>() {
        @Override
        public CloudLienseInitParam[] newArray(int size) {
            return new CloudLienseInitParam[size];
        }

        @Override
        public CloudLienseInitParam createFromParcel(Parcel parcel) {
            return new CloudLienseInitParam(parcel);
        }
    };
    private String key;
    private String token;

    public String getKey() {
        return this.key;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Reads key first and then token; this order must match writeToParcel, or the two values come
     * back swapped.
     */
    public CloudLienseInitParam(Parcel parcel) {
        this.key = parcel.readString();
        this.token = parcel.readString();
    }

    public CloudLienseInitParam() {
    }

    public CloudLienseInitParam(String key, String token) {
        this.key = key;
        this.token = token;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.key);
        parcel.writeString(this.token);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }
}
