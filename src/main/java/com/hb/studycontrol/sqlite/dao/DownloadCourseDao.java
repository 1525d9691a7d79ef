/*
 * Keeps course rows for downloads, scoped by user, class and course id, and groups them by class.
 * getAllCourses feeds getAllClassCourse, which folds its newest-first rows into CourseClassModel
 * groups. addCourse replaces a matching user/class/course row: it checks with isCourseExist and
 * deletes with deleteCourseRecord before saving. Errors are caught and printed and turn into an
 * empty list, false or null.
 */
package com.hb.studycontrol.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.hb.studycontrol.sqlite.model.CourseClassModel;
import com.hb.studycontrol.sqlite.model.DBDownloadCourse;

import java.util.ArrayList;
import java.util.List;

public class DownloadCourseDao {

	
	
	/**
	 * 获取当前用户的所有已添加的课程
	 * @param userId
	 * @return
	 */
	public static List<DBDownloadCourse> getAllCourses(String userId){
		
		try {
			
			// A null user yields an empty list without touching the database.
			if(userId == null){
				return new ArrayList<DBDownloadCourse>();
			}
			
			List<DBDownloadCourse> list = new Select().from(DBDownloadCourse.class)
			.where("userId = ?", userId)
			.orderBy("Id desc")
			.execute();
			
			// Both an empty result and a failure fall through to a new empty list below.
			if(list.size() > 0){
				return list;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return new ArrayList<DBDownloadCourse>();
	}
	
	/**
	 * 获取某个班级当前用户的课程列表
	 * @param userId
	 * @param classId
	 * @return
	 */
	public static List<DBDownloadCourse> getAllCourses(String userId,String classId){
		
		try {
			
			if(userId == null){
				return new ArrayList<DBDownloadCourse>();
			}
			
			// A null classId is matched as the empty string, so it returns the rows stored with an
			// empty classId.
			if(classId == null){
				classId = "";
			}
			
			List<DBDownloadCourse> list = new Select().from(DBDownloadCourse.class)
			.where("userId = ? and classId = ?", userId, classId)
			.orderBy("Id desc")
			.execute();		
			
			if(list.size() > 0){
				return list;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return new ArrayList<DBDownloadCourse>();
	}
	
	/**
	 * 获取当前登录人的所有班级课程
	 * @param userId
	 * @return
	 */
	public static List<CourseClassModel> getAllClassCourse(String userId){

		try {
			
			if(userId == null){
				return new ArrayList<CourseClassModel>();
			}

			List<CourseClassModel> classList = new ArrayList<CourseClassModel>();
			List<DBDownloadCourse> courses = getAllCourses(userId);
			int num = courses.size();
			for(int i = 0;i<num;i++){
				DBDownloadCourse course = courses.get(i);
				CourseClassModel classModel = new CourseClassModel();
				classModel.setClassId(course.getClassId()); 
				classModel.setClassName(course.getClassName());
				
				// indexOf relies on CourseClassModel.equals, so two courses share a group only
				// when that equality treats their freshly built models as equal.
				int classId_index = classList.indexOf(classModel);
				
				// An existing group is reused and the model just built is dropped; otherwise the
				// new model becomes the group. Example: rows for classes A, B, A give two groups,
				// A holding two courses. Groups come in order of first appearance in the
				// Id-descending list.
				if(classId_index>=0){
					classModel = classList.get(classId_index);
				}else{
					classList.add(classModel);
				}
				
				classModel.getCourseList().add(course);
			
			}
			
			return classList;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<CourseClassModel>();
	}

	/**
	 * 添加课程记录,如果已经存在则替换
	 * @param model
	 */
	public static boolean addCourse(DBDownloadCourse model){
		try {
			
			// The key is the triple userId, classId, courseId; the same course under another class
			// is kept as a separate row.
			if(isCourseExist(model.getUserId(),model.getClassId(), model.getCourseId())){
				deleteCourseRecord(model.getUserId(),model.getClassId(), model.getCourseId());				
			}
			
			// true means the save did not throw. Failures inside the check or the delete are
			// swallowed there and do not stop the save.
			model.save();
			
			return true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 判断当前课程是否存在
	 * @param userId 用户id
	 * @param classId 班级id
	 * @param courseId 课程id
	 * @return
	 */
	public static boolean isCourseExist(String userId,String classId,String courseId){
		
		try {
			List<DBDownloadCourse> list = new Select().from(DBDownloadCourse.class)
			.where("userId = ? and courseId = ? and classId = ?", userId, courseId, classId)
			.execute();
			
			if(list != null && list.size() > 0){
				return true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 删除一条课程记录
	 * @param userId
	 * @param classId
	 * @param courseId
	 */
	public static void deleteCourseRecord(String userId,String classId,String courseId){
		
		try {
			
			// Deletes every row matching all three ids; null ids are passed to the query as they
			// are.
			new Delete().from(DBDownloadCourse.class)
			.where("userId = ? and courseId = ? and classId = ?", userId, courseId, classId)
			.execute();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除某个课程的所有课程记录
	 * @param courseId
	 */
	public static void deleteCourseRecord(String courseId){
		
		try {
			// Removes the course row for every user and class that share this courseId.
			new Delete().from(DBDownloadCourse.class)
			.where("courseId = ?",courseId)
			.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取某个课程信息
	 * @param courseId
	 * @return
	 */
	public static DBDownloadCourse getCourse(String courseId){
		
		try {
			// When several users or classes hold the same courseId, the newest row (highest Id) is
			// returned; null when there are none or the query fails.
			List<DBDownloadCourse> list = new Select().from(DBDownloadCourse.class)
			.where("courseId = ?", courseId)
			.orderBy("Id desc")
			.execute();
			
			if(list.size()>0){
				return list.get(0);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return null;
	}
	
}
