/*
 * Abstract factory that builds a player view of a requested HBVideoPlayerView subclass for a
 * context.
 */
package com.hb.vplayer;

import android.content.Context;

/**
 * 抽象工厂，生产播放器
 * 
 */
public abstract class VideoPlayerViewFactory {
	public abstract <T extends HBVideoPlayerView> T createVideoPlayView(
			Class<T> clazz, Context context);
}
