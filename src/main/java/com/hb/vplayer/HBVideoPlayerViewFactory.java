/*
 * Builds a player view of the requested subclass by reflection, through that class's public
 * constructor taking a Context.
 */
package com.hb.vplayer;

import android.content.Context;

/**
 * 播放器工厂：用播放器类的 (Context) 构造函数生产播放器
 */
public class HBVideoPlayerViewFactory extends VideoPlayerViewFactory {
	@Override
	public <T extends HBVideoPlayerView> T createVideoPlayView(Class<T> clazz, Context context) {
		try {
			return clazz.getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			// Any reflection failure, such as a subclass without a public (Context) constructor or
			// a constructor that throws, becomes an unchecked exception that names the class.
			throw new RuntimeException("cannot create " + clazz.getName(), e);
		}
	}
}
