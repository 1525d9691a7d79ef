/*
 * Describes an audio track's channel, sampling rate, bits per sample, frame length, bitrate, codec
 * name and extra info, and passes them through Parcels. writeToParcel writes the five ints and
 * then the two strings, and the Parcel constructor reads them back in the same order. Any change
 * to the fields must keep those two lists lined up.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEAudioInfo implements Parcelable{

    /**
     * 音频声道
     *
     */
    public int channel;
    /**
     * 音频采样率
     */
    public int samplingFreq;
    /**
     * 音频采样点因子
     */
    public int bitsPerSample;
    /**
     * 音频帧长
     */
    public int frameLength;
    /**
     * 音频码率
     *
     */
    public int bitrate;
    /**
     * 编码方式
     *
     */
    public String codec;
    /**
     * 预留扩展
     */
    public String extInfo;
    
    public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public int getSamplingFreq() {
		return samplingFreq;
	}
	public void setSamplingFreq(int samplingFreq) {
		this.samplingFreq = samplingFreq;
	}
	public int getBitsPerSample() {
		return bitsPerSample;
	}
	public void setBitsPerSample(int bitsPerSample) {
		this.bitsPerSample = bitsPerSample;
	}
	
	public int getFrameLength() {
		return frameLength;
	}
	public void setFrameLength(int frameLength) {
		this.frameLength = frameLength;
	}


	public int getBitrate() {
		return bitrate;
	}
	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}
	
	public String getCodec() {
		return codec;
	}
	public void setCodec(String codec) {
		this.codec = codec;
	}
	

	public String getExtInfo() {
		return extInfo;
	}
	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}


	public PEAudioInfo(){}

    /**
     * The order mirrors writeToParcel: five ints, then codec and extInfo; Parcel's string methods
     * also carry a null string through unchanged.
     */
    public PEAudioInfo(Parcel in) {
    	  channel = in.readInt();
          samplingFreq = in.readInt();
          bitsPerSample = in.readInt();
          frameLength = in.readInt();
          bitrate = in.readInt();
          codec = in.readString();
          extInfo = in.readString();
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(channel);
		dest.writeInt(samplingFreq);
		dest.writeInt(bitsPerSample);
		dest.writeInt(frameLength);
		dest.writeInt(bitrate);
		dest.writeString(codec);
		dest.writeString(extInfo);
	}
	
	/**
	 * The framework uses this CREATOR to turn Parcel data back into PEAudioInfo objects and to
	 * size arrays of them.
	 */
	public static final Parcelable.Creator<PEAudioInfo> CREATOR
    	= new Parcelable.Creator<PEAudioInfo>() {
    	public PEAudioInfo createFromParcel(Parcel in) {
            		return new PEAudioInfo(in);
        	}
        
    	public PEAudioInfo[] newArray(int size) {
            		return new PEAudioInfo[size];
        	}
    };
}
