/*
 * Parcelable carrier of a session id, mode, priority, string arguments and integer counts, so
 * these can cross a binder boundary; CREATOR rebuilds it by reading the parcel in the same field
 * order that writeToParcel used.
 */
package com.huawei.remoteplayer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class SQMExecuteParameter implements Parcelable {
    private long sessionId;

    private int mode;

    private int priority;

    private String[] args;

    private int[] counts;

    public SQMExecuteParameter() {
    }

    public SQMExecuteParameter(Parcel parcel) {
        // must be read in the same order that they were written to
        // {@link SQMExecuteParameter#writeToParcel(Parcel, int)}
        sessionId = parcel.readLong();
        mode = parcel.readInt();
        priority = parcel.readInt();
        // readArray yields an Object[], so its elements are copied into a String[]; a null array
        // written stays null.
        Object[] values = parcel.readArray(String.class.getClassLoader());
        args = values == null ? null : Arrays.copyOf(values, values.length, String[].class);
        // counts was written with writeValue, so readValue gives back the int[] typed as Object,
        // hence the cast.
        counts = (int[])parcel.readValue(Integer.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(sessionId);
        parcel.writeInt(mode);
        parcel.writeInt(priority);
        parcel.writeArray(args);
        parcel.writeValue(counts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Raw Creator whose createFromParcel and newArray delegate to parse and allocate, which give
     * the typed results.
     */
    public static final Creator<SQMExecuteParameter> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return parse(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return allocate(size);
        }

        public SQMExecuteParameter[] allocate(int size) {
            return new SQMExecuteParameter[size];
        }

        public SQMExecuteParameter parse(Parcel parcel) {
            return new SQMExecuteParameter(parcel);
        }
    };
}
