/*
 * Adapts a native playback engine (PEPlayer) and a download proxy (PlayerProxy) to the player
 * interface inherited from PlayerLogic. The constructor creates and links the engine and proxy.
 * setDataSource classifies the URL as HSS, DASH or HLS and opens it through the proxy, and prepare
 * loads the proxy, hands the URL to the engine, applies any history point and starts the engine.
 * Engine callbacks are re-posted as messages in onPEPlayerEvent and handled in processPlayerEvent,
 * which drives buffering percentages, seek completion, errors, bitrate and EIT reports. Start,
 * seek, pause, suspend and resume branch first on media type and then on content type; content
 * type 2 also keeps a TimeShiftTimer in step. The fields bufferPercent, bufferFinished,
 * seekPending and blackOut, together with playerPara, tie these paths together, and stop and
 * release rebuild them through resetState2.
 */
package com.huawei.playerinterface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.huawei.PEPlayerInterface.PEAspectRatio;
import com.huawei.PEPlayerInterface.PEBWSwitchInfo;
import com.huawei.PEPlayerInterface.PECCMulLangs;
import com.huawei.PEPlayerInterface.PECdnInfo;
import com.huawei.PEPlayerInterface.PEDataType;
import com.huawei.PEPlayerInterface.PEDisplay;
import com.huawei.PEPlayerInterface.PEEvent;
import com.huawei.PEPlayerInterface.PEError;
import com.huawei.PEPlayerInterface.PEFontStyle;
import com.huawei.PEPlayerInterface.PEHttpDownInfo;
import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.PEPlayerInterface.PEPlayerListener;
import com.huawei.PEPlayerInterface.PESegDownInfo;
import com.huawei.PEPlayerInterface.PESubtitle;
import com.huawei.PEPlayerInterface.PEVideoFrame;
import com.huawei.PEPlayerInterface.PEVideoInfo;
import com.huawei.ca.OTTCA;
import com.huawei.clientplayer.DmpListener;
import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.dteit.DtEit;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.PlayerPara;
import com.huawei.util.StringUtil;
import com.huawei.vr.VRInterface;
import com.huawei.vr.VRPosition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Engine-backed player that is also the engine's listener for events, segment, HTTP and
 * bandwidth-switch monitoring and subtitles, and a TimeShiftTimer listener; content type 2 is the
 * only one for which prepare creates the timer.
 */
@SuppressLint("NewApi")
public class PowerPlayer extends PlayerLogic implements PEPlayerListener,
        TimeShiftTimer.TimeShiftListener 
{
    private static final String TAG = "HAPlayer_PowerPlayer";
    /**
     * Outcomes of parseOutputControl; handleOutputControl acts on DROP_BITRATE, OUTPUT_BLOCKING
     * and DEVICE_ERROR_ROOTED and does nothing for NORMAL_PLAY.
     */
    public static final int NORMAL_PLAY = 0;
    public static final int DROP_BITRATE = 1;
    public static final int OUTPUT_BLOCKING = 3;
    public static final int DEVICE_ERROR_ROOTED = 4;
    /**
     * Last DRM settings passed in through the DRM key, kept so applyInitialParams can push them to
     * the engine again after a restart; cleared by resetState2 and release.
     */
    private DRMInfo drmInfo = null;
    /**
     * Set when the engine reports buffering finished and cleared by every seek and by bitrate and
     * audio switches; while true, onBufferUpdate reports 100 percent and the start paths may start
     * the engine.
     */
    protected boolean bufferFinished = false;
    /**
     * Collects EIT strings taken from the proxy in runParentTask; reportEit queries it to toggle
     * blackout and to issue internal seeks, and resetState2 replaces it.
     */
    DtEit eitParser = new DtEit();
    protected PEPlayer pePlayer = null;
    /**
     * Guards prepare against a second call; only stop and resetState2 clear it.
     */
    private boolean prepared = false;
    /**
     * Maps each subtitle name to its source list, 1 for the engine's first list (webvtt) and 2 for
     * the second (smpte), in insertion order; getSubtitleTracks rebuilds it on every call.
     */
    private Map<String,Integer> subtitleTracks =new LinkedHashMap<String,Integer>();
    /**
     * Last buffering percentage from onBufferUpdate; the start paths only act once it reaches 100,
     * and stopPEPlayer sets it back to 0.
     */
    protected int bufferPercent = 0;
    /**
     * JSON keys that parseOutputControl requires in a non-empty output-control object.
     */
    private final static String HDCP = "hdcp_enabled"; 
    private final static String BEST_EFFPRT_ENABLE = "best_effort_enabled";
    private final static String CIT_DIGITAL_ENABLED ="cit_digital_enabled";
    /**
     * Keys replayed from playerPara when the engine next reports prepared; restartPlayer fills it
     * and applyPendingParams reads it.
     */
    private List<HASetParam> pendingParams = new ArrayList<HASetParam>();
    /**
     * Surface wrapping the VR renderer's SurfaceTexture; non-null means VRInterface was created
     * and must be destroyed before another is made.
     */
    private Surface vrSurface = null;
    /**
     * Counts onTick calls; the counter is compared before incrementing, so syncDashDuration runs
     * on every eleventh tick.
     */
    private int tickCount = 0;
    /**
     * Toggled only by setBlackOut; while true, setProperties rejects every key except
     * SET_BLACK_SWITCH with 803.
     */
    private boolean blackOut = false;
    /**
     * Latched from the first duration read while it is 0 (reset by prepare and release); when
     * positive, getDuration returns it in place of later non-positive readings.
     */
    private int vodDuration = 0;
    /**
     * Same latch for the engine position in getBufferedTime: a positive saved value replaces later
     * non-positive readings.
     */
    private int playerPosition = 0;
    
    /*seek请求是否已发送完等待seek结束*/
    private boolean seekPending = false; 
    
    /**
     * 初始化pe java完成
     * @return
     */
    private int initPePlayer()
    {
        // The engine is initialized first with this object as both listeners; if that fails, a
        // delayed error message (100, 116, 1) is posted and -1 returned, so the constructor skips
        // setContext.
        pePlayer = new PEPlayer();
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" Startup_KPI pePlayer_Init ");
        if (pePlayer.pePlayer_Init(this, this) < 0)
        {
            sendDelayedMessage(100, 116, 1, null, 50);
            return -1;
        }
        // Monitor listeners are registered only after a successful init, so the engine can call
        // back before the proxy exists.
        pePlayer.setPEPlayerSetBWSwitchMonitorListener(this);
        pePlayer.setPEPlayerSetSegMonitorListener(this);
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" Startup_KPI initProxy ");
        // The proxy is created after the engine; failing its init posts error (100, 116, 2) and
        // returns -2, leaving the engine initialized but unlinked.
        playerProxy = new PlayerProxy();
        // create Proxy
        if (!playerProxy.init(this))
        {
            sendDelayedMessage(100, 116, 2, null, 50);
            return -2;
        }
        // Hands the proxy's native handle to the engine as a Long under a numeric key;
        // restartPlayer repeats this before each restart.
        pePlayer.pePlayer_SetParam(258582178, Long.valueOf(playerProxy.getNativeHandle()));
        // The proxy shares the player's session id instanceId2, which prepare also hands to the
        // engine.
        playerProxy.setSessionId(instanceId2);
        return 1;
    }
    
    /**
     * 创建播放器
     * @param context
     * @param decodeType
     * @param listener
     */
    public PowerPlayer(Context context, int decodeType, DmpListener listener)
    {
        // The same listener receives all seven callback kinds.
        setOnBufferingUpdateListener(listener);
        setOnCompletionListener(listener);
        setOnErrorListener(listener);
        setOnInfoListener(listener);
        setOnPreparedListener(listener);
        setOnSeekListener(listener);
        setOnVideoSizeChangedListener(listener);
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" Startup_KPI PowerPlayer init: decodeType = " + decodeType);
        // Stored as both the current and default decode type: resetState2 restores the default,
        // while PE_EVENT_SWITCH_DECODER sets the current one to 0 until then.
        playerPara.setDecodeType(decodeType);
        playerPara.setDefaultDecodeType(decodeType);
        // The logic thread is started before initPePlayer, whose failure branches post messages.
        startLogicThread();
        // Context and the HLS playlist size are set only when both engine and proxy initialized
        // (initPePlayer returned 1).
        if (initPePlayer() > 0)
        {
            this.setContext(context);
            playerProxy.setHlsPlaylistSize(0);
        }
    }

    /**
     * 设置网络媒体类型
     * @param netMedia
     */
    public void setNetMedia(NetMedia netMedia)
    {
        this.netMedia = netMedia;
    }
    
    /**
     * 检查播放地址是否有效
     * @param path
     * @return
     */
    private boolean isValidUrl(String path)
    {
        boolean valid = false;
        if (!TextUtils.isEmpty(path) && path.length() <= 2048)
        {
            String url = path.trim();
            if (url.startsWith("offline://") || url.startsWith("vfile://") || url.startsWith("file://")
                    || url.startsWith("https://") || url.startsWith("http://"))
            {
                valid = true;
            }
        }
        return valid;
    }
    
    @Override
    public void setDataSource(String path)
    {
        PlayerLog.d(TAG, "InstanceId:"+instanceId+"  setDataSource:" + path);
        // An invalid path posts message (100, 2, 0) and returns before the media type or any
        // parameter is changed.
        if (!isValidUrl(path))
        {
            PlayerLog.e(TAG, "InstanceId:"+instanceId+"  setDataSource() : path is empty:" + path);
            sendMessage(100, 2, 0, null);
            return;
        }
        // offline本地播放是不用尝试做快切的
        if (path.startsWith("offline://"))
        {
            PlayerLog.i(TAG, "InstanceId:"+instanceId+" ,offline SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD is 0");
            // Goes through setProperties, so the value is stored in playerPara and forwarded to
            // the engine; the prefix check here uses the untrimmed path.
            setProperties(HASetParam.SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD, 0);
        }
        // parserUrl codes decide both the media type and the play session: 101 gives HSS and 102
        // DASH, both with session 1; 105 and 106 give HLS with session 0, which prepare handles
        // without loading the proxy; any other code gives HLS with session 1.
        int netType = DmpFactory.parserUrl(path);
        switch (netType)
        {
            case 101:
                this.setNetMedia(NetMedia.HSS);
                setPlaySession(1);
                break;
            case 102:
                this.setNetMedia(NetMedia.DASH);
                setPlaySession(1);
                break;
            case 105:
            case 106:
                this.setNetMedia(NetMedia.HLS);
                setPlaySession(0);
                break;
            default:
                this.setNetMedia(NetMedia.HLS);
                setPlaySession(1);
                break;
        }
        // DASH and HSS open the path with its suffix stripped by stripUrlSuffix, HLS opens it
        // unchanged.
        switch (this.netMedia)
        {    
            case DASH:
            case HSS:
                openDataSource(stripUrlSuffix(path));
                break;
            default:
                openDataSource(path);
                break;
        }
        // The decode type is handed to the engine after the source has been opened.
        this.pePlayer.setPEPara(playerPara.getDecodeType());
    }
    
    /**
     * 打开视频
     * @param path
     */
    public void openDataSource(String path)
    {
        // Returns without doing anything once logIfReleased reports false.
        if (!logIfReleased(TAG, "InstanceId:"+instanceId+" setDataSource()"))
        {
            return;
        }

        // The URL stored in playerPara is trimmed; prepare and restartPlayer hand this stored
        // value to the engine.
        path = path.trim();
        playerPara.setAdaptive(false);
        // Native plugin directory is the application's data directory plus "/lib/", passed to the
        // engine by path.
        String soSrcPath = getContext().getApplicationInfo().dataDir + "/lib/";
        this.pePlayer.pePlayer_SetParam(442045340, soSrcPath);
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" setDataSource() plugin path " + soSrcPath + " playrul: " + path);
        playerPara.setUrl(path);
        // Goes through setProperties, so it is recorded and forwarded to the engine with the
        // enum's key like any other value.
        setProperties(HASetParam.PERFORMANCE_ADAPTIVE, 1);// open Capacity
        // Opens the proxy here; prepare later calls load and startRequest on it when the play
        // session is 1.
        playerProxy.open();
    }
    
    @Override
    public void setSurfaceSize(Surface sh, Rect rect) 
    {
        PlayerLog.e(TAG, "InstanceId:"+instanceId+" setSurfaceSize()");
        // Stores the surface and rectangle before updateSurface pushes them (VR-wrapped when a VR
        // type is set) to the engine and redraws.
        setSurface(sh);
        this.videoRect = rect;
        updateSurface();
        super.initMediaRouter(this.getContext());
    }
    
    @Override
    public void setDisplay(SurfaceView sh) 
    {
        // Only logs; surfaces reach the engine through setSurfaceSize or setTextureView's callers
        // instead.
        PlayerLog.e(TAG, "InstanceId:"+instanceId+" setDisplay(),should not be involk ");
    }

    @Override
    public Object getProperties(HAGetParam key)
    {
        // Returns null once released.
        if (!logIfReleased(TAG, "InstanceId:"+instanceId+" getProperties():" + key))
        {
            return null;
        }
        Object output = null;
        switch (key)
        {
            // These keys are forwarded to the engine with the enum's PE key and the engine's
            // object is returned unconverted.
            case BUFFER_LENTH:
            case PLAY_BITRATE:
            case AUDIO_TRACK_INFO:
            case VIDOE_FPS:
            case I_FRAME_NUM:
            case VIDEO_DROPPED_FRAMES:
            case VIDEO_INFO_FPS:
            case SMPTE_SWITCH_STATUS:
            case CC_PRESENT_CCID:
            case PRESENT_AUDIO:
            case PLAYING_ABSOLUTE_TIME:
            case CC_SWITCH:
            case DOLBY_DAA_END_POINT:
            case DOLBY_DAA_DAP_ONOFF:
            case DOLBY_DAA_DIALOG_ENHANCEMENT:
            case GET_QP_FOR_UVMOS:
            case GET_PLAYING_TIME:
            case ONE_KEY_DATA:
            {
                output = pePlayer.pePlayer_GetInfo(key.getPeKey());
                break;
            }
            // Falls back from the webvtt selection to the smpte selection, see getCurrentSubtitle.
            case PRESENT_SUBTITLE:
            {
                output = getCurrentSubtitle();
                break;
            }
            case SUBTITLES_TRACK_INFO:
            {
                // webvtt and smpte tracks combined, webvtt first
                output = getSubtitleTracks();
                break;
            }
            // Constant answers: an empty id and an empty data array.
            case SMPTE_PRESENT_ID:
            {
                output = "";
                break;
            }
            case SMPTE_SUBTITLE_DATA:
            {
                output = new String[0];
                break;
            }
            // Unique CC language names in engine order, built by buildLangMap; output stays null
            // when the engine has no CC list.
            case CC_SUBTITLE_DATA:
            {
                PECCMulLangs peCCMulLangs = (PECCMulLangs) pePlayer.pePlayer_GetInfo(288675286);
                if (peCCMulLangs != null)
                {
                    Map<String, Integer> laguageiMap = buildLangMap(peCCMulLangs);
                    output = new ArrayList<String>(laguageiMap.keySet());
                }
                break;
            }
            // Bitrate of the current video, or -1 when the engine has no video info yet.
            case REAL_TIME_BITRATE:
            {
                PEVideoInfo peVideoinfo = (PEVideoInfo) pePlayer.pePlayer_GetInfo(541951001);
                if (peVideoinfo != null)
                {
                    output = peVideoinfo.getBitrate();
                }
                else 
                {
                    output = -1;
                }
                break;
            }
            // Stays null when the engine has no video info.
            case MEDIA_CODEC_TYPE:
            {
                PEVideoInfo peVideoinfo = (PEVideoInfo) pePlayer.pePlayer_GetInfo(541951001);
                if (peVideoinfo != null)
                {
                    output = peVideoinfo.getVmosCodecType();
                }
                break;
            }
            case  PLAYER_VERSION:
            {
                output = PEPlayer.pePlayer_GetVersion();
                break;
            }
            case  MEDIA_BITRATES:
            {
                output = playerProxy.getBitrates();
                break;
            }
            case DOWNLOAD_SPEED:
            {
                // The proxy's speed is cast to int, dropping any fraction.
                output = (int)playerProxy.getDownloadSpeed();
                break;
            }
            case DOWNLOADED_SIZE:
            case PLAYER_RECEIVED_BYTE_NUMBER:
            {
                output = playerProxy.getDownloadedSize();
                break;
            }
            case PRESENT_STATE:
            {
                output = pePlayer.pePlayer_GetState();
                break;
            }
            // Count of bitrates the proxy lists; BITRATE_IDENTIFIER indexes the same array.
            case BITRATE_NUMBER:
            {
                output = playerProxy.getBitrates().length;
                break;
            }
            case ORIGINAL_URL:
            {
                output = playerPara.getUrl();
                break;
            }
            case FINAL_URL:
            {
                output = playerProxy.getFinalUrl();
                break;
            }
            case PLAY_TYPE:
            {
                output = playerPara.getContentType();
                break;
            }
            // Index of the engine's current bitrate within the proxy's list; for example, a
            // current 800 in {400, 800, 1500} gives 1, and a missing value or no match gives 0.
            case BITRATE_IDENTIFIER:
            {
                Integer bitrate = (Integer)pePlayer.pePlayer_GetInfo(442118945);
                output = 0;
                if (bitrate != null)
                {
                    int[] bitrates = playerProxy.getBitrates();
                    for (int index = 0; index < bitrates.length; index++)
                    {
                        if (bitrates[index] == bitrate.intValue())
                        {
                            output = index;
                            break;
                        }
                    }
                }
                break;
            }
            case PLAYER_CHUNCK_SOURCE_IP:
            {
                output = playerProxy.getChunkSourceIp();
                break;
            }
            case PLAYER_CHUNCK_SOURCE_PORT:
            {
                output = playerProxy.getChunkSourcePort();
                break;
            }
            case PLAYER_CHUNCK_SOURCE_HOST:
            {
                output = playerProxy.getChunkSourceHost();
                break;
            }
            case MEDIA_PLAYING_STATUS:
            {
                output = playerPara.isPlaying();
                break;
            }
            case LAST_ERROR:
            {
                output = getErrorCode();
                break;
            }
            case FIRST_PACKAGE_TIME:
            {
                output = playerProxy.getFirstPackageTime();
                break;
            }
            // Copies the current frame from the engine and converts its bytes to an ARGB Bitmap
            // through convertYUV420_NV21toARGB8888.
            case GET_VIDEO_FRAM:
            {
                PEVideoFrame frame = (PEVideoFrame) pePlayer.pePlayer_GetData(PEDataType.PE_DATA_TYPE_VIDEO_FRAME);
                String destPath = "/sdcard/dmp_video.jpg";
                output = getVideoFrameBitmap(destPath, frame);
                break;
            }
            case GET_CURRENT_DECODETYPE:
            {
                output = playerPara.getDecodeType();
                break;
            }
            case GET_PLAY_SESSIONID:
            {
                output = instanceId2;
                break;
            }
            // Keys not handled here are answered by PlayerLogic.
            default:
                output = super.getProperties(key);
                break;
        }
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" getProperties:" + key + "  value:" + StringUtil.objectToString(output));
        return output;
    } 
    
    /**
     * 获取帧内容,返回rgb内容
     * @param destPath
     * @param vf_pix
     * @return
     */
    public Bitmap getVideoFrameBitmap(String destPath, PEVideoFrame vf_pix)
    {          
        // The Bitmap takes one int colour per pixel, so the converted array must hold width times
        // height entries.
        int width = vf_pix.getWidth();
        int height = vf_pix.getHeight();
        
        int[] iDatas = convertYUV420_NV21toARGB8888(vf_pix.getPixel(), width, height);
        Bitmap bitmap = Bitmap.createBitmap(iDatas, width, height,
                Bitmap.Config.ARGB_8888);
        return bitmap;
    }  
    
    /**
     * yuv数据转成rgb数据
     * @param data
     * @param width
     * @param height
     * @return
     */
    public static int[] convertYUV420_NV21toARGB8888(byte [] data, int width, int height) 
    {
        // Expects a luma plane of width*height bytes followed by two quarter-size chroma planes,
        // the one read as V first and U second, so data needs at least width*height*3/2 bytes;
        // width and height should be even.
        int size = width*height;
        int u, v, y1, y2, y3, y4;

        // i percorre os Y and the final pixels
        int i = 0;

        // Chroma starts right after the luma plane; line counts chroma samples, one per 2x2 block
        // of pixels.
        int offset = size;
        // index of the current chroma sample
        int line = 0;
        int[] pixels = new int[size];

        for(i=0; i < size; i+=2) 
        {
             // Each step converts a 2x2 block: two pixels of the current row and the two below it,
             // all sharing one V and one U sample.
             y1 = data[i  ]&0xff;
             y2 = data[i+1]&0xff;
             y3 = data[width+i  ]&0xff;
             y4 = data[width+i+1]&0xff;

             // V is read from the first chroma plane and U from size/4 bytes later; both are
             // centred on 128 before conversion.
             v = data[offset+line]&0xff;
             u = data[offset+line+size/4]&0xff;
             u = u-128;
             v = v-128;

             pixels[i  ] = convertYUVtoARGB(y1, v, u);
             pixels[i+1] = convertYUVtoARGB(y2, v, u);
             pixels[width+i  ] = convertYUVtoARGB(y3, v, u);
             pixels[width+i+1] = convertYUVtoARGB(y4, v, u);

             // At the end of an even row the index jumps over the odd row already written; for
             // width 4, height 2: blocks start at i=0 and i=2, then i becomes 6 and the loop ends
             // at 8 with chroma read from bytes 8, 9 (V) and 10, 11 (U).
             if (i!=0 && (i+2)%width==0)
                 i+=width;
             line += 1;
         }
         return pixels;
    }
    
    @Override
    public int setProperties(HASetParam type, Object value)
    {
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" setProperties");
        // Rejects with -1 once released or for a null key, and with 803 during blackout unless the
        // key is SET_BLACK_SWITCH.
        if (!logIfReleased(TAG, "InstanceId:"+instanceId+" setProperties():" + type + " value:" + value))
        {
            return -1;
        }
        if (type == null)
        {
            PlayerLog.e(TAG, "InstanceId:"+instanceId+"  setProperties() : key is null ");
            return -1;
        } 
        else if (blackOut && type != HASetParam.SET_BLACK_SWITCH)
        {
            PlayerLog.i(TAG, "InstanceId:"+instanceId+" setProperties unExcute: status: BlackOut");
            return 803;
        } 
        else
        {
            PlayerLog.d(TAG, "InstanceId:"+instanceId+"  setProperties() : key = " + type + ",value is :" + value);
            // The value's class must equal the key's declared type exactly: an Integer for a
            // Long-typed key, or a null value, returns -1 without storing anything.
            Class<?> valuetype = type.getValueType();
            if (value != null && value.getClass().equals(valuetype))
            {
                return setPropertyValue(type, value);
            }
            PlayerLog.e(TAG, "InstanceId:"+instanceId+"  setProperties() ->type:" + type + "  value is not " + valuetype.getName());
            return -1;
        }
    }
    
    /**
     *  非c底层部分的setPropertyValue
     *  
     * @param type
     * @param value
     * @return
     */
    @Override
    public int setPropertyValue(HASetParam type, Object value)
    {
        // Public entry that skips setProperties' blackout and type checks, so the casts below rely
        // on callers passing the declared type.
        if (type == null)
        {
            PlayerLog.e(TAG, "InstanceId:"+instanceId+"  setProperties() : key is null transform error ");
            return -1;
        }
        else 
        {
            PlayerLog.i(TAG, "InstanceId:"+instanceId+" setPropertiesOnly key:" + type + " value:" + value);
            // Every value is recorded in playerPara before dispatch, even for keys handled as
            // no-ops below, so applyInitialParams and applyPendingParams can replay it later.
            playerPara.setPropertyValue(type, value);
        }
        switch (type)
        {
            // Passed straight to the engine under the enum's PE key.
            case SWITCH_VR_PCM_DELAY:
            case SET_VR_PCM_DELAY_VALUE:
            case SET_VR_POSTURE:
            case MAX_PLAYER_BITRATE:
            case MIN_PLAYER_BITRATE:
            case BWSWITCH_MONITOR:
            case PERFORMANCE_ADAPTIVE:
            case DEFAULT_BITRATE:
            case HTTP_MONITOR:
            case SEGMENT_MONITOR:
            case NETWORK_SUSPEND:
            case SET_BUFFERING_SIZE_LIMIT:
            case SET_LOCALCACHE_PARAM:
            case SET_LOCALCACHE:
            case SET_LOCALCACHE_THREAD_NUM:
            case SET_LOG_OUTPUT_DIR:
            case SET_LOG_LEVEL:
            case SET_AUDIO_FADE_OUT:
            case SET_VOLUME:
            case SET_DOLBY_DAA_DAP_ONOFF:
            case SET_DOLBY_DAA_END_POINT:
            case SET_DOLBY_DAA_DIALOG_ENHANCEMENT:
            case SET_VIDEO_SCALING:
            case SET_QP_FOR_UVMOS_ENABLE:
            {
                pePlayer.pePlayer_SetParam(type.getPeKey(), value);
                break;
            }
            // Also forwarded to the engine; a value of 0 is additionally traced as a smooth
            // bandwidth switch with argument 0.
            case SWITCH_BANDWIDTH_MODE:
            {
                pePlayer.pePlayer_SetParam(type.getPeKey(), value);
                if ((Integer)value == 0)
                {
                    traceReporter.report(TraceEventType.TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH, new Object[] { 0 });
                } 
                break;
            }
            // Returns setBlackOut's result (803, 804 or -1) directly, skipping the end log and the
            // usual 0.
            case  SET_BLACK_SWITCH: 
                return setBlackOut((Integer)value);
            // These keys are only recorded in playerPara.
            case  SET_SMPTE_LANGUAGE:
                break;
            case  SWITCH_SMPTE_SUBTITLE:
                break;  
            case  SET_SUBSCRIBE_ID:
                break;
            case SET_CONTENT_CODE:
                break;
            case SET_PHYSICAL_DEVICE_ID:
                break;
            case SET_VR_ASPECT:
            {
                break;
            }
            case VIDEO_TYPE:
            {
                // Sets the EIT parser's time mode, then passes the same integer to the engine.
                eitParser.setTimeMode((Integer)value);
                if (value instanceof Integer)
                {
                    int realValue = (Integer) value;
                    pePlayer.pePlayer_SetParam(389592986, realValue);
                }
                break;
            }
            // Stores the window length that content type 2 uses to turn positions into distances
            // from the end.
            case TSTV_LENGTH: 
                playerPara.setMediaDuration((Integer)value); 
                break;
            case MAX_BITRATE: 
                playerProxy.setMaxBitrate((Integer)value); 
                break;
            case MIN_BITRATE: 
                playerProxy.setMinBitrate((Integer)value); 
                break;
            case ASPECT_RATIO_USER:
                // The float ratio is sent as width per 100 of height, e.g. 1.78f gives mode 2,
                // height 100, width 178; the engine's result is returned.
                return setVideoAspectRatio2(2, 100, (int) ((Float)value * 100.0F));
            case DRM:
            {
                // Kept for reapplication on restart; a negative result posts error (100, 116, 3),
                // a positive one posts (100, 107, ret), and 0 posts nothing.
                drmInfo = (DRMInfo) value;
                int ret = drmInfo.setDRMInfo(pePlayer);
                PlayerLog.d(TAG, "InstanceId:"+instanceId+" setDrm Error:"+ret);
                if (ret < 0)
                {
                    sendMessage(100, 116, 3, null);
                }
                else if (ret > 0)
                {
                    sendMessage(100, 107, ret, null);
                }
                break;
            }
            case SCALE_MODE:
            {
                setVideoScalingMode((Integer) value);
                break;
            }
            case  DESIGNATED_BITRATE:
            {
                PlayerLog.d(TAG, "InstanceId:"+instanceId+" #&#DESIGNATED_BITRATE");
                // Event 1102 is sent before the switch. A non-zero bitrate clears bufferFinished,
                // sets a numeric engine flag to 1 and switches the engine to that bitrate; 0 only
                // sets the flag to 0.
                sendEventMessage(1102, 0, null);
                if (value instanceof Integer)
                {
                    if ((Integer) value != 0)
                    {
                        bufferFinished = false;
                        pePlayer.pePlayer_SetParam(210073166, 1);
                        pePlayer.pePlayer_Switch(204309409, value);
                        if (playerPara.getContentType() == 2 && pePlayer.pePlayer_GetState() == 5)
                        {
                            PlayerLog.d(TAG, "InstanceId:"+instanceId+" switch bitrate  when pause tstv ,so do not send 0% !!!");
                        }
                    }
                    else
                    {
                        pePlayer.pePlayer_SetParam(210073166, 0);
                        PlayerLog.d(TAG, "InstanceId:"+instanceId+" switch bitrate value is :" + value);
                    }
                    // Each switch key calls markParam on the other one (SWITCH_BANDWIDTH_SMOOTH
                    // marks DESIGNATED_BITRATE in turn).
                    playerPara.markParam(HASetParam.SWITCH_BANDWIDTH_SMOOTH);
                    traceReporter.report(TraceEventType.TRACE_EVENT_SWITCH_BANDWIDTH, null);
                }
                break;
            }
            case  SWITCH_BANDWIDTH_SMOOTH:
            {
                // Smooth switch to the given bitrate; a non-Integer value is only recorded.
                if (value instanceof Integer)
                {
                    int realValue = (Integer) value;
                    pePlayer.pePlayer_Switch(210098066, realValue);
                    playerPara.markParam(HASetParam.DESIGNATED_BITRATE);
                    traceReporter.report(TraceEventType.TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH, new Object[] { value });
                }
                break;
            }    
            case SWITCH_AUDIO_TRACK:
            {
                // An empty name switches nothing; the trace records the audio queried before the
                // switch together with the new one.
                if (((String) value).length() > 0)
                {
                    traceReporter.report(TraceEventType.TRACE_EVENT_SWITCH_AUDIO, 
                            new Object[] { getProperties(HAGetParam.PRESENT_AUDIO), value });
                    bufferFinished = false;
                    switchAudio(value);
                }
                if (playerPara.getContentType() == 2 && pePlayer.pePlayer_GetState() == 5)
                {
                    PlayerLog.d(TAG, "InstanceId:"+instanceId+" switch bitrate  when pause tstv ,so do not send 0% !!!");
                }
                break;
            }
            case SWITCH_SUBTITLES_TRACK:
            {            
                // The previous subtitle is read for the trace before switchSubtitleTrack changes
                // it.
                traceReporter.report(TraceEventType.TRACE_EVENT_SWITCH_SBUTITLE, new Object[] { getProperties(HAGetParam.PRESENT_SUBTITLE), value });
                switchSubtitleTrack((String) value);
                break;
            }
            case SET_CC_ONOFF:
            {
                int ccFlag = (Integer)value;
                pePlayer.pePlayer_SetParam(490595149, ccFlag);
                PlayerLog.i(TAG, "InstanceId:"+instanceId+" set CC ON:"+ccFlag);
                // Turning CC off forgets the chosen CC language, so a later PE_EVENT_CC_DETECTED
                // re-applies an empty choice, which setCcSubtitle ignores.
                if (ccFlag == 0)
                {
                    playerPara.setCcSubtitle("");
                }
                break;
            }
            case TIME_DIFF_UTC:
            {
                // The Long is truncated to int; DASH treats it as a time-zone offset in seconds
                // for the engine, other media as the proxy's session id.
                Long sessionId = (Long)value;
                if (this.netMedia == NetMedia.DASH)
                {
                    setTimeZoneSecond(sessionId.intValue());
                } 
                else
                {
                    setProxySessionId(sessionId.intValue());
                }
                break;
            }
            case PROXY_ON:
            {
                setPlaySession((Integer) value);
                break;
            }
            case HISTORY_PLAY_POINT:
            {
                // Also becomes the playback position; prepare consumes the history point and sets
                // it to -1.
                playerPara.setHistoryPlayPoint((Integer) value);
                playerPara.setPlaybackPosition((Integer) value);
                break;
            }
            case AUDIO_PREFER_LANG:
            {
                String audion_prefer_lang = ((String) value);
                // Empty strings are ignored, so a preferred language cannot be cleared this way.
                if (audion_prefer_lang.length() > 0)
                {
                    pePlayer.pePlayer_SetParam(238880145, value);
                    playerPara.setAudioTrack(audion_prefer_lang);
                }
                break;
            }
            case TEXT_PREFER_LANG:
            {
                String text_prefer_lang = ((String) value);
                if (text_prefer_lang.length() > 0)
                {
                    pePlayer.pePlayer_SetParam(238880606, value);
                    playerPara.setTextTrack(text_prefer_lang);
                }
                break;
            }
            case SET_PLAY_BUFFER_PARA:
            {
                String buffer_para = (String) value;
                // Empty strings are ignored.
                if (buffer_para.length() > 0) {
                    setPlayBufferPara(buffer_para);
                }
                break;
            }
            case SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD:
            {
                if (value instanceof Integer) {
                    int mergeFlag = (Integer) value;
                    pePlayer.pePlayer_SetParam(391713686, mergeFlag);
                }
                break;
            }
            
            case PLAY_RATE: {
                // The sign is dropped: -2.0f and 2.0f both switch the engine to rate 2.0.
                Float aFloat = Math.abs((Float) value);
                pePlayer.pePlayer_Switch(510752545, aFloat);
                PlayerLog.i(TAG, "InstanceId:"+ instanceId
                                          + "  setProperties() ->SWITCH_TRICK_MODE_REWIND:" + aFloat);
                break;
            }

            case SUBTITLE_FONT_FILE_PATH:
            {
                // playerPara builds the font style from the path; a null style sends nothing.
                PEFontStyle fontStyle = playerPara.getFontStyle((String)value);
                if (fontStyle != null)
                {
                    pePlayer.pePlayer_SetParam(490837534, fontStyle);
                }
                break;
            }
            case SET_CC_SUBITITLE :
            {
                setCcSubtitle((String)value);
                break;
            }
            case SET_THREE_TCP_THREADS:
            {
                playerProxy.setThreeTcpThreads((Integer) value);
                break;
            }
            case SET_THREE_TCP_SLICE_SIZE:
            {
                playerProxy.setThreeTcpSliceSize((Integer) value);
                break;
            }
            case USE_VR_SURFACE:
                playerPara.setVrFlag((Integer) value);
                break;
            
            // A non-empty matrix replaces the rotation outright; otherwise the x and y increments
            // are applied.
            case SET_VR_ROTATE:
            {
                VRPosition position = (VRPosition) value;
                float[] rotateArray = position.getMatrixData();
                if (rotateArray != null && rotateArray.length > 0) {
                    VRInterface.setRotateMatrix(rotateArray);
                } else {
                    VRInterface.setRotate(position.getxIncrease(), position.getyIncrease());
                }
                break;
            }
            case SET_CDN_DISASTER_RECOVERY: {
                playerProxy.setCdnDisasterRecovery((Integer) value);
                break;
            }
            case SET_NO_CACHE: {
                playerProxy.setNoCache((Integer) value);
                break;
            }
            case STOP_REQUEST_STREAM:
                // 1 stops and 0 restarts the proxy's stream requests; other values only get
                // recorded.
                if ((Integer) value == 1) {
                    playerProxy.stopRequestStream();
                } else if ((Integer) value == 0) {
                    playerProxy.startRequestStream();
                }
                break;
            case NETWORK_RESUME:
            {
                // The stored URL is replaced before the engine is given it.
                playerPara.setUrl((String) value);
                pePlayer.pePlayer_SetParam(406710045, playerPara.getUrl());
                break;
            }
            case HLS_LIVE_PLAYLIST_SIZE_LIMIT:
            {
                // Resets the proxy's playlist size to 0 and gives the limit to the engine.
                playerProxy.setHlsPlaylistSize(0);
                pePlayer.pePlayer_SetParam(376006110, value);
                break;
            }
            case SET_VISUALIZATION:
            {
                // Selects the named visualization first, then passes the value to it.
                pePlayer.pePlayer_SetParam(540639959, "PEVISUAL");
                pePlayer.pePlayer_SetParam(541972438, value);
                break;
            }
            case SET_BUFFERING_TIME:
            {
                pePlayer.pePlayer_SetParam(490595102, value);
                break;
            }
            case SET_PE_SELECT:
            {
                pePlayer.pePlayer_Select((String)value);
                break;
            }
            case SET_HTTP_LONG_CONNECTION:
            {
                playerProxy.setHttpLongConnection((Integer)value);
                break;
            }
            case SET_USER_AGENT:
            {
                playerProxy.setUserAgent((String) value);
                break;
            }
            case SET_COOKIE:
            {
                playerProxy.setCookie((String) value);
                break;
            }
            case SET_CLOSE_IPV6:
            {
                playerProxy.setCloseIpv6((Integer)value );
                break;
            }
            case SET_REGIST_NOVEL:
            {
                OTTCA.registNovel((Integer)value);
                break;
            }
            case SET_X_ONLINE:{
                playerProxy.setXOnline((String)value);
                break;
            }
            case SET_SURFACE_SIZE:
            {
                redrawSurface((Rect)value);
                break;
            }
            // Unhandled keys go to PlayerLogic.setProperties and its result is returned.
            default:
                return super.setProperties(type,value);
        }
        // Every key handled above without an early return yields 0.
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" setPropertiesOnly end key:" + type + " value:" + value);
        return 0;
    }
    
    /**
     * 设置起播缓冲参数
     * 
     * @param bufferPara
     */
    private void setPlayBufferPara(String bufferPara) {
        String jsonString = "";
        // Content types 1 and 2 are put under the live TV key, all others under the VOD key; for
        // example "3000" with type 0 gives {"INITIIAL_BUFFER_START_UP_PARA": {
        // "INITIIAL_BUFFER_VOD":"3000"}}.
        switch (playerPara.getContentType())
        {
            case 1:
            case 2:
                jsonString = "{\"INITIIAL_BUFFER_START_UP_PARA\": { \"INITIIAL_BUFFER_LIVE_TV\":\"" + bufferPara + "\"}}";
                break;
            default:
                jsonString = "{\"INITIIAL_BUFFER_START_UP_PARA\": { \"INITIIAL_BUFFER_VOD\":\"" + bufferPara + "\"}}";
                break;
        }
        if (jsonString.length() > 0)
        {
            PlayerLog.i(TAG, "setAlgPara:" + jsonString);
            DmpBase.setJsonConfig(jsonString);
        }
    }
    
    /**
     * 切换subtitle
     * 
     * @param subtitle
     */
    private void switchSubtitleTrack(String subtitle)
    {
        // Null or empty turns subtitles off: the webvtt selection is cleared and the smpte flag
        // set to 0.
        if (TextUtils.isEmpty(subtitle))
        {
            this.pePlayer.pePlayer_Switch(494716828, "");
            this.pePlayer.pePlayer_SetParam(492677017, 0);
        } 
        else
        {
            // The map is refreshed first so the format lookup matches the engine's current lists;
            // an unknown name changes nothing and is not stored as the text track.
            getSubtitleTracks();
            if (subtitleTracks.containsKey(subtitle))
            {
                Integer subtitleFormat = subtitleTracks.get(subtitle);
                // Format 1 selects the webvtt track and disables smpte; format 2 enables smpte,
                // names the track, then clears the webvtt selection.
                if(subtitleFormat == 1)
                {
                    PlayerLog.d(TAG, "InstanceId:"+instanceId+" switch to webvtt:" + subtitle);
                    this.pePlayer.pePlayer_Switch(494716828, subtitle);
                    this.pePlayer.pePlayer_SetParam(492677017, 0);
                }
                else if(subtitleFormat == 2)
                {
                    PlayerLog.d(TAG, "InstanceId:"+instanceId+" switch to smpte:" + subtitle);
                    this.pePlayer.pePlayer_SetParam(492677017, 1);
                    this.pePlayer.pePlayer_SetParam(492677014, subtitle);
                    this.pePlayer.pePlayer_Switch(494716828, "");
                }
                playerPara.setTextTrack(subtitle);
            }
        }
    }
    
    /**
     * 获取subtitle
     * 
     * @return
     */
    private String[]  getSubtitleTracks()
    {
        // Both lists come from the engine; either may be null, in which case it contributes
        // nothing.
        String[] tmpWebvttSubtitleArray = (String[]) pePlayer.pePlayer_GetInfo(494716318);
        String[] tmpSmpteSubtitleArray = (String[]) pePlayer.pePlayer_GetInfo(292910742);
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" webvttArray:" + StringUtil.objectToString(tmpWebvttSubtitleArray));
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" smpteArray:" + StringUtil.objectToString(tmpSmpteSubtitleArray));
        // The shared map is emptied on every call, so callers see only the engine's current
        // tracks.
        subtitleTracks.clear();
        if (tmpWebvttSubtitleArray != null)
        {
            int index = 0;
            for (; index < tmpWebvttSubtitleArray.length; index++)
            {
                // A name in both lists keeps format 1 because the first list is inserted first;
                // repeats within a list keep their first entry.
                if (!subtitleTracks.containsKey(tmpWebvttSubtitleArray[index]))
                {
                    subtitleTracks.put(tmpWebvttSubtitleArray[index],1);
                }
            }
        }
        if (tmpSmpteSubtitleArray != null)
        {
            int index = 0;
            for (; index < tmpSmpteSubtitleArray.length; index++)
            {
                if (!subtitleTracks.containsKey(tmpSmpteSubtitleArray[index]))
                {
                    subtitleTracks.put(tmpSmpteSubtitleArray[index],2);
                }
            }
        }
        return subtitleTracks.keySet().toArray(new String[subtitleTracks.size()]);
    }
    
    /**
     * 获取当前的subtitle
     * 
     * @return
     */
    private String getCurrentSubtitle(){
        // A null or empty webvtt selection falls back to the smpte selection, which may itself be
        // null.
        String presentSubtitle = (String)this.pePlayer.pePlayer_GetInfo(442120030);
        if(!TextUtils.isEmpty(presentSubtitle)){
            PlayerLog.d(TAG, "InstanceId:"+instanceId+" getCurrentSubtitle webvttSubtitle:" + presentSubtitle);
        }
        else
        {
            presentSubtitle = (String)this.pePlayer.pePlayer_GetInfo(292910733);
            PlayerLog.d(TAG, "InstanceId:"+instanceId+" getCurrentSubtitle smpteSubtitle:" + presentSubtitle);
        }
        return presentSubtitle;
    }
    
    /**
     * primitive 调自上层 真正实现部分
     * @param languageId
     */
    protected void switchAudio(Object languageId)
    {
        // The engine switches first and the name is then recorded; the value must be a String.
        pePlayer.pePlayer_Switch(192735132, languageId);
        playerPara.setAudioTrack((String) languageId);
    }
    
    /**
     * 建立语言的map
     * 
     * @param languagei
     * @return
     */
    private Map<String, Integer> buildLangMap(PECCMulLangs languagei)
    {
        // Pairs names[i] with seq[i] for the first getAmount entries, keeping the first id for a
        // repeated name: names {eng, fra, eng} with seq {1, 2, 3} give eng=1, fra=2.
        Map<String, Integer> laguageMap = new LinkedHashMap<String, Integer>();
        int index = 0;
        for (; index < languagei.getAmount(); index++)
        {
            String language = languagei.getName()[index];
            int languageId = languagei.getSeq()[index];
            if (!laguageMap.containsKey(language))
            {
                laguageMap.put(language, languageId);
            }
        }
        return laguageMap;
    }
    
    @Override
    public void prepare()
    {
        if (!logIfReleased(TAG, "InstanceId:"+instanceId+" prepare()"))
        {
            return;
        }
        // A second prepare returns silently; only stop or resetState2 allow another.
        if (prepared)
        {
            PlayerLog.e(TAG, "InstanceId:"+instanceId+" prepare hasPrepared ,just return");
            return;
        }
        prepared = true;
        traceReporter.report(TraceEventType.TRACE_EVENT_TYPE_BEGIN, null);
        // The engine receives the same session id as the proxy.
        pePlayer.pePlayer_SetParam(490591438, instanceId2);
        
        // The time-shift timer exists only for content type 2, started at the current wall-clock
        // time; the type-2 branches elsewhere use it without a null check.
        if (playerPara.getContentType() == 2)
        {
            timeShiftTimer = new TimeShiftTimer(this.playerPara.getContentType(), this);
            timeShiftTimer.setStartTime(System.currentTimeMillis());
        }
        
        if (getPlaySession() == 1)
        {
            // Session 1 needs the proxy loaded; failure posts error (100, 116, 2) and prepare
            // stops without starting the engine.
            if (!playerProxy.load())
            {
                PlayerLog.e(TAG, "InstanceId:"+instanceId+" prepare fail playProxy load(false)");
                sendMessage(100, 116, 2, null);
                return;
            }
            playerProxy.startRequest();

            // These three proxy settings are re-sent from playerPara after load, so values set
            // before prepare reach the proxy.
            HASetParam[] initialParams = new HASetParam[] {HASetParam.SET_HTTP_LONG_CONNECTION, HASetParam.SET_THREE_TCP_THREADS, HASetParam.SET_THREE_TCP_SLICE_SIZE};
            for (HASetParam key : initialParams) {
                if (playerPara.getPropertyValue(key) != null)
                {
                    setProperties(key, playerPara.getPropertyValue(key));
                }
            }
            playerProxy.setPlayType(playerPara.getContentType());
            PlayerLog.i(TAG, "InstanceId:"+instanceId+" Startup_KPI  pePlayer_SetUrl" + playerPara.getUrl());

            // -2 posts (100, 116, 1), any other non-zero result posts (100, 2, 0), and only 0
            // continues.
            int setUrlRet = pePlayer.pePlayer_SetUrl(playerPara.getUrl());
            PlayerLog.i(TAG, "InstanceId:"+instanceId+" Startup_KPI  pePlayer_SetUrl result:" + setUrlRet);
            if (setUrlRet == -2)
            {
                sendMessage(100, 116, 1, null);
                PlayerLog.e(TAG, " prepare() -> playerClient.PEPlayer_SetUrl() : failed with type :"
                        + playerPara.getContentType());
                return;
            }
            else if (setUrlRet != 0)
            {
                sendMessage(100, 2, 0, null);
                PlayerLog.e(TAG, " prepare() -> playerClient.PEPlayer_SetUrl() : failed with type :"
                        + playerPara.getContentType());
                return;
            }
        }
        else
        {
            // Without the proxy session, the stored URL goes straight to the engine and only -2
            // counts as failure.
            if (TextUtils.isEmpty(playerPara.getUrl()))
            {
                PlayerLog.e(TAG, "InstanceId:"+instanceId+"  prepare: url is null");
                sendMessage(100, 2, 0, null);
                return;
            }
            if (pePlayer.pePlayer_SetUrl(playerPara.getUrl()) == -2)
            {
                sendMessage(100, 116, 1, null);
                PlayerLog.e(TAG, " prepare() -> playerClient.PEPlayer_SetUrl() : failed with type :"
                        + playerPara.getContentType());
                return;
            }
        }
        // Cleared so nothing plays until a start path sets it again.
        playerPara.setPlaying(false);
        // A history point of 0 or more is honoured for every content type except 1.
        if (playerPara.getHistoryPlayPoint() >= 0 && playerPara.getContentType() != 1)
        {
            PlayerLog.i(TAG, "InstanceId:"+instanceId+"  prepare() historyPlayPoint:" + playerPara.getHistoryPlayPoint());
            switch (playerPara.getContentType())
            {
                case 2:
                    // Content type 2 turns the point into a distance from the window end: duration
                    // 3,600,000 and history 3,000,000 give 600,000; DASH starts the engine 100
                    // earlier at 599,900, other media seek the proxy via seekToNative to the same
                    // 600,000.
                    if (netMedia == NetMedia.DASH)
                    {
                        timeShiftTimer.setRelativeTime(playerPara.getMediaDuration()
                                - playerPara.getHistoryPlayPoint());
                        pePlayer.pePlayer_SetParam(208754334, timeShiftTimer.getRelativeTime() - 100);
                        playerPara.setHistoryPlayPoint(-1);
                    } else
                    {
                        timeShiftTimer.setRelativeTime(playerPara.getMediaDuration()
                                - playerPara.getHistoryPlayPoint());
                        seekToNative(playerPara.getHistoryPlayPoint());
                        playerPara.setHistoryPlayPoint(-1);
                    }
                    break;
                default:
                    // Other types use only a positive point as the engine's start offset; a point
                    // of 0 is left as is.
                    if(playerPara.getHistoryPlayPoint() > 0) {
                        pePlayer.pePlayer_SetParam(208754334, playerPara.getHistoryPlayPoint());
                        playerPara.setHistoryPlayPoint(-1);
                    }
            }
        }
        // A numeric engine flag is set to 1 before every engine start; restartPlayer does the
        // same.
        pePlayer.pePlayer_SetParam(490543002, 1);
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" Startup_KPI  prepare-> playerClient.PEPlayer_Start()");
        pePlayer.pePlayer_Start();
        startTimers();
        // The duration and position latches restart for the new session.
        vodDuration = 0;
        playerPosition = 0;
    }
    
    /**
     * 启动播放器
     */
    @Override
    public void start() 
    {
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" start");
        // Only posts message -101 and traces; the actual start logic lives in the start paths
        // below.
        sendMessage(-101, 0, 0, null);
        traceReporter.report(TraceEventType.TRACE_EVENT_PLAY, null);
    }
    
    @Override
    public void onStop() 
    {
        // Dispatches the start logic by media type; HLS and every other type use checkDebugState.
        switch (netMedia)
        {
            case DASH:
                startDash();
                break;
            case HSS:
                startHss();
                break;
            default:
                checkDebugState();
                break;
        }
    }
    
    /**
     * hls开始播放
     */
    public void checkDebugState()
    {
        // Starts HLS playback once buffering allows; it marks the player playing first so
        // buffering events can start the engine later.
        if (!logIfReleased(TAG, "InstanceId:"+instanceId+" start()"))
        {
            return;
        }
        playerPara.setPlaying(true);
        setOutputDisplayed(true);
        int status = pePlayer.pePlayer_GetState();
        PlayerLog.i(TAG, "Startup_KPI start():playerState = " + status + " percentage:" + bufferPercent
                + " bufferFinish:" + bufferFinished);
        // Engine state 4 is the state isPlaying reports as playing, so nothing more is needed.
        if (status == 4)
        {
            return;
        }
        else if (bufferPercent >= 100 || bufferFinished)
        { 
            // When the buffer is complete but the engine is in state 2 or 3, onBufferUpdate
            // reports the percentage and starts the engine.
            if (status == 3 || status == 2)
            {
                PlayerLog.i(TAG, "onPeBufferUpdate in start  ");
                onBufferUpdate();
                return;
            }
            status = pePlayer.pePlayer_GetState();
            PlayerLog.i(TAG, "InstanceId:"+instanceId+" Startup_KPI start():playerState = " + status);
            // Content types 0, 1 and 3 just play; type 2 resumes the timer and, for HLS, resumes
            // proxy downloading before playing.
            switch (playerPara.getContentType())
            {
                case 1:
                    PlayerLog.d(TAG, "InstanceId:"+instanceId+"  start():1");
                    startPEPlayer();
                    break;
                case 0:
                case 3:
                {
                    PlayerLog.d(TAG, "InstanceId:"+instanceId+"  start():playerstate is PEState.PE_STATE_PAUSE,call ->startPEPlayer;");
                    startPEPlayer();
                    break;
                }
                case 2:
                {
                    if (playerPara.isPlaying())
                    {
                        timeShiftTimer.resume();
                    }
                    if (netMedia == NetMedia.HLS)
                    {
                        playerProxy.startDownload();
                        startPEPlayer();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
    
    /**
     * pause/suspend : top control; resume pause: just for user action(pause);
     * suspend resume :means backGround notVisibale Visable.
     */
    @Override
    public void pause() 
    {
        if (!logIfReleased(TAG, "InstanceId:"+instanceId+"  pause()"))
        {
            return;
        }
        traceReporter.report(TraceEventType.TRACE_EVENT_PAUSE, null);
        // Content type 2 first saves the engine's program date into the timer when positive, then
        // pauses the timer; HLS also pauses the proxy download. Types 0 and 3 only pause the
        // engine, and any other type leaves it running.
        switch (playerPara.getContentType())
        {
            case 2:
            { 
                Long pos = (Long)pePlayer.pePlayer_GetInfo(442119822);
                if (pos != null && pos > 0)
                {
                    timeShiftTimer.setPlayingTime(pos.longValue());
                }
                timeShiftTimer.pause();
                if (this.netMedia == NetMedia.HLS)
                {
                    playerProxy.pauseDownload();
                    playerPara.setPlaying(false);
                    pePlayer.pePlayer_Pause();
                }
                else
                {
                    playerPara.setPlaying(false);
                    pePlayer.pePlayer_Pause();
                }
                break;
            }
            case 0:
            case 3:
            {
                playerPara.setPlaying(false);
                pePlayer.pePlayer_Pause();
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * seek入口，按网络媒体类型分发
     * @param timeStamp
     * @param play
     */
    @Override
    public void seekTo(int timeStamp, int play) 
    {
        if (!logIfReleased(TAG, "InstanceId:"+instanceId+" seekto play:" + play))
        {
            return;
        }
        // play below 0 keeps the current playing flag, 0 clears it and a positive value sets it;
        // reportEit passes -1.
        if (play >= 0)
        {
            playerPara.setPlaying(play != 0);
        }
        switch (netMedia)
        {
            case DASH:
                seekToDash(timeStamp);
                break;
            case HSS:
                seekToHss(timeStamp);
                break;
            default:
                seekToOnly2(timeStamp);
                break;
        }
    }
    
    /**
     * seek接口
     * @param timeStamp
     */
    protected void seekToOnly2(int timeStamp) 
    {
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" seekToOnly(): timeStamp =" + timeStamp);
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" #&#seekToOnly");
        // Event 1102 is sent and bufferFinished cleared so seek completion waits for fresh
        // buffering events.
        sendEventMessage(1102, 0, null);
        bufferFinished = false;
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" seekTo(): playPara.contentType " + playerPara.getContentType());
        // Targets above 2 move 1 earlier: 5000 becomes 4999, 2 stays 2.
        int seekTime = timeStamp;
        if (timeStamp > 2)
        {
            seekTime = timeStamp - 1;
        }
        clearPendingSeek(this);
        switch (playerPara.getContentType())
        {
            case 0:
            case 3:
            {
                // Content types 0 and 3 refresh the duration from the engine and keep the target
                // at least 1000 before the end: duration 60,000 and target 59,800 give 59,000.
                playerPara.setMediaDuration(((Integer) (pePlayer.pePlayer_GetInfo(243122910))));
                if (seekTime > playerPara.getMediaDuration() - 1000)
                {
                    seekTime = playerPara.getMediaDuration() - 1000 ;
                }
                // seekPending is set before the seek so the buffering events that follow send the
                // completion message.
                seekPending = true;
                playerPara.setPlaybackPosition(seekTime);
                pePlayer.pePlayer_SeekTo(seekTime);
                PlayerLog.d(TAG, "InstanceId:"+instanceId+" seekTo():vod send seekcomplete to listener" + seekTime);
                break;
            }
            case 1:
            {
                // Content type 1 does not seek; it posts message (200, 801).
                sendMessage(200, 801, 0, null);
                break;
            }
            case 2:
            {
                // Content type 2 keeps the target at least 10,000 from the window start, then
                // restarts the engine instead of seeking: duration 7,200,000 with target 300 gives
                // relative time 7,190,000, and restartPlayer seeks the proxy from the timer.
                if (seekTime < 10000)
                {
                    PlayerLog.d(TAG, "InstanceId:"+instanceId+" seekToOnly: too_Left");
                    seekTime = 10000;
                }
                PlayerLog.d(TAG, "InstanceId:"+instanceId+" seekTo(): playPara.getMediaDuration() , seekTime"
                        + playerPara.getMediaDuration() + ":" + seekTime);
                timeShiftTimer.setRelativeTime(playerPara.getMediaDuration() - seekTime);
                stopPEPlayer();
                seekPending = true;
                restartPlayer();
                PlayerLog.d(TAG, "InstanceId:"+instanceId+" seekTo():TSTV send seekcomplete to listener");
                break;
            }
            default:
                break;
        }
        traceReporter.report(TraceEventType.TRACE_EVENT_SEEK, new Object[] { timeStamp });
    }
    
    /**
     * A new seek replaces one still pending: its completion is no longer awaited, and the seek starts.
     */
    private static void clearPendingSeek(PowerPlayer player)
    {
        // Every seek path calls this after its early returns and before sending the new target, so
        // only the newest seek is awaited.
        player.seekPending = false;
        player.notifySeekStart(player);
    }
    
    /**
     * 启动pe 操作
     */
    protected void startPEPlayer()
    {
        // Every start path ends here: play, resume the timer when one exists, and post message 15.
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" startPEPlayer pePlayer_Play");
        pePlayer.pePlayer_Play();
        if (timeShiftTimer != null)
        {
            timeShiftTimer.resume();
        }
        sendMessage(15, 0, 0, null);
    }
    
    /**
     * 停止pe 操作
     */
    protected void stopPEPlayer()
    {
        // bufferPercent is zeroed so start paths wait for new buffering; the VR renderer is
        // destroyed only when created; the timer is paused, not reset, so its position survives
        // for a restart.
        bufferPercent = 0;
        if (vrSurface != null && playerPara.getVrType() > -1)
        {
            PlayerLog.d(TAG, "InstanceId:"+instanceId+" VRInterface.destroy");
            VRInterface.destroy();
            vrSurface = null;
        }
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" before pePlayer_Stop");
        pePlayer.pePlayer_Stop();
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" end pePlayer_Stop");
        if (timeShiftTimer != null)
        {
            timeShiftTimer.pause();
        }
        seekPending = false;
    }
    
    /**
     * 挂起播放器
     */
    @Override
    public void suspend()
    {
        if (!logIfReleased(TAG, "InstanceId:"+instanceId+" suspend()"))
        {
            return;
        }
        // The suspended flag makes onBufferUpdate report 100 when output is displayed and stops it
        // from starting the engine.
        playerPara.setSuspended(true);
        super.finishBuffering();
        traceReporter.report(TraceEventType.TRACE_EVENT_SUSPEND, null);
        // In engine state 6 the saved position is set to 0.
        if (6 == pePlayer.pePlayer_GetState())
        {
            playerPara.setPlaybackPosition(0);
        }
        // hard decode
        if (1 == playerPara.getDecodeType() || 2 == playerPara.getDecodeType())
        {
            if (2 == playerPara.getContentType())
            {
                if (playerPara.isPlaying())
                {
                    Long pos = (Long)pePlayer.pePlayer_GetInfo(442119822);
                    if (pos != null && pos > 0)
                    {
                        timeShiftTimer.setPlayingTime(pos.longValue());
                    }
                    timeShiftTimer.pause();
                    PlayerLog.d(TAG, "InstanceId:"+instanceId+" suspend():tstv in user play");
                }
                else
                {
                    PlayerLog.d(TAG, "InstanceId:"+instanceId+" suspend(): do nothing when no in playing of TSTV");
                }
            }
            sendEventMessage(1102, 0, null);
            stopPEPlayer();
        }
        else
        {
            // Other decode types pause: content types 0 and 3 only when playing and in engine
            // state 4, type 2 saving the program date, pausing timer and proxy download, while
            // type 1 is stopped.
            switch (playerPara.getContentType())
            {
                case 0:
                case 3:
                {
                    if (playerPara.isPlaying())
                    {
                        if (pePlayer.pePlayer_GetState() == 4)
                        {
                            PlayerLog.d(TAG, "InstanceId:"+instanceId+" suspend():PEPlayer_Pause() in VOD/AD");
                            pePlayer.pePlayer_Pause();
                        }
                        else
                        {
                            PlayerLog.d(TAG, "InstanceId:"+instanceId+" suspend():do nothing :" + pePlayer.pePlayer_GetState());
                        }
                    }
                    else
                    {
                        PlayerLog.d(TAG, "InstanceId:"+instanceId+" suspend():do nothing when no in playing of VOD/AD");
                    }
                    break;
                }
                case 1:
                {
                    stopPEPlayer();
                    break;
                }
                case 2:
                {
                    if (playerPara.isPlaying())
                    {
                        Long pos = (Long)pePlayer.pePlayer_GetInfo(442119822);
                        if (pos != null && pos > 0)
                        {
                            timeShiftTimer.setPlayingTime(pos.longValue());
                        }
                        timeShiftTimer.pause();
                        playerProxy.pauseDownload();
                        if (pePlayer.pePlayer_GetState() == 4)
                        {
                            PlayerLog.d(TAG, "InstanceId:"+instanceId+" suspend():PEPlayer_Pause() in TSTV");
                            pePlayer.pePlayer_Pause();
                        }
                        PlayerLog.d(TAG, "InstanceId:"+instanceId+" suspend():tstv in user play");
                    }
                    else
                    {
                        PlayerLog.d(TAG, "InstanceId:"+instanceId+" suspend(): do nothing when no in playing of TSTV");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
    
    /**
     * 恢复播放器
     */
    @Override
    public void resume(int play)
    {
        if (!logIfReleased(TAG, "InstanceId:"+instanceId+" resume():"+ play))
        {
            return;
        }
        // PlayerLogic.onStart runs before the playing flag changes; play follows the same rule as
        // in seekTo.
        super.onStart();
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" resume play:" + play);
        if (play >= 0)
        {
            playerPara.setPlaying(play != 0);
        }
        traceReporter.report(TraceEventType.TRACE_EVENT_RESUME, null);
        resumePlayback();
    }
    
    /**
     * 重设状态
     */
    private void resetState2()
    {
        // Clears per-session state with new objects; netMedia, the play session, vodDuration and
        // playerPosition are kept here, and stop leaves them until the next prepare.
        drmInfo = null;
        subtitleTracks = new LinkedHashMap<String,Integer>();
        bufferFinished = false;
        prepared = false;
        bufferPercent = 0;
        pendingParams = new ArrayList<HASetParam>();
        tickCount = 0;
        blackOut = false;
        // The timer is reset and dropped, so the next prepare must create a new one for content
        // type 2.
        if (timeShiftTimer!= null)
        {
            timeShiftTimer.reset();
            timeShiftTimer = null;
        }
        if (vrSurface != null && playerPara.getVrType() > -1)
        {
            PlayerLog.d(TAG, "InstanceId:"+instanceId+" VRInterface.destroy");
            VRInterface.destroy();
            vrSurface = null;
        }
        if (eitParser != null)
        {
            eitParser.reset();
        }
        // playerPara is replaced by a fresh instance carrying only the default decode type, so
        // stored properties, the URL and any decoder fallback from PE_EVENT_SWITCH_DECODER are
        // dropped.
        PlayerPara playParamNew = new PlayerPara();
        playParamNew.setDecodeType(playerPara.getDefaultDecodeType());
        playParamNew.setDefaultDecodeType(playerPara.getDefaultDecodeType());
        playerPara = playParamNew;
        eitParser = new DtEit();
    }
    
    @Override
    public void stop()
    {
        if (!logIfReleased(TAG, "InstanceId:"+instanceId+" stop()"))
        {
            return;
        }
        // Order: the prepared flag is cleared, PlayerLogic resets, the engine stops, then local
        // state is rebuilt; engine and proxy stay alive for a new setDataSource and prepare.
        prepared = false;
        super.resetState();
        stopPEPlayer();
        resetState2();
    }
    
    /**
     * 释放播放器所有相关资源
     */
    @Override
    public void release()
    {
        if (!logIfReleased(TAG, "InstanceId:"+instanceId+" _release_" + this))
        {
            return;
        }
        // Trace end events are sent before any teardown.
        traceReporter.report(TraceEventType.TRACE_EVENT_TYPE_BUFFER, new Object[] {1});
        traceReporter.report(TraceEventType.TRACE_EVENT_CPU_MEM, new Object[] {1});
        traceReporter.report(TraceEventType.TRACE_EVENT_TYPE_END, null);

        // PlayerLogic is released before the engine and proxy; both are then nulled, which
        // onPEPlayerEvent and the ByBitrate getters check.
        super.releaseLogic();
        if (pePlayer != null)
        {
            PlayerLog.d(TAG, "InstanceId:"+instanceId+" before release PE");
            pePlayer.pePlayer_Release();
            PlayerLog.d(TAG, "InstanceId:"+instanceId+" end release PE");
            pePlayer = null;
            drmInfo = null;
        }
        else
        {
            PlayerLog.e(TAG, "InstanceId:"+instanceId+" release(): failed, peplayer is null");
        }
        if (playerProxy!= null)
        {
            PlayerLog.d(TAG, "InstanceId:"+instanceId+" before release Proxy");
            playerProxy.close();
            playerProxy = null;
        }
        else
        {
            PlayerLog.w(TAG, "InstanceId:"+instanceId+" release():  playProxy is null,not close proxy");
        }
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" end release Proxy");
        resetState2();
        vodDuration = 0;
        playerPosition = 0;
        seekPending = false;
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" HAPlayer release end" + this);
    }
    
    @Override
    public int getVideoHeight()
    {
        if (!logIfReleased(TAG, "InstanceId:"+instanceId+" getVideoHeight()"))
        {
            return 0;
        }
        // Returns 0 when released or when the engine has no video info; otherwise the engine's
        // height.
        int videoHight = -1;
        PEVideoInfo peVideoInfo = (PEVideoInfo) pePlayer.pePlayer_GetInfo(541951001);
        if (peVideoInfo == null)
        {
            PlayerLog.e(TAG, "InstanceId:"+instanceId+" getVideoHeight():failed,videoInfo is null");
            return 0;
        }
        videoHight = peVideoInfo.getHeight();
        return videoHight;
    }
    
    @Override
    public int getVideoWidth()
    {
        if (!logIfReleased(TAG, "InstanceId:"+instanceId+" getVideoWidth()"))
        {
            return 0;
        }
        // Same rules as getVideoHeight, returning the width.
        int videoWidth = -1;
        PEVideoInfo peVideoInfo = (PEVideoInfo) pePlayer.pePlayer_GetInfo(541951001);
        if (peVideoInfo == null)
        {
            PlayerLog.e(TAG,  "InstanceId:"+instanceId+" getVideoWidth(): failed,videoInfo is null");
            return 0;
        }
        else{
            videoWidth= peVideoInfo.getWidth();
        }
        return videoWidth;
    }
    
    /**
     * 返回视频是否正在播放
     */
    @Override
    public boolean isPlaying()
    {
        if (!logIfReleased(TAG, "InstanceId:"+instanceId+" isPlaying()"))
        {
            return false;
        }
        // Only engine state 4 counts as playing; playerPara's playing flag is not consulted, and
        // reportEit relies on this.
        if (4 == pePlayer.pePlayer_GetState())
        {
            PlayerLog.d(TAG, "InstanceId:"+instanceId+" isPlaying():isplaying = true");
            return true;
        }
        else
        {
            PlayerLog.d(TAG, "isPlaying():isplaying = false,"+"playerClient.PEPlayer_GetState() = "
                    + pePlayer.pePlayer_GetState());
            return false;
        }
    }
    
    @Override
    public int getDuration() 
    {
        if (!logIfReleased(TAG, "InstanceId:"+instanceId+" getDuration()"))
        {
            return 0;
        }
        // Content type 1 always reports 0. Types 0 and 3 read the engine unless it is in state 7:
        // a first reading of 120,000 is latched in vodDuration, and a later reading of 0 is stored
        // in playerPara yet 120,000 is returned. Other types return the stored duration.
        int contentType = playerPara.getContentType();
        switch (contentType)
        {
            case 1:
                playerPara.setMediaDuration(0);
                break;
            case 0:
            case 3:
            {
                if (pePlayer.pePlayer_GetState() != 7)
                {
                    Object object = pePlayer.pePlayer_GetInfo(243122910);
                    if (object == null) {
                        PlayerLog.e(TAG, "InstanceId:"+instanceId+" getDuration() object null ");
                    } else {
                        playerPara.setMediaDuration((Integer) object);
                        if(vodDuration > 0 && ((Integer) object) <= 0) {
                            PlayerLog.d(TAG, "InstanceId:"+instanceId+" getDuration() :contentType = " + contentType + " vodDuration:" + vodDuration);
                            return vodDuration;
                        } else if (vodDuration == 0) {
                            vodDuration = (Integer) object;
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" getDuration() :contentType = " + contentType + " mediaDuration:" + playerPara.getMediaDuration());
        return playerPara.getMediaDuration();
    }
    
    /**
     * 得到当前时间
     */
    @Override
    public int getCurrentPosition()
    {
        if (!logIfReleased(TAG, "InstanceId:"+instanceId+" getCurrentPosition()"))
        {
            return 0;
        }
        // The current position comes from getBufferedTime, not from a buffer measurement.
        int currentPosition = getBufferedTime();
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" getCurrentPosition() :"+currentPosition);
        return currentPosition;
    }

    /**
     * 获取当前播放位置
     */
    @Override
    protected int getBufferedTime()
    {
        // Content type 2 is the window duration minus the timer's distance from the end, e.g.
        // 3,600,000 minus 600,000 gives 3,000,000, and a negative result gives 0; type 1 returns
        // the stored duration.
        int CurrentPositon = 0;
        switch (playerPara.getContentType())
        {
            case 2:
            {
                PlayerLog.d(TAG, "InstanceId:"+instanceId+" getMediaDuration:" + playerPara.getMediaDuration()
                        + ",getTsRelativeTimeFromNow:" + timeShiftTimer.getRelativeTime());
                int newDuration = playerPara.getMediaDuration() - timeShiftTimer.getRelativeTime();
                if (newDuration < 0)
                {
                    break;
                }
                CurrentPositon = newDuration;
                break;
            }
            case 1:
                CurrentPositon = playerPara.getMediaDuration();
                break;
            case 0:
            case 3:
            {
                // Types 0 and 3 read the engine only in state 4; a positive latched position
                // replaces a non-positive reading without updating the stored one, otherwise the
                // last stored position is returned.
                if (4 == pePlayer.pePlayer_GetState())
                {
                    int pos = (Integer) pePlayer.pePlayer_GetInfo(442120087);
                    if(playerPosition > 0 && pos <= 0){
                        PlayerLog.d(TAG, "InstanceId:"+instanceId+" getPlayerPosition:" + playerPosition);
                        return  playerPosition;
                    }
                    else if(playerPosition == 0){
                        playerPosition = pos;
                    }
                    playerPara.setPlaybackPosition(pos);
                }
                CurrentPositon = playerPara.getPlayPosition();
                break;
            }
            default:
                break;
        }
        return CurrentPositon;
    }

    @Override
    public int getVideoHeightByBitrate(int bitrate)
    {
        // Returns 0 once the proxy is released.
        if (playerProxy == null) 
        {
            PlayerLog.e(TAG, "InstanceId:"+instanceId+" getVideoHeightByBitrate ,playProxy is null");
            return 0;
        }
        return playerProxy.getHeightByBitrate(bitrate);
    }
    
    @Override
    public int getVideoWidthByBitrate(int bitrate)
    {
        if (playerProxy == null)
        {
            PlayerLog.e(TAG, "InstanceId:"+instanceId+" getVideoWidthByBitrate ,playProxy is null");
            return 0;
        }
        return playerProxy.getWidthByBitrate(bitrate);
    }
    
    @Override
    @SuppressLint("NewApi")
    public void setTextureView(TextureView textureView, Surface surface) 
    {
        // Only logs.
        PlayerLog.e(TAG, "InstanceId:"+instanceId+" setTextureView ,should not be invoke");
    }
    
    /**
     * 设置缩放模式
     * 
     * @param videoScalingMode
     */
    private void setVideoScalingMode(int videoScalingMode)
    {
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" setVideoScalingMode : mode = " + videoScalingMode);
        // Decode types 1 and 2 go to setVideoScale2, which only logs; other decode types set
        // aspect-ratio mode 0 or 1 with zero ratios, and other modes are ignored.
        switch (videoScalingMode)
        {
            case 0:
            {
                if (1 == playerPara.getDecodeType() || 2 == playerPara.getDecodeType())
                {
                    setVideoScale2(0, 0, 0);
                }
                else
                {
                    setVideoAspectRatio2(0, 0, 0);
                }
                break;
            }
            case 1:
            {
                if (1 == playerPara.getDecodeType() || 2 == playerPara.getDecodeType())
                {
                    setVideoScale2(1, 0, 0);
                }
                else
                {
                    setVideoAspectRatio2(1, 0, 0);
                }
                break;
            }
            default:
                break;
        }
    }
    
    protected void setProxySessionId(int sessionId)
    {
        playerProxy.setSessionId(sessionId);
    }
    
    protected void applyInitialParams()
    {
        // Replays stored values through setProperties in this order, so each passes the blackout
        // and type checks again; keys never set are skipped.
        HASetParam[] initialParams = new HASetParam[] {
                HASetParam.HLS_LIVE_PLAYLIST_SIZE_LIMIT,
                HASetParam.SET_BUFFERING_TIME,
                HASetParam.DEFAULT_BITRATE,
                HASetParam.DEFAULT_BUFFER_SIZE,
                HASetParam.MAX_PLAYER_BITRATE,
                HASetParam.MIN_PLAYER_BITRATE,
                HASetParam.MAX_BITRATE,
                HASetParam.MIN_BITRATE,
                HASetParam.SET_CC_ONOFF,
                HASetParam.SUBTITLE_FONT_FILE_PATH,
                HASetParam.SET_PLAY_BUFFER_PARA,
                HASetParam.SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD,
                HASetParam.VIDEO_TYPE
        };
        for (HASetParam key : initialParams) {
            if (playerPara.getPropertyValue(key) != null)
            {
                setProperties(key, playerPara.getPropertyValue(key));
            }
        }
        // Preferred languages are sent to the engine every time, whatever playerPara holds.
        pePlayer.pePlayer_SetParam(238880145, playerPara.getAudioPreferLang());
        pePlayer.pePlayer_SetParam(238880606, playerPara.getTextPreferLang());
        // DRM is re-applied without the error messages the DRM key posts.
        if (drmInfo != null)
        {
            drmInfo.setDRMInfo(pePlayer);
        }
    }
    
    protected void applyPendingParams()
    {
        // Called when the engine reports prepared; the list is not emptied here, so a later
        // prepared event replays it again until restartPlayer or resetState2 replaces it.
        for (HASetParam key : pendingParams) {
            if (playerPara.getPropertyValue(key) != null)
            {
                setProperties(key, playerPara.getPropertyValue(key));
            }
        }
    }
    
    /**
     * 重启播放器
     */
    protected void restartPlayer() {
        int contentType = playerPara.getContentType();
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" restartPlayer content type:" + contentType);
        // Re-links the proxy handle, resets the URL and surface, then chooses the start position
        // before the engine starts.
        playerPara.resetPlayPosition(0);
        pePlayer.pePlayer_SetParam(258582178, Long.valueOf(playerProxy.getNativeHandle()));
        pePlayer.pePlayer_SetUrl(playerPara.getUrl());
        updateSurface();
        // Content types 0 and 3 start at the saved position; type 2 starts DASH at the timer's
        // relative time and moves HLS by seeking the proxy to the timer's seek position.
        switch (contentType) {
            case 0:
            case 3:
                pePlayer.pePlayer_SetParam(208754334, playerPara.getPlayPosition());
                PlayerLog.i(TAG, "InstanceId:"+instanceId+" restartPlayer play position:" + playerPara.getPlayPosition());
                break;
            case 2:
                if(this.netMedia == NetMedia.DASH){
                    pePlayer.pePlayer_SetParam(208754334, timeShiftTimer.getRelativeTime());
                }else {
                    playerProxy.seekTo(timeShiftTimer.getSeekPosition());
                }
                break;
            default:
                break;
        }
        // Initial parameters are applied before the engine starts; subtitle and bitrate choices
        // wait in pendingParams for the prepared event.
        applyInitialParams();
        pePlayer.pePlayer_SetParam(490543002, 1);
        pePlayer.pePlayer_Start();
        this.pendingParams.clear();
        this.pendingParams.add(HASetParam.SWITCH_SUBTITLES_TRACK);
        this.pendingParams.add(HASetParam.DESIGNATED_BITRATE);
        // A stored smooth-switch bitrate is copied into DESIGNATED_BITRATE so the prepared event
        // re-applies it as a direct switch; that key then appears twice in the list.
        if (playerPara.getPropertyValue(HASetParam.SWITCH_BANDWIDTH_SMOOTH) != null)
        {
            playerPara.setPropertyValue(HASetParam.DESIGNATED_BITRATE, playerPara.getPropertyValue(HASetParam.SWITCH_BANDWIDTH_SMOOTH));
            this.pendingParams.add(HASetParam.DESIGNATED_BITRATE);
        }
    }
    
    protected void seekToNative(int timeStamp) 
    {
        // Converts a position from the window start to a distance from the end: duration 3,600,000
        // and timestamp 3,000,000 give 600,000, sent to the engine for DASH and to the proxy
        // otherwise.
        if (netMedia == NetMedia.DASH)
        {
            int ret = pePlayer.pePlayer_SeekTo(playerPara.getMediaDuration() - timeStamp);
            PlayerLog.d(TAG, "InstanceId:"+instanceId+" seekToNative dash ret =" + ret);
        } else
        {
            playerProxy.seekTo(playerPara.getMediaDuration() - timeStamp);
        }
    }
    
    private void resumePlayback()
    {
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" resumeOnly()");
        // Clears suspension; decode types 1 and 2 were stopped by suspend, so they are restarted
        // after event 1102.
        this.playerPara.setSuspended(false);
        if (1 == playerPara.getDecodeType() || 2 == playerPara.getDecodeType())
        {
            PlayerLog.d(TAG, "InstanceId:"+instanceId+" resumeOnly(): restart in hard decode");
            PlayerLog.d(TAG, "InstanceId:"+instanceId+" #&#resumeOnly");
            sendEventMessage(1102, 0, null);
            restartPlayer();
        }
        else
        {
            switch (playerPara.getContentType())
            {
                case 3:
                case 0:
                {
                    // VOD or AD still paused or buffering (state 5 or 3) re-posts a buffering
                    // update if playing, so onBufferUpdate decides whether to start; any other
                    // state restarts the player.
                    if (pePlayer.pePlayer_GetState() == 5
                            || pePlayer.pePlayer_GetState() == 3)
                    {
                        PlayerLog.d(TAG, "InstanceId:"+instanceId+" resumeOnly(): in vod");
                        if (playerPara.isPlaying())
                        {
                            sendMessage(13, PEEvent.PE_EVENT_BUFFERING_UPDATE, 0, null);
                        }
                    }
                    else
                    {
                        PlayerLog.d(TAG, "InstanceId:"+instanceId+" resumeOnly():restart in vod :" + pePlayer.pePlayer_GetState());
                        restartPlayer();
                    }
                    break;
                }
                case 2:
                {
                    // Content type 2 resumes the timer when playing, restarts proxy downloading
                    // unless DASH, plays a paused engine (state 5) and re-posts a buffering
                    // update.
                    if (playerPara.isPlaying())
                    {
                        timeShiftTimer.resume();
                    }
                    if (netMedia == NetMedia.DASH)
                    {
                        PlayerLog.d(TAG, "InstanceId:"+instanceId+" resume(): tstv dash do play");
                    }
                    else
                    {
                        playerProxy.startDownload();
                    }
                    if (playerPara.isPlaying())
                    {
                        if (pePlayer.pePlayer_GetState() == 5)
                        {
                            pePlayer.pePlayer_Play();
                        }
                        sendMessage(13, PEEvent.PE_EVENT_BUFFERING_UPDATE, 0, null);
                    }
                    break;
                }
                case 1:
                    // Content type 1 is always restarted.
                    PlayerLog.d(TAG, "InstanceId:"+instanceId+" resumeOnly(): restart in tv");
                    restartPlayer();
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    public void onPEPlayerEvent(int superEvent) 
    {
        // Engine callbacks are re-posted as message 13 carrying the event id rather than handled
        // inline; position changes are delayed 250.
        if (pePlayer == null)
        {
            PlayerLog.e(TAG, "InstanceId:"+instanceId+" OnPEPlayerEvent(): pelayer is null");
        }
        else
        {
            PlayerLog.i(TAG, "InstanceId:"+instanceId+" OnPEPlayerEvent() event:" + superEvent);
            if (PEEvent.PE_EVENT_PLAYPOS_CHANGE ==superEvent )
            {
                sendDelayedMessage(13, superEvent, 0, null,250);
            }
            else 
            {
                sendMessage(13, superEvent, 0, null);
            }
        }
    }
    
    @Override
    protected void processPlayerEvent(int what)
    {
        // Events arriving after PlayerLogic has been released are dropped.
        if (!alive)
        {
            PlayerLog.e(TAG, "InstanceId:"+instanceId+" onPEPlayerEvent : PlayerLogic is released");
            return ;
        }
        switch (what)
        {
            case PEEvent.PE_EVENT_PREPARED:
            {
                PlayerLog.i(TAG, "InstanceId:"+instanceId+" Startup_KPI OnPEPlayerEvent() prepared message");
                // On prepared, the DASH duration is synced and the duration latch filled before
                // message 1; EIT is processed and blackout reporting enabled, and pending
                // parameters are replayed last.
                syncDashDuration();
                getDuration();
                pePlayer.pePlayer_SetParam(543802960, 1);
                runParentTask();
                setBlackOutReport(true);
                sendMessage(1, 0, 0, null);

                applyPendingParams();
                return;
            }
            case PEEvent.PE_EVENT_PLAYPOS_CHANGE:
            {
                // Marks the session interrupted and posts message 6.
                setInterrupted(true);
                sendMessage(6, 0, 0, null);
                break;
            }
            case PEEvent.PE_EVENT_BUFFER_FINISH:
            {
                onBufferFinish();
                break;
            }
            case PEEvent.PE_EVENT_BUFFERING_UPDATE:
            {
                onBufferUpdate();
                break;
            }
            case PEEvent.PE_EVENT_ERROR:
            {
                // The engine's last error is mapped by HSSPlayer.switchPEcode2Hacode and posted
                // with its spec; a null error only logs.
                PEError peError = (PEError) pePlayer.pePlayer_GetLastError();
                if (peError != null) {
                    PlayerLog.e(TAG, "InstanceId:"+instanceId+" OnPEPlayerEvent(): PEEvent.PE_EVENT_ERROR peError.spec:" + peError.getSpec());
                    sendMessage(100, HSSPlayer.switchPEcode2Hacode(peError.getCode(), peError.getSpec()), peError.getSpec(), null);
                } else {
                    PlayerLog.e(TAG, "InstanceId:"+instanceId+" OnPEPlayerEvent(): PEEvent.PE_EVENT_ERROR peError is Null");
                }
                break;
            }
            case PEEvent.PE_EVENT_BANDWIDTH_SWITCHING:
            {
                sendMessage(200, 812, 0, pePlayer.pePlayer_GetInfo(495264545));
                break;
            }
            case PEEvent.PE_EVENT_VIDEO_INFO:
            {
                PEVideoInfo videoinfo = (PEVideoInfo) pePlayer.pePlayer_GetInfo(541951001);
                if (videoinfo != null)
                {
                    sendMessage(5, videoinfo.getWidth(), videoinfo.getHeight(), null);
                }
                else 
                {
                    PlayerLog.w(TAG, "InstanceId:"+instanceId+" video info is null");
                }
                break;
            }
            case PEEvent.PE_EVENT_PLAYBACK_FINISH:
            {
                playerPara.setSeekable(true);
                sendMessage(2, 0, 0, null);
                break;
            }
            case PEEvent.PE_EVENT_BANDWIDTH_UPDATE:
            {
                // The inherited field state holds the last reported bitrate, so a repeat of the
                // same value sends nothing.
                Integer to = (Integer) pePlayer.pePlayer_GetInfo(442118945);
                if (to != null)
                {
                    if(to.intValue() != state)
                    {
                        state = to;
                        sendMessage(200, 811, 0, to);
                        sendEventMessage(1101, to.intValue(), null);
                        traceReporter.report(TraceEventType.TRACE_EVENT_BANDWIDTH_CHANGE, new Object[] { to });
                    }
                }
                break;
            }
            case PEEvent.IS_CA_PROTECTED:
            {
                // A CA-protected stream on a rooted device posts error (100, 111).
                if (DmpBase.isRooted())
                {
                    sendMessage(100, 111, 0, null);
                }
                break;
            }
            case PEEvent.PE_EVENT_TSPOS_UPDATE:
            {
                // The engine's new time-shift range replaces the stored window duration.
                Integer updateDutration = (Integer)pePlayer.pePlayer_GetInfo(288745119);
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " newTSRange:" + updateDutration);
                playerPara.setMediaDuration(updateDutration.intValue());
                break;
            }
            case PEEvent.PE_EVENT_OUTPUT_CONTROL:
            {
                String vmxinfo = (String) pePlayer.pePlayer_GetInfo(422945500);
                handleOutputControl(vmxinfo);
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " PE EVENT OUTPUT CONTROL vmx control info is :"
                        + vmxinfo);
                break;
            }
            case PEEvent.EVENT_QUICK_SEEK_UPDATE:
            {
                PlayerLog.d(TAG, "getProxyCodeThread rcv code EVENT_SEEK_FINSH , proxyGetNewQuickSeek = "
                        + playerProxy.getNewQuickSeek());
                // The proxy reports seconds, converted to milliseconds: 5 becomes 5000.
                timeShiftTimer.setPlayingTime(playerProxy.getQuickSeekTime() * 1000L);
                break;
            }
            case PEEvent.PE_EVENT_SWITCH_DECODER:
            {
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " PE_EVENT_SWITCH_DECODER:1");
                // Falls back to decode type 0 with the "OPENGLES" renderer, re-pushes the surface
                // and posts message 814; resetState2 later restores the default decode type.
                playerPara.setDecodeType(0);
                pePlayer.pePlayer_SetParam(540639959, "OPENGLES");
                pePlayer.pePlayer_SetParam(494715799, 0);
                updateSurface();
                sendMessage(200, 814, 0, 0);
                break;
            }
            case PEEvent.PE_EVENT_SMPTETT_DETECTED:
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " report SMPTE ok :" + playerPara.getAudioTrack());
                sendMessage(200, 813, 0, null);
                break;
            case PEEvent.PE_EVENT_CC_DETECTED:
            {
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " report cc data ,switch is "
                        + playerPara.getPropertyValue(HASetParam.SET_CC_ONOFF));
                // Re-applies the stored CC switch and language through setProperties; if the
                // switch was never set, its null value is rejected with -1.
                setProperties(HASetParam.SET_CC_ONOFF, playerPara.getPropertyValue(HASetParam.SET_CC_ONOFF));
                setProperties(HASetParam.SET_CC_SUBITITLE, playerPara.getCcSubtitle());
                sendMessage(200, 807, 0, null);
                break;
            }
            case PEEvent.CATCH_UP_TV:
            {
                sendMessage(200, 816, 0, 0);
                break;
            }
            case PEEvent.TS_LOWBANDWIDTH:
            {
                sendMessage(200, 815, 0, 0);
                break;
            }
            case PEEvent.PE_EVENT_CDN_INFO: {
                PECdnInfo peinfo = (PECdnInfo) pePlayer
                                          .pePlayer_GetInfo(223183897);
                PlayerLog.d(TAG, " PE_EVENT_CDN_INFO , PECdnInfo:" + peinfo);
                // Only CDN info differing from the last reported cdnInfo is posted.
                if (peinfo != null && !peinfo.equals(cdnInfo)) {
                    cdnInfo = peinfo;
                    sendMessage(200, 1200, 0,
                                              peinfo);
                } else {
                    PlayerLog.d(TAG, " PE_EVENT_CDN_INFO , redundent CDNInfo !");
                }
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * 缓冲完成
     */
    private void onBufferFinish()
    {
        // States 4 and 5 return right after the flag is set, leaving any pending seek unanswered;
        // state 3 reports 100 percent first.
        bufferFinished = true;
        int currentStatus = pePlayer.pePlayer_GetState();
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" PE_EVENT_BUFFER_FINISH statuts:" + currentStatus);
        if (currentStatus == 4 || currentStatus == 5)
        {
            return;
        }
        if (currentStatus == 3)
        {
            sendMessage(3, 100, 0, null);
        }
        // A pending seek is completed with message 4 before the engine is started; unlike
        // onBufferUpdate, the suspended flag is not consulted.
        if (seekPending)
        {
            seekPending = false;
            sendMessage(4, 0, 0, null);
        }
        if (playerPara.isPlaying())
        {
            startPEPlayer();
        }
    }
    
    /**
     * 缓冲更新
     */
    private void onBufferUpdate()
    {  
        int playState = pePlayer.pePlayer_GetState();
        // The buffer size is only logged, with negative values shown as 0.
        int currentBufferSize = (Integer) pePlayer.pePlayer_GetInfo(209520535);
        if (currentBufferSize < 0)
        {
            currentBufferSize = 0;
        }
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" pe currentBufferSize is :"+currentBufferSize+"  playState:"+playState);
        // Updates are ignored while the engine is in state 4 or 9.
        if (playState == 4 || playState == 9)
        {
            PlayerLog.i(TAG, "InstanceId:"+instanceId+" pe event buffer return playState is :" + playState);
            return;
        }
        // When a timer exists, a positive program date from the engine updates its playing time.
        if (timeShiftTimer != null)
        {
            Long programdate = (Long)pePlayer.pePlayer_GetInfo(442119822);
            PlayerLog.d(TAG, "PE_CONFIG_GET_PLAYING_PROGRAM_DATE:" + programdate);
            if (programdate != null && programdate > 0)
            {
                timeShiftTimer.setPlayingTime(programdate.longValue());
            }
        }
        int percentage = (Integer) pePlayer.pePlayer_GetInfo(209520269);
        PlayerLog.d(TAG, "PE_CONFIG_GET_BUFFERING_PERCENT origen percentage :" + percentage);
        // Reported as 100 when buffering finished, or when paused or suspended with output
        // displayed; otherwise the engine's percentage, e.g. 40.
        if (bufferFinished)
        {
            percentage = 100;
        }
        // paused or suspended with output displayed: report buffering as complete
        if (!playerPara.isPlaying() || playerPara.isSuspended())
        {
            if (isOutputDisplayed())
            {
                PlayerLog.d(TAG, "modify  percentage to 100 ");
                percentage = 100;
            }
        }
        PlayerLog.i(TAG, "PE_EVENT_BUFFERING_UPDATE currentPercent :" + percentage + " status:"
                + playerPara.isPlaying() + " isSuspend" + playerPara.isSuspended() + " peStatus:" + playState);

        // Percentages are posted as message 3 only in engine states 2 and 3.
        if (playState == 3 || playState == 2)
        {
            sendMessage(3, percentage, 0, null);
        }
        bufferPercent = percentage;
        // At 100 a pending seek completes, and if playing and not suspended the engine starts,
        // type 2 first resuming the timer and HLS downloading.
        if (bufferPercent >= 100)
        {
            if (seekPending)
            {
                seekPending = false;
                sendMessage(4, 0, 0, null);
            }
            if (playerPara.isPlaying() && !playerPara.isSuspended())
            {
                PlayerLog.i(TAG, "InstanceId:"+instanceId+" Startup_KPI startPEPlayer:");
                if (playerPara.getContentType() == 2)
                {
                    if (playerPara.isPlaying())
                    {
                        timeShiftTimer.resume();
                    }
                    if (netMedia == NetMedia.HLS)
                    {
                        playerProxy.startDownload();
                    }
                }
                startPEPlayer();
            }
        }
    }
    
    public void redrawSurface(Rect videoRect) {
        // Needs both a surface and a rectangle; the display size comes from the rectangle with a
        // fixed pixel format, then the frame is redrawn.
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" redrawSurface handle:"+this);
        if (this.getSurface() == null) {
            PlayerLog.e(TAG, "InstanceId:"+instanceId+" redrawSurface: surfaceHolder is null");
            return;
        }
        if (videoRect == null) {
            PlayerLog.e(TAG, "InstanceId:"+instanceId+" redrawSurface: rect is null");
            return;
        }
        this.videoRect = videoRect;
        PEDisplay display = new PEDisplay();
        display.setWidth(videoRect.width());
        display.setHeight(videoRect.height());
        display.setPixFormat(474268352);
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" setConfigInfo(): =" + display);
        PlayerLog.d(TAG, "setConfigInfo():PESetConfig.PE_CONFIG_SET_VIDEO_DISPLAY, " + "width:" + display.getWidth()
                                  + " height:" + display.getHeight());
        this.pePlayer.pePlayer_SetParam(239982230, display);
        this.pePlayer.pePlayer_RedrawFrame();
    }
    
    /**
     * 设置缩放
     * @param screenMode
     * @param displayHeight
     * @param displayWidth
     */
    private void setVideoScale2(int screenMode, int displayHeight, int displayWidth)
    {
        // Only logs; scaling is not applied for decode types 1 and 2.
        PlayerLog.e(TAG, "InstanceId:"+instanceId+" setVideoScale(): not support VideoScale on HardCode ");
    }
    
    /**
     * 设置视频宽高比
     */
    private int setVideoAspectRatio2(int type, int displayHeight, int displayWidth)
    {
        PlayerLog.d(TAG, "PowerPlayer - > setVideoAspectRatio(): type = " + type
                + "height==" + displayHeight + "; width==" + displayWidth);
        // The engine's result is returned and the frame redrawn either way.
        PEAspectRatio aspectRatio = new PEAspectRatio();
        aspectRatio.mode = type;
        aspectRatio.heightRatio = displayHeight;
        aspectRatio.widthRatio = displayWidth;
        int ret = pePlayer.pePlayer_SetParam(192259021, aspectRatio);
        pePlayer.pePlayer_RedrawFrame();
        return ret;
    }
    
    @Override
    public void onPEPlayerSegMonitor(PESegDownInfo segMonitorInfoRefer)
    {
        // Monitor and subtitle callbacks are posted as messages 9, 7, 8 and 14 with the engine's
        // object.
        sendMessageWhat(9, segMonitorInfoRefer);
    }

    @Override
    public void onPEPlayerHttpMonitor(PEHttpDownInfo httpInfo)
    {
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" OnPEPlayerHttpMonitor: PEHttpDownInfo=" + httpInfo);
        sendMessageWhat(7, httpInfo);
    }

    @Override
    public void onPEPlayerBWSwitchMonitor(PEBWSwitchInfo switchInfo)
    {
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" onPEPlayerBWSwitchMonitor: PEBWSwitchInfo=" + switchInfo);
        sendMessageWhat(8, switchInfo);
    }

    @Override
    public void onPEPlayerSubtitle(PESubtitle[] subtitles, int num)
    {
        for (PESubtitle subtitle : subtitles)
        {
            PlayerLog.i(TAG, "InstanceId:"+instanceId+" onPEPlayerSubtitle: subtitle=" + subtitle.toStringNoImage() 
            					+ ",num:" + num);
        }
        sendMessageWhat(14, subtitles);
    }
    
    @Override
    protected void runParentTask() 
    {
        // Runs when the engine reports prepared: the proxy's EIT string is added to the parser
        // before reportEit queries it.
        if(playerProxy != null){
            String eitStr = playerProxy.getEitInfo();
            eitParser.addEit(eitStr);
            reportEit();
        }
    }
    
    private int parseOutputControl(String json) throws JSONException
    {    
        PlayerLog.d(TAG, "outputCtrl jsonVMX:" + json);
    	if (TextUtils.isEmpty(json))
    	{
    		return NORMAL_PLAY;
    	}
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.length() > 0)
        {
            // Boolean.valueOf is true only for "true" in any case; any other text counts as false.
            Boolean isHdcpEnable = Boolean.valueOf(jsonObject.get(HDCP).toString());
            Boolean isBestEffEnable =  Boolean.valueOf(jsonObject.get(BEST_EFFPRT_ENABLE).toString());
            Boolean isCITEnable =  Boolean.valueOf(jsonObject.get(CIT_DIGITAL_ENABLED).toString());
            
            // A rooted device wins over every flag once the JSON has parsed.
            if(DmpBase.isRooted())
			{
	            PlayerLog.i(TAG, "outputCtrl device is rooted");
	            return DEVICE_ERROR_ROOTED;
			}
            // Without HDCP, play is normal; with it, power checking starts and, from API 17, a
            // false checkOutputDisplay also means normal play.
            if (!isHdcpEnable)
            {
                return NORMAL_PLAY;
            }
            super.startPowerCheck();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                if (!super.checkOutputDisplay())
                {
                    return NORMAL_PLAY;
                }
            }
            // CIT enabled lowers the bitrate; otherwise best effort plays normally and anything
            // else, including an empty object "{}", blocks:
            // {"hdcp_enabled":true,"best_effort_enabled":false,"cit_digital_enabled":false} on an
            // unrooted device with checkOutputDisplay true gives OUTPUT_BLOCKING.
            if (isCITEnable)
            {
                PlayerLog.i(TAG, "outputCtrl drop bitrate");
                return DROP_BITRATE;
            }
            else
            {
                if (isBestEffEnable)
                {
                	return NORMAL_PLAY;
                }
            }
        }
        PlayerLog.i(TAG, "outputCtrl PLAY ERROR");
        return OUTPUT_BLOCKING;
    }

    private void handleOutputControl(String jsonVMX)
    {
        try
        {
            int outputControl = parseOutputControl(jsonVMX);
            switch (outputControl)
            {
                case DROP_BITRATE:
                {
                    // Caps the engine with the value 520000.
                    this.pePlayer.pePlayer_SetParam(388900630, 520000);
                    break;
                }
                case OUTPUT_BLOCKING:
                {
                    // Blocking and rooted cases post their error, stop the player, then blank the
                    // output with onFatalError while the engine object still exists.
                    sendMessage(100, 110, 0, null);
                    stop();
                    onFatalError();
                    break;
                }
                case DEVICE_ERROR_ROOTED:
                {
                    sendMessage(100, 111, 0, null);
                    stop();
                    onFatalError();
                    break;
                }
                default:
                    break;
            }
        }
        catch (JSONException e)
        {
            // A JSON error is only logged and playback continues.
            PlayerLog.e(TAG, e);
        }
    }
    
    /**
     * 创建vr surface
     * @param surface
     * @return
     */
    private Surface createVrSurface(Surface surface)
    {
        // With a VR type above -1, any previous renderer is destroyed and a new one built on the
        // app surface; the engine then renders into a Surface over the renderer's texture instead.
        if (playerPara.getVrType() > -1)
        {
            if (vrSurface != null)
            {
                VRInterface.destroy();
                vrSurface = null;
            }

            VRInterface.create(surface);

            Object enable = playerPara.getPropertyValue(HASetParam.SET_VR_USE_GYROSCOPE);
            // A gyroscope value above -1 selects control type 1, anything else, including unset,
            // type 0.
            if (enable != null && ((Integer)enable).intValue() > -1)
            {
                VRInterface.setVRControlType(1);
            } else
            {
                VRInterface.setVRControlType(0);
            }
            SurfaceTexture st = (SurfaceTexture)VRInterface.addCallbackAndStart();
            vrSurface = new Surface(st);
            surface = vrSurface;
        }

        return surface;
    }
    
    @SuppressLint("NewApi")
    private void updateSurface()
    {
        Surface sh = this.getSurface();
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" set PE Surface: " + sh);
        // The engine gets the VR-wrapped surface when VR is on, the app surface otherwise, then
        // the stored rectangle is applied.
        this.pePlayer.pePlayer_SetParam(558728097, createVrSurface(sh));
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" set surface: ");
        redrawSurface(videoRect);
        pePlayer.pePlayer_RedrawFrame();
    }
    
    /**
     * 上报eit
     */
    private void reportEit()
    {
        // Runs only while the engine is in state 4.
        if (!isPlaying())
        {
            return;
        }
        Long pos;
        // VOD and AD look up EIT by media position in milliseconds; other types by the engine's
        // absolute playing time.
        if (playerPara.getContentType() == 0
                || playerPara.getContentType() == 3)
        {
            pos = 1L * getBufferedTime();
        }
        else
        {
            pos = (Long) getProperties(HAGetParam.PLAYING_ABSOLUTE_TIME);
        }
         
        DtEit.EitInfo eitInfo = eitParser.getEitInfo2(pos.longValue());
        // Blackout is set on or off each time, but setBlackOut acts only on a change; the report
        // carries the flag and the event JSON.
        if (eitInfo.valid)
        {
            if (eitInfo.blackOut)
            {
                setBlackOut(1);
            }
            else
            {
                setBlackOut(0);
            }
            sendMessage(200, 820, eitInfo.blackOut ? 1 : 0, eitInfo.eventJson);
            PlayerLog.i(TAG, "InstanceId:"+instanceId+" report the EIT info is :" + eitInfo.eventJson);
            long seektoPosition = eitInfo.seekTime;
            // A non-negative seek time is in seconds, cast to int and multiplied by 1000: 120
            // becomes 120,000, sought with play -1 so the playing flag stays.
            if (seektoPosition >= 0)
            {
                PlayerLog.i(TAG, "InstanceId:"+instanceId+" internal seek:"+seektoPosition*1000);
                this.seekTo((int) seektoPosition * 1000, -1);
            }
            eitParser.removeExpired(pos);
        }
    }
    
    /**
     * 设置黑屏状态
     * @param type
     */
    private int setBlackOut(int type)
    {
        // 1 maps to 803, 0 to 804 and other values return -1.
        int ret = -1;
        if (type == 1)
        {
            ret = 803;
        }
        else if (type == 0)
        {
            ret = 804;
        }
        else
        {
            return -1;
        }
        // Acts only on a change: from off, type 1 sets both engine keys to 1, redraws, flips
        // blackOut, posts (200, 803) and returns 803; a repeated 1 returns -1.
        if ((blackOut && type == 0) || (!blackOut && type == 1))
        {
            this.pePlayer.pePlayer_SetParam(187785933, type);
            this.pePlayer.pePlayer_SetParam(540107469, type);
            pePlayer.pePlayer_RedrawFrame();
            blackOut = !blackOut;
            sendMessage(200, ret, 0, null);
            return ret;
        }
        return -1;
    }
    
    @Override
    protected void onFatalError()
    {
        // Sets the same two engine keys as blackout to 1 and redraws, without touching blackOut or
        // posting a message.
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" removeFrame");
        this.pePlayer.pePlayer_SetParam(187785933, 1);
        this.pePlayer.pePlayer_SetParam(540107469, 1);
        this.pePlayer.pePlayer_RedrawFrame();
    }
    
    /**
     * 设置cc字幕
     * @param ccsubtile
     */
    private void setCcSubtitle(String ccsubtile)
    {
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" setCCSubtitle :" + ccsubtile);
        // Empty names are ignored; a name not in the engine's CC list is sent to the engine as a
        // null id.
        if (!TextUtils.isEmpty(ccsubtile))
        {
            PECCMulLangs peCCMulLangs = (PECCMulLangs) pePlayer.pePlayer_GetInfo(288675286);
            if (peCCMulLangs != null)
            {
                PlayerLog.i(TAG, "InstanceId:"+instanceId+" peCCMulLangs:" + peCCMulLangs);
                Map<String, Integer> laguageiMap = buildLangMap(peCCMulLangs);
                Integer languageId = (Integer) laguageiMap.get(ccsubtile);
                this.pePlayer.pePlayer_SetParam(490595158, languageId);
                playerPara.setCcSubtitle(ccsubtile);
                PlayerLog.i(TAG, "InstanceId:"+instanceId+" successed to switched cc subtitle :" + languageId);
            }
            else
            {
                PlayerLog.e(TAG, "InstanceId:"+instanceId+" switched cc subtitle failed,peCCMulLangs is null");
            }
        }
    }
    
    @Override
    protected void onTick() 
    {
        // The counter is compared before incrementing, so the sync runs every eleventh tick.
        if (tickCount++ >= 10)
        {
            tickCount = 0;
            syncDashDuration();
        }
    }
    
    /**
     * 同步dash时长
     */
    private void syncDashDuration() 
    {
        // Only DASH content of type 2; the stored duration changes only when both old and new are
        // positive and differ, so a stored 0 is never replaced here.
        if ((playerPara.getContentType() == 2)
                && (NetMedia.DASH == this.netMedia)) {
            Object object = pePlayer.pePlayer_GetInfo(243122910);
            if (object == null) {
                PlayerLog.e(TAG, "InstanceId:" + instanceId
                        + " getDuration() object null ");
            } else {
                Integer newDuration = (Integer) object;
                int oldDuration = playerPara.getMediaDuration();
                PlayerLog.d(TAG, "InstanceId:" + instanceId
                        + " getDuration_1:newDuration = " + newDuration
                        + " oldDuration:" + oldDuration);
                if ((oldDuration > 0) && (newDuration > 0)
                        && (oldDuration != newDuration)) {
                    playerPara.setMediaDuration(newDuration.intValue());
                }
            }
        }
    }
    
    @Override
    public long getAbsolutePlayingTime()
	{
        // -1 unless the engine exists and is in state 4; a null reading also gives -1.
        Long playingTime = -1L;
		if (pePlayer != null && pePlayer.pePlayer_GetState() == 4)
		{
			playingTime = (Long)pePlayer.pePlayer_GetInfo(442119822);
		} 
		return playingTime != null ? playingTime : -1L;
	}
    
    protected void seekToDash(int timeStamp) {
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" seekToOnly(): timeStamp =" + timeStamp);
        int contentType = playerPara.getContentType();
        // Content type 1 returns before any event or flag change.
        if (contentType == 1) {
            PlayerLog.i(TAG, "InstanceId:"+instanceId+" AD player not support seek");
            return;
        }
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" #&#seekToOnly");
        sendEventMessage(1102, 0, null);
        bufferFinished = false;
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" seekTo(): playPara.contentType " + contentType);
        int seekTime = timeStamp;
        // Targets above 2 move 1 earlier, as in seekToOnly2.
        if (timeStamp > 2) {
            seekTime = timeStamp -1;
        }
        clearPendingSeek(this);
        if (contentType == 2)
        {
            // The minimum of 100 is checked against the original timestamp: 50 becomes 100, while
            // 100 stays 99.
            if (timeStamp < 100)
            {
                seekTime = 100;
            }
            seekPending = true;
            // Seeks to the distance from the end; success updates and pauses the timer, failure
            // clears the pending seek, reports 100 percent and posts message 4 at once.
            if (pePlayer.pePlayer_SeekTo(playerPara.getMediaDuration() - seekTime) == 0)
            {
                timeShiftTimer.setRelativeTime(playerPara.getMediaDuration() - seekTime);
                timeShiftTimer.pause();
                playerPara.setPlaybackPosition(seekTime);
            } 
            else 
            {
                PlayerLog.d(TAG, "InstanceId:"+instanceId+" seekTo failed");
                seekPending = false;
                onBufferingUpdate(100);
                sendMessage(4, 0, 0, null);
            }
        }
        else if (contentType == 3)
        {
            // Content type 3 keeps the engine target 6000 before the end: duration 60,000 and
            // target 57,999 give 54,000, while the stored position stays 57,999.
            int target = seekTime > playerPara.getMediaDuration() - 6000
                    ? playerPara.getMediaDuration() - 6000 : seekTime;
            seekPending = true;
            pePlayer.pePlayer_SeekTo(target);
            playerPara.setPlaybackPosition(seekTime);
            PlayerLog.d(TAG, "InstanceId:"+instanceId+" seekTo():vod send seekcomplete to listener");
        }
        else if (contentType == 0)
        {
            // Content type 0 seeks without clamping.
            seekPending = true;
            pePlayer.pePlayer_SeekTo(seekTime);
            playerPara.setPlaybackPosition(seekTime);
            PlayerLog.d(TAG, "InstanceId:"+instanceId+" seekTo():vod send seekcomplete to listener");
        }
    }
    
    protected void setTimeZoneSecond(int prefer_timezone)
    {
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" setPe PE_CONFIG_SET_TIME_ZONE_SECOND:" + prefer_timezone);
        this.pePlayer.pePlayer_SetParam(512873421, prefer_timezone);
    }
    
    /**
     * dash开始播放
     */
    public void startDash()
    {
        PlayerLog.d(TAG, "InstanceId:"+instanceId+"  start()");
        // Same flow as checkDebugState plus a null-engine check.
        if (pePlayer == null) {
            PlayerLog.e(TAG, "InstanceId:"+instanceId+"  start() :failed, pePlayer is null");
            return;
        }
        playerPara.setPlaying(true);
        setOutputDisplayed(true);
        int status = pePlayer.pePlayer_GetState();
        PlayerLog.i(TAG, "Startup_KPI start():playerState = " + status + " percentage:" + bufferPercent
                + " bufferFinish:" + bufferFinished);
        if (status == 4) {
            return;
        } else if (bufferPercent >= 100 || bufferFinished) {

            if (status == 3
                    || status == 2) {
                PlayerLog.i(TAG, "onPeBufferUpdate in start  ");
                onBufferUpdate();
                return;
            }
            status = pePlayer.pePlayer_GetState();
            PlayerLog.i(TAG, "InstanceId:"+instanceId+" Startup_KPI start():playerState = " + status);
            switch (playerPara.getContentType()) {
                case 1:
                    startPEPlayer();
                    break;
                case 3:
                case 0:
                {
                    PlayerLog.d(TAG, "InstanceId:"+instanceId+"  start():playerstate is PEState.PE_STATE_PAUSE,call -> startPEPlayer;");
                    startPEPlayer();
                    break;
                }
                case 2:
                {
                    if (playerPara.isPlaying()) {
                        timeShiftTimer.resume();
                    }
                    // Content type 2 clamps by the timer's relative time: below 0 seeks to 0,
                    // beyond the duration seeks to duration minus 1, then plays.
                    if (timeShiftTimer.getRelativeTime() < 0) {
                        pePlayer.pePlayer_SeekTo(0);
                    } else if (timeShiftTimer.getRelativeTime() > playerPara.getMediaDuration()) {
                        pePlayer.pePlayer_SeekTo(playerPara.getMediaDuration() - 1);
                    }
                    startPEPlayer();
                    break;
                }
                default:
                    break;
            }
        }
    }
    
    protected void seekToHss(int timeStamp) {
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" seekToOnly(): timeStamp =" + timeStamp);
        int contentType = playerPara.getContentType();
        // Content type 1 returns before any event or flag change.
        if (contentType == 1) {
            PlayerLog.i(TAG, "InstanceId:"+instanceId+" AD player not support seek");
            return;
        }
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" #&#seekToOnly");
        sendEventMessage(1102, 0, null);
        bufferFinished = false;
        PlayerLog.d(TAG, "InstanceId:"+instanceId+" seekTo(): playPara.contentType " + contentType);
        // Targets above 2 move 1 earlier, as in the other seek paths.
        if (timeStamp > 2) {
            timeStamp = timeStamp -1;
        }
        clearPendingSeek(this);
        switch (contentType) {
            case 2: 
            {
                // Adds the difference between the engine's duration and the stored window minus 1:
                // engine 7,260,000, stored 7,200,000 and target 600,000 give 659,999, with timer
                // relative time 6,600,000.
                int duration = (Integer)pePlayer.pePlayer_GetInfo(243122910);
                timeShiftTimer.setRelativeTime(playerPara.getMediaDuration()
                    - timeStamp);
                timeShiftTimer.pause();
                int target = timeStamp + (duration-playerPara.getMediaDuration()-1);
                seekPending = true;
                pePlayer.pePlayer_SeekTo(target);
                break;
            }
            case 0:
            case 3: 
            {
                // Content types 0 and 3 keep the target at least 1000 before the end.
                if (timeStamp > playerPara.getMediaDuration() - 1000) {
                    timeStamp = playerPara.getMediaDuration() - 1000;
                }
                seekPending = true;
                pePlayer.pePlayer_SeekTo(timeStamp);
                playerPara.setPlaybackPosition(timeStamp);
                PlayerLog.d(TAG, "InstanceId:"+instanceId+" seekTo():vod send seekcomplete to listener");
                break;
            }
            default:
                break;
        }
    }
    
    public void startHss()
    {
        // Same flow as startDash but only types 0, 2 and 3 start; startPEPlayer itself resumes the
        // timer.
        PlayerLog.d(TAG, "InstanceId:"+instanceId+"  start()");
        if (pePlayer == null) {
            PlayerLog.e(TAG, "InstanceId:"+instanceId+"  start() :failed, pePlayer is null");
            return;
        }
        playerPara.setPlaying(true);
        setOutputDisplayed(true);
        int status = pePlayer.pePlayer_GetState();
        PlayerLog.i(TAG, "Startup_KPI start():playerState = " + status + " percentage:" + bufferPercent
                + " bufferFinish:" + bufferFinished);
        if (status == 4) {
            return;
        } else if (bufferPercent >= 100 || bufferFinished) {

            if (status == 3
                    || status == 2) {
                PlayerLog.i(TAG, "onPeBufferUpdate in start  ");
                onBufferUpdate();
                return;
            }
            switch (playerPara.getContentType()) {
                case 0:
                case 2:
                case 3:
                    startPEPlayer();
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * y，v，u转换成RGB
     * @param y
     * @param v
     * @param u
     * @return
     */
    private static int  convertYUVtoARGB(int y, int v, int u) 
    {
        int r,g,b;
  
        // Usual full-range YCbCr coefficients; each term is truncated to int before adding: y 128
        // with u and v 0 gives 0xFF808080.
        r = y + (int)(1.402f * v);
        g = y - (int)(0.344f * u + 0.714f * v);
        b = y + (int)(1.772f * u);
      
        // Each channel is clamped to 0..255, e.g. y 250 with v 100 gives r 390, stored as 255;
        // alpha is always opaque.
        r = r>255 ? 255 : r<0 ? 0 : r;
        g = g>255 ? 255 : g<0 ? 0 : g;  
        b = b>255 ? 255 : b<0 ? 0 : b;  
        return 0xff000000 | (r<<16) | (g<<8) | b;  
    } 

}
