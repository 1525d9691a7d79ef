package com.huawei.so;

/**
 * Receives the HLS proxy's event codes (200 DNS ok, 201 redirect ok, 202 data received).
 */
public interface PlayerProxyListener {
    /**
     * Only the code is passed. No further detail comes with the event.
     */
    void onProxyCallBack(int eventCode);
}
