/*
 * Eleven constants each pair a code with a short text, read back through two getters. No method
 * maps a number back to a constant, so callers scan values().
 */
package com.huawei.playerinterface;

/**
 * The player's error codes (OnErrorListener's what) and their meaning.
 */
public enum ErrorCodeMapping {
    /**
     * Codes are fixed per constant and are not contiguous, so reordering the constants changes
     * ordinal() but never getErrorCode(); BUFFERING_TIMEOUT.getErrorCode() stays 200.
     */
    INVALID_URL(2, "invalid play url"),
    MEDIA_SERVER_DIED(100, "player service disconnected"),
    IO_FAILED(103, "network I/O failed"),
    PROTOCOL_ERROR(105, "streaming protocol error"),
    DRM_ERROR(107, "DRM error"),
    EXTERNAL_ERROR(109, "external component error"),
    OUTPUT_BLOCKED(110, "output to an unprotected display is blocked"),
    DEVICE_ROOTED(111, "device is rooted or under debug"),
    INIT_FAILED(116, "player engine or proxy failed to start"),
    INVALID_STREAM(132, "invalid stream"),
    BUFFERING_TIMEOUT(200, "buffering did not finish in time");

    private final int errorCode;
    private final String errorString;

    ErrorCodeMapping(int errorCode, String errorString) {
        this.errorCode = errorCode;
        this.errorString = errorString;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }
}
