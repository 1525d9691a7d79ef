package com.huawei.remoteplayer;

import com.huawei.remoteplayer.RemoteParameter;

// The app's side of a player: the player service reports the player's events here.
interface IMediaPlayCallBack {
    void callBack(int type, int key, in RemoteParameter param);
    boolean isClientAlive();
    boolean onError(int type, int what, int extra, in RemoteParameter param);
    boolean onInfo(int type, int what, int extra, in RemoteParameter param);
}
