/*
 * Immutable pair of courseware duration and playback position; both are fixed in the constructor
 * and can only be read afterwards.
 */
package com.hb.studycontrol.net.model.Event;

/**
 * 弹题检查：当前课件时长与播放位置
 */
public class EventShowPopQuestion {
	private int duration;
	private int position;

	public EventShowPopQuestion(int duration, int position) {
		this.duration = duration;
		this.position = position;
	}
	public int getDuration() {
		return duration;
	}
	public int getPosition() {
		return position;
	}
}
