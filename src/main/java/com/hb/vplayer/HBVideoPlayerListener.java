package com.hb.vplayer;

/**
 * 播放器的回调接口
 * 
 * 
 */
public interface HBVideoPlayerListener {
	/**
	 * 播放进度更新回调
	 * 
	 * @param obj
	 */
	void onPlayProgressUpdate(PlayerViewInterface obj, int positon, int duration);

	/**
	 * 状态改变
	 * 
	 * @param obj
	 *            播放器
	 * @param playState
	 *            播放器状态
	 */
	void onStateChanged(PlayerViewInterface obj, PlayerStates playState);

	/**
	 * 播放器的错误回调
	 * 
	 * @param what
	 * @param extra
	 * @return
	 */
	boolean onError(PlayerViewInterface mVV, int what, int extra);

	/**
	 * 缓存百分比
	 * 
	 * @param percent
	 */
	void onPlayingBufferCache(int percent);
}
