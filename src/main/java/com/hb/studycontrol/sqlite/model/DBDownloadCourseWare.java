/*
 * Persists one downloadable course-ware item in T_DOWNLOAD_COURSEWARE through ActiveAndroid,
 * linked to its course and chapter by string ids and carrying download state, progress, size and a
 * vsid. The isSelected flag and the OfflineFileInfo have no @Column and exist only in memory.
 * getOfflineFileInfo lazily fetches file details from the OfflineMgr singleton by vsid and caches
 * them. getDownloadedSize derives the amount already downloaded from the size and the percentage
 * progress.
 */
package com.hb.studycontrol.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.hb.vplayer.offline.OfflineFileInfo;
import com.hb.vplayer.offline.OfflineMgr;

@Table(name = "T_DOWNLOAD_COURSEWARE")
public class DBDownloadCourseWare extends Model {
	
	public DBDownloadCourseWare() {
		super();
	}

	@Column(name = "courseId")
	private String courseId;
	@Column(name = "chapterId")
	private String chapterId;
	@Column(name = "courseWareId")
	private String courseWareId;
	@Column(name = "courseWareName")
	private String courseWareName;
	@Column(name = "downloadIndex")
	private int downloadIndex;
	@Column(name = "courseWareType")
	private int courseWareType;
	/**
	 * Holds one of the DOWNLOAD_* constants declared below, 0 through 4.
	 */
	@Column(name = "downloadState")
	private int downloadState;
	@Column(name = "courseWareLength")
	private int courseWareLength;//课件时长
	@Column(name = "courseWareSize")
	private int courseWareSize;
	/**
	 * Percentage, which getDownloadedSize reads as a value out of 100.
	 */
	@Column(name = "downloadProgress")
	private double downloadProgress;
	@Column(name = "vsid")
	private String vsid;

	/**
	 * In-memory selection flag, not stored in the table.
	 */
	private boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public String getCourseWareId() {
		return courseWareId;
	}

	public void setCourseWareId(String courseWareId) {
		this.courseWareId = courseWareId;
	}

	public String getCourseWareName() {
		return courseWareName;
	}

	public void setCourseWareName(String courseWareName) {
		this.courseWareName = courseWareName;
	}

	public int getCourseWareLength() {
		return courseWareLength;
	}

	public void setCourseWareLength(int courseWareLength) {
		this.courseWareLength = courseWareLength;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public int getDownloadIndex() {
		return downloadIndex;
	}

	public void setDownloadIndex(int downloadIndex) {
		this.downloadIndex = downloadIndex;
	}

	public double getDownloadProgress() {
		return downloadProgress;
	}

	public void setDownloadProgress(double downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public int getCourseWareType() {
		return courseWareType;
	}

	public void setCourseWareType(int courseWareType) {
		this.courseWareType = courseWareType;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public int getCourseWareSize() {
		return courseWareSize;
	}

	public int getDownloadedSize() {
		// Scales the size by the progress percent and truncates: size 2000 at progress 37.5 gives
		// 2000 * 37.5 * 0.01 = 750.
		return (int)(courseWareSize * downloadProgress * 0.01);
	}

	public void setCourseWareSize(int courseWareSize) {
		this.courseWareSize = courseWareSize;
	}

	@Override
	public boolean equals(Object o) {
		if(o != null && o instanceof DBDownloadCourseWare) {
			DBDownloadCourseWare ware = (DBDownloadCourseWare)o;
			// Items compare by courseWareId alone; the receiver's id must be non-null, since it is
			// dereferenced.
			return getCourseWareId().equals(ware.getCourseWareId());
		}
		return false;
	}

	public static final int DOWNLOAD_UN_ADD = 0;
	public static final int DOWNLOAD_UN_SATRT = 1;
	public static final int DOWNLOAD_DOWNLOADING = 2;
	public static final int DOWNLOAD_PAUSE = 3;
	public static final int DOWNLOAD_FINISHED = 4;

	public String getVsid() {
		// Replaces a null vsid with an empty string and stores it, so callers never see null.
		if(vsid == null) {
			vsid = "";
		}
		return vsid;
	}

	public void setVsid(String vsid) {
		this.vsid = vsid;
	}

	private OfflineFileInfo offlineFileInfo;

	public OfflineFileInfo getOfflineFileInfo() {
		// Items of type 1 skip the lookup and return only what setOfflineFileInfo stored. For
		// other types the result is cached once it is non-null; a null result leaves the field
		// null, so the next call queries OfflineMgr again.
		if(getCourseWareType() != 1 && offlineFileInfo == null && getVsid() != null) {
			offlineFileInfo = OfflineMgr.getInstance().getFileInfo(getVsid());
		}
		return offlineFileInfo;
	}

	public void setOfflineFileInfo(OfflineFileInfo offlineFileInfo) {
		this.offlineFileInfo = offlineFileInfo;
	}

	@Column(name = "downloadId")
	private int downloadId;
	public int getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(int downloadId) {
		this.downloadId = downloadId;
	}
}
