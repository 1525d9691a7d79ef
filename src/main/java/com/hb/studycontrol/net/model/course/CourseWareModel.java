/*
 * Holds one courseware: id, name, type code, length, schedule, download state, vsid, download
 * progress and its multimedia entries. Only the first MultimediaModel is used: the handout list,
 * resource list and multimedia id all come from it. Handout lookups walk that entry's lecture
 * list, which MultimediaModel sorts by time point when the list is set. Picking a resource by
 * level goes through the filtered, sorted list from MultimediaModel.getResList. The derived
 * no-argument getters are marked so that fastjson neither writes nor reads them.
 */
package com.hb.studycontrol.net.model.course;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CourseWareModel implements Serializable{
	/****
	 * 课件类型：-1代表未知、1代表PDF文档、2代表单视屏、3代表多视屏、4代表SCORM
	 */
	public static final int COURSETYPE_UNKNOWN=-1;
	public static final int COURSETYPE_PDF=1;
	public static final int COURSETYPE_SINGLE=2;
	public static final int COURSETYPE_MULTIVIEW=3;
	public static final int COURSETYPE_SCORM=4;
	private String coursewareId;
	private String coursewareName;
	private int type;
	private int coursewareLength;
	private float schedule;
	private List<MultimediaModel> multimediaList;
	
	/**
	 * 下载状态：0：未下载，1：下载中，2：下载已完成，3：下载失败
	 */
	private int downloadState;
	/**
	 * VSID 
	 */
	private String vsid;
	
	private double downloadProgress=0;
	
	public String getCoursewareId() {
		return coursewareId;
	}
	public void setCoursewareId(String coursewareId) {
		this.coursewareId = coursewareId;
	}
	public String getCoursewareName() {
		return coursewareName;
	}
	public void setCoursewareName(String coursewareName) {
		this.coursewareName = coursewareName;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getCoursewareLength() {
		return coursewareLength;
	}
	public void setCoursewareLength(int coursewareLength) {
		this.coursewareLength = coursewareLength;
	}
	public List<MultimediaModel> getMultimediaList() {
		if(multimediaList==null){
			multimediaList=new ArrayList<MultimediaModel>();
		}
		return multimediaList;
	}
	public void setMultimediaList(List<MultimediaModel> multimediaList) {
		this.multimediaList = multimediaList;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o==null||!(o instanceof CourseWareModel))
			return false;
		CourseWareModel courseWareModel=(CourseWareModel) o;
		// Calls equals on this courseware's id, so a null id here throws NullPointerException.
		if(getCoursewareId().equals(courseWareModel.getCoursewareId()))
			return true;
		return false;
	}
	
	
	/**
	 * 获取讲义列表
	 * @return
	 */
	@JSONField(serialize=false,deserialize=false)
	public List<HandOutModel> getSheetList(){
		// Called only for its effect of replacing a null list with an empty one, so the field can
		// be read directly below.
		getMultimediaList();
		int multimediaCount=multimediaList.size();
		List<HandOutModel> sheetList=null;
		if(multimediaCount>0){
			sheetList=multimediaList.get(0).getLectureList();
		}
		List<HandOutModel> lstSheet=new ArrayList<HandOutModel>();
		int lectureCount=sheetList!=null?sheetList.size():0;
		for(int j=0;j<lectureCount;j++){
			// Lectures whose text is exactly "-1" are left out; texts "a", "-1", "b" give a list
			// of "a" and "b".
			if(!sheetList.get(j).getSheetText().equals("-1")){
				lstSheet.add(sheetList.get(j));
			}
		}
		return lstSheet;
	}
	
	/**
	 * 获取具体时间点讲义
	 * @param second
	 * @return
	 */
	public HandOutModel getHandOutByPosition(long second){
		getMultimediaList();
		int multimediaCount=multimediaList.size();
		List<HandOutModel> sheetList=null;
		if(multimediaCount>0){
			sheetList=multimediaList.get(0).getLectureList();
		}
		
		int lectureCount=sheetList!=null?sheetList.size():0;
		// Relies on ascending time order and returns the last handout whose time point is at or
		// before second. With points 0, 30 and 90, a second of 30 or 45 returns the handout at 30,
		// 200 falls through to the last one, and a negative second returns null.
		if(sheetList!=null&&second>=0)
		for(int j=0;j<lectureCount;j++){
			long pos=sheetList.get(j).getTimePoint();
			if(second==pos){
				return sheetList.get(j);
			}else if(second<pos){
				// 早于第一个讲义时间点时没有对应讲义
				return j>0?sheetList.get(j-1):null;
			}
		}
		// Reached when second lies past every time point, when the list is empty or when second is
		// negative; only the first case returns a handout.
		return (lectureCount>0&&second>=0)?sheetList.get(lectureCount-1):null;
	}
	
	/**
	 * 由小时:分:秒时间格式转换成秒数
	 * @param time [格式:HH:mm:ss] [参数类型:String]
	 * @return [返回秒数]  [返回类型:long]
	 */
	public long getSecFromString(String time){
		// Parsing in UTC makes the parsed time's epoch offset equal the seconds since midnight, so
		// "01:02:03" gives 3723; text that fails to parse gives 0.
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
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
	
	/**
	 * 获取课件多媒体流列表
	 * @return
	 */
	@JSONField(serialize=false,deserialize=false)
	public List<ResourceModel> getResList(){
		// Returns the first entry's filtered, level-sorted list rather than its raw resList, and
		// an empty list when there is no entry.
		if(getMultimediaList().size()>0){
			return getMultimediaList().get(0).getResList();
		}
		return new ArrayList<ResourceModel>();
	}
	
	@JSONField(serialize=false,deserialize=false)
	public String getMultimediaId(){
		getMultimediaList();
		// Gives an empty string when there is no multimedia entry.
		return multimediaList.size()>0?multimediaList.get(0).getMultimediaId():"";
	}
	
	/**
	 * Returns the resource with exactly the given level. Failing that it returns the first in the
	 * sorted list, which has the highest level, so a request for level 5 among levels 3, 2 and 1
	 * gets level 3. It returns null only for an empty list.
	 */
	public ResourceModel getPlayModelByLevel(int level){
		List<ResourceModel> list=getResList();
		for(ResourceModel temp:list){
			if(temp.getResLevel()==level)
				return temp;
		}
		if(list.size()>0)return list.get(0);
		else return null;
	}
	public int getDownloadState() {
		return downloadState;
	}
	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}
	public String getVsid() {
		// A null vsid is stored as an empty string.
		if(vsid==null){
			vsid="";
		}
		return vsid;
	}
	public void setVsid(String vsid) {
		this.vsid = vsid;
	}
	public double getDownloadProgress() {
		return downloadProgress;
	}
	public void setDownloadProgress(double downloadProgress) {
		this.downloadProgress = downloadProgress;
	}
	public float getSchedule() {
		return schedule;
	}
	public void setSchedule(float schedule) {
		this.schedule = schedule;
	}

}
