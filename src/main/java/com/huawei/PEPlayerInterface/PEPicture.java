/*
 * Holds one picture as raw pixel bytes together with their size, pixel format, width and height,
 * and passes it through a Parcel. The byte array is copied on the getter and the setter, but the
 * public fields can still be read or assigned directly.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEPicture implements Parcelable {

    public byte[] pixel;
    public int size;
    public int pixFormat;
    public int width;
    public int height;

    /**
     * Returns a copy, so changes to the result do not reach the stored array. A null array comes
     * back as an empty array, never null.
     */
    public byte[] getPixel() {
        if (this.pixel == null) {
            return new byte[0];
        }
        return this.pixel.clone();
    }

    /**
     * Stores a copy of the input. A null argument is ignored and the previous array is kept.
     */
    public void setPixel(byte[] pixel) {
        if (pixel != null) {
            this.pixel = pixel.clone();
        }
    }

    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPixFormat() {
        return this.pixFormat;
    }

    public void setPixFormat(int pixFormat) {
        this.pixFormat = pixFormat;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public PEPicture() {
    }

    public static final Parcelable.Creator<PEPicture> CREATOR = new Parcelable.Creator<PEPicture>() {
        public PEPicture createFromParcel(Parcel in) {
            return new PEPicture(in);
        }

        public PEPicture[] newArray(int size) {
            return new PEPicture[size];
        }
    };

    public PEPicture(Parcel in) {
        // writeValue and readValue carry a type tag, so a null pixel array round-trips as null
        // rather than as getPixel's empty fallback. The four ints follow in the same order they
        // are written.
        this.pixel = ((byte[]) in.readValue(Byte.class.getClassLoader()));
        this.size = in.readInt();
        this.pixFormat = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int aFlags) {
        out.writeValue(this.pixel);
        out.writeInt(this.size);
        out.writeInt(this.pixFormat);
        out.writeInt(this.width);
        out.writeInt(this.height);
    }
}
