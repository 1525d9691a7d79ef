/*
 * Bundles every DmpPlayer callback interface into one listener type plus getDmpPlayer, which
 * DmpClient implements by returning itself.
 */
package com.huawei.clientplayer;

import com.huawei.playerinterface.DmpPlayer;

public interface DmpListener extends DmpPlayer.OnBufferingUpdateListener, DmpPlayer.OnCompletionListener,DmpPlayer.OnErrorListener, DmpPlayer.OnInfoListener, DmpPlayer.OnPreparedListener,DmpPlayer.OnSeekListener,DmpPlayer.OnVideoSizeChangedListener {

	public DmpPlayer getDmpPlayer();
}
