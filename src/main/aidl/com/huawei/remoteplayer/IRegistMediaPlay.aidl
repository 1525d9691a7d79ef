package com.huawei.remoteplayer;

import android.graphics.Rect;
import android.view.Surface;
import com.huawei.remoteplayer.IMediaPlayCallBack;
import com.huawei.remoteplayer.RemoteParameter;
import com.huawei.remoteplayer.SQMExecuteParameter;

// The player service (RemoteService): creates players and drives them by id.
interface IRegistMediaPlay {
    int createMediaPlayer(String libPath, int type, String surface, IMediaPlayCallBack callBack);
    void setMediaUrl(int id, String url);
    int setParameter(int id, int key, in RemoteParameter value);
    RemoteParameter getParameter(int id, int key);
    void start(int id);
    void seek(int id, int msec, int seekType);
    void pause(int id);
    void stop(int id);
    void release(int id);
    void prepare(int id);
    void suspend(int id);
    void resume(int id, int bitrate);
    int getVideoHeightByBitrate(int id, int bitrate);
    int getVideoWidthByBitrate(int id, int bitrate);
    void redrawSurface(int id, in Rect rect);
    void setSurfaceSize(int id, in Surface surface, in Rect rect);
    String downloadExecute(int com, int param1, String param2, String param3);
    String sqmExecute(int com, int param1, String param2, String param3);
    void log(int caller, String tag, String msg, int level, String file);
    String dmpExecute(int action, in RemoteParameter data);
    String sqmExecuteNew(in SQMExecuteParameter parameter);
}
