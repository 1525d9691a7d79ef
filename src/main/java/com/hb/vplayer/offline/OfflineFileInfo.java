/*
 * Serializable view of one downloaded or downloading file. OfflineMgr builds instances by
 * converting the library's file info to JSON and parsing it back with fastjson, so a value is
 * copied only when a property name here matches a field of that source; unmatched fields keep
 * their defaults of null, false or 0.
 */
package com.hb.vplayer.offline;

import java.io.Serializable;

public class OfflineFileInfo implements Serializable
{
	private String vsid;
	private String vid;
	private boolean live;
	/**
	 * Marks the files OfflineMgr treats as downloading: pauseAll pauses them, and isDownloading
	 * returns true if any has it set.
	 */
	private boolean forPlay;
	private boolean forDownload;
	/**
	 * OfflineMgr.start treats exactly 100 as a finished download.
	 */
	private int percent;
	private int downloadPolicy;
	private long useTime;
	private String extra;
	private String root;
	private long onDiskSize;
	private long totalFileSize;
	
	
	public String getVsid()
	{
		return vsid;
	}
	public void setVsid(String vsid)
	{
		this.vsid = vsid;
	}
	public String getVid()
	{
		return vid;
	}
	public void setVid(String vid)
	{
		this.vid = vid;
	}
	public boolean isLive()
	{
		return live;
	}
	public void setLive(boolean live)
	{
		this.live = live;
	}
	public boolean isForPlay()
	{
		return forPlay;
	}
	public void setForPlay(boolean forPlay)
	{
		this.forPlay = forPlay;
	}
	public boolean isForDownload()
	{
		return forDownload;
	}
	public void setForDownload(boolean forDownload)
	{
		this.forDownload = forDownload;
	}
	public int getPercent()
	{
		return percent;
	}
	public void setPercent(int percent)
	{
		this.percent = percent;
	}
	public int getDownloadPolicy()
	{
		return downloadPolicy;
	}
	public void setDownloadPolicy(int downloadPolicy)
	{
		this.downloadPolicy = downloadPolicy;
	}
	public long getUseTime()
	{
		return useTime;
	}
	public void setUseTime(long useTime)
	{
		this.useTime = useTime;
	}

	public String getExtra()
	{
		return extra;
	}
	public void setExtra(String extra)
	{
		this.extra = extra;
	}
	public String getRoot()
	{
		return root;
	}
	public void setRoot(String root)
	{
		this.root = root;
	}
	public long getOnDiskSize()
	{
		return onDiskSize;
	}
	public void setOnDiskSize(long onDiskSize)
	{
		this.onDiskSize = onDiskSize;
	}
	public long getTotalFileSize()
	{
		return totalFileSize;
	}
	public void setTotalFileSize(long totalFileSize)
	{
		this.totalFileSize = totalFileSize;
	}
}
