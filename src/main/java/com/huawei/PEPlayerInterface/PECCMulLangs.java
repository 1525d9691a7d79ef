/*
 * Carries several CC languages as an amount plus parallel arrays of sequence numbers and names,
 * and passes them through Parcels. Getters hand out copies and setters store copies, so callers
 * never share the arrays. amount is stored on its own and is not checked against the array
 * lengths.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class PECCMulLangs implements Parcelable{

	/**
	 * CC语言数量
	 */
	public int amount;

	/**
	 * CC语言序号
	 */
	public int[] seq;

	/**
	 * CC语言名称
	 */
	public String[] name;
	
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public int[] getSeq() {
		// A null array gives an empty array rather than null; otherwise a clone, so the caller
		// cannot change the stored array.
		if (seq == null) {
			return new int[0];
		}

		return seq.clone();
	}
	public void setSeq(int[] seq) {
		// A null argument is ignored, so the setter cannot clear a stored array.
		if (seq != null) {
			this.seq = seq.clone();
		}
	}

	public String[] getName() {
		if (name == null) {
			return new String[0];
		}

		return name.clone();
	}
	public void setName(String[] name) {
		if (name != null) {
			this.name = name.clone();
		}
	}
	
	public PECCMulLangs(){
		
	}
	
	public PECCMulLangs(Parcel in){
		amount = in.readInt();
		// readValue reads back the type tag that writeValue stored, so an int array, a String
		// array or null each return as written.
		seq = (int[])in.readValue(Integer.class.getClassLoader());
		name = (String[])in.readValue(String.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(amount);
		dest.writeValue(seq);
		dest.writeValue(name);
	}
	
	public static final Parcelable.Creator<PECCMulLangs> CREATOR
   		= new Parcelable.Creator<PECCMulLangs>() {
   		public PECCMulLangs createFromParcel(Parcel in) {
           		return new PECCMulLangs(in);
   		}
       
   		public PECCMulLangs[] newArray(int size) {
           		return new PECCMulLangs[size];
   		}
   	};
   	
   	@Override
	public String toString(){
   		// For example names {"en","fr"} and seq {1,2} give "Name:[en, fr] , seq:[1, 2]"; amount is
   		// not shown.
   		return "Name:"+Arrays.toString(name)+" , seq:"+Arrays.toString(seq);
   	}
}
