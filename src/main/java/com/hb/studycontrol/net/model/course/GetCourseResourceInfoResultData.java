/*
 * Holds the resource data returned for one course: its id, the last played courseware id, the
 * courseware play list, a test flag and an original ability id. Lookup helpers find a courseware
 * or its resources by id in the play list, falling back to the first entry when no id matches.
 * copyUrl2ToUrl rewrites resource URLs in place for coursewares that are not PDFs.
 */
package com.hb.studycontrol.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetCourseResourceInfoResultData implements Serializable{
	private String courseId;
	private String lastPlayCoursewareId;
	private List<CourseWareModel> coursewarePlayList;
	private boolean isTest;
	private String originalAbilityId;
	
	
	public String getCourseId() {
		return courseId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public String getLastPlayCoursewareId() {
		return lastPlayCoursewareId;
	}
	public void setLastPlayCoursewareId(String lastPlayCoursewareId) {
		this.lastPlayCoursewareId = lastPlayCoursewareId;
	}
	public List<CourseWareModel> getCoursewarePlayList() {
		// Stores an empty list on first read, so callers get a non-null list they can add to.
		if(coursewarePlayList==null){
			coursewarePlayList=new ArrayList<CourseWareModel>();
		}
		return coursewarePlayList;
	}
	public void setCoursewarePlayList(List<CourseWareModel> coursewarePlayList) {
		this.coursewarePlayList = coursewarePlayList;
	}
	
	public boolean isTest() {
		return isTest;
	}
	public void setTest(boolean isTest) {
		this.isTest = isTest;
	}
	
	/**
	 * get the CourseWareModel by courseWareId
	 */
	public CourseWareModel getCourseWareModelById(String courseWareId) {
		List<CourseWareModel> cwms = getCoursewarePlayList();
		for (CourseWareModel courseWareModel : cwms) {
			// A courseware with a null id in the list throws here; a null argument just matches
			// nothing.
			if (courseWareModel.getCoursewareId().equals(courseWareId)) {
				return courseWareModel;
			}
		}
		// When no id matches, the first courseware is returned, so an unknown id still yields one;
		// the result is null only for an empty list.
		return cwms.size() > 0 ? cwms.get(0) : null;
	}
	
	public List<ResourceModel> getResourceModelList(String courseWareId) {
		List<ResourceModel> list = new ArrayList<ResourceModel>();
		// A null id gets an empty list at once. Other ids that do not match fall back to the first
		// courseware and return its resources.
		if (courseWareId == null) {
			return list;
		}
		CourseWareModel cwm = getCourseWareModelById(courseWareId);
		if (cwm == null)
			return list;
		return cwm.getResList();
	}
	
	/**
	 * 寻找当前Module的缩影
	 * @param courseWareId
	 * @return
	 */
	public int getCourseWareModelIndex(String courseWareId){
		List<CourseWareModel> cwms = getCoursewarePlayList();
		int size=cwms.size();
		int result=0;
		for(int i=0;i<size;i++){
			// Matches when the courseware id contains the argument anywhere, so "12" matches an
			// entry with id "312". With no match it returns 0, the same result as a match on the
			// first entry.
			if(cwms.get(i).getCoursewareId().indexOf(courseWareId)>=0){
				return  i;
			}
		}
		return result;
	}
	
	public String getOriginalAbilityId() {
		if(originalAbilityId==null){
			// Callers get "-1" in place of null, and that value is kept in the field.
			originalAbilityId="-1";
		}
		return originalAbilityId;
	}
	public void setOriginalAbilityId(String originalAbilityId) {
		this.originalAbilityId = originalAbilityId;
	}
	/***
	 * 如果URL地址2不为空，那么将URL地址2复制到URL
	 */
	public void copyUrl2ToUrl() {
		for (CourseWareModel cw : getCoursewarePlayList()) {
			// PDF coursewares keep their original URLs.
			if(cw.getType()==CourseWareModel.COURSETYPE_PDF){
				continue;
			}
			// getResList returns the first entry's filtered list, so resources filtered out there
			// are not rewritten. The rewritten objects are shared with the raw resList, so the
			// change shows there too.
			for (ResourceModel res : cw.getResList()) {
				// getResUrl2 turns null into an empty string, so only a non-empty second URL
				// replaces the first.
				if(!res.getResUrl2().equals("")){
					res.setResUrl(res.getResUrl2());
				}
			}
		}
	}
}
