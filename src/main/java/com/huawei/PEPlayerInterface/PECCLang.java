/*
 * Carries one CC language, its sequence number and name, across Parcels. The int is written before
 * the string, and the Parcel constructor reads them back in that same order.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CClang对象
 */

public class PECCLang implements Parcelable{

    /**
     * CC语言序号
     */
	public int seq;
    /**
     * CC语言名称
     */
	public String name;
	
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public PECCLang(){
		
	}
	
	/**
	 * Reads seq before name, matching writeToParcel; a null name written there comes back null.
	 */
	public PECCLang(Parcel in){
		seq = in.readInt();
		name = in.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(seq);
		dest.writeString(name);
	}
	
	public static final Parcelable.Creator<PECCLang> CREATOR
	   	= new Parcelable.Creator<PECCLang>() {
	   	public PECCLang createFromParcel(Parcel in) {
	           		return new PECCLang(in);
	       	}
	       
	   	public PECCLang[] newArray(int size) {
	           		return new PECCLang[size];
	       	}
	};
}
