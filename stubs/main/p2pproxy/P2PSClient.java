/*
 * Stand-in for the p2pproxy P2P engine's playback client (native, not served). No P2P and no
 * local TS server: only the "raw" play mode, in which it reads the added file with the platform's
 * demuxer (android.media.MediaExtractor, one per track) and hands out its frames: a track's format
 * as JSON (0 video, 1 audio), its codec header (2, 3), the samples (4, 5), then 8 at the end.
 * Times are in milliseconds.
 */
package p2pproxy;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class P2PSClient {
    public static class DataItem {
        public int type;
        public int size;
        public byte[] data;
        public int pts;
        public int dts;
    }

    private static class Track {
        MediaExtractor extractor;
        MediaFormat format;
        ByteBuffer sample;
        boolean video;
        boolean formatSent;
        boolean done;
    }

    private final List<String[]> mFiles = new ArrayList<String[]>();
    private final List<Track> mTracks = new ArrayList<Track>();
    private boolean mOpen;
    private boolean mPlaying;
    private boolean mStopped;
    private boolean mError;
    private int mDuration;
    private int mTime;

    public synchronized boolean open(Context context, P2PSManager mgr, String playMode) {
        mOpen = "raw".equals(playMode);
        return mOpen;
    }

    public synchronized void close() {
        closeSource();
        mOpen = false;
    }

    public void freeAllDataItems() {
    }

    public void releaseDataItem(DataItem item) {
    }

    public synchronized boolean addFile(String url, String streamer, String opts, int start, int duration, int pos, int type) {
        mFiles.add(new String[]{url, opts});
        if (mFiles.size() == 1) {
            openSource();
        }
        return true;
    }

    public synchronized boolean removeFile(int index) {
        if (index < 0 || index >= mFiles.size()) {
            return false;
        }
        mFiles.remove(index);
        if (index == 0) {
            openSource();
        }
        return true;
    }

    public synchronized void clear() {
        mFiles.clear();
        closeSource();
    }

    public synchronized int fileCount() {
        return mFiles.size();
    }

    public synchronized boolean fileReady(int index) {
        return index == 0 && ready();
    }

    public synchronized String getCurrentPlayVsid() {
        if (mFiles.isEmpty()) {
            return "";
        }
        try {
            return new JSONObject(mFiles.get(0)[1]).optString("vsid", "");
        } catch (Exception e) {
            return "";
        }
    }

    private void closeSource() {
        for (Track t : mTracks) {
            t.extractor.release();
        }
        mTracks.clear();
        mStopped = false;
        mError = false;
        mDuration = 0;
        mTime = 0;
    }

    private void openSource() {
        closeSource();
        if (mFiles.isEmpty()) {
            return;
        }
        try {
            String url = mFiles.get(0)[0];
            MediaExtractor probe = new MediaExtractor();
            probe.setDataSource(url);
            int count = probe.getTrackCount();
            probe.release();
            for (int i = 0; i < count; i++) {
                Track t = new Track();
                t.extractor = new MediaExtractor();
                t.extractor.setDataSource(url);
                t.format = t.extractor.getTrackFormat(i);
                String mime = t.format.getString(MediaFormat.KEY_MIME);
                t.video = mime.startsWith("video/");
                if (!t.video && !mime.startsWith("audio/")) {
                    t.extractor.release();
                    continue;
                }
                t.extractor.selectTrack(i);
                t.sample = ByteBuffer.allocate(t.format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                        ? t.format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1 << 20);
                if (t.format.containsKey(MediaFormat.KEY_DURATION)) {
                    mDuration = Math.max(mDuration, (int) (t.format.getLong(MediaFormat.KEY_DURATION) / 1000));
                }
                mTracks.add(t);
            }
            mError = mTracks.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
            mError = true;
        }
    }

    public synchronized boolean ready() {
        return mOpen && !mTracks.isEmpty() && !mError;
    }

    public synchronized boolean error() {
        return mError;
    }

    public synchronized boolean stopped() {
        return mStopped;
    }

    public synchronized boolean bufferring() {
        return mPlaying && !ready() && !stopped();
    }

    public boolean noSignal() {
        return false;
    }

    public boolean isLive() {
        return false;
    }

    public int inTimeShiftMode() {
        return 0;
    }

    /** The local TS server of the "tsserver" mode, which this stand-in has not. */
    public int port() {
        return 0;
    }

    /** A VOD file's player time is its stream time. */
    public int getOutSidePlayerStreamTime(int time) {
        return time;
    }

    /** Wall-clock time codes come with live streams only. */
    public double getOutSidePlayerTimeCode(int time) {
        return 0;
    }

    public synchronized int duration() {
        return mDuration;
    }

    public synchronized void play() {
        mPlaying = true;
    }

    public synchronized void pause() {
        mPlaying = false;
    }

    public synchronized boolean seek(int time) {
        if (!ready()) {
            return false;
        }
        for (Track t : mTracks) {
            t.extractor.seekTo(time * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            t.formatSent = false;
            t.done = false;
        }
        mStopped = false;
        mTime = time;
        return true;
    }

    public synchronized String getStatus() {
        String state = mError ? "error" : mStopped ? "end" : !ready() ? "loading" : mPlaying ? "playing" : "paused";
        String url = mFiles.isEmpty() ? "" : mFiles.get(0)[0];
        return state + " " + url + " " + mTime + "/" + mDuration + " ms";
    }

    /** Hands out the next frames, the earliest track first, up to 100 at a time. */
    public synchronized void getRaw(List<DataItem> out, int sleepInterval) {
        if (!ready() || mStopped) {
            return;
        }
        for (int n = 0; n < 100; n++) {
            Track next = null;
            for (Track t : mTracks) {
                if (!t.formatSent) {
                    sendFormat(t, out);
                }
                if (!t.done && (next == null || t.extractor.getSampleTime() < next.extractor.getSampleTime())) {
                    next = t;
                }
            }
            if (next == null) {
                out.add(item(8, new byte[0], mTime));
                mStopped = true;
                return;
            }
            next.sample.clear();
            int size = next.extractor.readSampleData(next.sample, 0);
            if (size < 0) {
                next.done = true;
                continue;
            }
            byte[] data = new byte[size];
            next.sample.position(0);
            next.sample.get(data, 0, size);
            mTime = (int) (next.extractor.getSampleTime() / 1000);
            out.add(item(next.video ? 4 : 5, data, mTime));
            next.done = !next.extractor.advance();
        }
    }

    private void sendFormat(Track t, List<DataItem> out) {
        t.formatSent = true;
        MediaFormat f = t.format;
        String mime = f.getString(MediaFormat.KEY_MIME);
        JSONObject json = new JSONObject();
        try {
            if (t.video) {
                json.put("mime", mime.replace("/avc", "/h264").replace("/hevc", "/h265"))
                        .put("width", f.getInteger(MediaFormat.KEY_WIDTH)).put("height", f.getInteger(MediaFormat.KEY_HEIGHT));
            } else {
                json.put("mime", mime.equals("audio/mp4a-latm") ? "audio/aac" : mime.equals("audio/mpeg") ? "audio/mp3" : mime)
                        .put("sampleRate", f.getInteger(MediaFormat.KEY_SAMPLE_RATE))
                        .put("channels", f.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        out.add(item(t.video ? 0 : 1, json.toString().getBytes(), mTime));
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        for (String key : new String[]{"csd-0", "csd-1"}) {
            if (f.containsKey(key)) {
                ByteBuffer csd = f.getByteBuffer(key).duplicate();
                byte[] b = new byte[csd.remaining()];
                csd.get(b);
                header.write(b, 0, b.length);
            }
        }
        if (header.size() > 0) {
            out.add(item(t.video ? 2 : 3, header.toByteArray(), mTime));
        }
    }

    private static DataItem item(int type, byte[] data, int time) {
        DataItem d = new DataItem();
        d.type = type;
        d.data = data;
        d.size = data.length;
        d.pts = time;
        d.dts = time;
        return d;
    }
}
