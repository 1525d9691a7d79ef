/*
 * Turns player lifecycle messages into JSON reports and posts them to a live or VOD reporting URL,
 * chosen by PeriodicReportDate.getIsLive(). While PeriodicReportDate.getIsDataReport() is false,
 * every message is consumed and nothing is sent. Otherwise each case builds a JSON object with the
 * flow_id and timestamp from a GetPropUtil, adds fields for that event, and passes it to sendDate,
 * which signs the URL with an hourly MD5 token and posts from a new thread. LOAD_PLAYER has to
 * come first because it creates the GetPropUtil the other cases use; only END_PLAY creates one if
 * it is missing. START_PLAY starts a PERIODIC_REPORT loop that reschedules itself every 60
 * seconds, reads and then clears the per-period counters in PeriodicReportDate, and is cancelled
 * by END_PLAY.
 */
package tv.danmaku.ijk.media.player.DataReporting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.weex.commons.util.AppConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Response;

import tv.danmaku.ijk.media.player.LogUtils;

public class MyHandler extends Handler {
    //---------------------------------------------默认地址--------------------------------------------//
    public String live_Url = AppConfig.get("live_report_url");//live默认上报地址
    public String vod_Url = AppConfig.get("vod_report_url");//vod默认上报地址

    /**
     * Static, so every instance shares it. It counts PERIODIC_REPORT messages handled since the
     * flow_id was last generated, and START_PLAY starts the loop only while it is 0.
     */
    private static int periodicTimes = 0;//定时上报次数

    Intent serviceIntent;
    protected android.content.Context mAppContext;
    Response response;
    String code;
    /**
     * Wall-clock milliseconds of the last START_PLAY and EXECUTION_PLAY. Their difference is sent
     * as up_Time, e.g. 1500 when playback started 1.5 s after execution.
     */
    private static long startPlayTime;
    private static long executionTime;
    /**
     * setUUID() and getUUID() on this object supply the flow_id that ties together all reports of
     * one playback.
     */
    GetPropUtil getPropUtil;

    public MyHandler() {
    }

    public MyHandler(android.content.Context context) {
        super();
        mAppContext = context;
    }

    public static final String DEVICEOS_TYPE = "Android";
    /*****************
     * 加载播放器事件
     *****************/
    public static final int LOAD_PLAYER = 257;
    /**
     * Each *_ID string is appended to "player" in the type query parameter built by sendDate, e.g.
     * LOAD_PLAYER_ID gives type=player5.
     */
    public static final String LOAD_PLAYER_ID = "5";

    /*****************
     * 播放器初始事件
     *****************/
    public static final int PLAYER_INIT = 258;
    public static final String PLAYER_INIT_ID = "10";


    public static final int GET_PLAY_ADDRESS = 259;
    public static final String GET_PLAY_ADDRESS_ID = "15";


    public static final int EXECUTION_PLAY = 260;
    public static final String EXECUTION_PLAY_ID = "20";


    public static final int START_PLAY = 261;
    public static final String START_PLAY_ID = "25";


    public static final int PERIODIC_REPORT = 262;
    public static final String PERIODIC_REPORT_ID = "30";


    public static final int END_PLAY = 263;
    public static final String END_PLAY_ID = "35";


    public static final int UPDATA_PROP = 264;


    /**
     * Runs on the handler's looper, so the static timestamps and periodicTimes change in message
     * order. Codes without a case do nothing after the reporting check.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void handleMessage(Message message) {

        // PERIODIC_REPORT also returns here, before it reschedules itself, so switching reporting
        // off stops the periodic loop.
        if (!PeriodicReportDate.getIsDataReport()) {
            return;
        }
        super.handleMessage(message);
        JSONObject json_start = new JSONObject();
        String json;
        String StringMessage;
        switch (message.what) {
            case LOAD_PLAYER:

                // A new GetPropUtil is made for each load, and the whole-playback totals are reset
                // so END_PLAY sums cover only this load.
                getPropUtil = new GetPropUtil(mAppContext);
                PeriodicReportDate.cleanDataForFirst(); //清空前面播放所有的累计值
                json_start = new JSONObject();
                // Clearing the flag before setUUID stops GET_PLAY_ADDRESS from generating a second
                // flow_id straight after the one made here.
                Data.setUuidShouldChange(false);//控制重复播放时是否重新生成uuid
                getPropUtil.setUUID();
                periodicTimes = 0;//重新加载时定时上报次数清零
                json_start.put("flow_id", getPropUtil.getUUID());
                json_start.put("timestamp", getPropUtil.getTime());
                json_start.put("deviceOS_type", DEVICEOS_TYPE);
                json = json_start.toJSONString();
                StringMessage = String.valueOf(sendDate(json, LOAD_PLAYER_ID));
                LogUtils.v("---xb---handleMessage LOAD_PLAYER ijk= " + StringMessage);
                break;
            case PLAYER_INIT:

                json_start = new JSONObject();
                json_start.put("flow_id", getPropUtil.getUUID());
                json_start.put("timestamp", getPropUtil.getTime());
                json_start.put("deviceOS_type", DEVICEOS_TYPE);
                json = json_start.toJSONString();
                sendDate(json, PLAYER_INIT_ID);
                LogUtils.v("---xb---handleMessage PLAYER_INIT ijk= ");
                break;

            case GET_PLAY_ADDRESS:
                // END_PLAY sets this for any reason other than 2. A replay after such an end then
                // gets a new flow_id, and its periodic count restarts at 0.
                if (Data.getUuidShouldChange()) {
                    getPropUtil.setUUID();
                    periodicTimes = 0;//重新生成uuid时定时上报次数清零
                }
                String getPlayAdress = (String) message.obj;
                json_start = new JSONObject();
                json_start.put("flow_id", getPropUtil.getUUID());
                json_start.put("timestamp", getPropUtil.getTime());
                json_start.put("deviceOS_type", DEVICEOS_TYPE);
                // The reported URL is PeriodicReportDate's play URL, not message.obj. It is
                // encoded with the platform default charset and Base64 with NO_WRAP, so the value
                // has no line breaks.
                json_start.put("url", Base64.encodeToString(PeriodicReportDate.getPlayUrl().getBytes(), Base64.NO_WRAP));
                String json1 = json_start.toJSONString();
                sendDate(json1, GET_PLAY_ADDRESS_ID);
                LogUtils.v("---xb---handleMessage GET_PLAY_ADDRESS ijk= ");
                break;
            case EXECUTION_PLAY:

                // Kept so that START_PLAY and END_PLAY can compute up_Time from it.
                executionTime = System.currentTimeMillis();
                json_start = new JSONObject();
                json_start.put("flow_id", getPropUtil.getUUID());
                json_start.put("timestamp", getPropUtil.getTime());
                LogUtils.d("getTime EXECUTION_PLAY" + System.currentTimeMillis());
                putInformationOfDeviceToJSON(json_start);
                json = json_start.toJSONString();
                sendDate(json, EXECUTION_PLAY_ID);
                LogUtils.v("---xb---handleMessage EXECUTION_PLAY ijk= ");
                break;

            case START_PLAY:
                startPlayTime = System.currentTimeMillis();
                // message.obj must be a JSON object string. Its fields are kept, and the common
                // fields are added or overwrite keys of the same name.
                json_start = JSON.parseObject((String) message.obj);
                json_start.put("flow_id", getPropUtil.getUUID());
                json_start.put("timestamp", getPropUtil.getTime());
                json_start.put("up_Time", String.valueOf(startPlayTime - executionTime));
                // StreamType is 1 for live and 0 for VOD.
                json_start.put("StreamType", PeriodicReportDate.getIsLive() ? 1 : 0);
                LogUtils.d("getTime START_PLAY" + System.currentTimeMillis());
                putInformationOfDeviceToJSON(json_start);
                json = json_start.toJSONString();
                sendDate(json, START_PLAY_ID);

                // Only a START_PLAY seen while the count is still 0 starts the loop. Once a
                // periodic report has run, a later START_PLAY in the same flow does not start a
                // second chain.
                if (periodicTimes == 0) {
                    sendEmptyMessageDelayed(PERIODIC_REPORT, 0);
                }
                LogUtils.v("---xb---handleMessage START_PLAY ijk= ");
                break;

            case PERIODIC_REPORT:
                // Incremented before sending, so the first periodic report is number 1, and
                // END_PLAY reports how many ran.
                periodicTimes++;
                json_start = new JSONObject();
                json_start.put("flow_id", getPropUtil.getUUID());
                json_start.put("timestamp", getPropUtil.getTime());
                json_start.put("FPS", PeriodicReportDate.getFps());
                json_start.put("mem_load", getPropUtil.getMemoryUse());
                // The CPU rate is rounded up, e.g. 12.1 becomes 13.
                json_start.put("CPULoad", (int) Math.ceil(getPropUtil.getCpuRate()));//向上取整
                json_start.put("player_tatus", PeriodicReportDate.getPlayerStatus());
                json_start.put("pause", PeriodicReportDate.getPause().toString());
                json_start.put("play", PeriodicReportDate.getPlay().toString());
                json_start.put("suspend", PeriodicReportDate.getSuspend());
                json_start.put("resume", PeriodicReportDate.getResume());
                json_start.put("seek", PeriodicReportDate.getSeek().toString());
                json_start.put("playRate", PeriodicReportDate.getPlayRate());
                json_start.put("bufferTimes", PeriodicReportDate.getBufferTimes());
                json_start.put("bufferDuration", PeriodicReportDate.getBufferDuration());
                json_start.put("seekDuration", PeriodicReportDate.getSeekDuration());
                json_start.put("seekTimes", PeriodicReportDate.getSeekTimes());
                putInformationOfDeviceToJSON(json_start);
                json = json_start.toString();
                sendDate(json, PERIODIC_REPORT_ID);
                // Per-period counters and timestamp lists are cleared only after they are
                // serialized into this report. Each report therefore covers the interval since the
                // previous one.
                PeriodicReportDate.cleanData();
                LogUtils.v("---xb---handleMessage PERIODIC_REPORT ijk= ");
                // Reposts itself every 60000 ms until END_PLAY removes the pending
                // PERIODIC_REPORT.
                sendEmptyMessageDelayed(PERIODIC_REPORT, 60000L);
                break;

            case END_PLAY:
                // message.obj must be a non-null JSON object string that contains a reason field.
                StringMessage = message.obj.toString();
                // Covers an END_PLAY that arrives before any LOAD_PLAYER on this handler.
                if (getPropUtil == null) {
                    getPropUtil = new GetPropUtil(mAppContext);
                }
                json_start = JSON.parseObject(StringMessage);
                json_start.put("flow_id", getPropUtil.getUUID());
                json_start.put("timestamp", getPropUtil.getTime());
                json_start.put("up_Time", String.valueOf(startPlayTime - executionTime));
                json_start.put("seekTimesSum", PeriodicReportDate.getAllOfSeekTimes());
                json_start.put("bufferTimesSum", PeriodicReportDate.getAllOfBufferTimes());
                json_start.put("bufferDurationSum", PeriodicReportDate.getBufferDurationSum());
                json_start.put("periodicTimes", periodicTimes);
                json_start.put("seekDurationSum", PeriodicReportDate.getSeekDurationSum());
                json_start.put("url", Base64.encodeToString(PeriodicReportDate.getPlayUrl().getBytes(), Base64.NO_WRAP));
                putInformationOfDeviceToJSON(json_start);
                json = json_start.toJSONString();
                sendDate(json, END_PLAY_ID);
                // reason must be integer text. Otherwise Integer.valueOf throws, and the flag
                // update, service stop and removeMessages below are skipped.
                LogUtils.v("---xb---handleMessage END_PLAY ijk= ");
                // reason为2时下次播放沿用当前uuid
                if ((Integer.valueOf(json_start.get("reason").toString()) != 2)) {
                    Data.setUuidShouldChange(true);
                } else {
                    Data.setUuidShouldChange(false);
                }
                if (serviceIntent != null && mAppContext != null) {
                    mAppContext.stopService(serviceIntent);
                }
                // Cancels the pending periodic report, so no periodic data is sent after the end
                // event.
                removeMessages(PERIODIC_REPORT);
                break;
        }
    }

    /**
     * 添加各事件共用的设备信息
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void putInformationOfDeviceToJSON(JSONObject json_start) {
        // Adds the device and session fields shared by the EXECUTION_PLAY, START_PLAY,
        // PERIODIC_REPORT and END_PLAY reports. It uses getPropUtil, so LOAD_PLAYER or END_PLAY
        // must have created it first.
        json_start.put("cpu_model", getPropUtil.getCpuModel());
        // player_version is a fixed string, not read from the build.
        json_start.put("player_version", "1.0.1");
        json_start.put("project_id", getPropUtil.getPackageName(mAppContext));// 包名
        json_start.put("deviceOS_type", DEVICEOS_TYPE);//标记是android
        json_start.put("deviceOS_version", android.os.Build.VERSION.RELEASE);
        json_start.put("NetworkType", getPropUtil.GetNetworkType());
        json_start.put("domain_id", PeriodicReportDate.getDomainId());
        json_start.put("user_id", PeriodicReportDate.getUserId());
        json_start.put("network_operators", getPropUtil.getProvidersName());
    }

    /**
     * Builds the report URL and posts body from a new thread, so the call returns before the
     * request finishes. The base URL is used as a prefix directly, so it must already end where a
     * query parameter can follow.
     */
    private Response sendDate(String body, String Id) {
        response = null;
        code = null;
        String url;
        String t = "REPORT_SECRET_PLACEHOLDER";
        // The token input is the fixed string t, a dash, and the local date and hour in
        // yyyy-MM-dd:HH form. The MD5 token therefore changes at the start of every local hour.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd:HH");
        Date date = new Date(System.currentTimeMillis());
        String s = t + "-" + simpleDateFormat.format(date);
        // The resulting query is token=<md5>&type=player<ID>&service=live or vod, e.g.
        // type=player30&service=vod for a VOD periodic report.
        url = String.format("%stoken=%s&type=%s", ((PeriodicReportDate.getIsLive()) ? live_Url : vod_Url), getMD5(s), "player" + Id + "&service=" + ((PeriodicReportDate.getIsLive()) ? "live" : "vod"));
        LogUtils.e("---xb--- url =" + url + "  postBody= " + body);
        final String postBody = body;
        final String finalUrl = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                HttpUtil httpUtil = new HttpUtil();
                // If the response is null, the thread ends without logging anything.
                Response response = httpUtil.sendPostJson(finalUrl, postBody);
                if (response == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        // The body is read only for successful responses, and it is only logged.
                        json = response.body().string();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtils.e("---xb--- json=" + json);
                    if (json == null || json.equals("")) {
                    } else {
                        LogUtils.d("json: " + json.toString());
                    }
                }
                LogUtils.v("---xb--- response=" + response + "  code=" + code);
            }
        }).start();


        return response;
    }

    /**
     * 获取token（MD5十六进制串）
     */
    public String getMD5(String info) {
        // Returns the lowercase hex of the MD5 digest of the UTF-8 bytes, 32 characters long. It
        // returns "" for null or empty input, or if MD5 or UTF-8 is unavailable.
        if (TextUtils.isEmpty(info)) {
            return "";
        } else {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(info.getBytes("UTF-8"));
                byte[] output = md5.digest();
                StringBuffer hex = new StringBuffer();
                for (int i = 0; i < output.length; i++) {
                    // toHexString drops the leading zero for bytes below 0x10, so one is added
                    // back, e.g. 0x0A becomes "0a". This keeps two characters per byte.
                    if (Integer.toHexString(0xFF & output[i]).length() == 1) {
                        hex.append("0").append(Integer.toHexString(0xFF & output[i]));
                    } else {
                        hex.append(Integer.toHexString(0xFF & output[i]));
                    }
                }
                return hex.toString();
            } catch (NoSuchAlgorithmException e1) {
            } catch (UnsupportedEncodingException u1) {
            }
        }
        return "";
    }



}
