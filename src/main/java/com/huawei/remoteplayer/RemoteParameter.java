package com.huawei.remoteplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One value carried between the app and the player service: Integer, Long, Float, Boolean,
 * String, String[], int[] or any Parcelable (Rect, DRMInfo, DrmCertReq, PESubtitle[], ...).
 */
public class RemoteParameter implements Parcelable {
    private Object value;

    public RemoteParameter(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(value);
    }

    public static final Creator<RemoteParameter> CREATOR = new Creator<RemoteParameter>() {
        @Override
        public RemoteParameter createFromParcel(Parcel source) {
            return new RemoteParameter(source.readValue(RemoteParameter.class.getClassLoader()));
        }

        @Override
        public RemoteParameter[] newArray(int size) {
            return new RemoteParameter[size];
        }
    };

    @Override
    public String toString() {
        return "RemoteParameter[" + value + "]";
    }
}
