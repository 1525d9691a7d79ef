/*
 * Carries a bandwidth switch, the previous and the current bandwidth, across Parcels.
 * writeToParcel writes prevBW then currBW, and the Parcel constructor reads them in that order.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 切换带宽对象
 */

public class PEBWSwitchInfo implements Parcelable{
    /**
     * 先前带宽
     */
	public int prevBW;
    /**
     * 当前带宽
     */
	public int currBW;
	public int getPrevBW() {
		return prevBW;
	}
	public void setPrevBW(int prevBW) {
		this.prevBW = prevBW;
	}
	public int getCurrBW() {
		return currBW;
	}
	public void setCurrBW(int currBW) {
		this.currBW = currBW;
	}
	
	public PEBWSwitchInfo(){}

    /**
     * Must read in the same order writeToParcel writes, prevBW first.
     */
    public PEBWSwitchInfo(Parcel in) {
    	  prevBW = in.readInt();
          currBW = in.readInt();
    }
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(prevBW);
		dest.writeInt(currBW);
	}
	
	/**
	 * The framework uses this CREATOR to rebuild PEBWSwitchInfo objects from Parcels.
	 */
	public static final Parcelable.Creator<PEBWSwitchInfo> CREATOR
    	= new Parcelable.Creator<PEBWSwitchInfo>() {
    	public PEBWSwitchInfo createFromParcel(Parcel in) {
            		return new PEBWSwitchInfo(in);
        	}
        
    	public PEBWSwitchInfo[] newArray(int size) {
            		return new PEBWSwitchInfo[size];
        	}
    };

}
