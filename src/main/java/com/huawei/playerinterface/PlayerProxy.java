/*
 * Wraps one native proxy session, addressed by the handle OTTProxy.initProxy returns, so the
 * player can drive downloads, read stream facts and pass network settings to it. init must come
 * first: every other call passes the handle, which is 0 before init and after close. Proxy events
 * come back through onProxyCallBack, which times the first data packet and forwards each event to
 * the listener given to init. open resets the per-play timing and pause flag, and startRequest
 * starts the clock that onProxyCallBack measures against.
 */
package com.huawei.playerinterface;

import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.so.OTTProxy;
import com.huawei.so.PlayerProxyListener;

/**
 * One HLS proxy session of the native proxy (OTTProxy): the engine reads the stream through it.
 */
public class PlayerProxy implements PlayerProxyListener {
    /**
     * Native session handle; a value above 0 means the proxy was created, and close sets it back
     * to 0.
     */
    private long handle = 0;
    private PlayerProxyListener listener;
    /**
     * Bitrate filter bounds. Both go to the proxy together, so each setter resends the other's
     * last value, which is 0 until set.
     */
    private int minBitrate = 0;
    private int maxBitrate = 0;
    /**
     * Set by pauseDownload and cleared by startDownload or open; startRequestStream and
     * stopRequestStream leave it alone.
     */
    private boolean tstvPaused = false;
    /**
     * elapsedRealtime in ms when startRequest ran, 0 until then; firstPackageTime is the delay to
     * the first event 202, 0 until measured.
     */
    private long requestTime = 0;
    private long firstPackageTime = 0;

    public boolean init(PlayerProxyListener listener) {
        this.listener = listener;
        handle = OTTProxy.initProxy();
        // Registers this object as the proxy's event listener, so events can be timed here before
        // they reach the caller's listener.
        OTTProxy.setEppListener(this);
        return handle > 0;
    }

    @Override
    public void onProxyCallBack(int eventCode) {
        // 202: the first media data arrived
        if (eventCode == 202 && firstPackageTime == 0 && requestTime > 0) {
            // Measured once per open: requestTime 10000 and the event at 10350 give 350 ms, and
            // later 202 events are ignored until open resets it to 0.
            firstPackageTime = SystemClock.elapsedRealtime() - requestTime;
        }
        if (listener != null) {
            listener.onProxyCallBack(eventCode);
        }
    }

    public long getNativeHandle() {
        return handle;
    }

    public void setSessionId(String sessionId) {
        OTTProxy.native_proxy_set_sessionID(handle, sessionId);
    }

    /**
     * @param sessionId the difference to UTC, in seconds
     */
    public void setSessionId(int sessionId) {
        // The int overload hands its value to the proxy's NTP difference setting; the String
        // overload above sets the session id.
        OTTProxy.native_proxy_set_ntpdiff(handle, sessionId);
    }

    public void setHlsPlaylistSize(int size) {
        OTTProxy.native_proxy_shorten_living_delay(handle, size);
    }

    public void open() {
        // Resets per-play state so each new play measures its own first-package time.
        firstPackageTime = 0;
        requestTime = 0;
        tstvPaused = false;
    }

    public boolean load() {
        // True only when init produced a valid handle; nothing is loaded here.
        return handle > 0;
    }

    public void close() {
        OTTProxy.releaseProxy(handle);
        // With the handle zeroed, later calls pass 0 to the native side.
        handle = 0;
    }

    public void startRequest() {
        // The clock starts before resuming so the first 202 event is measured from this request.
        requestTime = SystemClock.elapsedRealtime();
        OTTProxy.native_proxy_resume(handle);
    }

    public void startRequestStream() {
        OTTProxy.native_proxy_resume_download(handle);
    }

    public void stopRequestStream() {
        OTTProxy.native_proxy_stop_download(handle);
    }

    public void startDownload() {
        tstvPaused = false;
        OTTProxy.native_proxy_resume(handle);
    }

    public void pauseDownload() {
        tstvPaused = true;
        OTTProxy.native_proxy_pause(handle);
    }

    public boolean isTstvPaused() {
        return tstvPaused;
    }

    public void seekTo(int time) {
        OTTProxy.native_proxy_set_seektime(handle, time);
    }

    public void setPlayType(int contentType) {
        OTTProxy.native_proxy_set_source_type(handle, contentType);
    }

    /**
     * @return the stream's bitrates, from the proxy's comma separated list
     */
    public int[] getBitrates() {
        String list = OTTProxy.native_proxy_get_original_bitrate(handle);
        // A null or empty list gives an empty array.
        if (TextUtils.isEmpty(list)) {
            return new int[0];
        }
        // "500000, 1000000" becomes {500000, 1000000}; trim drops the spaces, and a non-numeric
        // item makes parseInt throw NumberFormatException.
        String[] items = list.split(",");
        int[] bitrates = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            bitrates[i] = Integer.parseInt(items[i].trim());
        }
        return bitrates;
    }

    private int indexOfBitrate(int bitrate) {
        // Fetches the list again on every call; the position of the first equal entry is the index
        // the resolution getters pass to the proxy.
        int[] bitrates = getBitrates();
        for (int i = 0; i < bitrates.length; i++) {
            if (bitrates[i] == bitrate) {
                return i;
            }
        }
        return -1;
    }

    public int getHeightByBitrate(int bitrate) {
        int index = indexOfBitrate(bitrate);
        // A bitrate not in the list gives 0 without asking the proxy.
        return index < 0 ? 0 : OTTProxy.native_proxy_get_resolution_height(handle, index);
    }

    public int getWidthByBitrate(int bitrate) {
        int index = indexOfBitrate(bitrate);
        return index < 0 ? 0 : OTTProxy.native_proxy_get_resolution_width(handle, index);
    }

    public long getDownloadSpeed() {
        return OTTProxy.native_proxy_get_tsdownloadrate(handle);
    }

    public long getDownloadedSize() {
        return OTTProxy.native_proxy_get_http_received_bytes(handle);
    }

    public String getFinalUrl() {
        return OTTProxy.native_proxy_get_real_playurl(handle);
    }

    public String getChunkSourceIp() {
        return OTTProxy.native_proxy_get_ts_ip(handle);
    }

    public int getChunkSourcePort() {
        return OTTProxy.native_proxy_get_ts_port(handle);
    }

    public String getChunkSourceHost() {
        return OTTProxy.native_proxy_get_last_err_host(handle);
    }

    public long getFirstPackageTime() {
        return firstPackageTime;
    }

    public String getEitInfo() {
        return OTTProxy.native_proxy_get_eitinfo(handle);
    }

    public int getNewQuickSeek() {
        return OTTProxy.native_proxy_get_new_quickseek(handle);
    }

    public long getQuickSeekTime() {
        return OTTProxy.native_proxy_get_new_quickseek_OnPDT(handle);
    }

    public void setMaxBitrate(int v) {
        maxBitrate = v;
        OTTProxy.native_proxy_set_filterbitrate(handle, minBitrate, maxBitrate);
    }

    public void setMinBitrate(int v) {
        minBitrate = v;
        OTTProxy.native_proxy_set_filterbitrate(handle, minBitrate, maxBitrate);
    }

    public void setThreeTcpThreads(int v) {
        OTTProxy.native_proxy_set_download_thread_num(handle, v);
    }

    public void setThreeTcpSliceSize(int v) {
        OTTProxy.native_proxy_set_download_segLen(handle, v);
    }

    public void setCdnDisasterRecovery(int v) {
        // Only 0 has an effect, turning the proxy's agent off; any other value does nothing.
        if (v == 0) {
            OTTProxy.native_proxy_disable_agent(handle);
        }
    }

    public void setNoCache(int v) {
        OTTProxy.native_proxy_set_with_no_cache(handle, v);
    }

    public void setHttpLongConnection(int v) {
        OTTProxy.native_proxy_set_long_connection(handle, v);
    }

    public void setUserAgent(String v) {
        OTTProxy.native_proxy_set_manual_user_agent(handle, v);
    }

    public void setCookie(String v) {
        OTTProxy.native_proxy_set_manual_cookie(handle, v);
    }

    public void setCloseIpv6(int v) {
        OTTProxy.native_proxy_close_IPV6(handle, v);
    }

    public void setXOnline(String v) {
        OTTProxy.native_proxy_set_x_online_host(handle, v);
    }
}
