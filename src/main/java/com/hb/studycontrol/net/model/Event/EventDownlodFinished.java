/*
 * Reports a finished download by its vsid, with the state code, percent and total file length.
 */
package com.hb.studycontrol.net.model.Event;

import java.io.Serializable;

public class EventDownlodFinished implements Serializable {
    /**
     * VSID
     */
    private String vsid;
    /***
     * 下载状态：0：未下载，1：下载中，2：下载已完成，3：下载失败
     */
    private int downloadState;

    /**
     * 下载进度
     */
    private int percent;
    
    /**
     * 总长度
     */
    private long fileTotalSize;

	public String getVsid() {
		return vsid;
	}

	public void setVsid(String vsid) {
		this.vsid = vsid;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}
    
	/**
	 * The length is a long, so sizes above the int range of 2,147,483,647 bytes still fit.
	 */
	public long getFileTotalSize() {
		return fileTotalSize;
	}

	public void setFileTotalSize(long fileTotalSize) {
		this.fileTotalSize = fileTotalSize;
	}
}
