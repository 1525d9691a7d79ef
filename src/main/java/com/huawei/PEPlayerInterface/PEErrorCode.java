package com.huawei.PEPlayerInterface;

/**
 * Engine error codes (PEError.code) and the player error each maps to directly;
 * 0 means HSSPlayer refines it by the error's spec.
 */
public enum PEErrorCode {
    PE_ERROR_UNKNOWN(1, 100),
    PE_ERROR_EXTERNAL(2, 0),
    PE_ERROR_SEEK_FAILED(3, 0),
    PE_ERROR_IO_TIMEOUT(4, 0),
    PE_ERROR_PROTOCOL_SPEC(5, 0),
    PE_ERROR_INVALID_STREAM(6, 0),
    PE_ERROR_IO_FAILED(7, 0),
    PE_ERROR_DECRYPTOR_FAILED(8, 0);

    private final int peErrorCode;
    private final int dmpPlayerCode;

    PEErrorCode(int peErrorCode, int dmpPlayerCode) {
        this.peErrorCode = peErrorCode;
        this.dmpPlayerCode = dmpPlayerCode;
    }

    public int getPeErroCode() {
        return peErrorCode;
    }

    public int getDmpPlayerCode() {
        return dmpPlayerCode;
    }
}
