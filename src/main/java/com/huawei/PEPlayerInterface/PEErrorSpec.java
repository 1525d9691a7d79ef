package com.huawei.PEPlayerInterface;

/**
 * @Description: player error code specification definitions
 */
public class PEErrorSpec {
    /********************* IO module error code  *************************/

    /**  file type error **/
    public static final int IO_FAILED_FILE_ERROR = 325387286;
    /**  network error **/
    public static final int IO_FAILED_NETWORK_ERROR = 325387809;

    /********************* Unsupport error code  *************************/

    /**  unsupport protocol type **/
    public static final int UNSUPPORTED_PROTOCOL_TYPE = 527804190;
    /**  unsupport video codec **/
    public static final int UNSUPPORTED_VIDEO_CODEC = 527827853;
    /**  unsupport audio codec **/
    public static final int UNSUPPORTED_AUDIO_CODEC = 527741837;
    /**  unsupport subtitle codec **/
    public static final int UNSUPPORTED_SUBTITLE_CODEC = 527816589;
    /**  file format not support **/
    public static final int UNSUPPORTED_FILE_FORMAT = 527762832;

    /*********************** demuxer error code  *************************/

    /** invalid stream, the available segment is not enough **/
    public static final int INVALID_STREAM_NO_AVAILABLE_SEGMENT = 409326545;
    /** invalid stream, the playlist has not been update **/
    public static final int INVALID_STREAM_PLAYLIST_NOT_UPDATE = 410887070;

    /*********************** player error code  *************************/

    /** seek failed, invalid state **/
    public static final int SEEK_FAILED_INVALID_SEEK_STATE = 490854283;

    /** seek failed, no available segment **/
    public static final int SEEK_FAILED_NO_AVAILABLE_SEGMENT = 490833501;

    /** seek failed, no available file position **/
    public static final int SEEK_FAILED_NO_AVAILABLE_FILE_POSITION = 490841693;

    /*********************** internal error code  *************************/

    /**  illegal parameter **/
    public static final int ERROR_INTERNAL_ILLEGAL_PARAMETER = 324626071;
    /**
     * Callers match these codes by value, so a new code must not reuse an existing number.
     * Changing one breaks checks against the old value. The small runs below are consecutive
     * identifiers, not durations: 21–22, 3000–3005 and 4000–4004.
     */
    public static final int ERROR_INTERNAL_NO_MEMORY = 409301975;
    /**
     * Named EXTERNAL but listed with the internal codes. The comment block it sits in has no
     * effect on the value.
     */
    public static final int ERROR_EXTERNAL_SDK_LICENSE_LIMIT = 374134167;

    /********************* audio error code *************************/

    /**  audio decoder init failed **/
    public static final int AUDIO_DECODER_INIT_FAILED = 188286350;
    /**  audio renderer init failed **/
    public static final int AUDIO_RENDERER_INIT_FAILED = 191956366;

    /********************* video error code *************************/

    /**  video decoder init failed **/
    public static final int VIDEO_DECODER_INIT_FAILED = 540607886;
    /**  video renderer init failed **/
    public static final int VIDEO_RENDERER_INIT_FAILED = 544277902;

    /********************* subtitle error code  *************************/

    /**  subtitle decoder init failed **/
    public static final int SUBTITLE_DECODER_INIT_FAILED = 490276238;

    /********************* switch error code *************************/

    /**  switch audio channel failed **/
    public static final int SWITCH_AUDIO_FAILED = 489489806;
    /**  switch bitrate failed **/
    public static final int SWITCH_BITRATE_FAILED = 489751950;
    /**  switch subtitle channel failed **/
    public static final int SWITCH_SUBTITLE_FAILED = 494208398;
    /**  switch trickmode failed **/
    public static final int SWITCH_TRICKMODE_FAILED = 494470542;
    /**  switch video channel failed **/
    public static final int SWITCH_VIDEO_FAILED = 494994830;

    /**
     * This code has no block comment of its own and follows the switch codes. It is matched by
     * value like every other entry.
     */
    public static final int BITRATE_IS_FILTERED = 206431262;

    /********************* EPP error code  *************************/

    /**  connect to EPP server failed, server not work well **/
    public static final int EPP_INVALID_SERVER = 327276374;
    /**  connect to EPP https server failed, can't get the certificate **/
    public static final int EPP_NO_HTTPS_CERTIFICATE = 409261854;

    /***************auto switch parameter error****************************/
/**
 * @Description: index http download timeout
 */
    public static final int INDEX_TIMEOUT = 3000;
    /**
     * @Description: playlist http download timeout
     */
    public static final int PLAYLIST_TIMEOUT = 3001;
    /**
     * @Description: segment http download timeout
     */
    public static final int TS_TIMEOUT = 3002;
    /**
     * @Description: RRS http download timeout
     */
    public static final int RRS_TIMEOUT = 3003;
    /**
     * @Description: RRS connect error
     */
    public static final int RRS_COULDNT_CONNECT = 3004;
    /**
     * @Description: HMS primary query request failed
     *               can't connect to server
     */
    public static final int HMS_COULDNT_CONNECT = 3005;

/*****************hms query result error***********************************/
/**
 * @Description: index file error
 */
    public static final int INDEX_HMS_ERROR = 4000;
    /**
     * @Description: playlist file error
     */
    public static final int PLAYLIST_HMS_ERROR = 4001;
    /**
     * @Description: RRS server error
     */
    public static final int RRS_ERROR = 4002;


    /********************* TSTV error code  *************************/
/**
 * @Description: tstv error
 * index file error
 */
    public static final int TSTV_INDEX_ERROR = 4003;
    /**
     * @Description:  tstv playlist file error
     */
    public static final int TSTV_PLAYLIST_ERROR = 4004;

    /**
     * @Description: connect to CA https server failed, can't get the certificate
     */
    public static final int CA_NO_HTTPS_CERTIFICATE = 21;

    /**
     * @Description: connect to CA server failed, server not work well
     */
    public static final int CA_INVALID_SERVER = 22;
}
