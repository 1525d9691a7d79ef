/*
 * Carries one subtitle cue as public fields plus matching getters, and moves it between processes
 * as a Parcel. The parcel constructor reads the nineteen fields in exactly the order writeToParcel
 * writes them, and CREATOR routes unparcelling through that constructor, so the two lists must
 * change together. toStringNoImage gives a short log form that leaves imageData out.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One subtitle cue from the engine: text or a PNG image (base64) with its time span and layout.
 */
public class PESubtitle implements Parcelable {
    /**
     * Fields are public and unchecked, so callers may write them directly and the getters simply
     * return whatever is there; italic and bold are ints, not booleans.
     */
    public String subtitle;
    public long startTS;
    public long endTS;
    public int subType;
    public String imageData;
    public float x;
    public float y;
    public float displayWidth;
    public float displayHeight;
    public int disPlayWhByPer;
    public int disPlayPosByPer;
    public float fontSize;
    public int horAlign;
    public int italic;
    public int bold;
    public float marginLeft;
    public float marginTop;
    public int verAlign;
    public int startFlag;

    /**
     * Leaves every field at its default: null strings and zero numbers.
     */
    public PESubtitle() {
    }

    /**
     * Parcel values carry no names, so reading one field out of order shifts every later value;
     * for example, swapping startTS and endTS here would flip each cue's time span.
     */
    public PESubtitle(Parcel parcel) {
        subtitle = parcel.readString();
        startTS = parcel.readLong();
        endTS = parcel.readLong();
        subType = parcel.readInt();
        imageData = parcel.readString();
        x = parcel.readFloat();
        y = parcel.readFloat();
        displayWidth = parcel.readFloat();
        displayHeight = parcel.readFloat();
        disPlayWhByPer = parcel.readInt();
        disPlayPosByPer = parcel.readInt();
        fontSize = parcel.readFloat();
        horAlign = parcel.readInt();
        italic = parcel.readInt();
        bold = parcel.readInt();
        marginLeft = parcel.readFloat();
        marginTop = parcel.readFloat();
        verAlign = parcel.readInt();
        startFlag = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(subtitle);
        parcel.writeLong(startTS);
        parcel.writeLong(endTS);
        parcel.writeInt(subType);
        parcel.writeString(imageData);
        parcel.writeFloat(x);
        parcel.writeFloat(y);
        parcel.writeFloat(displayWidth);
        parcel.writeFloat(displayHeight);
        parcel.writeInt(disPlayWhByPer);
        parcel.writeInt(disPlayPosByPer);
        parcel.writeFloat(fontSize);
        parcel.writeInt(horAlign);
        parcel.writeInt(italic);
        parcel.writeInt(bold);
        parcel.writeFloat(marginLeft);
        parcel.writeFloat(marginTop);
        parcel.writeInt(verAlign);
        parcel.writeInt(startFlag);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getStartTS() {
        return startTS;
    }

    public long getEndTS() {
        return endTS;
    }

    public int getSubType() {
        return subType;
    }

    public String getImageData() {
        return imageData;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getDisplayWidth() {
        return displayWidth;
    }

    public float getDisplayHeight() {
        return displayHeight;
    }

    public int getDisPlayWhByPer() {
        return disPlayWhByPer;
    }

    public int getDisPlayPosByPer() {
        return disPlayPosByPer;
    }

    public float getFontSize() {
        return fontSize;
    }

    public int getHorAlign() {
        return horAlign;
    }

    public int getItalic() {
        return italic;
    }

    public int getBold() {
        return bold;
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public int getVerAlign() {
        return verAlign;
    }

    public int getStartFlag() {
        return startFlag;
    }

    /**
     * Includes only the text, the two timestamps and subType, e.g. PESubtitle[Hi 1000-2000
     * type:0]; a null subtitle prints as null.
     */
    public String toStringNoImage() {
        return "PESubtitle[" + subtitle + " " + startTS + "-" + endTS + " type:" + subType + "]";
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the parcel constructor, and newArray
     * makes an array of nulls of the given size.
     */
    public static final Parcelable.Creator<PESubtitle> CREATOR = new Parcelable.Creator<PESubtitle>() {
        public PESubtitle createFromParcel(Parcel parcel) {
            return new PESubtitle(parcel);
        }

        public PESubtitle[] newArray(int size) {
            return new PESubtitle[size];
        }
    };
}
