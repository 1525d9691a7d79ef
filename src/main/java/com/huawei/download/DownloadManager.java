package com.huawei.download;

import android.content.Context;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;
import com.huawei.remoteplayer.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download Manager
 * 
 */
public class DownloadManager {
    /**
     * EPP download ok
     * 
     */
    public final static int EPP_TS_DOWNLOAD_OK = 0;
    /**
     * EPP download aborted
     * 
     */
    public final static int EPP_TS_DOWNLOAD_ABORTED = 1;
    /**
     * EPP download failed
     * 
     */
    public final static int EPP_TS_DOWNLOAD_FAILED = 2;
    /**
     * EPP download expected
     * 
     */
    public final static int EPP_TS_DOWNLOAD_EXPECTED = 3;

    /**
     * EOP000 normal level
     * 
     */
    public final static int EOP_DOWNLOAD_STATUS_START = 101;

    /**
     * EOP000 warning level
     * 
     */
    public final static int EOP_DOWNLOAD_STATUS_PAUSE = 102;

    /**
     * EOP000 warning level
     * 
     */
    public final static int EOP_DOWNLOAD_STATUS_WAITING = 103;

    /**
     * EOP000 normal level
     * 
     */
    public final static int EOP_DOWNLOAD_STATUS_FINISHED = 104;

    /**
     * EOP000 error level
     * 
     */
    public final static int EOP_DOWNLOAD_STATUS_FAILED = 105;

    /**
     * EOP000 warning level
     * 
     */
    public final static int EOP_DOWNLOAD_POST_FINISH = 110;

    /**
     * EOP000
     * 
     */
    public final static int EOP_FILE_WRITE_ERROR = 200;

    // General download failed.
    /**
     * EOP100
     * 
     */
    public final static int EOP_TS_DOWNLOAD_FAILED = 201;
    
    /**
     * EOP110
     * 
     */
    public final static int EOP_PLAYLIST_DOWNLOAD_FAILED = 202;
    
    /**
     * EOP200
     * 
     */
    public final static int EOP_LICENSE_LIMITED = 200001;
    /**
     * EOP200
     * 
     */
    public final static int EOP_NO_SSL_CERTIFICATE = 201001;

    /**
     * EOP200
     * 
     */
    public final static int EOP_INVALID_SERVER = 201002;

    /**
     * EOP300
     * 
     */
    public final static int EOP_SOURCE_NONAVAILABLE = 301;

    /**
     * EOP300
     * 
     */
    public final static int EOP_OSM_FILE_NO_EXIST = 302;

    /**
     * EOP300
     * 
     */
    public final static int EOP_ODM_CHECK_FILE_FAIL = 303;
    /**
     * EOP400
     * 
     */
    public final static int EOP_NO_FREE_STORAGE = 401;
    /**
     * EOP400
     * 
     */
    public final static int EOP_NOT_FONND_PATH = 402;
    /**
     * EOP400
     * 
     */
    public final static int EOP_CONFIG_READED_FAILED = 403;
    /**
     * EOP400
     * 
     */
    public final static int EOP_PROTOCOL_PARSE_FAILED = 404;
    /**
     * EOP400
     * 
     */
    public final static int EOP_SEND_DATA_FAILED = 405;
    /**
     * EOP400
     * 
     */
    public final static int EOP_READ_DATA_FAILED = 406;
    /**
     * EOP400
     * 
     */
    public final static int EOP_LOCAL_SERVER_INIT_FAILED = 407;
    /**
     * EOP400
     * 
     */
    public final static int EOP_CA_FAILED = 408;
    private static final String EVENT_SOURCE = "EventSource";
    private static final String EVENT_ID = "EventId";
    private static final String EVENT_LEVEL = "EventLevel";
    private static final String EVENT_CONTENT_ID = "EventContentId";
    private static final String EVENT_INFO = "EventInfo";
    private static final String EVENT_REASON = "EventReason";
    /**
     * Event poll period in milliseconds, used as both the initial delay and the interval.
     */
    private static final int TICK = 500;
    private static final String GLOBAL_ID = "00000000-0000-0000-0000-000000000000";
    private final static String TAG = "DownloadManager";
    private DownloadListener listener = null;
    private ClientBinder binder = null;
    private ScheduledExecutorService scheduler = null;

    public interface DownloadListener {
        // when the library is not initialized or has crashed
        public void onError(String contentid, int level, int ErrorCode, String error);

        // download event
        public void onDownLoadEvent(String contentid, int eventid, int level, String eventstring);
    }

    /**
     * @param context
     */
    public DownloadManager(Context context) {
        binder = ClientBinder.getInstance(context);

        DmpLog.i(TAG, "eop  init ref:haplayerVer:20.0.21.19");

    }

    /**
     * set store path of disk.
     * Call this before starting a download.
     * 
     * @param localpath
     *            local path of the devices:
     */
    public void setStorePath(String localpath) {
        DmpLog.i(TAG, "setStorePath:" + localpath);
        setOption(DownloadParameter.EOP_SAVING_PATH, localpath);
    }

    private void pollEvents() {
        // Code 109 is the same get-option call that getOption uses. Each tick fetches one event
        // JSON, so at most one event is handled per 500 ms.
        String json = callBinder(109, DownloadParameter.EOP_EVENT_JSON.getValue(), "", "");
        DmpLog.i(TAG, "evnetLoop:" + json);
        if (json.length() > 0) {
            JSONObject obj = null;
            int evenId = 0;
            int level = 0;
            String conteid = "null";
            String info = "null";
            String reason = "null";
            try {
                obj = new JSONObject(json);
                evenId = obj.getInt(EVENT_ID);
                level = obj.getInt(EVENT_LEVEL);
                conteid = obj.getString(EVENT_CONTENT_ID);
                info = obj.getString(EVENT_INFO);
                reason = obj.getString(EVENT_REASON);
                // Events for GLOBAL_ID, or with id 401 (the value of EOP_NO_FREE_STORAGE), pause
                // every task before the listener hears of them.
                if (conteid.equals(GLOBAL_ID) || (evenId == 401)) {
                    pauseAllTasks();
                }
                if (listener != null) {
                    // Runs on the scheduler thread, not the main thread. The listener receives
                    // info and reason joined as info:reason.
                    listener.onDownLoadEvent(conteid, evenId, level, info + ":" + reason);
                }

            } catch (JSONException e) {
                // A missing or mistyped field drops the whole event, and the listener is not
                // called.
                DmpLog.w(TAG, "eventLoop()" + " json data parse failed ");
            }
        }
    }

    private void startEventLoop() {
        DmpLog.i(TAG, "player start time tick");
        // Only one scheduler exists. A repeated setEventCallback swaps the listener but keeps the
        // running loop.
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // If pollEvents throws an unchecked exception, the executor suppresses all later runs
            // and polling stops without notice.
            scheduler.scheduleAtFixedRate(new Runnable() {
                public void run() {
                    pollEvents();
                }
            }, TICK, TICK, TimeUnit.MILLISECONDS);
        } else {
            DmpLog.i(TAG, "startDownloadEvent errorn has one service:");
        }
    }

    private void stopEventLoop() {
        DmpLog.i(TAG, "stopDownloadEvent");
        if (scheduler != null) {
            DmpLog.i(TAG, "stop download time tick");
            // shutdown lets a poll in progress finish but schedules no more. Clearing the field
            // lets a later setEventCallback start a new loop.
            scheduler.shutdown();
            scheduler = null;
        }
        // Cleared here, so callBinder errors after this point reach no listener.
        listener = null;
    }

    /**
     * set event callback and start polling download events.
     * 
     * @param listener
     *            Download callback object
     */
    public void setEventCallback(DownloadListener listener) {
        // Assigned before the loop starts, so the first poll already sees it.
        this.listener = listener;
        startEventLoop();
    }

    /**
     * setDownloadBitrate set bitrate for download definition.
     * 
     * @param dbitrate
     *            Download bitrate
     */
    public void setDownloadBitrate(int dbitrate) {
        DmpLog.i(TAG, "eopSetDownloadBitrate:" + dbitrate);
        setOption(DownloadParameter.EOP_DOWNLOAD_BITRATE, Integer.toString(dbitrate));
    }

    /**
     * start download function.
     * 
     * @param url download url
     * @return result
     */
    public String startDownload(String url) {
        DmpLog.i(TAG, "eop  StartDownload url:" + url);
        String ret = callBinder(102, 0, "", url);
        DmpLog.i(TAG, "eop  StartDownload end:");
        return ret;
    }

    /**
     * eop_get_task_by_filter
     * 
     * @param json jsons
     * @return result
     */
    public String getTaskByFilter(String json) {
        DmpLog.i(TAG, " eopGetTaskByFilter filterJson:" + json);
        return callBinder(113, 0, "", json);
    }

    /**
     * pause download function.
     * 
     * @param url content ID
     */
    public void pauseDownload(String url) {
        DmpLog.i(TAG, "begin eop  PauseDownload contentid:" + url);
        callBinder(103, 0, url, "");
    }

    /**
     * resume download.
     * 
     * @param contentid
     *            content ID
     */
    public void resumeDownload(String contentid) {
        DmpLog.i(TAG, "begin eop  ResumeDownload contentid:" + contentid);
        callBinder(104, 0, contentid, "");
    }

    /**
     * delete download.
     * 
     * @param contentid
     *            content ID
     */
    public void deleteDownload(String contentid) {
        DmpLog.i(TAG, "eop  DeleteDownload contentid:" + contentid);
        callBinder(105, 0, contentid, "");
    }

    /**
     * get eop task
     * 
     * @return the json of the task
     */
    public String getTaskList() {
        String ret = callBinder(106, 0, "", "");
        DmpLog.d(TAG, "eop  GetTaskList:" + ret);
        return ret;
    }

    /**
     * save config when use EOP module.<br/>
     * 
     * @param pId
     *            id
     * @param configkey
     *            config name
     * @param keyValue
     *            config value
     */
    public void saveConfig(String pId, String configkey, String keyValue) {
        DmpLog.i(TAG, "eopSaveConfig id:" + pId + " configName:" + configkey + " configValue:" + keyValue);

        // Packed as id:key:value; for example, 7, lang and en become 7:lang:en. getConfig looks
        // values up with id:key.
        pId = pId + ":" + configkey + ":" + keyValue;
        setOption(DownloadParameter.EOP_SAVING_CONFIG, pId);
    }

    /**
     * get saved config when use EOP module.<br/>
     * 
     * @param nPID
     *            id
     * @param ConfigKey
     *            config name
     * @return string
     */
    public String getConfig(String nPID, String ConfigKey) {
        String value = getOption(DownloadParameter.EOP_SAVING_CONFIG, nPID + ":" + ConfigKey);
        DmpLog.i(TAG, "eopGetConfig id:" + nPID + " configName:" + ConfigKey + " getvalue:" + value);
        return value;
    }

    /**
     * save poster info
     * 
     * @param url
     *            poster url
     * @param size
     *            poster height
     */
    public void setPosterInfo(String url, int size) {
        DmpLog.i(TAG, "eopSetPosterInfo url:" + url + " height:" + size);

        // Packed as size:url, for example 720:<url>, which is the same form getPosterUrl uses for
        // lookup.
        String str = String.valueOf(size) + ":" + url;
        setOption(DownloadParameter.EOP_DOWNLOAD_POST_INFO, str);
    }

    /**
     * get posterurl
     * 
     * @param url
     *            mediaurl
     * @param localSize
     *            size
     * @return local poster url
     */
    public String getPosterUrl(String url, int localSize) {
        String str = String.valueOf(localSize) + ":" + url;
        String ret = getOption(DownloadParameter.EOP_DOWNLOAD_POST_LOCAL_URL, str);
        DmpLog.i(TAG, "getPosterUrl:" + ret);
        return ret;
    }

    /**
     * interface for set download options
     * 
     * @param wKey
     *            work key
     * @param wValue
     *            work value
     */
    public void setOption(DownloadParameter wKey, String wValue) {
        DmpLog.i(TAG, "eop  setEopOpt " + wKey + ", value:" + wValue);
        // Code 108 sets an option. The parameter's numeric value goes as the operate argument and
        // the value as the second string.
        callBinder(108, wKey.getValue(), "", wValue);
    }

    /**
     * interface for get download options
     * 
     * @param wKey
     *            work key
     * @param json json
     * @return various value according to work key
     */
    public String getOption(DownloadParameter wKey, String json) {
        String ret = callBinder(109, wKey.getValue(), "", json);
        DmpLog.i(TAG, "eop the " + wKey.name() + " is:" + ret);
        return ret;
    }

    /**
     * Release the Downloadplayer instance <br/>
     */
    public void release() {
        DmpLog.i(TAG, "eop  Release :");
        // Stops polling and clears the listener before the release call, so the release call
        // itself notifies no listener.
        stopEventLoop();
        callBinder(110, 0, "", "");
    }

    private void pauseAllTasks() {
        DmpLog.i(TAG, "eopPausAllTask");
        String taskList = getTaskList();
        // Any non-empty reply counts as having tasks, including the -2000 and -1000 codes that
        // callBinder substitutes.
        if (taskList != null && !taskList.equals("")) {
            // Issues one pause with an empty content id, not one pause per task.
            pauseDownload("");
        }
    }

    /**
     * get play url
     * 
     * @param nID
     *            contentID
     * @return eop_get_play_url
     */
    public String getPlayUrl(String nID) {
        DmpLog.i(TAG, "eop get Play url ");

        return callBinder(107, 0, nID, "");
    }

    /**
     * eop_refresh_ca
     */
    public void refreshCA() {
        callBinder(111, 0, "", "");
    }

    /**
     * eop_refresh_ca_with_contentid
     * 
     * @param contentid
     *            contentid
     */
    public void refreshCAWithId(String contentid) {
        callBinder(112, 0, contentid, "");
    }

    /**
     * get list of download info
     * 
     * @param contentid
     *            contentid
     * @param source
     *            source
     * @return list of download info
     */
    public String getDownloadInfo(String contentid, final int source) {
        // Calls sqmExecute2 directly, so callBinder's status mapping and onError notification do
        // not apply.
        return binder.sqmExecute2(226, source, contentid, "");
    }

    /**
     * init eop sqm object
     * 
     * @return init_handle
     */
    public static int initEopSqm() {
        ClientBinder binder = ClientBinder.getInstance(null);
        // Both replies bypass callBinder. A non-numeric reply to 114 makes parseInt throw
        // NumberFormatException.
        binder.downloadExecute2(101, 0, "", "");
        String id = binder.downloadExecute2(114, 0, "", "");
        return Integer.parseInt(id);
    }

    /**
     * get eopsqm error info in json
     * 
     * @return eopsqm error info String
     */
    public static String getEopSqmInfo() {
        ClientBinder binder = ClientBinder.getInstance(null);
        String infoJson = binder.downloadExecute2(115, 0, "", "");
        return infoJson;
    }

    /**
     * Get download params by contentID
     * 
     * @param currId
     *            current contentID
     * @param downJson
     *            downloadJson string
     * @return download params:
     */
    public static String getDownloadParamsJson(String currId, String downJson) {
        String json = null;
        // Null or empty input returns an empty string without calling the binder.
        if ((downJson == null) || (downJson.equals("")) || (downJson.length() <= 0)) {
            DmpLog.w(TAG, "getDownloadParamsJson is null ");
            return "";
        } else {
            ClientBinder binder = ClientBinder.getInstance(null);
            json = binder.downloadExecute2(116, 0, currId, downJson);
            return json;
        }
    }

    /**
     * get width by bitrate from eop_task's json.
     * <p>
     * @deprecated Please use getResolutionMap to get resolutions.
     * </p>
     * 
     * @param bitrate
     *            bitrate
     * @param json
     *            json
     * @return bitrate
     */
    @Deprecated
    public static int[] getWidthByBitrate(int[] bitrate, String json) {
        Map<Integer, Pair<Integer, Integer>> transformResolutions = getResolutionMap(json);

        int[] resWidth = new int[bitrate.length];
        for (int i = 0; i < bitrate.length; i++) {
            int currentBitrate = bitrate[i];
            // Bitrates absent from the map leave 0 in their slot. For example, {500000, 999} with
            // only 500000 known gives {width, 0}.
            if (transformResolutions.containsKey(currentBitrate)) {
                Pair<Integer, Integer> value = transformResolutions.get(currentBitrate);
                resWidth[i] = value.first;
            }
        }
        return resWidth;
    }

    /**
     * get resolution height by bitrate from eop_task's json.
     * <p>
     * @deprecated Please use getResolutionMap to get resolutions.
     * </p>
     * 
     * @param bitrate
     *            bitrate
     * @param json
     *            json
     * @return height
     */
    @Deprecated
    public static int[] getHeightByBitrate(int[] bitrate, String json) {
        Map<Integer, Pair<Integer, Integer>> transformResolutions = getResolutionMap(json);

        int[] resHeight = new int[bitrate.length];
        for (int i = 0; i < bitrate.length; i++) {
            int currentBitrate = bitrate[i];
            // Unknown bitrates leave 0, as in getWidthByBitrate.
            if (transformResolutions.containsKey(currentBitrate)) {
                Pair<Integer, Integer> value = transformResolutions.get(currentBitrate);
                resHeight[i] = value.second;
            }
        }
        return resHeight;
    }

    private static Map<Integer, Pair<Integer, Integer>> getResolutionMap(String json) {
        // Passed as the info type to sqm call 226, the same call getDownloadInfo uses.
        final int EOP_GET_MEDIA_INFO_TYPE = 2;
        String resolutionJson = "";
        ClientBinder sqmBinder = ClientBinder.getInstance(null);
        int infoType = EOP_GET_MEDIA_INFO_TYPE;
        String OptiontJson = json;
        resolutionJson = sqmBinder.sqmExecute2(226, infoType, OptiontJson, "");

        Map<Integer, Pair<Integer, Integer>> eopResoutionMap = new HashMap<Integer, Pair<Integer, Integer>>();
        // A null reply yields an empty map.
        if (resolutionJson != null) {
            try {
                JSONObject obj = null;
                obj = new JSONObject(resolutionJson);
                JSONArray mediaInfo = obj.getJSONArray("MediaInfo");
                for (int i = 0; i < mediaInfo.length(); i++) {
                    JSONObject jo = mediaInfo.getJSONObject(i);
                    String streamBitrate = jo.getString("StreamBitrate");
                    Pair<Integer, Integer> value = new Pair<Integer, Integer>(0, 0);
                    if (jo.has("StreamResolution")) {
                        String streamResolution = jo.getString("StreamResolution");
                        // "1280x720" splits into (1280, 720). A missing resolution, or one without
                        // two parts, stays (0, 0).
                        String[] split = streamResolution.split("x");
                        if (split.length >= 2) {
                            value = new Pair<Integer, Integer>(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                        }
                    }
                    // Integer.parseInt here and above throws NumberFormatException on non-numeric
                    // text, which the JSONException handler does not catch. A repeated bitrate
                    // overwrites the earlier entry.
                    eopResoutionMap.put(Integer.parseInt(streamBitrate), value);
                }
            } catch (JSONException e) {
                // A JSON error partway through the array keeps the entries already parsed.
                DmpLog.e(TAG, e);
            }
        }
        return eopResoutionMap;
    }

    /**
     * Every instance call goes through here. Two textual status replies become "-2000" (not
     * initialized, onError level 101) and "-1000" (crashed, level 102); other replies pass through
     * unchanged.
     */
    private String callBinder(final int what, final int operate, final String firstJs, final String secondJs) {
        String ret = binder.downloadExecute2(what, operate, firstJs, secondJs);
        if (ret.equals("Library is not initialed")) {
            ret = "-2000";
            // Read into a local once, so a concurrent stopEventLoop clearing the field cannot null
            // it between the check and the call.
            DownloadListener callback = listener;
            if (callback != null) {
                callback.onError("", 101, 0, "");
            }
        } else if (ret.equals("Library is crashed")) {
            ret = "-1000";
            DownloadListener callback = listener;
            if (callback != null) {
                callback.onError("", 102, 0, "");
            }
        }
        return ret;
    }

}
