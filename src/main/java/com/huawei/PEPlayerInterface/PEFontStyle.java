/*
 * Bundles text font settings with defaults and marshals them through an Android Parcel: name, file
 * path, size, colours, scaling, rotation, stroke, shadow and int style flags. The no-argument
 * constructor keeps the field defaults. The three-argument one overrides only name, path and size.
 * The Parcel constructor replaces every field with values read in writeToParcel's order. The
 * getters and setters just read and write the public fields, so both routes reach the same state.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcelable;

public class PEFontStyle implements Parcelable {
    // font name
    public String fontName;
    // font path
    public String fontPath;
    // font size
    public int fontSize = 16;
    // background color
    public int backgroundColor = 0;
    // foreground color
    public int foregroundColor = 0xffffffff;
    // x-axis scaling factor
    public float scaleX = 1.0f;
    // y-axis scaling factor
    public float scaleY = 1.0f;
    // italic
    public int italic = 0;
    //    rotation angle
    public float roll = .0f;
    //  bold
    public int bold = 0;
    // underline
    public int underline = 0;
    // strikeout
    public int strikeout = 0;
    //  font border
    public float stroke = 1.0f;
    //   font shadowing
    public float shadow = 1.0f;


    /**
     * Returns 0 because the object holds only strings, ints and floats, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at its declared default: size 16, scaleX, scaleY, stroke and shadow at
     * 1.0, roll 0, all int flags 0, and background 0. The foreground literal 0xffffffff fits an
     * int only as -1, with all 32 bits set. Both strings stay null.
     */
    public PEFontStyle() {
        super();
    }

    /**
     * Strings, ints and floats are mixed, so the read sequence must match writeToParcel type for
     * type. Fourteen values are read, and one mismatch misaligns all that follow.
     */
    public PEFontStyle(android.os.Parcel parcel) {
        super();
        fontName = parcel.readString();
        fontPath = parcel.readString();
        fontSize = parcel.readInt();
        backgroundColor = parcel.readInt();
        foregroundColor = parcel.readInt();
        scaleX = parcel.readFloat();
        scaleY = parcel.readFloat();
        italic = parcel.readInt();
        roll = parcel.readFloat();
        bold = parcel.readInt();
        underline = parcel.readInt();
        strikeout = parcel.readInt();
        stroke = parcel.readFloat();
        shadow = parcel.readFloat();
    }

    /**
     * Sets only name, path and size. The remaining eleven fields keep their declared defaults,
     * because field initializers run before this body.
     */
    public PEFontStyle(String fontName, String fontPath, int fontSize) {
        this.fontName = fontName;
        this.fontPath = fontPath;
        this.fontSize = fontSize;
    }

    /**
     * This order defines the layout the Parcel constructor relies on. A new field must sit at the
     * same position in both methods.
     */
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        parcel.writeString(fontName);
        parcel.writeString(fontPath);
        parcel.writeInt(fontSize);
        parcel.writeInt(backgroundColor);
        parcel.writeInt(foregroundColor);
        parcel.writeFloat(scaleX);
        parcel.writeFloat(scaleY);
        parcel.writeInt(italic);
        parcel.writeFloat(roll);
        parcel.writeInt(bold);
        parcel.writeInt(underline);
        parcel.writeInt(strikeout);
        parcel.writeFloat(stroke);
        parcel.writeFloat(shadow);
        return;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public int getItalic() {
        return italic;
    }

    /**
     * italic, bold, underline and strikeout are plain ints with no range check, so any value
     * passes unchanged into the Parcel.
     */
    public void setItalic(int italic) {
        this.italic = italic;
    }

    public float getRoll() {
        return roll;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public int getBold() {
        return bold;
    }

    public void setBold(int bold) {
        this.bold = bold;
    }

    public int getUnderline() {
        return underline;
    }

    public void setUnderline(int underline) {
        this.underline = underline;
    }

    public int getStrikeout() {
        return strikeout;
    }

    public void setStrikeout(int strikeout) {
        this.strikeout = strikeout;
    }

    public float getStroke() {
        return stroke;
    }

    public void setStroke(float stroke) {
        this.stroke = stroke;
    }

    public float getShadow() {
        return shadow;
    }

    public void setShadow(float shadow) {
        this.shadow = shadow;
    }

    /**
     * Parcel unmarshalling looks this static field up by the name CREATOR. newArray only
     * allocates, so every slot starts null.
     */
    public static final android.os.Parcelable.Creator<com.huawei.PEPlayerInterface.PEFontStyle> CREATOR = new android.os.Parcelable.Creator<com.huawei.PEPlayerInterface.PEFontStyle>() {
        public com.huawei.PEPlayerInterface.PEFontStyle createFromParcel(android.os.Parcel parcel) {
            return new com.huawei.PEPlayerInterface.PEFontStyle(parcel);
        }

        public com.huawei.PEPlayerInterface.PEFontStyle[] newArray(int size) {
            return new com.huawei.PEPlayerInterface.PEFontStyle[size];
        }

    };

}
