/*
 * Decodes a video stream that arrives as P2PSClient.DataItem items and renders it to a Surface
 * through an Android MediaCodec, pacing output against a sync clock held by IAVPlayerCtl.
 * Producers queue items with pushFrame under _lock, while the run loop, and notifySyncTimeChanged
 * from other threads, repeat enqueueFrame (move one queued item into the decoder), dequeueFrame
 * (take and maybe render one output buffer) and checkEof. A type-0 JSON item builds the
 * MediaFormat, a type-2 item is kept as the header fed before frames, and type-4 items are frames.
 * A format or header change drains and releases the decoder, which the next frame recreates.
 */
package welbetor;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

import p2pproxy.P2PSClient;

@SuppressLint("NewApi")
class VideoTrackPlayer extends Thread implements IMediaTrackPlayer {
    /**
     * Supplies the sync clock, receives the decoded video size and takes back every item this
     * player frees; close sets it to null.
     */
    private IAVPlayerCtl _ctl;
    private Surface _sf;
    /**
     * Whether _header was queued to the current decoder instance; releaseDec clears it so a new
     * decoder gets the header again.
     */
    private boolean _headerSent;
    /**
     * Latest in-band header item, held here until a different header replaces it or close frees
     * it.
     */
    private P2PSClient.DataItem _header;
    private MediaCodec _dec;
    private MediaFormat _format;
    /**
     * Sample aspect ratio from the JSON description; 0 means unknown and disables size correction.
     */
    private int _sarNum;
    private int _sarDen;
    /**
     * Display size after sample aspect correction, reported to _ctl.
     */
    private int _width;
    private int _height;
    /**
     * Pending items in arrival order; the head is the next one enqueueFrame handles, and all
     * access holds _lock.
     */
    private List<P2PSClient.DataItem> _frames;

    /**
     * Volatile because the run loop reads these flags without taking _lock.
     */
    private volatile boolean _quit;
    private volatile boolean _pause;

    /**
     * Set once the source has ended, the queue is empty, end of stream has gone to the decoder and
     * no output buffer is held.
     */
    private boolean _eof;
    private boolean _eofSent;
    /**
     * True after pushFrame(null); later frames are freed at once.
     */
    private boolean _srcEof;
    /**
     * Set when enqueueFrame finds the queue empty and cleared by each pushed frame; run uses it to
     * decide whether to sleep.
     */
    private boolean _srcEmpty;

    /**
     * Index of one decoded output buffer taken from the codec but not yet released, or -1; at most
     * one is held at a time.
     */
    private int _avlOutputBuf;
    /**
     * Timestamps of queued frames, used to give an output buffer a time when the decoder reports
     * 0.
     */
    private TimeQueue _vTimeQueue;
    private MediaCodec.BufferInfo _videoInfo;

    private ReentrantLock _lock;

    /**
     * Presentation time of the last frame rendered on certain paths; -1 until then.
     */
    private long _time;

    public VideoTrackPlayer(IAVPlayerCtl ctl) {
        _frames = new LinkedList<P2PSClient.DataItem>();
        _vTimeQueue = new TimeQueue();
        _videoInfo = new MediaCodec.BufferInfo();
        _avlOutputBuf = -1;
        _ctl = ctl;
        _lock = new ReentrantLock();
        _srcEmpty = true;
        _time = -1;
    }

    /**
     * Two items match when they are the same reference or have equal type, size and first size
     * bytes; a repeated identical header is then just freed instead of restarting the decoder.
     */
    private static boolean sameDataItem(P2PSClient.DataItem a, P2PSClient.DataItem b) {
        if(a == b) {
            return true;
        }
        if(a == null) {
            return false;
        }
        if(b == null) {
            return false;
        }
        if(a.type != b.type) {
            return false;
        }
        if(a.size != b.size) {
            return false;
        }
        for(int i = 0; i < a.size; ++i) {
            if(a.data[i] != b.data[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * stop and release are tried separately so a failure in stop still lets release run; resetting
     * the held buffer, header flag and time queue lets the next frame start a fresh decoder from a
     * clean state.
     */
    private void releaseDec() {
        if(_dec != null) {
            try {
                _dec.stop();
            }
            catch(Throwable t) {
                t.printStackTrace();
            }
            try {
                _dec.release();
            }
            catch(Throwable t) {
                t.printStackTrace();
            }
            _dec = null;
        }
        _avlOutputBuf = -1;
        _headerSent = false;
        _vTimeQueue.reset();
    }

    /**
     * Waits at most 10 microseconds for an input buffer and returns false when none is free, so
     * callers retry on a later pass; a codec exception releases the decoder.
     */
    private boolean sendEofToDec() {
        if(_dec == null) {
            return false;
        }
        try {
            int ib = _dec.dequeueInputBuffer(10);
            if(ib < 0) {
                return false;
            }
            _dec.queueInputBuffer(ib, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return true;
        }
        catch(Throwable t) {
            t.printStackTrace();
            releaseDec();
            return false;
        }
    }

    private void checkEof() {
        if(_eof) return;
        if(!_srcEof) return;
        if(!_frames.isEmpty()) return;
        if(!_eofSent) return;
        if(_avlOutputBuf != -1) return;
        _eof = true;
    }

    /**
     * Non-blocking drain step that returns true only when there is no decoder, or when, after
     * queuing end of stream and polling once, no output buffer is held, in which case the decoder
     * is released; callers return false and retry while it returns false.
     */
    private boolean flushDec() {
        if(_dec == null) {
            return true;
        }
        sendEofToDec();
        dequeueFrame();
        if(_avlOutputBuf == -1) {
            releaseDec();
            return true;
        }
        return false;
    }

    /**
     * Copies the item into a free input buffer; returns false without consuming it when no buffer
     * frees within 10 microseconds, so the caller leaves it at the head of _frames and retries.
     */
    private boolean deliverFrame(P2PSClient.DataItem frm) {
        if(_dec == null) {
            return false;
        }
        int ib;
        try {
            ib = _dec.dequeueInputBuffer(10);
        }
        catch(Throwable t) {
            t.printStackTrace();
            releaseDec();
            return false;
        }
        if(ib < 0) {
            return false;
        }
        ByteBuffer ibuf;
        try {
            // API 21 and later index the buffer directly; older versions take it from the input
            // buffer array.
            if(android.os.Build.VERSION.SDK_INT >= 21) {
                ibuf = _dec.getInputBuffer(ib);
            }
            else {
                ByteBuffer[] ibufs = _dec.getInputBuffers();
                ibuf = ibufs[ib];
            }
            ibuf.put(frm.data, 0, frm.size);
            if(frm.type == 4 || frm.type == 5) {
                // pts times 1000 gives MediaCodec's microseconds, so pts 40 becomes 40000,
                // recorded in _vTimeQueue in input order.
                long ts = frm.pts;
                ts *= 1000;
                _vTimeQueue.enqueue(ts);
                _dec.queueInputBuffer(ib, 0, frm.size, ts, 0);
            }
            else if(frm.type == 2 || frm.type == 3) {
                // Header items go in as codec config data with time 0.
                _dec.queueInputBuffer(ib, 0, frm.size, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            releaseDec();
            return false;
        }
        return true;
    }

    /**
     * Polls once without waiting for an output buffer when none is held, then decides from the
     * sync clock whether to render it now, schedule it, or keep holding it; returns true only when
     * a buffer was released.
     */
    private boolean dequeueFrame() {
        if(_dec == null) {
            return false;
        }
        if(_avlOutputBuf == -1) {
            int ob = -1;
            try {
                ob = _dec.dequeueOutputBuffer(_videoInfo, 0);
                if(ob == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = _dec.getOutputFormat();
                    _width = format.getInteger(MediaFormat.KEY_WIDTH);
                    _height = format.getInteger(MediaFormat.KEY_HEIGHT);
                    // Example: 720x576 with SAR 16/15 gives h = 576*15/16 = 540, below 576, so
                    // width becomes 720*16/15 = 768; with SAR 8/9, h = 648, so height becomes 648.
                    if(_sarNum != 0 && _sarDen != 0 && _width != 0) {
                        int h = (_height * _sarDen) / _sarNum;
                        if(h < _height) {
                            _width = (_width * _sarNum) / _sarDen;
                        }
                        else {
                            _height = h;
                        }
                    }
                    _ctl.notifyVideoInfo(_width, _height, _sarNum, _sarDen);
                }
            }
            catch(Throwable t) {
                t.printStackTrace();
                releaseDec();
            }
            if(ob >= 0) {
                _avlOutputBuf = ob;
                // A usable decoder timestamp is passed to _vTimeQueue.dequeueFrom; otherwise the
                // time comes from the queue, then the last output time, then 0.
                if(_videoInfo.presentationTimeUs != 0 && _videoInfo.presentationTimeUs != TimeQueue.INVALID_TIME) {
                    _vTimeQueue.dequeueFrom(_videoInfo.presentationTimeUs);
                }
                else {
                    long ts = _vTimeQueue.dequeue();
                    if(ts == TimeQueue.INVALID_TIME) {
                        ts = _vTimeQueue.getLastOutputTime();
                        if(ts == TimeQueue.INVALID_TIME) {
                            ts = 0;
                        }
                    }
                    _videoInfo.presentationTimeUs = ts;
                }
            }
        }
        if(_avlOutputBuf == -1) {
            return false;
        }
        // -1 means the clock has not been set yet.
        long syncTime = _ctl.getSyncTime();
        boolean doRender;
        long renderTime = -1;
        long realTs;
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later a frame more than 100 ms ahead of the clock, but within 10 s of
            // it, stays held for a later pass.
            final long usOffset = 100000;
            if (syncTime != -1 &&
                    (syncTime + usOffset) < _videoInfo.presentationTimeUs &&
                      Math.abs(_videoInfo.presentationTimeUs - syncTime) <= 10000000) {
                doRender = false;
            }
            else {
                doRender = true;
                if (syncTime != -1) {
                    // A frame slightly ahead is scheduled at now plus the gap in nanoseconds, for
                    // example 40000 microseconds ahead gives nanoTime() + 40000000; late or
                    // far-off frames render at once and update _time.
                    realTs = _videoInfo.presentationTimeUs - syncTime;
                    if (realTs > 0 && Math.abs(realTs) <= 10000000) {
                        if(realTs > 500000) {
                            doRender = false;
                        }
                        else {
                            realTs *= 1000;
                            renderTime = System.nanoTime() + realTs;
                        }
                    }
                    else {
                        _time = _videoInfo.presentationTimeUs;
                    }
                }
                // Re-sets an existing clock unchanged, or seeds an unset clock with this frame's
                // time.
                if(syncTime != -1) {
                    _ctl.setSyncTime(syncTime);
                }
                else {
                    _ctl.setSyncTime(_videoInfo.presentationTimeUs);
                }
            }
        }
        else {
            // Before API 21 a frame renders only when the clock is unset, has reached the frame's
            // time, or is more than 10 s away; otherwise it stays held.
            if(syncTime == -1 || syncTime >= _videoInfo.presentationTimeUs ||
                Math.abs(_videoInfo.presentationTimeUs - syncTime) > 10000000) {
                doRender = true;
                if(syncTime != -1) {
                    _ctl.setSyncTime(syncTime);
                }
                else {
                    _ctl.setSyncTime(_videoInfo.presentationTimeUs);
                }
                _time = _videoInfo.presentationTimeUs;
            }
            else {
                doRender = false;
            }
        }
        // Releasing with true renders at once and releasing with a timestamp schedules the render;
        // the held index clears only after a successful release.
        if(doRender) {
            try {
                if (renderTime == -1) {
                    _dec.releaseOutputBuffer(_avlOutputBuf, true);
                } else {
                    _dec.releaseOutputBuffer(_avlOutputBuf, renderTime);
                }
                _avlOutputBuf = -1;
            }
            catch(Throwable t) {
                t.printStackTrace();
                releaseDec();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles at most the head item of _frames per call and returns true when that made progress;
     * a false return leaves the item queued for retry unless it was dropped.
     */
    private boolean enqueueFrame() {
        if(_frames.isEmpty()) {
            _srcEmpty = true;
            if(_eof) {
                return false;
            }
            // End of stream goes to the decoder once; with no decoder there is nothing to drain,
            // so it counts as sent.
            if(_srcEof && !_eofSent) {
                if(_dec != null) {
                    if(sendEofToDec()) {
                        _eofSent = true;
                    }
                }
                if(_dec == null) {
                    _eofSent = true;
                }
            }
            // After source end, each call keeps draining output so checkEof can eventually pass.
            if(_srcEof) {
                return dequeueFrame();
            }
            return false;
        }
        P2PSClient.DataItem frm = _frames.get(0);
        switch(frm.type) {
            case 4: {
                /* video frame */
                if(_format == null) {
                    _frames.remove(0);
                    _ctl.freeFrame(frm);
                    return false;
                }
                // The decoder is created lazily on the first frame, bound to the current surface;
                // a creation failure releases it and the frame is dropped.
                if(_dec == null) {
                    try {
                        _dec = MediaCodec.createDecoderByType(_format.getString(MediaFormat.KEY_MIME));
                        if(android.os.Build.VERSION.SDK_INT >= 18) {
                            Log.v("P2PSMediaPlayer", "Using video decoder: " + _dec.getName());
                        }
                        _dec.configure(_format, _sf, null, 0);
                        _dec.start();
                    }
                    catch(Throwable t) {
                        t.printStackTrace();
                        releaseDec();
                    }
                }
                if(_dec == null) {
                    _ctl.freeFrame(frm);
                    _frames.remove(0);
                    return false;
                }
                // With no stored header the frame is fed on its own, relying on the stream to
                // carry its own config.
                if(!_headerSent && _header == null) {
                    /* cannot find header, just feed this frame */
                    _headerSent = true;
                }
                // The header goes before the first frame of each decoder instance; if no input
                // buffer is free, the frame stays queued and the header is tried again.
                if(!_headerSent) {
                    if(!deliverFrame(_header)) {
                        return false;
                    }
                    _headerSent = true;
                }
                if(!deliverFrame(frm)) {
                    return false;
                }
                _ctl.freeFrame(frm);
                _frames.remove(0);
                return true;
            }
            case 0: {
                /* video format description as JSON */
                if(!flushDec()) {
                    return false;
                }
                String jsonStr = new String(frm.data, 0, frm.size);
                String mime = "";
                int width = 0;
                int height = 0;
                try {
                    JSONObject jo = new JSONObject(jsonStr);
                    mime = jo.getString("mime");
                    width = jo.getInt("width");
                    height = jo.getInt("height");
                    _sarNum = jo.optInt("sarNum", 0);
                    _sarDen = jo.optInt("sarDen", 0);
                    Log.v("P2PSMediaPlayer", "video info, size=" + width + "x" + height + ", sar=" + _sarNum + "/" + _sarDen);
                    // Width is rounded up to a multiple of 16, for example 1080 becomes 1088;
                    // height is left as is.
                    if(width != 0 && height != 0) {
                        if(width % 16 != 0) {
                            width += (16 - (width % 16));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing or zero size, including after a parse failure, falls back to 1280x720.
                if(width == 0 || height == 0) {
                    width = 1280;
                    height = 720;
                }

                // Only H.264 and H.265 set a new format; any other mime leaves the previous
                // _format in place.
                if (mime.equals("video/h264")) {
                    try {
                        _format = new MediaFormat();
                        _format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
                        _format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, width * height);
                        _format.setInteger(MediaFormat.KEY_WIDTH, width);
                        _format.setInteger(MediaFormat.KEY_HEIGHT, height);
                    }
                    catch (Throwable t) {
                        t.printStackTrace();
                        releaseDec();
                    }
                } else if (mime.equals("video/h265")) {
                    try {
                        _format = new MediaFormat();
                        _format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_HEVC);
                        _format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, width * height);
                        _format.setInteger(MediaFormat.KEY_WIDTH, width);
                        _format.setInteger(MediaFormat.KEY_HEIGHT, height);
                    }
                    catch (Throwable t) {
                        t.printStackTrace();
                        releaseDec();
                    }
                }
                _frames.remove(0);
                _ctl.freeFrame(frm);
                return true;
            }
            case 2: {
                /* in-band video header */
                if(_format == null) {
                    _frames.remove(0);
                    _ctl.freeFrame(frm);
                    return false;
                }
                // A different header drains the decoder first, and releaseDec clears _headerSent,
                // so the new header reaches the next decoder; the old header is freed.
                if(!sameDataItem(_header, frm)) {
                    if(!flushDec()) {
                        return false;
                    }
                    if(_header != null) {
                        _ctl.freeFrame(_header);
                    }
                    _frames.remove(0);
                    _header = frm;
                    return true;
                }
                _ctl.freeFrame(frm);
                _frames.remove(0);
                return true;
            }
            // Other item types are freed and skipped.
            default: {
                _ctl.freeFrame(frm);
                _frames.remove(0);
                return true;
            }
        }
    }

    /**
     * Each pass runs one enqueue, dequeue and eof check under the lock; it loops without sleeping
     * while no output buffer is held and the queue is not seen empty, and sleeps 1 ms otherwise,
     * or 5 ms while paused.
     */
    @Override
    public void run() {
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        for(; ; ) {
            if(_pause && !_quit) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            if(_quit) {
                break;
            }
            _lock.lock();
            enqueueFrame();
            dequeueFrame();
            checkEof();
            _lock.unlock();
            if(_avlOutputBuf == -1 && !_srcEmpty) {
                continue;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        super.run();
    }

    /**
     * Span between the newest and oldest queued items' dts, in dts units; 0 when empty or when the
     * difference is negative.
     */
    @Override
    public int getBufferLength() {
        _lock.lock();
        try {
            if (_frames.size() < 1) {
                return 0;
            }
            int t0 = _frames.get(_frames.size() - 1).dts;
            int t1 = _frames.get(0).dts;
            int t = t0 - t1;
            if (t < 0) {
                return 0;
            }
            return t;
        }
        finally {
            _lock.unlock();
        }
    }

    /**
     * The decoder is bound to the surface when configured, so a new surface releases it and the
     * next frame recreates it with that surface.
     */
    @Override
    public void setSurface(Surface sf) {
        _lock.lock();
        try {
            if (_sf == sf) {
                return;
            }
            _sf = sf;
            releaseDec();
        }
        finally {
            _lock.unlock();
        }
    }

    /**
     * Only the run loop checks this flag; notifySyncTimeChanged still advances decoding.
     */
    @Override
    public void pause(boolean pause) {
        _pause = pause;
    }

    /**
     * Takes ownership of the item; null marks the end of the source, and items arriving after the
     * end or after close are freed at once.
     */
    @Override
    public void pushFrame(P2PSClient.DataItem frm) {
        _lock.lock();
        try {
            if(_quit || _eof) {
                if(frm != null && _ctl != null) {
                    _ctl.freeFrame(frm);
                }
                return;
            }
            if(_srcEof && frm != null) {
                _ctl.freeFrame(frm);
                return;
            }
            if(frm == null) {
                _srcEof = true;
                return;
            }
            _srcEmpty = false;
            _frames.add(frm);
        }
        finally {
            _lock.unlock();
        }
    }

    @Override
    public boolean eof() {
        return _eof;
    }

    @Override
    public void start() {
        super.start();
    }

    /**
     * Sets _quit under the lock, interrupts any sleep and joins the run thread so no decode step
     * can overlap the cleanup, then frees the header, queued items and decoder; a second call
     * returns at once.
     */
    @Override
    public void close() {
        _lock.lock();
        try {
            if(_quit) return;
            _quit = true;
        }
        finally {
            _lock.unlock();
        }
        interrupt();
        try {
            join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        _lock.lock();
        try {
            if (_header != null) {
                _ctl.freeFrame(_header);
                _header = null;
            }
            while (!_frames.isEmpty()) {
                _ctl.freeFrame(_frames.get(0));
                _frames.remove(0);
            }
            releaseDec();
            _ctl = null;
        } finally {
            _lock.unlock();
        }
    }

    /**
     * Sample aspect corrected sizes from the last output format change, 0 before any.
     */
    public int getWidth() {
        return _width;
    }

    public int getHeight() {
        return _height;
    }

    /**
     * Skips rather than blocks when the lock is busy, then runs up to 10 enqueue and dequeue
     * rounds, stopping early once neither makes progress.
     */
    @Override
    public void notifySyncTimeChanged() {
        if(!_lock.tryLock()) {
            return;
        }
        try {
            if (_quit) return;
            for (int n = 0; n < 10; ++n) {
                boolean enq = enqueueFrame();
                boolean deq = dequeueFrame();
                checkEof();
                if (!enq && !deq) {
                    break;
                }
            }
        }
        finally {
            _lock.unlock();
        }
    }

    /**
     * -1 until a frame renders on a path that sets _time.
     */
    @Override
    public long getTime() {
        return _time;
    }
}
