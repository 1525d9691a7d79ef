package com.hb.studycontrol.ui;

public enum StudyStatus {
	NODATA, // 无视频
	IDLE, // 未播放
	LOADING, // 缓冲
	PLAYING, // 正在播放
	PAUSE,  // 暂停
	END, //播放完毕
	/**
	 * Declaration order sets ordinal(), so reordering changes any ordinal-based comparison or
	 * storage.
	 */
	SEEKING, ///seek动作进行中
	SEEKED; ///seek动作完成
}
