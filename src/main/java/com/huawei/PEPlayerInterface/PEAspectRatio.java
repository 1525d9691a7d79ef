/*
 * Carries a video display mode with width and height ratios across Parcels. The Parcel constructor
 * reads the three ints in the order writeToParcel writes them, mode then widthRatio then
 * heightRatio, so both must change together.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
*外部设置视频显示比例参数
 */

public class PEAspectRatio implements Parcelable {

	/**
	 * 指定视频的显示比例。
	 */
	public int mode;

	/**
	 * 指定窗口宽度与视频宽度的插值比例
 	 */
	public int widthRatio;

	/**
	 * 指定窗口高度与视频高度的插值比例
	 */
	public int heightRatio;
	
	public PEAspectRatio(){}

	public PEAspectRatio(Parcel in) {
		mode = in.readInt();
		widthRatio = in.readInt();
		heightRatio = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mode);
		dest.writeInt(widthRatio);
		dest.writeInt(heightRatio);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	

	
	 /**
	  * Parcelable requires this CREATOR to rebuild instances from a Parcel.
	  */
	 public static final Parcelable.Creator<PEAspectRatio> CREATOR
     	= new Parcelable.Creator<PEAspectRatio>() {
     	public PEAspectRatio createFromParcel(Parcel in) {
         		return new PEAspectRatio(in);
     	}
         
     	public PEAspectRatio[] newArray(int size) {
         		return new PEAspectRatio[size];
     	}
     };
}
