package com.huawei.PEPlayerInterface;

/**
 * Kinds of data that PEPlayer.pePlayer_GetData fetches; the ordinal is the engine's id.
 */
public enum PEDataType {
    PE_DATA_TYPE_VIDEO_FRAME
}
