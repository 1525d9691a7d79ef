/*
 * Turns playback events into comma-joined trace records and writes them through DmpBase under a
 * single trace id, but only while the PlayerLogic reports tracing as enabled. A BEGIN event opens
 * the trace with a device and content summary, and END writes a stop status and closes it. Most
 * other event types write one record each. Buffer-length and CPU/memory samples are collected in
 * per-instance builders and written in batches, so the same instance must receive every event of
 * one playback. Each written record is also echoed to the debug log.
 */
package com.huawei.playerinterface;

import android.os.Build;
import android.util.Base64;

import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.PlayerPara;

import java.nio.charset.Charset;

public class TraceReporter {
    private static final String TAG = "TraceReporter";

    /**
     * Separates fields inside a record. Samples inside one batched field are joined with ";"
     * instead.
     */
    private static final String SQM_CONNECT = ",";

    private PlayerPara playerPara;
    private String traceId;
    private PlayerLogic playerLogic = null;

    // for report buffer and cpu_mem
    private StringBuilder bufferLengths = new StringBuilder();
    /**
     * Holds pending samples, each followed by ";". Each batch write strips the final ";" and
     * replaces the builder with a new empty one.
     */
    private StringBuilder cpuUsages = new StringBuilder();
    private StringBuilder memoryUsages = new StringBuilder();
    /**
     * Reset to 0 on each buffer batch write, so it counts the samples collected since the last
     * write.
     */
    private int bufferEventCount = 0;   // 缓冲事件触发次数
    private int cpuMemEventCount = 0;   // CPU事件触发次数

    /**
     * TraceReporter的构造方法
     *
     * @param playerLogic 播放逻辑对象
     * @param playerPara  播放参数
     * @param traceId     跟踪id
     */
    public TraceReporter(PlayerLogic playerLogic, PlayerPara playerPara, String traceId) {
        this.playerPara = playerPara;
        this.traceId = traceId;// traceID
        this.playerLogic = playerLogic;//playerLogic
    }

    /**
     * Written as the last field of the BEGIN record.
     */
    private static final String VESION = "20.0.21.19";

    /**
     * 上报
     *
     * @param type 事件类型
     * @param args 参数
     */
    public void report(TraceEventType type, Object[] args) {
        // Read before the enabled check. Only play type 0 adds the current position as the first
        // field of the seek, pause, play, suspend, resume and bitrate-change records.
        int niPlayType = playerPara.getPlayType(); // 0 直播；1 回看；2点播；3首包

        Object pcSubscribeVersion;
        Object pcContentCode;
        int networkType;
        Object physicalDevId;
        // Stays null for calls that write nothing, such as a buffer or CPU sample that is only
        // stored, or an unlisted type. Null suppresses the debug line at the end.
        String value = null;
        StringBuilder playInfo = new StringBuilder();

        // Checked on every call, so a trace opened by an enabled BEGIN is only closed by an END
        // that also arrives while tracing is enabled.
        if (!playerLogic.isTraceEnabled()) {
            return;
        }

        switch (type) {
            case TRACE_EVENT_TYPE_BEGIN:
                // Maps network type 0 to 1, type 1 to 2, and any other value to 0 before writing
                // it. For example, getNetworkType() 1 is reported as 2.
                switch (playerPara.getNetworkType()) {
                    case 0:
                        networkType = 1;
                        break;
                    case 1:
                        networkType = 2;
                        break;
                    default:
                        networkType = 0;
                        break;
                }

                // The trace is started before its first write; END calls stopEventTrace after its
                // own write.
                DmpBase.startEventTrace(traceId);
                pcSubscribeVersion = playerPara.getParam(HASetParam.SET_SUBSCRIBE_ID);
                String devID = DmpBase.getDevUid();
                physicalDevId = playerPara.getParam(HASetParam.SET_PHYSICAL_DEVICE_ID);
                pcContentCode = playerPara.getParam(HASetParam.SET_CONTENT_CODE);
                String pcDeviceName = Build.MODEL;
                String mobileHardWare = Build.HARDWARE;
                // The uptime string fills the serial-number slot of the ten-field record. The
                // exception stack that follows is Base64-encoded from UTF-8 with NO_WRAP, so
                // commas or line breaks in it cannot split the record.
                String serialNumber = DmpBase.getUpTime() + "";
                /** 异常栈需求 **/
                String exceptionStack = Base64.encodeToString(
                        playerPara.getExceptionStack().getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
                // SubscribeId, DevUid, PhysicalDeviceId, ContentCode, Model, Hardware, UpTime, 异常栈, 网络类型, 版本
                value = playInfo.append(pcSubscribeVersion + SQM_CONNECT)
                        .append(devID + SQM_CONNECT)
                        .append(physicalDevId + SQM_CONNECT)
                        .append(pcContentCode + SQM_CONNECT)
                        .append(pcDeviceName + SQM_CONNECT)
                        .append(mobileHardWare + SQM_CONNECT)
                        .append(serialNumber + SQM_CONNECT)
                        .append(exceptionStack + SQM_CONNECT)
                        .append(networkType + SQM_CONNECT)
                        .append(VESION).toString();

                DmpBase.writeEventTrace(traceId, type.getKeyValue(), value);
                break;
            case TRACE_EVENT_TYPE_END:
                // This initial value is always overwritten by the chain below. A switch failure
                // count above 0 wins over a normal stop, so a normally stopped play with one
                // failed switch still reports 2.
                String playStatus = "1";//0 stop normally,1 stop abnormally,2 switch definition failed;
                if (playerPara.getSwitchFailCount() > 0) {
                    playStatus = "2";
                } else if (playerPara.isNormalStop()) {
                    playStatus = "0";
                } else {
                    playStatus = "1";
                }

                value = playStatus;
                DmpBase.writeEventTrace(traceId, type.getKeyValue(), value);
                // Closes the trace after the status record is written.
                DmpBase.stopEventTrace(traceId);
                break;
            case TRACE_EVENT_SWITCH_BANDWIDTH:
                // Fixed "0" success flag. The record is position, uptime, designated bitrate and
                // flag, and here the position is written for every play type.
                String switchBandWithSuccess = "0";
                playInfo.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                playInfo.append(DmpBase.getUpTime() + SQM_CONNECT)
                        .append(playerPara.getParam(HASetParam.DESIGNATED_BITRATE) + SQM_CONNECT)
                        .append(switchBandWithSuccess);
                value = playInfo.toString();
                DmpBase.writeEventTrace(traceId, type.getKeyValue(), value);
                break;
            case TRACE_EVENT_SEEK:
                String seekSuccess = "0";
                // Only for play type 0 is the current position put first, so a seek record has
                // three fields there and two otherwise.
                if (niPlayType == 0) {
                    playInfo.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                playInfo.append(DmpBase.getUpTime() + SQM_CONNECT);
                playInfo.append(seekSuccess);
                value = playInfo.toString();
                DmpBase.writeEventTrace(traceId, type.getKeyValue(), value);
                break;
            case TRACE_EVENT_SWITCH_AUDIO:
                String switchAudioSuccess = "0";
                // args must hold at least two elements, the current and then the requested track
                // id. They print through string concatenation, so a null element prints as "null".
                Object curTrackId = args[0];
                Object setTrackId = args[1];
                playInfo.append(DmpBase.getUpTime() + SQM_CONNECT)
                        .append(curTrackId + SQM_CONNECT)
                        .append(setTrackId + SQM_CONNECT)
                        .append(switchAudioSuccess);
                value = playInfo.toString();
                DmpBase.writeEventTrace(traceId, type.getKeyValue(), value);
                break;
            case TRACE_EVENT_SWITCH_SBUTITLE:
                String switchSubTitleSuccess = "0";
                Object strTrackId = args[0];
                Object endTrackId = args[1];
                playInfo.append(DmpBase.getUpTime() + SQM_CONNECT)
                        .append(strTrackId + SQM_CONNECT)
                        .append(endTrackId + SQM_CONNECT)
                        .append(switchSubTitleSuccess);
                value = playInfo.toString();
                DmpBase.writeEventTrace(traceId, type.getKeyValue(), value);
                break;
            case TRACE_EVENT_PAUSE:
                String pauseSuccess = "0";
                if (niPlayType == 0) {
                    playInfo.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                playInfo.append(DmpBase.getUpTime() + SQM_CONNECT)
                        .append(pauseSuccess);
                value = playInfo.toString();
                DmpBase.writeEventTrace(traceId, type.getKeyValue(), value);
                break;
            case TRACE_EVENT_PLAY:
                String playSuccess = "0";
                if (niPlayType == 0) {
                    playInfo.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }

                playInfo.append(DmpBase.getUpTime() + SQM_CONNECT)
                        .append(playSuccess);
                value = playInfo.toString();
                DmpBase.writeEventTrace(traceId, type.getKeyValue(), value);
                break;
            case TRACE_EVENT_SUSPEND:
                String suspendSuccess = "0";
                if (niPlayType == 0) {
                    playInfo.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                playInfo.append(DmpBase.getUpTime() + SQM_CONNECT)
                        .append(suspendSuccess);
                value = playInfo.toString();
                DmpBase.writeEventTrace(traceId, type.getKeyValue(), value);
                break;
            case TRACE_EVENT_RESUME:
                // fastPosFilter holds the fixed trailing "0" flag, as in the pause and play
                // records.
                String fastPosFilter = "0";
                if (niPlayType == 0) {
                    playInfo.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                playInfo.append(DmpBase.getUpTime() + SQM_CONNECT)
                        .append(fastPosFilter);
                value = playInfo.toString();
                DmpBase.writeEventTrace(traceId, type.getKeyValue(), value);
                break;
            case TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH:
                if (niPlayType == 0) {
                    playInfo.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                playInfo.append(DmpBase.getUpTime() + SQM_CONNECT);
                // args[0] is written unformatted between the uptime and the trailing "0".
                playInfo.append(args[0] + SQM_CONNECT);
                playInfo.append("0");
                value = playInfo.toString();
                DmpBase.writeEventTrace(traceId, type.getKeyValue(), value);
                break;
            case TRACE_EVENT_TYPE_BUFFER:
                // 每10次或缓冲结束时上报一次
                if (++bufferEventCount < 10 && (Integer) args[0] != 1) {
                    int RealTimeBufferTime = (Integer) playerLogic.getProperties(HAGetParam.BUFFER_LENTH);
                    bufferLengths.append(RealTimeBufferTime + ";");
                } else {
                    bufferEventCount = 0;
                    int RealTimeBufferTime = (Integer) playerLogic.getProperties(HAGetParam.BUFFER_LENTH);
                    bufferLengths.append(RealTimeBufferTime + ";");
                    // The builder cannot be empty here because a sample was just appended, so
                    // dropping the last character removes only the trailing ";".
                    playInfo.append(bufferLengths.substring(0, bufferLengths.length() - 1));
                    value = playInfo.toString();
                    DmpBase.writeEventTrace(traceId, type.getKeyValue(), value);
                    // A fresh builder keeps the written samples out of the next batch.
                    bufferLengths = new StringBuilder();
                }
                break;
            case TRACE_EVENT_BANDWIDTH_CHANGE:
                if (niPlayType == 0) {
                    playInfo.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                playInfo.append(DmpBase.getUpTime() + SQM_CONNECT);
                playInfo.append(args[0] + SQM_CONNECT);
                playInfo.append("0");
                value = playInfo.toString();
                DmpBase.writeEventTrace(traceId, type.getKeyValue(), value);
                break;
            case TRACE_EVENT_ON_EERROR:
                // args[0] and args[1] must be Integers. They are widened to long for the record
                // and narrowed back for printErrorReason, which supplies the text field. The
                // record order is error, extra, reason text, uptime.
                long errorCode = (Integer) args[0];
                long extraCode = (Integer) args[1];
                String errorInfo = PlayerLogic.printErrorReason((int) errorCode, (int) extraCode, 1, null);
                playInfo.append(errorCode + SQM_CONNECT)
                        .append(extraCode + SQM_CONNECT)
                        .append(errorInfo + SQM_CONNECT)
                        .append(DmpBase.getUpTime());
                value = playInfo.toString();
                DmpBase.writeEventTrace(traceId, type.getKeyValue(), value);
                break;
            case TRACE_EVENT_CPU_MEM:
                // 每10次或参数为1时上报一次
                if (++cpuMemEventCount < 10 && (Integer) args[0] != 1) {
                    int memory = 0;
                    memory = (int) (DmpBase.getFreeMemory() * 100.0f / DmpBase.getTotalMemory());
                    memoryUsages.append(memory + ";");
                    cpuUsages.append(DmpBase.getCpuUsage() + ";");
                } else {
                    cpuMemEventCount = 0;
                    int memory = 0;
                    memory = (int) (DmpBase.getFreeMemory() * 100.0f / DmpBase.getTotalMemory());
                    memoryUsages.append(memory + ";");
                    cpuUsages.append(DmpBase.getCpuUsage() + ";");
                    // The record is all CPU samples, then all memory samples, each joined with
                    // ";", then "0". Both builders get one sample per call, so they always hold
                    // equal counts.
                    playInfo.append(cpuUsages.substring(0, cpuUsages.length() - 1) + SQM_CONNECT)
                            .append(memoryUsages.substring(0, memoryUsages.length() - 1) + SQM_CONNECT)
                            .append("0");
                    value = playInfo.toString();
                    DmpBase.writeEventTrace(traceId, type.getKeyValue(), value);
                    memoryUsages = new StringBuilder();
                    cpuUsages = new StringBuilder();
                }
                break;
            default:
                break;
        }

        if (value != null) {
            // 埋点日志打印
            PlayerLog.d(TAG, type.toString() + " key:" + type.getKeyValue() + " value:" + value);
        }
    }
}
