/*
 * Holds the integer action codes, from 201 to 238, that clients pass as com to sqmExecute.
 * ServiceBinder compares com against ACTION_INIT, ACTION_RELEASE, ACTION_REGISTER,
 * ACTION_UPLOAD_REPORT, ACTION_SET_OPT_CHAR and ACTION_GET_DATA_STRING to choose the logging, the
 * native call and the init tracking. It passes the other codes to the native proxy unchanged.
 */
package com.huawei.remoteplayer;

public class  SqmActionType {
    
    /**
     * sqmExecute stores the result of this action in sqmInitData, and releaseSqm later sends
     * ACTION_RELEASE with that data.
     */
    public static final int ACTION_INIT = 201;  
    public static final int ACTION_EOP_SQM_INIT = 202;  
    public static final int ACTION_RELEASE = 203;  
    public static final int ACTION_RELEASE_GETPOT = 204; 
    public static final int ACTION_UPLOAD_REPORT = 205; 
    public static final int ACTION_SET_OPT_INT = 210; 
    public static final int ACTION_SET_OPT_CHAR = 211; 
    public static final int ACTION_SET_CHANGE_DELAY_TIME = 212; 
    public static final int ACTION_SET_TS_INFO = 213; 
    public static final int ACTION_GET_OPT_INT = 217; 
    public static final int ACTION_GET_OPT_CHAR = 218; 
    public static final int ACTION_GET_PLAYLIST = 219; 
    public static final int ACTION_GET_TS_REQUEST_URL = 220; 
    public static final int ACTION_GET_TS_REQUEST_NUM = 221;

    public static final int ACTION_REGISTER = 233;
    public static final int ACTION_SET_DATA = 236; 
    public static final int ACTION_RESET_STUN = 237;
    
    public static final int ACTION_UVMOS_REGISTER = 228; 
    public static final int ACTION_UVMOS_UNREGISTER = 229; 
    public static final int ACTION_UVMOS_CALC_SEGMENT = 230; 
    public static final int ACTION_UVMOS_CALC_NETWORK_PLAN= 231; 

    public static final int ACTION_STATE = 232;  
    public static final int ACTION_GET_HTTP_REQUEST_FAILED_NUM = 223; 
    public static final int ACTION_GET_HTTP_REQUEST_RECEIVED_BYTES = 224; 
    public static final int ACTION_GET_REDIRECT_NUM = 225; 
    public static final int ACTION_GET_STREAM_INFO = 226; 
    public static final int ACTION_GET_OPT_DOUBLE = 227;

    public static final int ACTION_GET_TS_REQUEST_OK_NUM = 222; 
    public static final int ACTION_SET_PLAYOUT_TIME = 215;
    public static final int ACTION_SET_VMOS_PARAM = 216;
    public static final int ACTION_SET_NOT_BUFFER_TIME = 209;
    public static final int ACTION_GET_STARTUP_EVENT = 238;
    /**
     * The only code that sqmExecute sends to getDataStringNative rather than to the proxy's
     * sqmExecute.
     */
    public static final int ACTION_GET_DATA_STRING = 235;
    public static final int ACTION_GET_DATA_INT = 234;
}
