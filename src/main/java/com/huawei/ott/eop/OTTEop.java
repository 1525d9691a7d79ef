/*
 * Wraps the native eop download library behind static Java methods. The static block loads the
 * native libraries and sets loaded. eopInit runs the native init once and sets inited, and
 * eopRelease clears it again. Every other wrapper calls its native method only when both flags are
 * set; otherwise it logs and returns "", null or -1. downloadExecute maps numeric command codes to
 * these wrappers.
 */
package com.huawei.ott.eop;

import com.huawei.dmpbase.PlayerLog;

public class OTTEop {
	private static final String TAG = "Haplayer_eop";
	/**
	 * Lock for the check and set of inited in eopInit.
	 */
	private static Object syncniseObject=new Object();
	/**
	 * Becomes true only after all four loadLibrary calls succeed.
	 */
	private static boolean loaded = false;;
	/**
	 * Set by eopInit and cleared by eopRelease. Every wrapper except eopInit requires both this
	 * and loaded.
	 */
	private static boolean inited = false;;
	
	static {
		// Libraries load in this order. The first failure skips the rest and leaves loaded false;
		// the UnsatisfiedLinkError is caught without logging.
		try {
		      System.loadLibrary("dmpbase");
		      PlayerLog.i(TAG, "load dmpbase ok");
		      System.loadLibrary("curl");
		      System.loadLibrary("OttCaInterface");
		      PlayerLog.i(TAG, "load curl ok");
		      System.loadLibrary("eop");
		      PlayerLog.i(TAG, "load eop ok");
		      loaded = true;
		    }
		   catch(UnsatisfiedLinkError e)
		   {
		   }
	}
	
	/**
	 * Returns "" for codes with no case, including 110, and for commands with no result. Codes
	 * 113, 115 and 116 can return null when the library is not ready. set is read only by 108 and
	 * 109; each command reads either argu1 or argu2.
	 */
	public static String downloadExecute(int cmd,int set ,String argu1, String argu2) {
		String response = "";
		switch(cmd) {
			// Only logs; it does not call eopInit.
			case 101:
				PlayerLog.d(TAG,"ACTION_INIT ");
				break;
			case 102:
				response = eopStartDownload(argu2);
				break;
			case 103:
				eopPauseDownload(argu1);
				break;
			case 104:
				eopResumeDownload(argu1);
				break;
			case 105:
				eopDeleteContent(argu1);
				break;
			case 106:
				response = eopGetTasklist();
				break;
			case 107:
				response = eopGetPlayUrl(argu1);
				break;
			case 108:
				eopSetOpt(set, argu2);
				break;
			case 109:
				response = eopGetOpt(set, argu2);
				break;
			case 111:
				refreshCa();
				break;	
			case 112:
				refreshCa(argu1);
				break;	
			case 113:
				response = eopGetTaskListByFilter(argu2);
				break;
			case 114:
				// An int result becomes text, for example "-1" when the library is not loaded or
				// not inited.
				response = String.valueOf(initEopSqm());
				break;
			case 115: {
				response = getEopSqmInfo();
				break;
			}
			case 116: {
				response = getEopMultiPara(argu1, argu2);
				break;
			}
		}
		
		return response;
	}
	
	/**
	Initialize eop once
	**/
	public static int eopInit() {
	    // Returns -1 only when the libraries failed to load, and 0 otherwise, including when init
	    // already ran earlier.
	    if(loaded) {
	    	PlayerLog.d(TAG, "loaded eoplib");
	    	// Checking and setting inited under the lock means concurrent callers run
	    	// native_eop_init only once.
	    	synchronized (syncniseObject) {
	    		if (!inited) {
	    			PlayerLog.d(TAG, "eopInit before");
	    			native_eop_init();
	    			inited = true;
	    			PlayerLog.d(TAG, "eopInit end");
	    		} else {
	    			PlayerLog.d(TAG, "has eopInit return");
	    		}
	    	}
		} else {
			PlayerLog.e(TAG, "eopInit fail: so loaded fail");
			return -1;
		}
	    return 0;
	}

	/** 
	 Start download
	 **/
	public static String eopStartDownload(String contentInfo) {
		// When not ready it returns "" instead of calling native code.
		if (loaded && inited) {
			return native_eop_start_download(contentInfo);
		} else {
			PlayerLog.e(TAG, "eopStartDownload fail: so loaded fail or not inited");
			return "";
		}
	}
	/**
	Pause download 
	**/
	public static void eopPauseDownload(String url) {
		if (loaded && inited) {
			native_eop_pause_download(url);
		} else {
			PlayerLog.e(TAG, "eopPauseDownload fail: so loaded fail or not inited");
		}
	}
	/** 
	Resume download
	**/
	public static void eopResumeDownload(String url){
		if (loaded && inited) {
			native_eop_resume_download(url);
		} else {
			PlayerLog.e(TAG, "eopResumeDownload fail: so loaded fail or not inited");
		}
	}
	
	/** 
	Delete downloaded content
	 **/
	public static void eopDeleteContent(String url){
		if (loaded && inited) {
			native_eop_delete_content(url);
		} else {
			PlayerLog.e(TAG, "eopDeleteContent fail: so loaded fail or not inited");
		}
	}
	/** 
	Obtain the download task list
	**/
	public static String eopGetTasklist(){
		if (loaded && inited) {
			return native_eop_get_tasklist();
		} else {
			PlayerLog.e(TAG, "eopGetTasklist fail: so loaded fail or not inited");
			return "";
		}
	}
	/** 
	Obtain the play URL of a download task
	**/
	public static String eopGetPlayUrl(String uuid){
		if (loaded && inited) {
			return native_eop_play(uuid);
		} else {
			PlayerLog.e(TAG, "eopGetPlayUrl fail: so loaded fail or not inited");
			return "";
		}
	}
	/** 
	Deliver an option value to the native layer
	@param  constvalue    option key
	@param  value         option value
	**/
	public static void eopSetOpt(int constvalue,String value){
		if (loaded && inited) {
			PlayerLog.d(TAG, "eopSetOpt():key is :"+constvalue+";value is:"+value);
			native_eop_set_opt(constvalue,value);
			
		} else {
			PlayerLog.e(TAG, "eopSetOpt fail: so loaded fail or not inited");
		}
	}
	/** 
	Obtain an option value from the native layer
	@param  constvalue    option key
	@param  value         option argument
	**/
	public static String eopGetOpt(int constvalue,String value){
		if (loaded && inited) {
			return native_eop_get_opt(constvalue,value);
		} else {
			PlayerLog.e(TAG, "eopGetOpt fail: so loaded fail or not inited");
			return "";
		}
	}
	
	/**   
	 Release the resource
	 **/
	public static void eopRelease() {
		if (loaded && inited) {
			native_eop_release();
			// Clearing the flag lets a later eopInit run the native init again.
			inited = false;
		} else {
			PlayerLog.e(TAG, "eopRelease fail: so loaded fail or not inited");
		}
	}
	
	public static void refreshCa(){
		if (loaded && inited) {
			native_eop_refreshCA();
		} else {
			PlayerLog.e(TAG, "refresh ca fail: so loaded fail or not inited");
		}
	}
	
	public static void refreshCa(String url){
		if (loaded && inited) {
			// The int returned by the native call is discarded.
			native_eop_refreshContentCA(url);
		} else {
			PlayerLog.e(TAG, "refresh ca fail: so loaded fail or not inited");
		}
	}
	
	public static String eopGetTaskListByFilter(String condition){
		// Stays null, not "", when the library is not ready.
		String info = null;
		if (loaded && inited) {
			info = native_eop_get_filter_taskList(condition);
		} else {
			PlayerLog.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
		}
		return info;
	}
	
	public static int initEopSqm() {
		// Stays -1 unless the native init is actually called.
		int errCode = -1;
		if (loaded && inited) {
			errCode = native_eop_sqm_init();
		} else {
			PlayerLog.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
		}
		return errCode;
	}
	
	public static String getEopSqmInfo() {
		String info = null;
		if (loaded && inited) {
			info = native_eop_sqm_get_download_playinfo();
		} else {
			PlayerLog.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
		}
		return info;
	}
	
	public static String getEopMultiPara(String chunkId, String type) {
		String info = null;
		if (loaded && inited) {
			info = native_eop_get_chunk_opt(chunkId, type);
		} else {
			PlayerLog.e(TAG, "getEopMultiPara fail: so loaded fail or not inited");
		}
		return info;
	}
	
	/**********************************Native interface**************************************/
	
	public static native String native_eop_get_chunk_opt(String chunkId, String type);
	
	/**
	 * Called by initEopSqm; its result becomes the error code returned there.
	 */
	public static native int native_eop_sqm_init();
	
	protected static native String native_eop_sqm_get_download_playinfo();
	
	/**
	Initialize eop
	**/
	protected static native void native_eop_init();
	/**
	 Start download
	 **/
	protected static native String native_eop_start_download(String contentInfo);
	
	/**
	  Pause download
	 **/
	protected static native void native_eop_pause_download(String url);
	
	/**
	  Resume download
	  **/
	protected static native void native_eop_resume_download(String url);
	
	/**
	  Delete downloaded content
	 **/
	protected static native void native_eop_delete_content(String url);
	
	/**
	  Obtain the download task list
	 **/
	protected static native String native_eop_get_tasklist();
	
	/**
	  Obtain the play URL of a download task
	  **/
	protected static native String native_eop_play(String uuid);
	
	/**
	  Deliver an option value to the native layer
	  @param  name option key
	  @param  value option value
	  **/
	protected static native void native_eop_set_opt(int name, String value);
	/**
	  Obtain an option value from the native layer
	  @param  name option key
	  @param  value option argument
	  **/
	protected static native String native_eop_get_opt(int name, String value);
	
	/**
	   release the resource
	 **/
	protected static native void native_eop_release();
	
	/**
	 * Called by the no-argument refreshCa.
	 */
	protected static native void native_eop_refreshCA();
	
	/**
	 * Called by refreshCa(url), which ignores the returned int.
	 */
	protected static native int native_eop_refreshContentCA(String url);
	
	protected static native String native_eop_get_filter_taskList(String condition);
}
