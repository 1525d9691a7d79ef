/*
 * Keeps one media record per courseWareId through a check, delete and save sequence, and reads or
 * deletes that record by its id. Errors are caught and printed, giving false, null or no effect.
 */
package com.hb.studycontrol.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.hb.studycontrol.sqlite.model.DBDownloadMedia;

import java.util.List;

public class DownloadMediaDao {
	
	/**
	 * 当前课件是否存在
	 * @param courseWareId
	 * @return
	 */
	public static boolean isMediaExist(String courseWareId){
		try {
			List<DBDownloadMedia> list = new Select()
			.from(DBDownloadMedia.class)
			.where("courseWareId = ?", courseWareId)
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
	 * 获取某个课件记录
	 * @param courseWareId
	 * @return
	 */
	public static DBDownloadMedia getMediaRecord(String courseWareId){
		try {
			List<DBDownloadMedia> list = new Select()
			.from(DBDownloadMedia.class)
			.where("courseWareId = ?", courseWareId)
			.execute();
			if(list != null && list.size() > 0){
				// Returns the first row of the query, with no ordering applied; null when there
				// are none or on failure.
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 添加媒体文件，如果已经存在则替换
	 * @param media
	 */
	public static void addMediaRecord(DBDownloadMedia media){
		try {
			// Removing the old record first keeps the replacement from adding a second row for the
			// same courseWareId.
			if(isMediaExist(media.getCourseWareId())){
				//存在则删除
				deleteMediaRecord(media.getCourseWareId());
			}
			
			media.save();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据课件id删除对应的媒体文件记录
	 * @param courseWareId
	 */
	public static void deleteMediaRecord(String courseWareId){
		try {
			
			// Deletes every row with this courseWareId.
			new Delete().from(DBDownloadMedia.class).where("courseWareId = ?", courseWareId).execute();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
