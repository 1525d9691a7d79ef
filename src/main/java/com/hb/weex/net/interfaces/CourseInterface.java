/*
 * Queues course requests on HttpImplementTopLayout, naming CousreNetwork methods by string with an
 * Object[] of arguments. The codes mix hex and decimal: 0x201 is 513, beside 1797, 778 and 521.
 * All four differ, so one handler can tell the replies apart. Both getCourseDetail overloads share
 * one code and target name. They send three or two arguments, so the callee has to accept either
 * array length.
 */
package com.hb.weex.net.interfaces;

import android.os.Handler;

import com.hb.paper.net.http.HttpImplementTopLayout;
import com.hb.weex.net.interfaces.impl.CousreNetwork;

public class CourseInterface {

	/** 课程详情 */
	public static final int GET_COURSE_DETAIL = 0x201;
	/** 课程章节目录 */
	public static final int GET_COURSE_CHAPTER_LIST = 1797;
	/** 课程资源信息 */
	public static final int GET_COURSE_RESOURCE_INFO = 778;
	/** 弹出题配置 */
	public static final int GET_POP_QUESTION_CONFIG = 521;

	/**
	 * 课程详情
	 */
	public static void getCourseDetail(Handler handler, String courseId, String trainingClassId, String playModel) {
		// playModel goes third, after the two ids.
		Object[] params = new Object[] { courseId, trainingClassId, playModel };
		HttpImplementTopLayout.getInstance().setTask(GET_COURSE_DETAIL, handler,
				CousreNetwork.class.getName(), "getCourseDetail", params);
	}

	/**
	 * 课程详情
	 */
	public static void getCourseDetail(Handler handler, String courseId, String trainingClassId) {
		// Same code and target as the three-argument form, but without playModel.
		Object[] params = new Object[] { courseId, trainingClassId };
		HttpImplementTopLayout.getInstance().setTask(GET_COURSE_DETAIL, handler,
				CousreNetwork.class.getName(), "getCourseDetail", params);
	}

	/**
	 * 课程章节目录
	 */
	public static void getCourseChapterList(Handler handler, String courseId, String trainingClassId, String playModel) {
		Object[] params = new Object[] { courseId, trainingClassId, playModel };
		HttpImplementTopLayout.getInstance().setTask(GET_COURSE_CHAPTER_LIST, handler,
				CousreNetwork.class.getName(), "getCourseChapterList", params);
	}

	/**
	 * 课程资源信息（播放地址）
	 */
	public static void getCourseResourceInfo(Handler handler, String courseId, String trainingClassId, int playType) {
		// playType is sent boxed as an Integer.
		Object[] params = new Object[] { courseId, trainingClassId, Integer.valueOf(playType) };
		HttpImplementTopLayout.getInstance().setTask(GET_COURSE_RESOURCE_INFO, handler,
				CousreNetwork.class.getName(), "getCourseResourceInfo", params);
	}

	/**
	 * 弹出题配置
	 */
	public static void getPopQuestionConfig(Handler handler, String courseId, String trainingClassId, int playType) {
		// Here playType is sent as text, so 2 becomes "2", unlike the Integer sent for resource
		// info.
		Object[] params = new Object[] { courseId, trainingClassId, String.valueOf(playType) };
		HttpImplementTopLayout.getInstance().setTask(GET_POP_QUESTION_CONFIG, handler,
				CousreNetwork.class.getName(), "getPopQuestionConfig", params);
	}
}
