/*
 * Describes one playable resource of a multimedia entry: channel, primary and secondary URLs, an
 * md5 URL, and a level with its display name. Its natural order puts higher levels first, which
 * MultimediaModel uses to sort its filtered list.
 */
package com.hb.studycontrol.net.model.course;

import java.io.Serializable;

public class ResourceModel implements Serializable,Comparable<ResourceModel>{
	private int channel;
	private String resUrl;
	private String resUrl2;
	private String md5Url;
	private int resLevel;
	private String resLevelName;
	
	 public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public String getResUrl() {
		return resUrl;
	}
	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}
	public int getResLevel() {
		return resLevel;
	}
	public void setResLevel(int resLevel) {
		this.resLevel = resLevel;
	}
	public String getResLevelName() {
		return resLevelName;
	}
	public void setResLevelName(String resLevelName) {
		this.resLevelName = resLevelName;
	}
	
	public String getMd5Url() {
		if(md5Url==null)md5Url="";
		return md5Url;
	}
	public void setMd5Url(String md5Url) {
		if(md5Url==null)md5Url="";
		if(md5Url.indexOf("http://")<0 && md5Url.indexOf("https://")<0){
			md5Url="http://"+md5Url;
		}
		this.md5Url = md5Url;
	}
	
	@Override
	public int compareTo(ResourceModel another) {
		// Returns -1 when this level is higher and 1 otherwise, even for equal levels; levels 1, 3
		// and 2 sort as 3, 2, 1.
		return getResLevel()>another.getResLevel()?-1:1;
	}
	public String getResUrl2() {
		  // A null second URL is stored as empty, which copyUrl2ToUrl uses to skip resources
		  // without a second URL.
		  if(resUrl2==null)resUrl2="";
		  return resUrl2;
	}
	public void setResUrl2(String resUrl2) {
		this.resUrl2 = resUrl2;
	}
	
}
