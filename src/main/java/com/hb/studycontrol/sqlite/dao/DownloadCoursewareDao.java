/*
 * Tracks downloaded courseware rows. It looks them up by course, chapter, id, video id and
 * download state, and updates their progress, state, size, download id and index. Rows that share
 * a vsid are updated together, so a state change on one courseware reaches every row for the same
 * video. Lookups read newest first by Id. deleteCourseWare also removes DownloadCourseDao rows
 * once a course has no courseware left, and resetStateOnStart moves rows left in state 2 to state
 * 3. Failures are caught and printed, giving an empty list, null, 0, false or no effect.
 */
package com.hb.studycontrol.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.hb.studycontrol.sqlite.model.DBDownloadCourse;
import com.hb.studycontrol.sqlite.model.DBDownloadCourseWare;

import java.util.ArrayList;
import java.util.List;

public class DownloadCoursewareDao {
	
	/**
	 * 获取所有课件列表
	 * @return
	 */
	public static List<DBDownloadCourseWare> getAllCoursewareList(){
		
		try {
			List<DBDownloadCourseWare> list = new Select()
			.from(DBDownloadCourseWare.class)
			.orderBy("Id desc")
			.execute();
			// The library's list is returned as it is; only a thrown exception produces the new
			// empty list below.
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return new ArrayList<DBDownloadCourseWare>();
	}
	
	/**
	 * 获取当前用户的所有课件列表
	 * @param userId
	 * @return
	 */
	public static List<DBDownloadCourseWare> getAllCoursewareListForUser(String userId){
		
		try {
			
			// Only courses of this user are considered, through DownloadCourseDao; a null user
			// gives no courses and so an empty result.
			List<DBDownloadCourse> courses = DownloadCourseDao.getAllCourses(userId);
			
			if(courses != null && courses.size() > 0){
				String where = "";
				List<Object> args = new ArrayList<Object>();
				for (DBDownloadCourse dbDownloadCourse : courses) {
					// Builds an OR chain with one placeholder per course. Example: courses c1 and
					// c2 give "courseId = ? or courseId = ?" with args [c1, c2]. A course listed
					// under two classes adds its id twice, which still matches the same rows.
					if(where.equals("")){
						where = "courseId = ?";
					}else{
						where = where + " or courseId = ?";
					}
					args.add(dbDownloadCourse.getCourseId());
				}
				
				List<DBDownloadCourseWare> list = new Select()
				.from(DBDownloadCourseWare.class)
				.where(where, args.toArray())
				.orderBy("Id desc")
				.execute();
				return list;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<DBDownloadCourseWare>();
	}
	
	
	/**
	 * 根据某种状态获取课件列表
	 * @param courseId
	 * @param downloadState
	 * @return
	 */
	public static List<DBDownloadCourseWare> getCoursewareListByState(String courseId,int downloadState){
		try {
			// Exact state match within one course, newest first.
			List<DBDownloadCourseWare> list = new Select()
			.from(DBDownloadCourseWare.class)
			.where("courseId = ? and downloadState = ?",
					courseId,downloadState)
			.orderBy("Id desc")
			.execute();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<DBDownloadCourseWare>();
	}
	
	/**
	 * 根据反某种状态获取课件列表
	 * @param courseId
	 * @param downloadState
	 * @return
	 */
	public static List<DBDownloadCourseWare> getCoursewareListByStateAdeverse(String courseId,int downloadState){
		try {
			// Same query with the state excluded; for example, passing 4 returns every row of the
			// course that is not in state 4.
			List<DBDownloadCourseWare> list = new Select()
			.from(DBDownloadCourseWare.class)
			.where("courseId = ? and downloadState != ?",
					courseId,downloadState)
			.orderBy("Id desc")
			.execute();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<DBDownloadCourseWare>();
	}
	
	/**
	 * 获取某课程的课件列表
	 * @param courseId
	 * @return
	 */
	public static List<DBDownloadCourseWare> getCoursewareList(String courseId){
		try {
			List<DBDownloadCourseWare> list = new Select()
			.from(DBDownloadCourseWare.class)
			.where("courseId = ?",
					courseId)
			.orderBy("Id desc")
			.execute();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<DBDownloadCourseWare>();
	}
	
	
	/**
	 * 获取某章节的课件列表
	 * @param chapterId
	 * @return
	 */
	public static List<DBDownloadCourseWare> getCoursewareListByChapterId(String chapterId){
		try {
			List<DBDownloadCourseWare> list = new Select()
			.from(DBDownloadCourseWare.class)
			.where("chapterId = ?",
					chapterId)
			.orderBy("Id desc")
			.execute();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<DBDownloadCourseWare>();
	}
	
	/**
	 * 获取某个课件信息
	 * @param courseWareId
	 * @return
	 */
	public static DBDownloadCourseWare getCoursewareById(String courseWareId){
		try {
			// When the same courseWareId is stored under several courses or chapters, the newest
			// matching row is returned.
			List<DBDownloadCourseWare> list = new Select()
			.from(DBDownloadCourseWare.class)
			.where("courseWareId = ?",
					courseWareId)
			.orderBy("Id desc")
			.execute();
			
			if(list != null && list.size() > 0){
				return list.get(0);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	/**
	 * 根据视频id获取课件列表
	 * @param vsid
	 * @return
	 */
	public static List<DBDownloadCourseWare> getCoursewareListByVsid(String vsid){
		try {
			List<DBDownloadCourseWare> list = new Select()
			.from(DBDownloadCourseWare.class)
			.where("vsid = ?",
					vsid)
			.orderBy("Id desc")
			.execute();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<DBDownloadCourseWare>();
	}
	
	/**
	 * 添加某个课件到数据库 如果已经存在则替换
	 * @param ware
	 */
	public static boolean addCourseware(DBDownloadCourseWare ware){
		try {
			
			// A courseware is identified by the triple courseWareId, courseId, chapterId; the same
			// courseware under another chapter is a separate row.
			List<DBDownloadCourseWare> list = new Select()
			.from(DBDownloadCourseWare.class)
			.where(
					"courseWareId = ? AND courseId = ? AND chapterId = ?",
					ware.getCourseWareId(),
					ware.getCourseId(),
					ware.getChapterId()
					).orderBy("Id desc")
			.execute();
			
			//数据库中存在此课件,删除掉
			 if(list != null && list.size() > 0){
				 
				 // Deleting all matches before the save leaves exactly one row for the triple once
				 // the save completes.
				 new Delete().from(DBDownloadCourseWare.class).where(
							"courseWareId = ? AND courseId = ? AND chapterId = ?", ware.getCourseWareId(),ware.getCourseId(),ware.getChapterId()
						).execute();

			 }
			
			ware.save();
			// true only when the query, the delete and the save all ran without throwing.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 获取特定的课件数量
	 * @param courseId
	 * @param downloadState -1,0（等待中） 2（下载中） 3（暂停中） 4(下载成功)
	 * @return
	 */
	public static int getCoursewareNumByState(String courseId,int downloadState){
		
		try {
			
			List<DBDownloadCourseWare> list = new ArrayList<DBDownloadCourseWare>();
			
			// -1 means any state: the count then covers every row of the course.
			if(downloadState == -1){
				list = new Select()
				.from(DBDownloadCourseWare.class)
				.where("courseId = ?",
						courseId)
				.execute();
			}else{
				list = new Select()
				.from(DBDownloadCourseWare.class)
				.where("courseId = ? and downloadState = ?",
						courseId,downloadState)
				.execute();
			}
			
			
			// Counts by fetching the rows and taking the list size; zero rows and failures both
			// give 0.
			if(list != null && list.size() > 0){
				return list.size();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * 获取已经下载完成的课件大小
	 * @param courseId
	 * @param downloadState
	 * @return
	 */
	public static int getHaveDownloadedCoursewareSize(String courseId,int downloadState){
		
		try {
			
			List<DBDownloadCourseWare> list = new Select()
			.from(DBDownloadCourseWare.class)
			.where("courseId = ? and downloadState = ?",
					courseId,downloadState)
			.execute();
			
			
			if(list != null && list.size() > 0){
				// Sums courseWareSize over the rows in the given state into an int. Example: two
				// rows of 300 and 500 give 800.
				int totalSize = 0;
				
				for(int i = 0;i<list.size();i++){
					DBDownloadCourseWare courseWare = list.get(i);
					//计算总长
					totalSize += courseWare.getCourseWareSize();
				}
				
				return totalSize;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * 删除某个课件记录
	 * @param courseWare
	 */
	public static void deleteCourseWare(DBDownloadCourseWare courseWare){
		try {
			
			// The three keys are read before the delete so the same courseId can be used for the
			// leftover check afterwards.
			String courseWareId = courseWare.getCourseWareId();
			String courseId = courseWare.getCourseId();
			String chapterId = courseWare.getChapterId();
			
			new Delete().from(DBDownloadCourseWare.class).where(
					"courseWareId = ? AND courseId = ? AND chapterId = ?", courseWareId, courseId, chapterId
				).execute();
			
			//如果当前课程下已经没有子课件 则删除课程记录
			List<DBDownloadCourseWare> courseWareListByCourseId = getCoursewareList(courseId);
			
			// Once the last courseware of a course is gone, every course row with that courseId is
			// deleted through DownloadCourseDao, for all users and classes.
			if(courseWareListByCourseId.size()==0){
				//已经删掉该记录
				
				DownloadCourseDao.deleteCourseRecord(courseId);
				
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断该课件是否存在
	 * @param courseWareId
	 * @return
	 */
	public static boolean isCoursewareExist(String courseWareId){
		try {
			List<DBDownloadCourseWare> list = new Select()
			.from(DBDownloadCourseWare.class)
			.where("courseWareId = ?",courseWareId)
			.execute();
			// Any row with this id counts, whatever its course or chapter.
			if(list != null && list.size() > 0){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * 判断该课件是否存在
	 * @param courseWareId
	 * @param courseId
	 * @return
	 */
	public static boolean isCoursewareExist(String courseWareId,String courseId){
		try {
			List<DBDownloadCourseWare> list = new Select()
			.from(DBDownloadCourseWare.class)
			.where("courseWareId = ? AND courseId = ?",courseWareId,courseId)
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
	 * 设置下载进度
	 * @param courseWareId
	 * @param progress
	 */
	public static void setDownloadProgress(String courseWareId,double progress){
		try {
			
			// The guard skips the update when no row has the id; otherwise progress is written to
			// every row with it.
			if(isCoursewareExist(courseWareId) == false)return;
			
			new Update(DBDownloadCourseWare.class)
			.set("downloadProgress = ?",progress)
			.where("courseWareId = ?", courseWareId)
			.execute();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置下载状态
	 * @param courseWareId
	 * @param downloadState
	 */
	public static void setDownloadState(String courseWareId,int downloadState){
		
		try {
			
			if(isCoursewareExist(courseWareId) == false) return;
			
			// getCoursewareById returns the newest row, and its vsid decides which path runs.
			DBDownloadCourseWare ware = getCoursewareById(courseWareId);
			
			// An empty vsid updates only the rows with this courseWareId. Otherwise every row with
			// the same vsid gets the new state.
			if(ware.getVsid().equals("")){
				new Update(DBDownloadCourseWare.class)
				.set("downloadState = ?",downloadState)
				.where("courseWareId = ?", courseWareId)
				.execute();
			}else{
				setDownloadStateWithVsid(ware.getVsid(), downloadState);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 设置下载id
	 * @param vsid
	 * @param downloadId
	 */
	public static void setDownloadIdWithVsid(String vsid,int downloadId){
		try {
			// Each row is loaded, changed and saved one at a time, unlike the bulk Update used by
			// the other setters.
			List<DBDownloadCourseWare> list = getCoursewareListByVsid(vsid);	
			for (DBDownloadCourseWare dbDownloadCourseWare : list) {
				dbDownloadCourseWare.setDownloadId(downloadId);
				dbDownloadCourseWare.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 根据视频id设置下载状态
	 * @param vsid
	 * @param downloadState
	 */
	public static void setDownloadStateWithVsid(String vsid,int downloadState){
		try {
			
			new Update(DBDownloadCourseWare.class)
			.set("downloadState = ?",downloadState)
			.where("vsid = ?", vsid)
			.execute();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 根据视频id设置下载状态
	 * @param vsid
	 * @param downloadState
	 * @param progress
	 * @param coursewareSize
	 */
	public static void setDownloadStateWithVsid(String vsid,int downloadState,double progress,long coursewareSize){
		try {
			
			// A progress of exactly 100 replaces the given state with 4; any other value keeps the
			// state passed in. Example: (vsid, 2, 100.0, 2048) stores state 4, progress 100.0 and
			// size 2048 on every row with that vsid.
			if(progress == 100){
				downloadState = 4;
			}
			
			new Update(DBDownloadCourseWare.class)
			.set("downloadState = ?,downloadProgress=?,courseWareSize=?",downloadState,progress,coursewareSize)
			.where("vsid = ?", vsid)
			.execute();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 设置课件索引
	 * @param courseWareId
	 * @param downloadIndex
	 */
	public static void setDownloadIndex(String courseWareId,int downloadIndex){
		try {
			
			// Same guard as the other setters: no update runs when the id is unknown.
			if(isCoursewareExist(courseWareId) == false) return;
			new Update(DBDownloadCourseWare.class)
			.set("downloadIndex = ?",downloadIndex)
			.where("courseWareId = ?", courseWareId)
			.execute();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * APP启动调用，重置下载状态（下载中变为暂停中）
	 */
	public static void resetStateOnStart(){
		try {
			List<DBDownloadCourseWare> list = getAllCoursewareList();
			if(list == null) return;
			for (DBDownloadCourseWare dbDownloadCourseWare : list) {
				// Rows left in state 2 are set to 3 and saved, so a download that was running when
				// the app stopped shows as paused. Rows in other states are untouched.
				if(dbDownloadCourseWare.getDownloadState() == 2){
					dbDownloadCourseWare.setDownloadState(3);
					dbDownloadCourseWare.save();
				}
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
}
