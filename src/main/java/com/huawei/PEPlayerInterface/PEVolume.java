/*
 * Carries a mute flag and a volume percentage through a Parcel, with the Creator rebuilding
 * instances via the Parcel constructor.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <Description> volume information. <br>
 */
public class PEVolume implements Parcelable {
    /**
     * Whether it is silent.
     */
    public boolean mute;

    /**
     * Volume value, in percent [0, 100]
     */
    public int volume;


    public PEVolume() {
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean isMute) {
        this.mute = isMute;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int aVolume) {
        this.volume = aVolume;
    }

    public static final Creator<PEVolume> CREATOR = new Creator<PEVolume>() {
        @Override
        public PEVolume[] newArray(int size) {
            return new PEVolume[size];
        }

        @Override
        public PEVolume createFromParcel(Parcel in) {
            return new PEVolume(in);
        }
    };

    public PEVolume(Parcel in) {
        // writeToParcel stores mute with writeValue, which adds a type tag, so it must be read
        // back with readValue and unboxed. Changing only one side to writeInt or readInt would
        // misalign the volume read that follows.
        mute = (Boolean) in.readValue(Boolean.class.getClassLoader());
        volume = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mute);
        dest.writeInt(volume);
    }
}
