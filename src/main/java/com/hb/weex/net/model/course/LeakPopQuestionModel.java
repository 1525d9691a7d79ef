/*
 * Describes one question entry tied to a course, a course ware item and a media item, with marker
 * records and a verification value. Each string getter swaps null for "" and the list getter swaps
 * null for an empty list. Each writes the replacement back into the field, so readers never see
 * null from a getter.
 */
package com.hb.weex.net.model.course;

import com.hb.studycontrol.net.model.MarkerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LeakPopQuestionModel implements Serializable {
    private String courseId;
    private String courseWareId;
    private List<MarkerModel> marker;
    private String questionId;
    private String mediaId;
    private int verificationFormValue;

    public String getCourseId() {
        // Setting null through setCourseId is allowed, and the next getCourseId call turns it into
        // "" again.
        if (courseId == null) {
            courseId = "";
        }
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseWareId() {
        if (courseWareId == null) {
            courseWareId = "";
        }
        return courseWareId;
    }

    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }
    public List<MarkerModel> getMarker() {
        // The created list is stored, so markers added through the returned list persist in this
        // object.
        if (marker == null) {
            marker = new ArrayList<>();
        }
        return marker;
    }

    public void setMarker(List<MarkerModel> marker) {
        this.marker = marker;
    }

    public String getQuestionId() {
        if (questionId == null) {
            questionId = "";
        }
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getMediaId() {
        if (mediaId == null) {
            mediaId = "";
        }
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public int getVerificationFormValue() {
        return verificationFormValue;
    }

    public void setVerificationFormValue(int verificationFormValue) {
        this.verificationFormValue = verificationFormValue;
    }
}
