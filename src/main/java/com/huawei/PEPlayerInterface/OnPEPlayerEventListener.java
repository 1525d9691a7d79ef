package com.huawei.PEPlayerInterface;

/**
*该接口为播放器向APP传递播放器状态的接口。
 */
public interface OnPEPlayerEventListener {
    /**
     * 播放器向APP报告当前播放器状态。
     *
     * @param eventID
     *            播放器状态
     */
    public void onPEPlayerEvent(int eventID);
}
