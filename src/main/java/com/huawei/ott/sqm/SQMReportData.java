/*
 * Aggregates one periodic quality report: a status block, a start time, a sequence number,
 * per-program lists, and separate beans for HAS info, live TV, VOD, recording, initialization and
 * function counters. Callers build it piece by piece through the setters, and Jackson serializes
 * the annotated fields. Any object or list left null is dropped by NON_NULL, so a report can carry
 * only the sections that were filled in. The int and long fields are always present, as 0 when
 * never set.
 */
package com.huawei.ott.sqm;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sqm.bean.Function;
import com.huawei.ott.sqm.bean.HASInfo;
import com.huawei.ott.sqm.bean.Initialization;
import com.huawei.ott.sqm.bean.LiveTVReceiver;
import com.huawei.ott.sqm.bean.ProgramInfo;
import com.huawei.ott.sqm.bean.ProgramPeriodic;
import com.huawei.ott.sqm.bean.RecordingReceiver;
import com.huawei.ott.sqm.bean.StatusInformation;
import com.huawei.ott.sqm.bean.VODReceiver;
import java.util.List;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SQMReportData {
    @JsonProperty("StatusInformation")
    private StatusInformation statusInformation;

    /**
     * StartTime and SequenceNumber are primitives, so they are written even when unset; a report
     * built without calling their setters goes out with StartTime 0 and SequenceNumber 0.
     */
    @JsonProperty("StartTime")
    private long startTime;

    @JsonProperty("SequenceNumber")
    private int sequenceNumber;

    @JsonProperty("ProgramPeriodicList")
    private List<ProgramPeriodic> programPeriodicList;

    @JsonProperty("ProgramInfoList")
    private List<ProgramInfo> programInfoList;

    /**
     * Declared as a raw List, so element types are not fixed here; Jackson writes each element
     * according to its own runtime class.
     */
    @JsonProperty("InterfaceBeanList")
    private List interfaceBeanList;

    @JsonProperty("HasInfo")
    private HASInfo hasInfo;

    @JsonProperty("LiveTVReceiver")
    private LiveTVReceiver liveTVReceiver;

    @JsonProperty("VODReceiver")
    private VODReceiver vodReceiver;

    @JsonProperty("RecordingReceiver")
    private RecordingReceiver recordingReceiver;

    @JsonProperty("Initialization")
    private Initialization initialization;

    @JsonProperty("Function")
    private Function function;

    /**
     * StatCycle is an int and always appears in the JSON, as 0 if setStatCycle is never called.
     */
    @JsonProperty("StatCycle")
    private int statCycle;

    /**
     * Getters are for Java callers only; with getter detection off, the JSON keys come from the
     * field annotations, not from these method names.
     */
    public StatusInformation getStatusInformation() {
        return statusInformation;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setProgramPeriodicList(List<ProgramPeriodic> programPeriodicList) {
        this.programPeriodicList = programPeriodicList;
    }

    public void setProgramInfoList(List<ProgramInfo> programInfoList) {
        this.programInfoList = programInfoList;
    }

    public void setInterfaceBeanList(List interfaceBeanList) {
        this.interfaceBeanList = interfaceBeanList;
    }

    public void setStatusInformation(StatusInformation statusInformation) {
        this.statusInformation = statusInformation;
    }

    public void setHasInfo(HASInfo hasInfo) {
        this.hasInfo = hasInfo;
    }

    public void setLiveTVReceiver(LiveTVReceiver liveTVReceiver) {
        this.liveTVReceiver = liveTVReceiver;
    }

    public void setVODReceiver(VODReceiver vodReceiver) {
        this.vodReceiver = vodReceiver;
    }

    public void setRecordingReceiver(RecordingReceiver recordingReceiver) {
        this.recordingReceiver = recordingReceiver;
    }

    public void setInitialization(Initialization initialization) {
        this.initialization = initialization;
    }

    public void setFunction(Function function) {
        this.function = function;
    }

    /**
     * The receiver getters return the stored object itself, so a caller can fill a receiver after
     * attaching it and the changes appear in the next serialization.
     */
    public LiveTVReceiver getLiveTVReceiver() {
        return liveTVReceiver;
    }

    public VODReceiver getVODReceiver() {
        return vodReceiver;
    }

    public RecordingReceiver getRecordingReceiver() {
        return recordingReceiver;
    }

    public void setStatCycle(int statCycle) {
        this.statCycle = statCycle;
    }
}
