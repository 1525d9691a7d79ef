/*
 * Holds the HAS streaming statistics for one period as JSON fields, and statistic merges two such
 * periods. Histograms are combined by CommonUtils.statisticHistogram. Counts are added. Averages
 * are weighted by success counts. chunkSource is kept from the receiver. When the argument is
 * null, statistic returns this same object, not a copy.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sqm.utils.CommonUtils;

/**
 * Getter detection is off, so only the annotated fields are written. Null strings are left out,
 * and int fields are always written, even when 0.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HASInfo {
    /**
     * Histograms are kept as strings and combined only through CommonUtils, so their format is
     * defined there.
     */
    @JsonProperty("ChunksReceivedHistogram")
    private String chunksReceivedHistogram;

    @JsonProperty("ChunksExpectedHistogram")
    private String chunksExpectedHistogram;

    @JsonProperty("ChunksAbortedHistogram")
    private String chunksAbortedHistogram;

    @JsonProperty("ChunkNonavailableHistogram")
    private String chunkNonavailableHistogram;

    @JsonProperty("ProfileSwitchDown")
    private int profileSwitchDown;

    @JsonProperty("ProfileSwitchUp")
    private int profileSwitchUp;

    @JsonProperty("ChunkSource")
    private String chunkSource;

    /**
     * IndexSuccessNum, not IndexNum, is the weight for IndexDelayAvg when two periods are merged.
     */
    @JsonProperty("IndexNum")
    private int indexNum;

    @JsonProperty("IndexSuccessNum")
    private int indexSuccessNum;

    @JsonProperty("IndexDelayAvg")
    private int indexDelayAvg;

    @JsonProperty("IndexDelayHistogram")
    private String indexDelayHistogram;

    @JsonProperty("ChunkNum")
    private int chunkNum;

    /**
     * ChunkSuccessNum weights both ChunkDelayAvg and DownloadSpeedAvg in a merge.
     */
    @JsonProperty("ChunkSuccessNum")
    private int chunkSuccessNum;

    @JsonProperty("ChunkDelayAvg")
    private int chunkDelayAvg;

    @JsonProperty("ChunkDelayHistogram")
    private String chunkDelayHistogram;

    @JsonProperty("DownloadSpeedAvg")
    private int downloadSpeedAvg;

    @JsonProperty("DownloadSpeedHistogram")
    private String downloadSpeedHistogram;

    public void setChunksReceivedHistogram(String chunksReceivedHistogram) {
        this.chunksReceivedHistogram = chunksReceivedHistogram;
    }

    public void setChunksExpectedHistogram(String chunksExpectedHistogram) {
        this.chunksExpectedHistogram = chunksExpectedHistogram;
    }

    public void setChunksAbortedHistogram(String chunksAbortedHistogram) {
        this.chunksAbortedHistogram = chunksAbortedHistogram;
    }

    public void setChunkNonavailableHistogram(String chunkNonavailableHistogram) {
        this.chunkNonavailableHistogram = chunkNonavailableHistogram;
    }

    public void setProfileSwitchDown(int profileSwitchDown) {
        this.profileSwitchDown = profileSwitchDown;
    }

    public void setProfileSwitchUp(int profileSwitchUp) {
        this.profileSwitchUp = profileSwitchUp;
    }

    public void setChunkSource(String chunkSource) {
        this.chunkSource = chunkSource;
    }

    public void setIndexNum(int indexNum) {
        this.indexNum = indexNum;
    }

    public void setIndexSuccessNum(int indexSuccessNum) {
        this.indexSuccessNum = indexSuccessNum;
    }

    public void setIndexDelayAvg(int indexDelayAvg) {
        this.indexDelayAvg = indexDelayAvg;
    }

    public void setIndexDelayHistogram(String indexDelayHistogram) {
        this.indexDelayHistogram = indexDelayHistogram;
    }

    public void setChunkNum(int chunkNum) {
        this.chunkNum = chunkNum;
    }

    public void setChunkSuccessNum(int chunkSuccessNum) {
        this.chunkSuccessNum = chunkSuccessNum;
    }

    public void setChunkDelayAvg(int chunkDelayAvg) {
        this.chunkDelayAvg = chunkDelayAvg;
    }

    public void setChunkDelayHistogram(String chunkDelayHistogram) {
        this.chunkDelayHistogram = chunkDelayHistogram;
    }

    public void setDownloadSpeedAvg(int downloadSpeedAvg) {
        this.downloadSpeedAvg = downloadSpeedAvg;
    }

    public void setDownloadSpeedHistogram(String downloadSpeedHistogram) {
        this.downloadSpeedHistogram = downloadSpeedHistogram;
    }

    public HASInfo statistic(HASInfo info) {
        // Returns this object rather than a copy, so setters called on the result also change this
        // instance.
        if (info == null) {
            return this;
        }
        // The merge fills a fresh object, so neither input is changed.
        HASInfo sum = new HASInfo();
        sum.chunksReceivedHistogram = CommonUtils.statisticHistogram(chunksReceivedHistogram, info.chunksReceivedHistogram);
        sum.chunksExpectedHistogram = CommonUtils.statisticHistogram(chunksExpectedHistogram, info.chunksExpectedHistogram);
        sum.chunksAbortedHistogram = CommonUtils.statisticHistogram(chunksAbortedHistogram, info.chunksAbortedHistogram);
        sum.chunkNonavailableHistogram = CommonUtils.statisticHistogram(chunkNonavailableHistogram, info.chunkNonavailableHistogram);
        sum.indexDelayHistogram = CommonUtils.statisticHistogram(indexDelayHistogram, info.indexDelayHistogram);
        sum.chunkDelayHistogram = CommonUtils.statisticHistogram(chunkDelayHistogram, info.chunkDelayHistogram);
        sum.downloadSpeedHistogram = CommonUtils.statisticHistogram(downloadSpeedHistogram, info.downloadSpeedHistogram);
        sum.profileSwitchDown = profileSwitchDown + info.profileSwitchDown;
        sum.profileSwitchUp = profileSwitchUp + info.profileSwitchUp;
        // chunkSource is not summed: the receiver's value wins, even if it is null and info has
        // one.
        sum.chunkSource = chunkSource;
        sum.indexNum = indexNum + info.indexNum;
        sum.indexSuccessNum = indexSuccessNum + info.indexSuccessNum;
        // Example: delay 100 over 3 successes merged with 200 over 1 gives (300 + 200) / 4 = 125.
        sum.indexDelayAvg = weightedAvg(indexDelayAvg, indexSuccessNum, info.indexDelayAvg, info.indexSuccessNum);
        sum.chunkNum = chunkNum + info.chunkNum;
        sum.chunkSuccessNum = chunkSuccessNum + info.chunkSuccessNum;
        sum.chunkDelayAvg = weightedAvg(chunkDelayAvg, chunkSuccessNum, info.chunkDelayAvg, info.chunkSuccessNum);
        // Uses the same chunkSuccessNum weights as chunkDelayAvg.
        sum.downloadSpeedAvg = weightedAvg(downloadSpeedAvg, chunkSuccessNum, info.downloadSpeedAvg, info.chunkSuccessNum);
        return sum;
    }

    /**
     * Combines two averages, weighting each by its count, and does the arithmetic in long so that
     * avg * num cannot overflow int.
     */
    private static int weightedAvg(int avg1, int num1, int avg2, int num2) {
        // The counts are summed as long, so two counts near Integer.MAX_VALUE do not wrap to a
        // negative total.
        long total = (long) num1 + num2;
        // When there is no weight on either side (both counts 0, or a total of 0 or less), it
        // falls back to the plain mean: 40 and 60 give 50.
        if (total <= 0) {
            return (avg1 + avg2) / 2;
        }
        // Integer division truncates: 10 over 1 and 15 over 2 give 40 / 3 = 13.
        return (int) (((long) avg1 * num1 + (long) avg2 * num2) / total);
    }
}
