package com.hb.vplayer.polyv;

import android.content.Context;

import com.hb.vplayer.HBVideoPlayerView;

/**
 * Polyv 播放器 (type 2). The Polyv SDK it plays through is not to be had, so only the shape that
 * VideoPlayerManager needs is here: it plays nothing.
 */
public class HBVideoPlayerView_PL extends HBVideoPlayerView {
	public HBVideoPlayerView_PL(Context context) {
		super(context);
	}
}
