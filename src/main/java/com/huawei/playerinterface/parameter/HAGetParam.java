/*
 * Lists the properties a caller can read, each with the engine info id stored as peKey. The id
 * sent to the service comes from the constant's position, so every side must be built with the
 * same order.
 */
package com.huawei.playerinterface.parameter;

/**
 * Properties read through DmpPlayer.getProperties. getValue is the id sent to the player service;
 * getPeKey is the engine info id for those the engine answers directly (0 for the others).
 */
public enum HAGetParam {
    AUDIO_TRACK_INFO(192505694),
    BITRATE_IDENTIFIER(0),
    BITRATE_NUMBER(0),
    BUFFER_LENTH(209520535),
    CC_PRESENT_CCID(288675664),
    CC_SUBTITLE_DATA(0),
    CC_SWITCH(288674646),
    CURRENT_POSITION(0),
    DOLBY_DAA_DAP_ONOFF(240698827),
    DOLBY_DAA_DIALOG_ENHANCEMENT(240698841),
    DOLBY_DAA_END_POINT(240698330),
    DOWNLOADED_SIZE(0),
    DOWNLOAD_SPEED(0),
    FINAL_URL(0),
    FIRST_PACKAGE_TIME(0),
    GET_CURRENT_DECODETYPE(0),
    GET_PLAYING_TIME(442120087),
    GET_PLAY_SESSIONID(0),
    GET_QP_FOR_UVMOS(539821725),
    GET_VIDEO_FRAM(0),
    IS_PLAYING(0),
    I_FRAME_NUM(240698255),
    LAST_ERROR(0),
    MEDIA_BITRATES(0),
    MEDIA_CODEC_TYPE(0),
    MEDIA_DURATION(0),
    MEDIA_HEIGHT(0),
    MEDIA_PLAYING_STATUS(0),
    MEDIA_WIDTH(0),
    ONE_KEY_DATA(191876553),
    ORIGINAL_URL(0),
    PLAYER_CHUNCK_SOURCE_HOST(0),
    PLAYER_CHUNCK_SOURCE_IP(0),
    PLAYER_CHUNCK_SOURCE_PORT(0),
    PLAYER_RECEIVED_BYTE_NUMBER(0),
    PLAYER_VERSION(0),
    PLAYING_ABSOLUTE_TIME(442119822),
    PLAY_BITRATE(442118945),
    PLAY_TYPE(0),
    PRESENT_AUDIO(442118878),
    PRESENT_STATE(0),
    PRESENT_SUBTITLE(0),
    REAL_TIME_BITRATE(0),
    SMPTE_PRESENT_ID(0),
    SMPTE_SUBTITLE_DATA(0),
    SMPTE_SWITCH_STATUS(292910744),
    SUBTITLES_TRACK_INFO(0),
    VIDEO_DROPPED_FRAMES(240698265),
    VIDEO_INFO_FPS(541918877),
    VIDOE_FPS(540346013);

    private final int peKey;

    HAGetParam(int peKey) {
        this.peKey = peKey;
    }

    public int getValue() {
        // Ids follow declaration order: AUDIO_TRACK_INFO is 1000, BITRATE_IDENTIFIER 1001;
        // inserting, removing or reordering a constant shifts every id after it.
        return 1000 + ordinal();
    }

    public int getPeKey() {
        return peKey;
    }
}
