/*
 * Singleton facade over a P2PSMgr download manager that lists, creates, starts, pauses and removes
 * offline files and re-broadcasts its events. setApplication must be called before the manager can
 * be built; until then getP2PMgr returns null and the operations return false, 0, null or an empty
 * list. File data is copied out as OfflineFileInfo. Each download callback looks up that info and
 * passes it, with the vsid, to each registered OnFileDownListener, catching exceptions per
 * listener so one failure does not stop the rest.
 */
package com.hb.vplayer.offline;

import android.app.Application;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import welbetor.Interfaces;
import welbetor.P2PSMediaPlayer;
import welbetor.P2PSMgr;

public class OfflineMgr implements Interfaces.OnFileDownloadCreatedListener, Interfaces.OnFileDownloadFailedListener,
		Interfaces.OnFileDownloadProgressListener, Interfaces.OnFileListChangedListener,
		Interfaces.OnFileDownloadFinishedListener
{

	private static Application mApp;

	private static OfflineMgr mInstance;
	
	
	public static final  int ALLOW_DOWNLOAD_DENY = 0;
	public static final  int ALLOW_DOWNLOAD_WIFI = 1;
	public static final  int ALLOW_DOWNLOAD_ALL = 2;

	private P2PSMgr mP2PMgr;
	private LinkedList<OnFileDownListener> mArrListener = new LinkedList<OnFileDownListener>();

	private OfflineMgr()
	{
	}

	/**
	 * Built lazily on first use once an Application is set. The finished, progress and
	 * list-changed listeners are re-registered on every call, while created and failed callbacks
	 * are passed per download in createDownloadFile.
	 */
	private P2PSMgr getP2PMgr()
	{
		if (mP2PMgr == null)
		{
			if (mApp != null)
			{
				mP2PMgr = new P2PSMgr(mApp.getApplicationContext());
				mP2PMgr.setMaxDownload(100);
			}
		}
		if (mP2PMgr != null)
		{
			mP2PMgr.setOnFileDownloadFinishedListener(this);
			mP2PMgr.setOnFileDownloadProgressListener(this);
			mP2PMgr.setOnFileListChangedListener(this);
		}
		return mP2PMgr;
	}

	public static void setApplication(Application app)
	{
		mApp = app;
	}

	/**
	 * 获取OfflineMgr单例对象。
	 * 
	 * @return OfflineMgr单例对象
	 * */
	public static OfflineMgr getInstance()
	{
		// The first call also tries to build the manager, which stays null if setApplication has
		// not run yet; later calls retry through getP2PMgr.
		if (mInstance == null)
		{
			mInstance = new OfflineMgr();
			mInstance.getP2PMgr();
		}
		return mInstance;
	}

	public List<OfflineFileInfo> getFiles()
	{
		List<OfflineFileInfo> arr = null;
		List<P2PSMgr.P2PSFileInfo> files = new ArrayList<P2PSMgr.P2PSFileInfo>();

		try
		{
			if (getP2PMgr() != null && mP2PMgr.getFiles(files))
			{
				// Round-trips through fastjson to copy the library's file records into
				// OfflineFileInfo by matching property names.
				arr = JSON.parseArray(JSON.toJSONString(files),
						OfflineFileInfo.class);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Never returns null: a missing manager, a false getFiles result or a parse failure all
		// give an empty list.
		if (arr == null)
		{
			arr = new ArrayList<OfflineFileInfo>();
		}
		return arr;
	}

	public OfflineFileInfo getFileInfo(String vsid)
	{
		OfflineFileInfo info = null;
		if (getP2PMgr() != null)
		{
			P2PSMgr.P2PSFileInfo p2pInfo = mP2PMgr.getFileInfo(vsid);
			if (p2pInfo != null)
			{
				try
				{
					info = JSON.parseObject(JSON.toJSONString(p2pInfo),
							OfflineFileInfo.class);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		// null when there is no manager, no file for vsid, or the conversion fails.
		return info;
	}

	public boolean existsFile(String vsid)
	{
		if (getP2PMgr() != null)
		{
			return mP2PMgr.existsFile(vsid);
		}
		
		return false;
	}

	public boolean removeFileById(String vsId)
	{
		if (getP2PMgr() != null)
		{
			return mP2PMgr.removeFileByID(vsId);
		}
		
		return false;
	}

	/**
	 * 设置是否允许缓存
	 */
	public void setAllowDownload(int type, boolean bAllow)
	{
		if (getP2PMgr() != null)
		{
			mP2PMgr.allowDownload(type, bAllow);
		}
	}

	public void setAllowDownload(int type)
	{
		if (getP2PMgr() != null)
		{
			mP2PMgr.allowDownload(type, true);
		}
	}

	public int getAllowDownload()
	{
		if (getP2PMgr() != null)
		{
			return mP2PMgr.getAllowDownload();
		}
		return 0;
	}
	
	public boolean getAllowDownBackground()
	{
		if (getP2PMgr() != null)
		{
			return mP2PMgr.getAllowDownloadBackground();
		}
		
		return false;
	}

	public boolean createDownloadFile(String strUrls)
	{
		return createDownloadFile(strUrls, "", null);
	}

	public boolean createDownloadFile(String strUrls, String strStreamers)
	{
		return createDownloadFile(strUrls, strStreamers, null);
	}

	public boolean createDownloadFile(String strUrls, String strStreamers,
			OffineExtraModel offineExtraModel)
	{
		if (getP2PMgr() == null)
		{
			return false;
		}

		List<P2PSMgr.P2PSFileInfo> files = new ArrayList<P2PSMgr.P2PSFileInfo>();
		// An existing file with the same urls that is marked for download or play is reused:
		// onCreated fires for its vsid and true is returned without creating a new download.
		if (mP2PMgr.getFiles(files))
		{
			for (P2PSMgr.P2PSFileInfo i : files)
			{
				if (i.urls.equals(strUrls) && (i.forDownload || i.forPlay))
				{
					onCreated(i.vsid);
					return true;
				}
			}
		}

		String videoCodecs;
		try
		{
			// Unlike the player view, a codec-list failure aborts creation here and returns false.
			videoCodecs = P2PSMediaPlayer.getSupportedVideoCodecList(true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		JSONObject object = new JSONObject();
		try
		{
			object.put("buffer_length", 30 * 1000);
			// Here the referer option carries the streamers string.
			object.put("referer", strStreamers);
			object.put("video_codecs", videoCodecs);

			if (offineExtraModel == null)
			{
				offineExtraModel = new OffineExtraModel();
			}
			// Any urls or streamers already in a supplied model are overwritten, so the extra JSON
			// always matches the arguments.
			offineExtraModel.setUrls(strUrls);
			offineExtraModel.setStreamers(strStreamers);

			object.put("extra", JSON.toJSONString(offineExtraModel));

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// This manager is passed as both the created and failed listener, so those events reach
		// onCreated and onFailed below.
		boolean ret = mP2PMgr.createDownload(strUrls, strStreamers,
				object.toString(), 3, 0, this,
				this);

		return ret;
	}

	public boolean start(String vsid)
	{
		if (getP2PMgr() != null)
		{
			OfflineFileInfo info = getInstance().getFileInfo(vsid);
			// A file already at 100 percent is reported through onDownloadFinished and true is
			// returned without asking the manager to resume it; otherwise type 3, the value
			// createDownloadFile uses, is set.
			if(info != null && info.getPercent() == 100)
			{
				onDownloadFinished(vsid);
				return true;
			}
			return mP2PMgr.setDownloadType(vsid, 3, true);
		}
		return false;
	}

	public boolean pause(String vsid)
	{
		if (getP2PMgr() != null)
		{
			// Type 1 is set here, in contrast to the 3 used by start.
			return mP2PMgr.setDownloadType(vsid, 1, true);
		}
		return false;
	}

	public void pauseAll()
	{
		List<OfflineFileInfo> files = getFiles();
		for (OfflineFileInfo i : files)
		{
			if (i.isForDownload())
			{
				pause(i.getVsid());
			}
		}
	}

	public void addOnFileDownListener(OnFileDownListener l)
	{
		// indexOf compares with equals, so registering the same listener twice adds it only once.
		if (mArrListener.indexOf(l) < 0)
		{
			this.mArrListener.add(l);
		}
	}

	public void removeOnFileDownListener(OnFileDownListener l)
	{
		this.mArrListener.remove(l);
	}
	public void removeAllOnFileDownListener()
	{
		this.mArrListener.clear();
	}

	public void stop()
	{
		if (getP2PMgr() != null)
		{
			// Each downloading file is paused before the manager is closed.
			pauseAll();
			mP2PMgr.close();
		}
	}

	public boolean isDownloading()
	{
		List<OfflineFileInfo> files = getFiles();
		for (OfflineFileInfo i : files)
		{
			if (i.isForDownload())
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCreated(String vsid)
	{
		Log.d("OfflineMgr",
				String.format("onFileDownloadCreated: %s", vsid));
		OfflineFileInfo info = this.getFileInfo(vsid);
		for(OnFileDownListener l : mArrListener)
		{
			try
			{
				l.onCreated(info, vsid);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	
	@Override
	public void onFailed(String vsid)
	{
		Log.d("OfflineMgr", String.format("onFileDownloadFailed: %s", vsid));
		OfflineFileInfo info = this.getFileInfo(vsid);
		for(OnFileDownListener l : mArrListener)
		{
			try
			{
				l.onFailed(info, vsid);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	
	@Override
	public void onProgress(String vsid, int percent)
	{
		Log.d("OfflineMgr",
				String.format("onProgress: %s %d%%", vsid, percent));
		OfflineFileInfo info = this.getFileInfo(vsid);
		for(OnFileDownListener l : mArrListener)
		{
			try
			{
				l.onProgress(info, vsid, percent);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDownloadFinished(String vsid)
	{
		Log.d("OfflineMgr",
				String.format("onDownloadFinished: %s", vsid));
		OfflineFileInfo info = this.getFileInfo(vsid);
		for(OnFileDownListener l : mArrListener)
		{
			try
			{
				l.onSuccess(info, vsid);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onChanged(String vsid)
	{
		// List changes are only logged; no listener is notified.
		Log.d("OfflineMgr", String.format("onChanged: %s", vsid));
	}
	
	/**
	 * Callbacks fired by OfflineMgr on download events; info is the file's current
	 * OfflineFileInfo, or null when the lookup fails.
	 */
	public  interface OnFileDownListener
	{
		public void onProgress(OfflineFileInfo info, String vsid, int percent);
		public void onCreated(OfflineFileInfo info, String vsid);
		public void onSuccess(OfflineFileInfo info, String vsid);
		public void onFailed(OfflineFileInfo info, String vsid);
		
	}
	

}
