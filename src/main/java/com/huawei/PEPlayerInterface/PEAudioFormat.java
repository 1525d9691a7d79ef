/*
 * Holds audio output format settings, namely mode, sampling frequency, channel count and bits per
 * sample. It is passed through Parcels: writeToParcel writes the four ints and the Parcel
 * constructor reads them back in that same order. Public fields and getter/setter pairs give two
 * equal ways to reach the values.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
*格式转换对象
 */


public class PEAudioFormat implements Parcelable {
    /**
     * 支持的音频输出格式
     */
    public int mode;
    public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public int getSamplingFreq() {
		return samplingFreq;
	}
	public void setSamplingFreq(int samplingFreq) {
		this.samplingFreq = samplingFreq;
	}
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public int getBitsPerSample() {
		return bitsPerSample;
	}
	public void setBitsPerSample(int bitsPerSample) {
		this.bitsPerSample = bitsPerSample;
	}
	/**
     * 输出音频的采样率
     */
 
    public int samplingFreq;
    /**
     * 输出音频声道个数
     */
    
	public int channel;
    /**
     * 输出音频采样点因子
     */
    public int bitsPerSample;

    
    
    public PEAudioFormat(){}

    /**
     * The read order must match writeToParcel exactly: mode, samplingFreq, channel, bitsPerSample.
     */
    public PEAudioFormat(Parcel in) {
    	  mode = in.readInt();
          samplingFreq = in.readInt();
          channel = in.readInt();
          bitsPerSample = in.readInt();
    }
    
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mode);
		dest.writeInt(samplingFreq);
		dest.writeInt(channel);
		dest.writeInt(bitsPerSample);
	}

	@Override
	public int describeContents() {
		return 0;
	}

/**
 * CREATOR lets Android rebuild a PEAudioFormat from a Parcel, or make an array of nulls of the
 * given size.
 */
public static final Parcelable.Creator<PEAudioFormat> CREATOR
    = new Parcelable.Creator<PEAudioFormat>() {
    	public PEAudioFormat createFromParcel(Parcel in) {
            		return new PEAudioFormat(in);
        	}
        
    	public PEAudioFormat[] newArray(int size) {
            		return new PEAudioFormat[size];
        	}
};

}
