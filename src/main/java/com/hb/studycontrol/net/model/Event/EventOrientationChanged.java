/*
 * Carries a requested screen orientation as an int code from the field's list; no range check is
 * made.
 */
package com.hb.studycontrol.net.model.Event;

public class EventOrientationChanged {
	/***
	 * 0：自动旋转，1：水平方向，2：竖直方向
	 */
	private int orientation;

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
}
