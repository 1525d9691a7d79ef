/*
 * Serializable holder for a download's extra metadata. OfflineMgr.createDownloadFile fills in urls
 * and streamers, serializes the whole object with fastjson and passes that JSON as the "extra"
 * option of the new download, so each property here becomes a key in that string.
 */
package com.hb.vplayer.offline;

import java.io.Serializable;

public class OffineExtraModel implements Serializable
{
	/**
	 * Overwritten by createDownloadFile with the download's URLs, whatever the caller set.
	 */
	private String urls;
	private String streamers;
	private String courseTag;
	private String chapterTag;
	private String courseWareTag;
	private String userId;
	private String classId;
	private String marker;
	private String className;
	public String getUrls()
	{
		return urls;
	}
	public void setUrls(String urls)
	{
		this.urls = urls;
	}
	public String getStreamers()
	{
		return streamers;
	}
	public void setStreamers(String streamers)
	{
		this.streamers = streamers;
	}
	public String getCourseTag()
	{
		// The three tag getters replace a null value with "" and store it, so they never return
		// null; the other getters can.
		if (courseTag == null)
		{
			courseTag = "";
		}
		return courseTag;
	}
	public void setCourseTag(String courseTag)
	{
		this.courseTag = courseTag;
	}
	public String getChapterTag()
	{
		if (chapterTag == null)
		{
			chapterTag = "";
		}
		return chapterTag;
	}
	public void setChapterTag(String chapterTag)
	{
		this.chapterTag = chapterTag;
	}
	public String getCourseWareTag()
	{
		if (courseWareTag == null)
		{
			courseWareTag = "";
		}
		return courseWareTag;
	}
	public void setCourseWareTag(String courseWareTag)
	{
		this.courseWareTag = courseWareTag;
	}
	public String getUserId()
	{
		return userId;
	}
	public void setUserId(String userId)
	{
		this.userId = userId;
	}
	
	public String getClassId ()
	{
		return classId;
	}
	
	public void setClassId (String classId)
	{
		this.classId = classId;
	}

	    public String getMarker ()
	    {
	        return marker;
	    }

	    public void setMarker (String marker)
	    {
	        this.marker = marker;
	    }
	    
	    
	    public String getClassName ()
	    {
	        return className;
	    }

	    public void setClassName (String className)
	    {
	        this.className = className;
	    }
}
