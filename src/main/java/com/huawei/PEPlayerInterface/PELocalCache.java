/*
 * Carries playback cache parameters, a cache time and a cache directory, through Android Parcels.
 * The Parcel constructor reads the int and then the string, in the order writeToParcel writes
 * them.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcelable;

/* PE video playback cache parameters */
public class PELocalCache implements Parcelable {
    public int cacheTime;
    public String cacheDir;

    public int getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Leaves cacheTime at 0 and cacheDir null until the setters or the public fields are assigned.
     */
    public PELocalCache() {
        super();
    }

    public PELocalCache(android.os.Parcel parcel) {
        super();
        cacheTime = parcel.readInt();
        cacheDir = parcel.readString();
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        parcel.writeInt(cacheTime);
        parcel.writeString(cacheDir);
        return;
    }

    /**
     * Parcel unmarshalling looks this static field up by the name CREATOR and uses it to rebuild
     * instances through the Parcel constructor. newArray returns an array whose slots are all
     * null.
     */
    public static final android.os.Parcelable.Creator<com.huawei.PEPlayerInterface.PELocalCache> CREATOR = new android.os.Parcelable.Creator<com.huawei.PEPlayerInterface.PELocalCache>() {
        public com.huawei.PEPlayerInterface.PELocalCache createFromParcel(android.os.Parcel parcel) {
            return new com.huawei.PEPlayerInterface.PELocalCache(parcel);
        }

        public com.huawei.PEPlayerInterface.PELocalCache[] newArray(int size) {
            return new com.huawei.PEPlayerInterface.PELocalCache[size];
        }

    };

}
