/*
 * Translates an error code from the underlying playback engine into a player error code in one
 * static call. It first looks the code up in the PEErrorCode table, and only when that gives no
 * positive value does it refine the result from the auxiliary code, with a separate branch for
 * each engine error kind. Both the incoming code and the result are logged at debug level. The
 * class keeps no state.
 */
package com.huawei.playerinterface;

import com.huawei.PEPlayerInterface.PEErrorCode;
import com.huawei.dmpbase.PlayerLog;

/**
 * 将底层播放引擎的错误码转换为播放器错误码
 */
public class HSSPlayer {
    private static final String TAG = "HAPlayer_HSSPlayer";

    /**
     * Auxiliary value tested only under PE_ERROR_EXTERNAL; matching it yields 111 instead of that
     * branch's default of 109.
     */
    private static final int ROOT_DECRYPT_ERROR = 33583906;

    /**
     * Private, so the class is used only through its static method.
     */
    private HSSPlayer() {

    }

    /**
     * 错误码转化
     *
     * @param peErrorcode  需要转化的错误码
     * @param auxiliarycode 附属信息
     * @return int 转化后的错误码
     */
    public static int switchPEcode2Hacode(int peErrorcode, int auxiliarycode) {
        PlayerLog.d(TAG, "switchPEcode2Hacode:peErrorcode = " + peErrorcode);
        // -1 is returned when neither the table nor any branch below supplies a value, for example
        // for an engine code that is absent from the table and matches none of the branches.
        int dmpPlayerErrorCode = -1;
        // The loop has no break, so if several constants share the same engine code, the last one
        // in declaration order wins.
        for (PEErrorCode peErrorCode : PEErrorCode.values()) {
            if (peErrorCode.getPeErroCode() == peErrorcode) {
                dmpPlayerErrorCode = peErrorCode.getDmpPlayerCode();
            }
        }

        // 无直接映射时，根据附属信息细分错误码
        if (dmpPlayerErrorCode <= 0) {
            // Also reached when a table entry maps to zero or a negative value; in that case a
            // branch without a default keeps that value rather than -1.
            if (peErrorcode == PEErrorCode.PE_ERROR_EXTERNAL.getPeErroCode()) {
                if (auxiliarycode == ROOT_DECRYPT_ERROR) {
                    dmpPlayerErrorCode = 111;
                } else if (auxiliarycode == 374134167) {
                    dmpPlayerErrorCode = 200001;
                } else {
                    dmpPlayerErrorCode = 109;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_SEEK_FAILED.getPeErroCode()) {
                // This branch has no default assignment, so an unlisted auxiliary code leaves the
                // result at -1 or at the non-positive table value.
                switch (auxiliarycode) {
                    case 490833501:
                        dmpPlayerErrorCode = 113;
                        break;
                    case 490841693:
                        dmpPlayerErrorCode = 114;
                        break;
                    case 490854283:
                        dmpPlayerErrorCode = 115;
                        break;
                    default:
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_IO_TIMEOUT.getPeErroCode()) {
                // Worked example: PE_ERROR_IO_TIMEOUT with auxiliary 3002 gives 129, while any
                // auxiliary value outside 3000 to 3005 falls through to 104.
                switch (auxiliarycode) {
                    case 3000:
                        dmpPlayerErrorCode = 135;
                        break;
                    case 3001:
                        dmpPlayerErrorCode = 126;
                        break;
                    case 3002:
                        dmpPlayerErrorCode = 129;
                        break;
                    case 3003:
                        dmpPlayerErrorCode = 118;
                        break;
                    case 3004:
                        dmpPlayerErrorCode = 119;
                        break;
                    case 3005:
                        dmpPlayerErrorCode = 120;
                        break;
                    default:
                        dmpPlayerErrorCode = 104;
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_PROTOCOL_SPEC.getPeErroCode()) {
                switch (auxiliarycode) {
                    case 4000:
                        dmpPlayerErrorCode = 134;
                        break;
                    case 4001:
                        dmpPlayerErrorCode = 127;
                        break;
                    case 4002:
                        dmpPlayerErrorCode = 117;
                        break;
                    case 4003:
                        dmpPlayerErrorCode = 121;
                        break;
                    case 4004:
                        dmpPlayerErrorCode = 122;
                        break;
                    default:
                        dmpPlayerErrorCode = 105;
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_INVALID_STREAM.getPeErroCode()) {
                switch (auxiliarycode) {
                    case 206431262:
                        dmpPlayerErrorCode = 124;
                        break;
                    case 410887070:
                        dmpPlayerErrorCode = 128;
                        break;
                    default:
                        dmpPlayerErrorCode = 132;
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_IO_FAILED.getPeErroCode()) {
                // Results 201001 and 201002 are also produced by the decryptor branch below, so
                // these two values alone do not tell the caller which engine error occurred.
                switch (auxiliarycode) {
                    case 327276374:
                        dmpPlayerErrorCode = 201002;
                        break;
                    case 409261854:
                        dmpPlayerErrorCode = 201001;
                        break;
                    default:
                        dmpPlayerErrorCode = 103;
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_DECRYPTOR_FAILED.getPeErroCode()) {
                switch (auxiliarycode) {
                    case 21:
                        dmpPlayerErrorCode = 201001;
                        break;
                    case 22:
                        dmpPlayerErrorCode = 201002;
                        break;
                    default:
                        dmpPlayerErrorCode = 107;
                        break;
                }
            }
        }
        // An engine code that matches none of the branches arrives here unchanged, usually still
        // -1.
        PlayerLog.d(TAG, "switchPEcode2Hacode:haErrorCode = " + dmpPlayerErrorCode);
        return dmpPlayerErrorCode;
    }
}
