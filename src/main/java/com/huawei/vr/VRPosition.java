/*
 * Carries a VR orientation update as a Parcelable: four float increments, an int screen posture
 * and an optional float matrix. Each constructor fills either the matrix or some of the scalar
 * fields, leaving the rest at zero or null. writeToParcel and the Parcel constructor must keep the
 * same field order, because the Parcel is read back by position. CREATOR connects the Parcel
 * constructor to Android's unparceling.
 */
package com.huawei.vr;

import android.os.Parcel;
import android.os.Parcelable;

public class VRPosition implements Parcelable {
	private float xIncrease = 0.0f;	
	private float yIncrease = 0.0f;
	/**
	 * @return the zIncrease
	 */
	public float getzIncrease() {
		return zIncrease;
	}

	/**
	 * @param zIncrease the zIncrease to set
	 */
	public void setzIncrease(float zIncrease) {
		this.zIncrease = zIncrease;
	}

	private float zIncrease = 0.0f;
	private float wIncrease = 0.0f;
	private int screenPosture = 0; 
	/**
	 * @return the wIncrease
	 */
	public float getwIncrease() {
		return wIncrease;
	}

	/**
	 * @param wIncrease the wIncrease to set
	 */
	public void setwIncrease(float wIncrease) {
		this.wIncrease = wIncrease;
	}

	public void setxIncrease(float x) {
		xIncrease = x;
	}
	
	public void setyIncrease(float y) {
		yIncrease = y;
	}

	public float getxIncrease() {
		return xIncrease;
	}

	public float getyIncrease() {
		return yIncrease;
	}



	/**
	 * Null unless set by the array constructor or read from a Parcel.
	 */
	float[] matrixData = null; 
	
	/**
	 * Returns a copy so callers cannot change the stored matrix, and an empty array rather than
	 * null when no matrix is set.
	 */
	public float[] getMatrixData() {
		if (matrixData == null)
			return new float[0];
		return matrixData.clone();
	}
	
	/**
	 * @return the screenPosture
	 */
	public int getScreenPosture() {
		return screenPosture;
	}

	/**
	 * @param screenPosture the screenPosture to set
	 */
	public void setScreenPosture(int screenPosture) {
		this.screenPosture = screenPosture;
	}

	public VRPosition(float[] vector) {
		// Copies the input so that later changes by the caller do not reach this object; a null
		// vector throws NullPointerException.
		matrixData = vector.clone();
	}
	
	public VRPosition(float x, float y) {
		xIncrease = x;
		yIncrease = y;
	}
	
	public VRPosition(float x, float y, float z, float w, int posture) {
		xIncrease = x;
		yIncrease = y;
		zIncrease = z;
		wIncrease = w;
		screenPosture = posture;
	}
	
	public VRPosition() {
		
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(xIncrease);
		dest.writeFloat(yIncrease);
		dest.writeFloat(zIncrease);
		dest.writeFloat(wIncrease);
		dest.writeInt(screenPosture);
		// Written last, after the five scalar fields, so the Parcel constructor must read it last.
		dest.writeValue(matrixData);
	}
	
	public VRPosition(Parcel in) {
		xIncrease = in.readFloat();
		yIncrease = in.readFloat();
		zIncrease = in.readFloat();
		wIncrease = in.readFloat();
		screenPosture = in.readInt();
		// The cast relies on writeToParcel having put a float array or null in this position.
		matrixData = (float[]) in.readValue(Float.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<VRPosition> CREATOR
	  = new Parcelable.Creator<VRPosition>() {
		        @Override
		        public VRPosition createFromParcel(Parcel in) {
		            return new VRPosition(in);
		        }

		        @Override
		        public VRPosition[] newArray(int size) {
		            return new VRPosition[size];
		        }
	    };
	    
	@Override
	public String toString() {
		// The matrix is left out of this text, so two positions that differ only in matrixData
		// print the same.
		return  "Point" + " x:" + xIncrease + " y:" + yIncrease + " z:" + zIncrease + " w:" + wIncrease + " posture:" + screenPosture;
	}
}
