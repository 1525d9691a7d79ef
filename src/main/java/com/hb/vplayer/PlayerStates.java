/*
 * Playback states reported through HBVideoPlayerListener.onStateChanged.
 */
package com.hb.vplayer;

/**
 * 播放器状态
 * 
 */
public enum PlayerStates {
	LOADING, PLAY, PAUSE, END, SEEKING, SEEKED;
}
