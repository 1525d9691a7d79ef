/*
 * Holds the codec, pixel size, display ratio, bit rate and extra text of a video stream in public
 * fields with matching getters and setters, and moves them across processes as an Android
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them. getVmosCodecType maps the codec string onto a small fixed set of codec type names.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <Description> Video infomation descripte.<br>
 */

public class PEVideoInfo implements Parcelable {
    /**
     * video coding format
     */
    public String codec;

    /**
     * Video width, in pixels
     */
    public int width;

    /**
     * Video height, in pixels
     */
    public int height;

    /**
     * Recommended video horizontal width
     */
    public int displayWidthRatio;

    /**
     * Recommended video vertical width
     */
    public int displayHeightRatio;

    /**
     * Video Bit Rate, in bits per second
     */
    public int bitrate;

    /**
     * Video extend information
     */
    public String extInfo;

    public int getWidth() {
        return width;
    }

    public void setWidth(int aWidth) {
        this.width = aWidth;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int aHeight) {
        this.height = aHeight;
    }

    public int getDisplayWidthRatio() {
        return displayWidthRatio;
    }

    public void setDisplayWidthRatio(int aDisplayWidthRatio) {
        this.displayWidthRatio = aDisplayWidthRatio;
    }

    public int getDisplayHeightRatio() {
        return displayHeightRatio;
    }

    public void setDisplayHeightRatio(int aDisplayHeightRatio) {
        this.displayHeightRatio = aDisplayHeightRatio;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int aBitrate) {
        this.bitrate = aBitrate;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String aCodec) {
        this.codec = aCodec;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String aExtInfo) {
        this.extInfo = aExtInfo;
    }

    /**
     * convert video codec type
     * @return vmos video codec type
     */
    public String getVmosCodecType() {
        // Fallback for any codec other than the two matched below, such as "h263" or an empty
        // string. Matching is case-sensitive, so "AVC" also falls through to this value.
        String vcodecType = "UVMOS_VIDEO_CODEC_BUTT";
        // codec must be set first: equals is called on the field, so a null codec throws
        // NullPointerException instead of yielding the fallback.
        if (codec.equals("avc")) {
            vcodecType = "UVMOS_VIDEO_CODEC_H264";
        } else if (codec.equals("hevc")) {
            vcodecType = "UVMOS_VIDEO_CODEC_HEVC";
        }

        return vcodecType;
    }

    /**
     * Default constructor
     */
    public PEVideoInfo() {
    }

    /**
     * Parcel readers use this to rebuild instances. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of null slots.
     */
    public static final Creator<PEVideoInfo> CREATOR = new Creator<PEVideoInfo>() {

        @Override
        public PEVideoInfo[] newArray(int size) {
            return new PEVideoInfo[size];
        }

        @Override
        public PEVideoInfo createFromParcel(Parcel in) {
            return new PEVideoInfo(in);
        }
    };

    /**
     * Reads five ints, then two strings, mirroring writeToParcel. codec is written after the ints
     * even though it is declared first, so a new field must go at the same position in both
     * methods or every later value shifts.
     */
    public PEVideoInfo(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.displayWidthRatio = in.readInt();
        this.displayHeightRatio = in.readInt();
        this.bitrate = in.readInt();
        this.codec = in.readString();
        this.extInfo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.displayWidthRatio);
        dest.writeInt(this.displayHeightRatio);
        dest.writeInt(this.bitrate);
        dest.writeString(this.codec);
        dest.writeString(this.extInfo);
    }
}
