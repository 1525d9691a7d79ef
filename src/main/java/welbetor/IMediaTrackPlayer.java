package welbetor;

import android.view.Surface;

import p2pproxy.P2PSClient.DataItem;

/** One track (audio or video) of P2PSMediaPlayer: takes frames, decodes and plays them. */
interface IMediaTrackPlayer {
    /**
     * Package-private, so only classes in welbetor can implement or call it.
     */
    void start();

    void close();

    void pause(boolean pause);

    void pushFrame(DataItem frm);

    boolean eof();

    int getBufferLength();

    void setSurface(Surface surface);

    long getTime();

    void notifySyncTimeChanged();
}
