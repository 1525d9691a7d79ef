package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Segment download report from the engine's segment monitor, handed on to the info listener.
 */
public class PESegDownInfo implements Parcelable {
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
    }

    public static final Parcelable.Creator<PESegDownInfo> CREATOR = new Parcelable.Creator<PESegDownInfo>() {
        public PESegDownInfo createFromParcel(Parcel parcel) {
            return new PESegDownInfo();
        }

        public PESegDownInfo[] newArray(int size) {
            return new PESegDownInfo[size];
        }
    };
}
