/*
 * Persists the resource and handout details of a course ware as two JSON strings in
 * T_DOWNLOAD_MEDIA through ActiveAndroid. The raw strings are stored and returned unchanged. The
 * two *Model getters parse them with fastjson into ResourceModel and HandOutModel lists on every
 * call.
 */
package com.hb.studycontrol.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.alibaba.fastjson.JSON;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.net.model.course.ResourceModel;

import java.util.ArrayList;
import java.util.List;

@Table(name = "T_DOWNLOAD_MEDIA")
public class DBDownloadMedia extends Model {
	public DBDownloadMedia() {
		super();
	}
	
	@Column(name = "multimediaId")
	private String multimediaId;
	@Column(name = "courseWareId")
	private String courseWareId;
	//课件资源信息JSON列表
	@Column(name = "resList")
	private String resList;
	//课件讲义信息JSON
	@Column(name = "lectureList")
	private String lectureList;

	public String getMultimediaId() {
		return multimediaId;
	}

	public void setMultimediaId(String multimediaId) {
		this.multimediaId = multimediaId;
	}

	public String getCourseWareId() {
		return courseWareId;
	}

	public void setCourseWareId(String courseWareId) {
		this.courseWareId = courseWareId;
	}

	public String getResList() {
		return resList;
	}

	public void setResList(String resList) {
		this.resList = resList;
	}

	public String getLectureList() {
		return lectureList;
	}

	public void setLectureList(String lectureList) {
		this.lectureList = lectureList;
	}

	public List<ResourceModel> getResListModel() {
		List<ResourceModel> modelList = null;
		// Any parse exception is swallowed and a null result is replaced below, so the caller
		// always receives a fresh, possibly empty list that is never cached.
		try {
			modelList = JSON.parseArray(getResList(), ResourceModel.class);
		}catch (Exception e) {
		}
		if(modelList == null) {
			modelList = new ArrayList<>();
		}
		return modelList;
	}

	public List<HandOutModel> getLectureModel() {
		List<HandOutModel> modelList = null;
		try {
			// Same fallback as getResListModel: a failed parse yields an empty list rather than an
			// exception.
			modelList = JSON.parseArray(getLectureList(), HandOutModel.class);
		}catch (Exception e) {
		}
		if(modelList == null) {
			modelList = new ArrayList<>();
		}
		return modelList;
	}
}
