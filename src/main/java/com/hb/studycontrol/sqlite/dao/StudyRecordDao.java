/*
 * Holds per-user study progress rows keyed by userId, classId, courseId and coursewareId, and
 * decides which rows still need submitting. saveInitData creates or refreshes a row with platform
 * values and init data, and saveStudyRecord later updates only an existing row. getSubmitList and
 * getAllSubmitList select rows whose platformStudyPosition is below studyPosition.
 * updateSubmitResult writes the platform's answer back by row id. A null classId is stored and
 * matched as the empty string; the submit-list and update methods let exceptions propagate, unlike
 * the rest.
 */
package com.hb.studycontrol.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Set;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import java.util.ArrayList;
import java.util.List;

public class StudyRecordDao {

	/**
	 * 存储本地学习记录（不包含初始化学习）
	 * @param userId
	 * @param classId
	 * @param courseId
	 * @param courseWareId
	 * @param platformCourseId
	 * @param platformStudyPosition
	 * @param localStudyPosition
	 */
	public static void saveStudyRecord(String userId,String classId,String courseId,String courseWareId,String platformCourseId,
			long  platformStudyPosition,long  localStudyPosition){
		
		try {
			
			// A missing or empty course or user, or a non-positive position, ends the call quietly
			// with nothing saved.
			if(courseId == null || "".equals(courseId)){
				return;
			}
			
			if(userId == null || "".equals(userId)){
				return;
			}
			
			if(localStudyPosition <= 0 || platformStudyPosition <= 0){
				return;
			}
			
			// A null class becomes "" so the key matches rows that saveInitData stored the same
			// way.
			if(classId == null){
				classId = "";
			}
			
			DBStudyRecord _record = null;
			List<DBStudyRecord> list = new Select()
			.from(DBStudyRecord.class)
			.where("userId = ?  AND classId = ? AND courseId = ? AND coursewareId = ?", userId, classId,courseId,courseWareId)
			.execute();	

			if(list != null && list.size() > 0){
				_record = list.get(0);
			}
			
			// When no row exists nothing is written. Rows are created by saveInitData, so it has
			// to run before positions can be saved here.
			if(_record==null){
				Log.d("record","创建记录");
			}else{
					
					if(localStudyPosition != 0){
						//本地记录
						_record.setResourceLength(localStudyPosition);
						// localStudyPosition is stored into resourceLength on the loaded row.
						_record.save();
					}
					
					// platformStudyPosition is written to the studyPosition column of every row
					// matching the four keys, by a bulk update that runs after the save above.
					Set set = new Update(DBStudyRecord.class).set("studyPosition = '" + platformStudyPosition + "'");
					set.where("userId = ?  AND classId = ? AND courseId = ? AND coursewareId = ?", userId, classId,courseId,courseWareId);
					set.execute();

			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}

	}
	
	/**
	 * 查询当前的学习记录
	 * @param userId
	 * @param classId
	 * @param courseId
	 * @param courseWareId
	 * @return
	 */
	public static DBStudyRecord getStudyRecord(String userId,String classId,String courseId,String courseWareId){
		
		try {
			
			if(classId == null){
				classId = "";
			}
			
			// Any missing key other than classId gives null without querying.
			if(userId == null || courseId == null || courseWareId == null){
				return null;
			}
			
			List<DBStudyRecord> list = new Select()
			.from(DBStudyRecord.class)
			.where("userId = ?  AND classId = ? AND courseId = ? AND coursewareId = ?", userId, classId,courseId,courseWareId)
			.execute();
			
			if(list == null){
				list = new ArrayList<DBStudyRecord>();
			}
			
			if(list.size()>0){
				return list.get(0);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	/**
	 * 获取提交数据的列表
	 * @param userId
	 * @param classId
	 * @param courseId
	 * @param courseWareId
	 * @return
	 */
	public static List<DBStudyRecord> getSubmitList(String userId,String classId,String courseId,String courseWareId){
		
		if(classId == null){
			classId = "";
		}
		
		// Missing keys give an empty list; query exceptions are not caught here.
		if(userId == null || courseId == null || courseWareId == null){
			return new ArrayList<DBStudyRecord>();
		}
		
		List<DBStudyRecord> list = new Select()
		.from(DBStudyRecord.class)
		.where("userId = ?  AND classId = ? AND courseId = ? AND coursewareId = ?", userId, classId,courseId,courseWareId)
		.execute();
		
		if(list == null){
			list = new ArrayList<DBStudyRecord>();
		}
		
		if(list.size()>0){
			
			DBStudyRecord r =list.get(0);
			Log.i("record","当前平台的刻度："+list.get(0).getPlatformStudyPosition());
			Log.i("record","当前本地的刻度："+list.get(0).getStudyPosition());
			// Only the first row is checked, and it is dropped when the platform position is at or
			// past studyPosition. Example: platform 120 and local 90 removes it, so a single-row
			// result becomes empty. Platform 60 and local 90 keeps it for submission.
			if(r.getPlatformStudyPosition() >= r.getStudyPosition()){
				//平台进度快于本地，不提交
				list.remove(r);
			}
			
		}
		
		return list;
		
	}
	
	/**
	 * 获取所有的提交数据的对象列表（包含所有账号）
	 * @return
	 */
	public static List<DBStudyRecord> getAllSubmitList(){
		// Selects rows of every user where the platform position is behind studyPosition, the same
		// rule as getSubmitList.
		List<DBStudyRecord> list = new Select()
		.from(DBStudyRecord.class)
		.where("platformStudyPosition < studyPosition")
		.execute();
		
		if(list == null){
			list = new ArrayList<DBStudyRecord>();
		}
		return list;		
	}
	
	/**
	 * 提交结果的数据更新数据库
	 * @param recordId
	 * @param xxxPlatformStudyPosition
	 * @param xxxPlatformStudyProgress
	 */
	public static void updateSubmitResult(long recordId,long xxxPlatformStudyPosition,double xxxPlatformStudyProgress){
		Log.d("record", "记录提交成功");
		
		Log.d("record", "当前平台的刻度:"+xxxPlatformStudyPosition);
		
		// The row is looked up by its id rather than by the four keys.
		List<DBStudyRecord> list = new Select().from(DBStudyRecord.class)
		.where("id = ? ",recordId)
		.execute();
		
		DBStudyRecord _record = null;
		
		if(list != null){
			for (int i = 0; i < list.size(); i++) {
				_record = list.get(0);
				Log.d("record", "原来平台刻度:"+list.get(0).getPlatformStudyPosition());
			}
		}
		
		// When no row has this id, the submit result is dropped.
		if(_record==null){

		}else{
			Log.d("record", "更新平台刻度");
			_record.setPlatformStudyProgress(xxxPlatformStudyProgress);
			_record.setPlatformStudyPosition(xxxPlatformStudyPosition);
			// Once the saved platform position reaches studyPosition, getAllSubmitList stops
			// returning this row.
			_record.save();
		}
		
	}
	
	/**
	 * 存储初始化学习数据
	 * @param userId
	 * @param classId
	 * @param courseId
	 * @param courseWareId
	 * @param platformCourseId
	 * @param platformStudyProgress
	 * @param platformStudyPosition
	 * @param studyInitData
	 */
	public static void saveInitData(String userId,String classId,String courseId,String courseWareId,String platformCourseId,
			double  platformStudyProgress, long  platformStudyPosition,Object studyInitData){
		
		try {
			
			if(classId == null){
				classId = "";
			}
			
			if(userId == null || courseId == null || courseWareId == null){
				return;
			}
			
			DBStudyRecord _record = null;
			List<DBStudyRecord> list = new Select()
			.from(DBStudyRecord.class)
			.where("userId = ?  AND classId = ? AND courseId = ? AND coursewareId = ?", userId, classId,courseId,courseWareId)
			.execute();	

			// The loop leaves _record as the first row, or null when there are none; a new record
			// is then built.
			if(list != null){
				for (int i = 0; i < list.size(); i++) {
					_record = list.get(0);
				}
			}
			
			if(_record==null){
				_record = new DBStudyRecord();
			}
			
			_record.setUserId(userId);
			_record.setClassId(classId);
			_record.setCourseId(courseId);
			_record.setCoursewareId(courseWareId);
			_record.setPlatformCourseId(platformCourseId);
			// The platform type is read from the StudyControlEngine singleton at save time.
			_record.setStudyPlatformType(StudyControlEngine.getInstance().getStudyPlatformType());
			_record.setPlatformStudyProgress(platformStudyProgress);
			_record.setPlatformStudyPosition(platformStudyPosition);
			
			Log.d("record", " 初始化进度:" + platformStudyProgress);
			Log.d("record", " 初始化刻度:" + platformStudyPosition);
			
			// The current time in milliseconds is stored on each call, whether the row is new or
			// existing.
			_record.setLastUpdateTime(System.currentTimeMillis());
			
			// Null init data leaves any init data already stored on an existing row in place.
			if(studyInitData != null){
				_record.setStudyInitData(JSON.toJSONString(studyInitData));
			}
			
			_record.save();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除学习记录
	 * @param userId
	 * @param classId
	 * @param courseId
	 */
	public static void deleteStudyRecord(String userId,String classId,String courseId) {
		try {
			
			// Null user and class are matched as empty strings, so a null argument deletes rows
			// stored with "" rather than failing.
			if(userId == null){
				userId = "";
			}
			
			if(classId == null){
				classId = "";
			}
					
	    	new Delete().from(DBStudyRecord.class).where(
					"userId = ?  AND classId = ? AND courseId = ?", userId, classId, courseId
			).execute();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除班级记录
	 * @param userId
	 * @param classId
	 */
	public static void deleteStudyRecord(String userId,String classId) {
		try {
			
			if(userId == null){
				userId = "";
			}
			
			if(classId == null){
				classId = "";
			}
					
	    	// Removes every course's records of this user within the class.
	    	new Delete().from(DBStudyRecord.class).where(
					"userId = ?  AND classId = ?", userId, classId
			).execute();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除用户学习记录
	 * @param userId
	 */
	public static void deleteStudyRecord(String userId) {
		try {
			
			if(userId == null){
				userId = "";
			}
					
	    	// Removes all records of the user across classes and courses.
	    	new Delete().from(DBStudyRecord.class).where(
					"userId = ?", userId
			).execute();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
