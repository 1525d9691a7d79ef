/*
 * Stores downloaded chapter rows keyed by chapterId, using ActiveAndroid queries on
 * DBDownloadChapter. addChapter replaces an existing row for the same chapterId in three steps: an
 * existence check, then a delete, then a save. Every method catches exceptions and prints them, so
 * callers get false, an empty list or no effect instead of an error.
 */
package com.hb.studycontrol.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.hb.studycontrol.sqlite.model.DBDownloadChapter;

import java.util.ArrayList;
import java.util.List;

public class DownloadChapterDao {

	
	
	/**
	 * 判断该章节是否存在
	 * @param chapterId
	 * @return
	 */
	public static boolean isChapterExist(String chapterId){
		try {
			List<DBDownloadChapter> list = new Select()
			.from(DBDownloadChapter.class)
			.where("chapterId = ?",chapterId)
			.execute();
			// A query that returns null or no rows counts as absent, and so does any exception.
			if(list != null && list.size() > 0){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 根据章节id删除对应的章节记录
	 * @param chapterId 章节id
	 */
	public static void deleteChapter(String chapterId){
		try {
			
			// Removes every row with this chapterId, not just one.
			new Delete().from(DBDownloadChapter.class).where("chapterId = ?", chapterId).execute();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加某个课程章节到数据库，如果已经存在则替换
	 * @param chapter
	 */
	public static void addChapter(DBDownloadChapter chapter){
		try {
			// The delete before the save is what makes this a replace; without it the old and new
			// rows would sit side by side under one chapterId.
			if(isChapterExist(chapter.getChapterId())){
				deleteChapter(chapter.getChapterId());				
			}
			chapter.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据课程id获取章节列表
	 * @param courseId
	 * @return
	 */
	public static List<DBDownloadChapter> getDBDownloadChapterWithCourseId(String courseId){
		try {
			List<DBDownloadChapter> chapters = new Select().from(DBDownloadChapter.class)
			.where("courseId = ?", courseId)
			.execute(); 
			
			// A null result from the query becomes an empty list, so callers can iterate without a
			// null check.
			if(chapters == null){
				chapters = new ArrayList<DBDownloadChapter>();
			}
			return chapters;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<DBDownloadChapter>();
	}
	
	
}
