/*
 * Holds one multimedia entry: an id, its resource list and its lecture list. getResList builds and
 * caches a filtered copy of the resources, chosen by the engine's video player type and, when
 * filtering is on, sorted highest level first. setResList clears that cache so the next read
 * rebuilds it. The static isFilterRes switch applies to all instances and is read only while the
 * cache is built. setLectureList sorts lectures by time point, which the handout lookups in
 * CourseWareModel rely on.
 */
package com.hb.studycontrol.net.model.course;

import com.hb.studycontrol.StudyControlEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultimediaModel implements Serializable {

	private String multimediaId;
	private List<ResourceModel> resList;
	private List<HandOutModel> lectureList;
	public  static  boolean isFilterRes=true;
	
	private List<ResourceModel> filterResList;

	/**
	 * @return the multimediaId
	 */
	public String getMultimediaId() {
		return multimediaId;
	}

	/**
	 * @param multimediaId
	 *            the multimediaId to set
	 */
	public void setMultimediaId(String multimediaId) {
		this.multimediaId = multimediaId;
	}

	public List<ResourceModel> getResList() {
		if (resList == null) {
			resList = new ArrayList<ResourceModel>();
		}
		if(filterResList==null){
			// The copy holds the same ResourceModel objects as resList; with filtering off it is
			// cached and returned unsorted.
			filterResList=new ArrayList<ResourceModel>(resList);
			if(!isFilterRes){
				return filterResList;
			}
			// The walk runs backwards so removals do not shift indices still to be visited. The
			// recursive getResList call here returns the cache being built.
			for(int i=filterResList.size()-1;i>=0;i--){
				ResourceModel res=getResList().get(i);
				//过滤PDF课件
				String resUrl=res.getResUrl().toLowerCase();
				int pdfIndex=resUrl.lastIndexOf(".pdf");
				// Resources whose lower-cased URL ends in ".pdf" are always kept whatever their
				// level, so "a/B.PDF" is kept.
				if(pdfIndex>=0&&pdfIndex==resUrl.length()-4)continue;
				// Player type 1 drops negative levels and type 0 drops positive levels; level 0
				// and any other player type keep every resource.
				if(StudyControlEngine.getInstance().getVideoPlayerType()==1){
					//普通播放器过滤需要key的播放源
					if(res.getResLevel()<0){
						filterResList.remove(res);
					}	
				}else if(StudyControlEngine.getInstance().getVideoPlayerType()==0){
					//需要key播放器过滤过滤不需要key的播放源
					if(res.getResLevel()>0){
						filterResList.remove(res);
					}
				}
				
			}
			// Uses ResourceModel.compareTo, which puts higher levels first.
			Collections.sort(filterResList);
		}
		return filterResList;
	}

	public void setResList(List<ResourceModel> resList) {
		if (resList == null) {
			resList = new ArrayList<ResourceModel>();
		}
		this.resList = resList;
		// Clears the cached filtered list so it is rebuilt from the new resources on the next
		// read.
		this.filterResList=null;
	}

	public List<HandOutModel> getLectureList() {
		if (lectureList == null) {
			lectureList = new ArrayList<HandOutModel>();
		}
		return lectureList;
	}

	public void setLectureList(List<HandOutModel> lectureList) {
		if (lectureList == null) {
			lectureList = new ArrayList<HandOutModel>();
		}
		this.lectureList = lectureList;
		// Sorts in place by ascending time point, so the caller's list object is reordered too.
		Collections.sort(this.lectureList);
	}
}
