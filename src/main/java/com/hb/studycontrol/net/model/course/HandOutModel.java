package com.hb.studycontrol.net.model.course;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Lecture sheet tied to a time point in seconds. Sorting uses timePoint only.
 */
public class HandOutModel implements Serializable,Comparable<HandOutModel>{
	
	/***
	 *  资源类型：1：HTML，2：图片，3：视频，4：PDF，5：PPT
	 */
	public static final int RESOURCETYPE_HTML=1;
	public static final int RESOURCETYPE_IMAGE=2;
	public static final int RESOURCETYPE_VIDEO=3;
	public static final int RESOURCETYPE_PDF=4;
	public static final int RESOURCETYPE_PPT=5;

	private int timePoint;
	private String sheetText;
	private int type;
	private String playUrl;
	
	/**
	 * @return the timePoint
	 */
	public int getTimePoint() {
		return timePoint;
	}
	/**
	 * @param timePoint the timePoint to set
	 */
	public void setTimePoint(int timePoint) {
		this.timePoint = timePoint;
	}
	/**
	 * @return the sheetText
	 */
	public String getSheetText() {
		// Null becomes "" and is stored, so getSheetList can call equals on the text.
		if(sheetText==null){
			sheetText="";
		}
		return sheetText;
	}
	/**
	 * @param sheetText the sheetText to set
	 */
	public void setSheetText(String sheetText) {
		this.sheetText = sheetText;
	}
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * @return the playUrl
	 */
	public String getPlayUrl() {
		return playUrl;
	}
	/**
	 * @param playUrl the playUrl to set
	 */
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	public HandOutModel() {
		super();
	}
	
	
	/**
	 * 由小时:分:秒时间格式转换成秒数
	 * @param time [格式:HH:mm:ss] [参数类型:String]
	 * @return [返回秒数]  [返回类型:long]
	 */
	public long getSecFromString(String time){
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
		// UTC makes the result a plain offset from midnight, for example "00:10:00" gives 600.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			Date d=sdf.parse(time);
			long sec=d.getTime()/1000;
			return sec;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
	@Override
	public int compareTo(HandOutModel other) {
		int result=1;
		if(timePoint<=other.getTimePoint()){
			result=-1;
		}else{
			result=1;
		}
		return result;
	}
	
}
