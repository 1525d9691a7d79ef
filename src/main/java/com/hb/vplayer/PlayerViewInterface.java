/*
 * Operations a player view exposes: source setup by URL, id and security code, playback control,
 * seeking and start points in milliseconds, position and duration queries, and release and
 * destroy.
 */
package com.hb.vplayer;

public interface PlayerViewInterface {
	public void initialize();

	public void setVideoUrl(String url, String vid, String securityCode);

	public void setVideoUrl(String url);

	public void setVideoId(String vid);

	public boolean recoverRelease();

	public void release();

	public int getDuration();

	public int getCurrentPosition();

	public void seek(int msec);

	public void play();

	public void pause();

	public void stop();

	public void destroy();

	public void startPoint(int msec);

	public boolean isPlaying();
	
	public String getVideoUrl();
	
	public String getVideoId();
}
