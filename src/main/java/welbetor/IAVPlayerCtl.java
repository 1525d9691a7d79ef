package welbetor;

import p2pproxy.P2PSClient.DataItem;

/** What the track players ask of P2PSMediaPlayer: the A/V sync clock, frame release, format news. */
interface IAVPlayerCtl {
    long getSyncTime();

    boolean setSyncTime(long ts);

    void freeFrame(DataItem frm);

    void notifyVideoInfo(int width, int height, int sarNum, int sarDen);

    void notifyAudioInfo(int sampleRate, int channels);

    void notifySyncTimeChanged();
}
