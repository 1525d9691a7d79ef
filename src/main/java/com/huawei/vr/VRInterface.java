/*
 * Exposes static native entry points for a VR renderer, where create takes the Surface to draw on.
 * Loading the class loads the Vr360 library before VrInterface.
 */
package com.huawei.vr;

import android.view.Surface;

public class VRInterface {

	final static String TAG = "VRInterface";
	static {
		System.loadLibrary("Vr360");
		System.loadLibrary("VrInterface");
	}
	
	public static native void create(Surface surface);
	public static native Object addCallbackAndStart();
	public static native void destroy();
	public static native void setVRControlType(int type);
	public static native void setFov(float x, float y);
	public static native void setRotate(float x, float y);
	public static native void setRotateMatrix(float [] matrix);
}
