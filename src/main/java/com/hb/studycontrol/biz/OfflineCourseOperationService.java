/*
 * Manages offline downloads of course files and keeps a local database of courses, chapters,
 * courseware and media in step with them. Courseware of types 2 and 3 goes to OfflineMgr by its
 * vsid, and this singleton, registered as OfflineMgr's file listener, turns its onCreated,
 * onProgress, onSuccess and onFailed callbacks into DB state updates and EventBus posts. Type 1 is
 * fetched as a plain file through FileDownloader, whose listener field does the same work.
 * initService must run before any download so both engines have the Application and the listener
 * is registered. The static getAdapterDatas and deleteCoursewareList do their DB work on a new
 * thread and report back through a callback.
 */
package com.hb.studycontrol.biz;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.io.FileUtil;
import com.hb.common.android.util.Log;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.model.Event.EventDownlodCreated;
import com.hb.studycontrol.net.model.Event.EventDownlodFailed;
import com.hb.studycontrol.net.model.Event.EventDownlodFinished;
import com.hb.studycontrol.net.model.Event.EventDownlodProgress;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.MultimediaModel;
import com.hb.studycontrol.sqlite.dao.DownloadChapterDao;
import com.hb.studycontrol.sqlite.dao.DownloadCourseDao;
import com.hb.studycontrol.sqlite.dao.DownloadCoursewareDao;
import com.hb.studycontrol.sqlite.dao.DownloadMediaDao;
import com.hb.studycontrol.sqlite.model.CourseClassModel;
import com.hb.studycontrol.sqlite.model.DBDownloadChapter;
import com.hb.studycontrol.sqlite.model.DBDownloadCourse;
import com.hb.studycontrol.sqlite.model.DBDownloadCourseWare;
import com.hb.studycontrol.sqlite.model.DBDownloadMedia;
import com.hb.vplayer.offline.OffineExtraModel;
import com.hb.vplayer.offline.OfflineFileInfo;
import com.hb.vplayer.offline.OfflineMgr;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class OfflineCourseOperationService implements OfflineMgr.OnFileDownListener {

	/**
	 * Streamer address passed to OfflineMgr.createDownloadFile for every new video download; being
	 * public and non-final, callers can replace it before creating tasks.
	 */
	public static String VideoStreamers = "rtmfp://203.0.113.10:9535";// 公网服务器
	
	/**
	 * Set by initService and never cleared, so the one-time setup of OfflineMgr and FileDownloader
	 * runs only once per process.
	 */
	private boolean mIsInitService = false;

	private static OfflineCourseOperationService mInstance;

	/**
	 * Lazily creates the single instance on first use; this same object is the one registered with
	 * OfflineMgr as its file listener.
	 */
	public static OfflineCourseOperationService getInstance() {
		if (mInstance == null) {
			mInstance = new OfflineCourseOperationService();
		}
		return mInstance;
	}

	private OfflineCourseOperationService() {

	};

	/**
	 * The Application is handed to both engines only on the first call; later calls only reach the
	 * listener registration below.
	 */
	public void initService(Application app) {
		if (!mIsInitService) {
			OfflineMgr.setApplication(app);
			OfflineMgr.getInstance().addOnFileDownListener(getInstance());
			FileDownloader.init(app);
		}

		// stopService removes every OfflineMgr listener but leaves mIsInitService true, so this
		// line is what restores the callbacks when initService is called again after it.
		OfflineMgr.getInstance().addOnFileDownListener(getInstance());
		mIsInitService = true;
	}

	/**
	 * Routes by courseware type: 2 and 3 take the stream path, 1 the PDF path; a null model or any
	 * other type returns false without touching the DB or either engine.
	 */
	public boolean createDownloadTask(String userId, String classId, String className, String marker, String vsid,
			CourseModel course, ChapterModel chapter, CourseWareModel cwModel) {
		if (null == cwModel) {
			return false;
		}
		switch (cwModel.getType()) {
		case 2:
		case 3:
			return createDownloadTask_Video(userId, classId, className, marker, vsid, course, chapter, cwModel);
		case 1:
			return createDownloadTask_Pdf(userId, classId, className, marker, vsid, course, chapter, cwModel);
		default:
			break;
		}
		return false;
	}

	/**
	 * Before creating a stream download it scans the files OfflineMgr already holds for one to
	 * reuse, matched either by the normalized vsid or by the courseware id kept in that file's
	 * extra JSON, and records the courseware under the existing file's vsid. It returns true early
	 * only when the reused file is at 100 percent; otherwise it falls through and asks OfflineMgr
	 * for a new download.
	 */
	protected boolean createDownloadTask_Video(String userId, String classId, String className, String marker,
			String vsid, CourseModel course, ChapterModel chapter, CourseWareModel cwModel) {
		String tmpVsid=vsid;
		try {
			// Pauses the calling thread 100 ms before any work; an interrupt is only printed and
			// the method carries on.
			Thread.sleep(100);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		if ((tmpVsid == null) || (tmpVsid.equals(""))) {
			return false;
		}
		//校验缓存
		if (tmpVsid != null) {
			// Normalizes the vsid to the form stored in OfflineMgr extras: abc becomes
			// abc.json?type=vod, while abc.json stays as it is because it already contains json.
			if (tmpVsid.lastIndexOf("json") < 0) {
				tmpVsid = tmpVsid + ".json?type=vod";
			}
		}
		for (OfflineFileInfo fInfo : OfflineMgr.getInstance().getFiles()) {
			OffineExtraModel oex = null;
			try {
				// An extra that fails to parse leaves oex null, and such a file is skipped by both
				// branches below.
				oex = JSON.parseObject(fInfo.getExtra(), OffineExtraModel.class);
			} catch (Exception e) {
			}
			
			// URL match: an entry with an empty courseware tag is removed from OfflineMgr,
			// otherwise the courseware is recorded against the existing vsid; either way the loop
			// breaks, so an unfinished file still leads on to createDownloadFile.
			if ((oex != null) && (oex.getUrls() != null)
					&& (oex.getUrls().equals(tmpVsid))) { 
				//存在缓存
				if (oex.getCourseWareTag().equals("")) {
					//没有课件信息清理父类数据
					OfflineMgr.getInstance().removeFileById(fInfo.getVsid());
				} else {
					// When this courseware and course pair is not yet in the DB, user and class
					// come from the stored extra rather than from the arguments; otherwise the
					// caller's values are passed.
					if (!DownloadCoursewareDao.isCoursewareExist(cwModel.getCoursewareId(), course.getCourseId())) {
						//把当前添加的课件加入到缓存记录里
						addACoursewareRecord(oex.getUserId(), oex.getClassId(), oex.getClassName(), 
								oex.getMarker(), course, chapter, cwModel, fInfo.getVsid());
						// A finished file gets created and 100 percent progress replayed on its
						// existing vsid, and the method returns without creating a new download.
						if (fInfo.getPercent() == 100) {
							OfflineMgr.getInstance().onCreated(fInfo.getVsid());
							OfflineMgr.getInstance().onProgress(fInfo.getVsid(),100);
							return true;
						}
					} else {
						addACoursewareRecord(userId, classId, className, marker, course, chapter, cwModel, fInfo.getVsid());
						if (fInfo.getPercent() == 100) {
							OfflineMgr.getInstance().onCreated(fInfo.getVsid());
							OfflineMgr.getInstance().onProgress(fInfo.getVsid(),100);
							return true;
						}
					}
				}
				break;
			} else if (oex != null) {
				// Courseware-id match: the stored tag is parsed and, when its id equals the
				// requested one, the record is added under that file's vsid; unlike the URL branch
				// the loop continues, and a tag parsing to null just skips the file.
				try {
					OffineExtraModel extraModel = oex;
					if (extraModel != null) {
						CourseWareModel offlineCw = JSON.parseObject(extraModel.getCourseWareTag(), CourseWareModel.class); 
						if (offlineCw == null ) {
							continue;
						}
						if (offlineCw.getCoursewareId().equals(cwModel.getCoursewareId())) {
							//存在数据更新
							addACoursewareRecord(userId, classId, className, marker, course, chapter, cwModel, fInfo.getVsid());
							if (fInfo.getPercent() == 100) {
								OfflineMgr.getInstance().onCreated(fInfo.getVsid());
								OfflineMgr.getInstance().onProgress(fInfo.getVsid(),100);
								return true;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		// 缓存数据不存在
		OffineExtraModel extraModel = new OffineExtraModel();
		// No reusable finished file was found: course, chapter and courseware are serialized into
		// the extra so onCreated can rebuild them and write the DB rows once OfflineMgr reports
		// the new file.
		extraModel.setCourseTag(JSON.toJSONString(course));
		extraModel.setChapterTag(JSON.toJSONString(chapter));
		extraModel.setCourseWareTag(JSON.toJSONString(cwModel));// 当前所下载的课件（重要）
		extraModel.setUserId(userId);
		extraModel.setClassId(classId);
		extraModel.setClassName(className);
		extraModel.setMarker(marker);
		// No DB row is written on this path; the result is OfflineMgr's own success flag.
		return OfflineMgr.getInstance().createDownloadFile(tmpVsid, VideoStreamers, extraModel);
	}

	/**
	 * 
	 * @function:创建pdf课件的下载任务
	 */
	protected boolean createDownloadTask_Pdf(String userId, String classId, String className, String marker,
			String vsid, CourseModel course, ChapterModel chapter, CourseWareModel cwModel) {
		// For PDFs the vsid is the file URL itself; a null or empty one returns false before any
		// record is written.
		if ((vsid == null) || (vsid.equals(""))) {
			return false;
		}
		try {
			// The record is written and a created event with state 1 and 0 percent is posted
			// before the download starts, then the returned task id is stored by vsid so pauseTask
			// and deleteCoursewareList can address the task.
			addACoursewareRecord(userId, classId, className, marker, course, chapter, cwModel, vsid);
			EventDownlodCreated tmpEvent = new EventDownlodCreated();
			tmpEvent.setCourseWareId(cwModel.getCoursewareId());
			tmpEvent.setDownloadState(1);
			tmpEvent.setPercent(0);
			tmpEvent.setVsid(vsid);
			EventBus.getDefault().post(tmpEvent, ".Event_DOWNLOAD_COURSEWARE_CREATED");

			int downloadId = startDownfile_pdf(vsid,cwModel);
			DownloadCoursewareDao.setDownloadIdWithVsid(vsid, downloadId);
			return true;
		} catch (Exception e) {
			// Any exception is printed and false returned, even if the record or created event
			// already went out.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 
	 * @function:获取pdf的下载路径
	 * @param url
	 * @return
	 */
	public static String getPdfLocalPath(String url) {
		// Takes the text after the last slash as the file name, e.g. a/b/notes.pdf gives notes.pdf
		// appended to the cache directory; with no slash lastIndexOf gives -1 so the whole string
		// is used, and a null url ends in the catch and returns an empty string.
		try {
			int start = url.lastIndexOf("/");
			String fileName = url.substring(start + 1, url.length());
			return StudyControlEngine.getFileCacheDir() + fileName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 
	 * @function:启动pdf文件下载，返回下载任务id
	 */
	private int startDownfile_pdf(String vsid,CourseWareModel cwModel) {
		StudyControlEngine.getFileCacheDir();
		// The task targets the URL and the path from getPdfLocalPath, with false meaning the path
		// is a file rather than a directory; progress is reported at most every 500 ms and up to
		// 300 times, with three automatic retries, all to mFileDownloadQueueListener.
		final BaseDownloadTask getImpl = FileDownloader.getImpl().create(vsid).setPath(getPdfLocalPath(vsid), false)
				.setListener(mFileDownloadQueueListener).setCallbackProgressMinInterval(500).setAutoRetryTimes(3)
				.setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400);
		// The tag is set only when a model is given; startTask passes null.
		if(cwModel!=null){
			getImpl.setTag(cwModel);
		}
		// start() returns the task id that callers save through setDownloadIdWithVsid.
		return getImpl.start();
	}

	/**
	 * 
	 * @function：开始下载
	 * @param coursewareId
	 * @return：返回：true：可以下载，false：无法下载
	 */
	public boolean startTask(String coursewareId) {
		// A missing row or empty vsid writes state 3 and returns false, so the row reads the same
		// as a paused or failed one.
		DBDownloadCourseWare dbcw = DownloadCoursewareDao.getCoursewareById(coursewareId);
		if ((dbcw == null) || (dbcw.getVsid().equals(""))) {
			DownloadCoursewareDao.setDownloadState(coursewareId, 3);
			return false;
		}
		
		switch (dbcw.getCourseWareType()) {
		case 2:
		case 3: {
			// 先启动streamers
			boolean bRtn = OfflineMgr.getInstance().start(dbcw.getVsid());
			// After a successful OfflineMgr.start, a file already at 100 percent returns false
			// with its state left as is; otherwise state 1 is written and true returned, while a
			// failed start breaks out to the state 3 below.
			if (bRtn) {
				OfflineFileInfo info = OfflineMgr.getInstance().getFileInfo(dbcw.getVsid());
				if ((info != null) && (info.getPercent() == 100)) {
					return false;// 如果已下载完成
				}else{
					DownloadCoursewareDao.setDownloadState(coursewareId, 1);
				}
				return bRtn;
			}
			break;
		}
		case 1: {
			DownloadCoursewareDao.setDownloadState(coursewareId, 1);
			// Restarts the file download without a tag and stores the new task id in place of the
			// old one.
			int downloadId = startDownfile_pdf(dbcw.getVsid(),null);
			DownloadCoursewareDao.setDownloadIdWithVsid(dbcw.getVsid(), downloadId);
			return true;
		}
		default:
			break;
		}
		// Reached on a failed stream start or an unknown type.
		DownloadCoursewareDao.setDownloadState(coursewareId, 3);
		return false;
	}

	/**
	 * 
	 * @function:暂停任务
	 * @param coursewareId
	 * @return
	 */
	public boolean pauseTask(String coursewareId) {
		// Unlike startTask, a missing row or empty vsid returns false without writing any state.
		DBDownloadCourseWare dbcw = DownloadCoursewareDao.getCoursewareById(coursewareId);
		if ((dbcw == null) || (dbcw.getVsid().equals(""))) {
			return false;
		}
		switch (dbcw.getCourseWareType()) {
		case 2:
		case 3: {
			// State 3 is written only when OfflineMgr confirms the pause.
			boolean bRnt = OfflineMgr.getInstance().pause(dbcw.getVsid());
			if (bRnt) {
				DownloadCoursewareDao.setDownloadState(coursewareId, 3);
			}
			return bRnt;
		}
		case 1: {
			// The PDF path pauses by the stored download id and always reports true.
			FileDownloader.getImpl().pause(dbcw.getDownloadId());
			DownloadCoursewareDao.setDownloadState(coursewareId, 3);
			return true;
		}
		default:
			break;
		}
		return false;
	}

	/**
	 * 
	 * @function:退出软件的时候，暂停所有下载处于等待和下载中的任务
	 */
	public void pauseAllTask(){
		// Pauses every task in both engines before the DAO's resetStateOnStart rewrites stored
		// states.
		OfflineMgr.getInstance().pauseAll();
		FileDownloader.getImpl().pauseAll();
		DownloadCoursewareDao.resetStateOnStart();
	}
	
	
	/**
	 * Stops OfflineMgr instead of pausing it and drops all its listeners; mIsInitService stays
	 * true, so a later initService only re-adds the listener.
	 */
	public void stopService(){
		OfflineMgr.getInstance().stop();
		FileDownloader.getImpl().pauseAll();
		DownloadCoursewareDao.resetStateOnStart();
		OfflineMgr.getInstance().removeAllOnFileDownListener();
	}
	
	/**
	 * Maps FileDownloader callbacks for PDF tasks to DB rows keyed by the task URL, which is the
	 * vsid, and to EventBus posts. Percent is soFar*100/total, e.g. 512 of 2048 bytes gives 25.0,
	 * and stays 0 when total is 0; soFar equal to a nonzero total is treated as completion in
	 * every progress-style callback.
	 */
	FileDownloadListener mFileDownloadQueueListener = new FileDownloadListener() {

		@Override
		protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			double d = 0;
			if (totalBytes != 0) {
				d = soFarBytes * 100.0F / totalBytes;
			}
			try {
				// While pending, state 1 is written with the current percent but no event is
				// posted.
				if ((soFarBytes == totalBytes) && (soFarBytes != 0)) {
					completed(task);
				} else {
					DownloadCoursewareDao.setDownloadStateWithVsid(task.getUrl(),
							1, d, totalBytes);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Passes through to completed or progress, so a resumed task that already holds all bytes
		// is finished at once.
		protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes,
				int totalBytes) {
			try {
				if ((soFarBytes == totalBytes) && (soFarBytes != 0)) {
					completed(task);
				} else {
					progress(task, soFarBytes, totalBytes);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			double d = 0;
			if (totalBytes != 0) {
				d = soFarBytes * 100.0F / totalBytes;
			}
			try {
				if ((soFarBytes == totalBytes) && (soFarBytes != 0)) {
					completed(task);
				} else {
					// State 2 and a progress event whose percent is truncated to int, e.g. 33.3
					// becomes 33.
					DownloadCoursewareDao.setDownloadStateWithVsid(task.getUrl(),
							2, d, totalBytes);
					EventDownlodProgress tmpEvent = new EventDownlodProgress();
					tmpEvent.setDownloadState(2);
					tmpEvent.setFileTotalSize(totalBytes);
					tmpEvent.setPercent((int) d);
					tmpEvent.setVsid(task.getUrl());
					EventBus.getDefault().post(tmpEvent, ".Event_DOWNLOAD_COURSEWARE_PROGRESS");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void blockComplete(BaseDownloadTask task) {

		}

		@Override
		protected void completed(BaseDownloadTask task) {
			try {
				// Writes state 4 with 100 percent and the task's total bytes, then posts the
				// finished event; the other callbacks also land here when all bytes are present.
				DownloadCoursewareDao.setDownloadStateWithVsid(task.getUrl(), 4,
						100, task.getSmallFileTotalBytes());
				EventDownlodFinished tmpEvent = new EventDownlodFinished();
				tmpEvent.setDownloadState(4);
				tmpEvent.setPercent(100);
				tmpEvent.setFileTotalSize(task.getSmallFileTotalBytes());
				tmpEvent.setVsid(task.getUrl());
				EventBus.getDefault().post(tmpEvent, ".Event_DOWNLOAD_COURSEWARE_FINISHED");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			double d = 0;
			if (totalBytes != 0) {
				d = soFarBytes * 100.0F / totalBytes;
			}
			try {
				if ((soFarBytes == totalBytes) && (soFarBytes != 0)) {
					completed(task);
				} else {
					// A pause writes state 3 with the current percent but posts no event.
					DownloadCoursewareDao.setDownloadStateWithVsid(task.getUrl(),
							3, d, totalBytes);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void error(BaseDownloadTask task, Throwable e) {
			// Progress is recomputed from the task itself; a task already holding all bytes is
			// completed, otherwise state 3 is written and a failed event posted.
			try {
				e.printStackTrace();
				double d = 0;
				if (task.getSmallFileTotalBytes() != 0) {
					d = task.getSmallFileSoFarBytes() * 100.0F / task.getSmallFileTotalBytes();
				}

				if ((task.getSmallFileSoFarBytes() == task.getSmallFileTotalBytes())
						&& (task.getSmallFileSoFarBytes() != 0)) {
					completed(task);
				} else {
					DownloadCoursewareDao.setDownloadStateWithVsid(task.getUrl(),
							3, d, task.getSmallFileTotalBytes());
					EventDownlodFailed tmpEvent = new EventDownlodFailed();
					tmpEvent.setDownloadState(3);
					tmpEvent.setPercent((int) d);
					tmpEvent.setVsid(task.getUrl());
					EventBus.getDefault().post(tmpEvent, ".Event_DOWNLOAD_COURSEWARE_FAILED");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		@Override
		protected void warn(BaseDownloadTask task) {
			// Only logs the URL; no state changes.
			Log.w("FileDownloadListener", "warn>>" + task.getUrl());
		}

		@Override
		protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
		}

	};

	/*****************************************************************************************
	 * 
	 * @function:公共接口
	 *
	 */
	public interface OnGetAdapterDatasListener {
		/**
		 * Receives the filtered class list, called on the worker thread started by
		 * getAdapterDatas.
		 */
		void onGetAdaterDatas(List<CourseClassModel> mDatas);
	}

	public interface OnDeleteCoursewareListListener {
		/**
		 * Called with true once a non-empty list has been deleted, on the worker thread.
		 */
		void onDeleteCourseware(boolean next);
	}

	/**
	 * Static slots holding the listener last passed in; each is overwritten just before it is
	 * called.
	 */
	private static OnGetAdapterDatasListener getAdapterDatasListener;

	private static OnDeleteCoursewareListListener onDeleteCoursewareListListener;

	/*****************************************************************************************
	 * 
	 * @function:获取AdapterDatas
	 *
	 * @param userId
	 * @param listener
	 */
	public static void getAdapterDatas(final String userId, OnGetAdapterDatasListener listener, final int oper) {
		// oper selects what each course shows: 2 only finished courseware (state 4) plus counts
		// and downloaded size, 1 only the rows from getCoursewareListByStateAdeverse for state 4,
		// -1 both; any other value adds nothing, so every course ends up empty and is removed.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				List<CourseClassModel> allClassCourse = DownloadCourseDao.getAllClassCourse(userId);
				// 1.到表里把所有未删除的课程查询出来（已下载完成的和正在下载的，已暂停的）

				for (int i = allClassCourse.size() - 1; i >= 0; i--) {
					// Both loops walk backwards so removing the current course or class does not
					// shift entries still to be visited.
					CourseClassModel courseClassModel = allClassCourse.get(i);
					List<DBDownloadCourse> courseList = courseClassModel.getCourseList();
					// 2.已下载完成的课件，以课程的维度展示
					for (int j = courseList.size() - 1; j >= 0; j--) {
						DBDownloadCourse tmpCourse = courseList.get(j);

						tmpCourse.setHasExpand(true);// 默认以展开的形式去展现数据
						// The course's list is emptied first so only the rows chosen by oper
						// remain.
						tmpCourse.getCourseWareList().clear();

						if (oper == 2 || oper == -1) {
							List<DBDownloadCourseWare> finishCwList = DownloadCoursewareDao
									.getCoursewareListByState(tmpCourse.getCourseId(), 4);
							// Counts and size are set only when at least one finished courseware
							// exists; the total count is asked for with state -1.
							if (finishCwList.size() > 0) {
								int haveDownloadedCoursewareNum = DownloadCoursewareDao
										.getCoursewareNumByState(tmpCourse.getCourseId(), 4);
								int allCourseWareNumber = DownloadCoursewareDao
										.getCoursewareNumByState(tmpCourse.getCourseId(), -1);
								// 已经下载完成的课件Size
								tmpCourse.setCourseWareHaveDownloadedSize(DownloadCoursewareDao
										.getHaveDownloadedCoursewareSize(tmpCourse.getCourseId(), 4));
								tmpCourse.setCourseWareNumbers(allCourseWareNumber);
								tmpCourse.setCourseWareHaveDownloadedNumbers(haveDownloadedCoursewareNum);
								tmpCourse.getCourseWareList().addAll(finishCwList);
							}
						}

						// 3.正在下载的和已暂停的课件，以课件的维度去展现
						if (oper == 1 || oper == -1) {
							List<DBDownloadCourseWare> cwList = DownloadCoursewareDao
									.getCoursewareListByStateAdeverse(tmpCourse.getCourseId(), 4);
							if (cwList.size() > 0) {
								tmpCourse.getCourseWareList().addAll(cwList);
							}
						}
						if (tmpCourse.getCourseWareList().size() == 0) {
							courseClassModel.getCourseList().remove(tmpCourse);
						}
					}
					// 如果没有课程了，则删除班级
					if (courseList.size() == 0) {
						allClassCourse.remove(courseClassModel);
					}
				}
				getAdapterDatasListener = listener;
				if (getAdapterDatasListener != null) {
					getAdapterDatasListener.onGetAdaterDatas(allClassCourse);
				}
			}
		};
		// The queries run on a new plain thread, so the listener is not called on the main thread.
		new Thread(runnable).start();
	}

	/**
	 * 
	 * @function:往表里存一条课件资源缓存记录
	 * @param userId
	 * @param classId
	 * @param className
	 * @param marker
	 * @param course
	 * @param chapter
	 * @param cwModel
	 * @param vsid
	 */
	public void addACoursewareRecord(String userId, String classId, String className, String marker, CourseModel course,
			ChapterModel chapter, CourseWareModel cwModel, String vsid) {
		// 添加课件分配的资源
		if (!DownloadMediaDao.isMediaExist(cwModel.getCoursewareId())) {
			// Each of media, course, chapter and courseware is inserted only if absent, so
			// repeated calls add at most the missing rows; only the first multimedia entry is
			// stored and an empty list adds no media row. Course rows are keyed by user, class and
			// course, so the same course under another class gets its own row.
			if (cwModel.getMultimediaList().size() > 0) {
				MultimediaModel tmpMulti = (MultimediaModel) cwModel.getMultimediaList().get(0);
				DBDownloadMedia media = new DBDownloadMedia();
				media.setCourseWareId(cwModel.getCoursewareId());
				media.setResList(JSON.toJSONString(tmpMulti.getResList()));
				media.setLectureList(JSON.toJSONString(tmpMulti.getLectureList()));
				media.setMultimediaId(cwModel.getMultimediaId());
				DownloadMediaDao.addMediaRecord(media);
			}
		}
		// 添加课程
		if (!DownloadCourseDao.isCourseExist(userId, classId, course.getCourseId())) {
			DBDownloadCourse tmpCourse = new DBDownloadCourse();
			tmpCourse.setCourseName(course.getCourseName());
			tmpCourse.setCourseId(course.getCourseId());
			tmpCourse.setCoursePicPath(course.getCoursePicPath());
			tmpCourse.setUserId(userId);
			tmpCourse.setClassId(classId);
			tmpCourse.setClassName(className);
			tmpCourse.setMarker(marker);
			DownloadCourseDao.addCourse(tmpCourse);
		}
		// 添加课程所在的章节
		if (!DownloadChapterDao.isChapterExist(chapter.getChapterId())) {
			DBDownloadChapter tmpChapter = new DBDownloadChapter();
			tmpChapter.setChapterId(chapter.getChapterId());
			tmpChapter.setCourseId(course.getCourseId());
			tmpChapter.setChapterName(chapter.getChapterName());
			// The chapter row is saved through its own save method rather than a DAO.
			tmpChapter.save();
		}
		// 添加课件
		if (!DownloadCoursewareDao.isCoursewareExist(cwModel.getCoursewareId(), course.getCourseId())) {
			DBDownloadCourseWare dbModel = new DBDownloadCourseWare();
			dbModel.setCourseWareId(cwModel.getCoursewareId());
			dbModel.setCourseWareName(cwModel.getCoursewareName());
			dbModel.setDownloadProgress(0);
			// The initial state is copied from the incoming model, and the vsid links the row to
			// the download serving it; several rows can share one vsid.
			dbModel.setDownloadState(cwModel.getDownloadState());
			dbModel.setCourseWareType(cwModel.getType());
			dbModel.setCourseId(course.getCourseId());
			dbModel.setChapterId(chapter.getChapterId());
			dbModel.setCourseWareLength(cwModel.getCoursewareLength());
			dbModel.setVsid(vsid);
			DownloadCoursewareDao.addCourseware(dbModel);
		}

	}

	@Override
	public void onCreated(OfflineFileInfo fileInfo, String vsid) {
		Log.d("CourseOperationService", "onCreated");
		// Rebuilds course, chapter and courseware from the extra written by
		// createDownloadTask_Video and records them under the file's vsid. A file already at 100
		// percent goes through onSuccess, otherwise state 1 is written; the created event is
		// posted in both cases, and any parse or DB exception stops the method with a printed
		// trace.
		String extra = fileInfo.getExtra();
		try {
			OffineExtraModel oex = JSON.parseObject(extra, OffineExtraModel.class);
			CourseWareModel courseWareModel = JSON.parseObject(oex.getCourseWareTag(), CourseWareModel.class);
			ChapterModel chapterModel = JSON.parseObject(oex.getChapterTag(), ChapterModel.class);
			CourseModel courseModel = JSON.parseObject(oex.getCourseTag(), CourseModel.class);
			
			String oexvsid=fileInfo.getVsid();//合并缓存过来的

			addACoursewareRecord(oex.getUserId(), oex.getClassId(), oex.getClassName(), 
					oex.getMarker(), courseModel, chapterModel, courseWareModel, oexvsid);
			
			if (fileInfo.getPercent() == 100) {
				onSuccess(fileInfo,fileInfo.getVsid());
			} else {
				DownloadCoursewareDao.setDownloadState(courseWareModel.getCoursewareId(), 1);
			}
			// 通知刷新主界面数据
			EventDownlodCreated tmpEvent = new EventDownlodCreated();
			tmpEvent.setCourseWareId(courseWareModel.getCoursewareId());
			tmpEvent.setDownloadState(1);
			tmpEvent.setPercent(fileInfo.getPercent());
			tmpEvent.setVsid(fileInfo.getVsid());
			EventBus.getDefault().post(tmpEvent, ".Event_DOWNLOAD_COURSEWARE_CREATED");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(OfflineFileInfo info, String vsid) {
		Log.d("CourseOperationService", "onFailed");
		// Null info or vsid is ignored; the courseware id is read from the extra, so state 3 is
		// written for that courseware, while the event carries the file's vsid.
		if ((info == null) || (vsid == null)) {
			return;
		}
		String extra = info.getExtra();
		try {

			OffineExtraModel oex = JSON.parseObject(extra, OffineExtraModel.class);
			CourseWareModel courseWareModel = JSON.parseObject(oex.getCourseWareTag(), CourseWareModel.class);
			DownloadCoursewareDao.setDownloadState(courseWareModel.getCoursewareId(), 3);

			EventDownlodFailed tmpEvent = new EventDownlodFailed();
			tmpEvent.setDownloadState(3);
			tmpEvent.setPercent(info.getPercent());
			tmpEvent.setVsid(info.getVsid());
			EventBus.getDefault().post(tmpEvent, ".Event_DOWNLOAD_COURSEWARE_FAILED");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(OfflineFileInfo info, String vsid) {
		Log.d("CourseOperationService", "onSuccess");
		info.getExtra();
		try {
			// The update is made by vsid rather than by courseware id, marking state 4 and 100
			// percent with the file's total size.
			long totalsize = info.getTotalFileSize();
			DownloadCoursewareDao.setDownloadStateWithVsid(info.getVsid(), 4, 100,
					totalsize);
			// 通知刷新主界面数据
			EventDownlodFinished tmpEvent = new EventDownlodFinished();
			tmpEvent.setDownloadState(4);
			tmpEvent.setPercent(100);
			tmpEvent.setFileTotalSize(totalsize);
			tmpEvent.setVsid(info.getVsid());
			EventBus.getDefault().post(tmpEvent, ".Event_DOWNLOAD_COURSEWARE_FINISHED");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgress(OfflineFileInfo info, String vsid, int percent) {
		Log.d("CourseOperationService", "onProgress");
		String extra = info.getExtra();
		try {
			OffineExtraModel oex = JSON.parseObject(extra, OffineExtraModel.class);
			// 100 percent is routed to onSuccess instead of a progress update, so the finish path
			// is the same whichever callback reports it.
			if (percent != 100) {
				long totalsize = info.getTotalFileSize();
				DownloadCoursewareDao.setDownloadStateWithVsid(info.getVsid(), 2,
						percent, totalsize);

				// 通知刷新主界面数据
				EventDownlodProgress tmpEvent = new EventDownlodProgress();
				tmpEvent.setDownloadState(2);
				tmpEvent.setFileTotalSize(totalsize);
				tmpEvent.setPercent(percent);
				tmpEvent.setVsid(info.getVsid());
				EventBus.getDefault().post(tmpEvent, ".Event_DOWNLOAD_COURSEWARE_PROGRESS");
			} else {
				onSuccess(info,info.getVsid());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isDownloadFinishWithCourseWare(DBDownloadCourseWare courseWare) {
		// PDFs count as finished when the local file from getPdfLocalPath exists, stream types
		// when OfflineMgr reports 100 percent; a missing vsid or other type gives false.
		if (null == courseWare || null == courseWare.getVsid() || "".equals(courseWare.getVsid())) {
			return false;
		}

		switch (courseWare.getCourseWareType()) {
		case 1:
			return FileUtil.exists(getPdfLocalPath(courseWare.getVsid()));

		case 2:
		case 3:
			OfflineFileInfo fileInfo = OfflineMgr.getInstance().getFileInfo(courseWare.getVsid());
			return fileInfo != null && fileInfo.getPercent() == 100;
		default:
			break;
		}
		return false;

	}

	/*
	 * 删除文件列表
	 */
	public static void deleteCoursewareList(final List<DBDownloadCourseWare> courseWareList,
			OnDeleteCoursewareListListener listener) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				if ((courseWareList != null) && (courseWareList.size() > 0)) {
					for (int j = 0; j < courseWareList.size(); j++) {
						DBDownloadCourseWare tmpCw = courseWareList.get(j);
						List<DBDownloadCourseWare> cwList = DownloadCoursewareDao
								.getCoursewareListByVsid(tmpCw.getVsid());
						// With more than one row on this vsid only this row goes; the last row
						// using a vsid also pauses and removes the OfflineMgr file and clears the
						// FileDownloader task together with its local PDF.
						if ((cwList != null) && (cwList.size() > 1)) {
							DownloadCoursewareDao.deleteCourseWare(courseWareList.get(j));
						} else {
							// 删除课件之前应该先判断该课件是否还有其他课件也用了他的资源，所以这里要先根据vsid去DB里去查询
							// 如果有大于1条记录的话，就只删除当前的课件，不要清除OfflineManager里面下载的记录了
							DownloadCoursewareDao.deleteCourseWare(courseWareList.get(j));
							OfflineMgr.getInstance().pause(tmpCw.getVsid());
							OfflineMgr.getInstance().removeFileById(tmpCw.getVsid());
							FileDownloader.getImpl().clear(tmpCw.getDownloadId(),getPdfLocalPath(tmpCw.getVsid()));
						}
					}
					// One change event follows the whole list; a null or empty list posts nothing
					// and never calls the listener.
					EventBus.getDefault().post("", ".DOWNLOAD_COURSEWARE_CHANGEDFILE");
					onDeleteCoursewareListListener = listener;
					if (onDeleteCoursewareListListener != null) {
						onDeleteCoursewareListListener.onDeleteCourseware(true);
					}
				}
			}
		};
		new Thread(runnable).start();
	}

}
