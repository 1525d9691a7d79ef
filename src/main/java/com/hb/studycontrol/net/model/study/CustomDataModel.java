/*
 * Carries three string ids as one nested object, held by PlayInitResultData_5 as customData; each
 * getter returns null for an id never set.
 */
package com.hb.studycontrol.net.model.study;

public class CustomDataModel {
	private String sstId;
	private String courseSdlId;
	private String trainSdlId;

	public String getSstId() {
		return sstId;
	}

	public void setSstId(String sstId) {
		this.sstId = sstId;
	}

	public String getCourseSdlId() {
		return courseSdlId;
	}

	public void setCourseSdlId(String courseSdlId) {
		this.courseSdlId = courseSdlId;
	}

	public String getTrainSdlId() {
		return trainSdlId;
	}

	public void setTrainSdlId(String trainSdlId) {
		this.trainSdlId = trainSdlId;
	}

}
