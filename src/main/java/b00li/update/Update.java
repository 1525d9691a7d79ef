/*
 * Polls a JSON descriptor URL on a background thread and, when it lists a higher version code than
 * the installed package, downloads the installer into the app data directory, resuming partial
 * files and checking the MD5 hash before marking it ready. start creates the worker, whose loop
 * runs until stop clears _downloadThread; each pass calls getAppInfo, then getInstaller, then
 * sleeps _retryTime. A sidecar .json file records the descriptor a partial .apk belongs to, so
 * leftovers are kept only when size, version and hash match. The listener is notified on the
 * handler's thread, and install launches the package installer once _ready is set.
 */
package b00li.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import b00li.util.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class Update
{
	private Context _app;
	private String _packageName;

	private String _appInfoUrl;
	private String _downloadPath;

	private int _currentVersionCode;
	private String _currentVersionName;

	private Handler _handler;

	private Thread _downloadThread;
	/**
	 * Pause between polling passes in milliseconds, used after both failed and finished attempts;
	 * default five minutes.
	 */
	private int _retryTime = 5 * 60 * 1000;

	/**
	 * Written by the worker thread and read by install and getReady; a later failed attempt sets
	 * it back to false.
	 */
	private boolean _ready = false;

	public Update(Context app, String appInfoUrl) throws PackageManager.NameNotFoundException
	{
		_app = app;

		_downloadPath = app.getApplicationInfo().dataDir;
		_packageName = app.getApplicationInfo().packageName;

		PackageInfo pi = _app.getPackageManager().getPackageInfo(_packageName, PackageManager.GET_SIGNATURES);
		_currentVersionCode = pi.versionCode;
		_currentVersionName = pi.versionName;

		_appInfoUrl = appInfoUrl;
		// Created on the constructing thread, which must have a looper; listener callbacks are
		// posted back to it.
		_handler = new Handler();
	}

	private static Update gGlobalUpdate = null;

	public int getCurrentVersionCode()
	{
		return _currentVersionCode;
	}

	/**
	 * Lazily creates one shared instance; later calls ignore their arguments, and the result is
	 * null while the package lookup fails.
	 */
	public static Update getUpdate(Context context, String appInfoUrl)
	{
		if (gGlobalUpdate == null)
		{
			try
			{
				gGlobalUpdate = new Update(context, appInfoUrl);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}

		return gGlobalUpdate;
	}

	public void setRetryTime(int retryTime)
	{
		_retryTime = retryTime;
	}

	public void stop()
	{
		// Clearing _downloadThread is what ends the worker, which compares itself against it each
		// pass and after each chunk; the interrupt only breaks a pending sleep.
		if (_downloadThread == null)
			return;

		try
		{
			_downloadThread.interrupt();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		_downloadThread = null;
	}

	public void start()
	{
		// Only one worker runs at a time; a second start while running does nothing.
		if (_downloadThread != null)
			return;

		_downloadThread = new Thread()
		{
			public void run()
			{
				download(this);
			}
		};

		_downloadThread.start();
	}

	public boolean getReady()
	{
		return _ready;
	}

	public boolean install()
	{
		if (!_ready)
			return false;

		try
		{
			Intent it = new Intent(Intent.ACTION_INSTALL_PACKAGE);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setDataAndType(Uri.fromFile(new File(_downloadPath, _packageName + ".apk")), "application/vnd.android.package-archive");
			_app.startActivity(it);

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}// install()

	private void download(Thread thread)
	{
		while (true)
		{
			// Identity check rather than a flag, so a thread replaced by stop and then start exits
			// on its own.
			if (thread != _downloadThread)
				break;

			AppInfo info = getAppInfo();

			// No descriptor (network or parse failure) or no newer version: wait and poll again.
			if (info == null || info.versionCode <= _currentVersionCode)
			{
				try
				{
					Thread.sleep(_retryTime);
					continue;
				}
				catch (InterruptedException e)
				{
					break;
				}
			}

			if (getInstaller(info, thread))
			{
				_ready = true;
				_handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (_onUpdate != null)
							_onUpdate.onNeedUpdate(_currentVersionCode, _currentVersionName, info.versionCode, info.versionName);
					}
				});
			}
			else
			{
				_ready = false;
			}

			try
			{
				Thread.sleep(_retryTime);
			}
			catch (InterruptedException e)
			{
				break;
			}

		}
	}

	private AppInfo paseAppInfo(String json) throws JSONException
	{
		JSONObject obj = new JSONObject(json);
		AppInfo info = new AppInfo();
		// A non-numeric verCode throws here, which getAppInfo turns into null; the hash is
		// lowercased before it is compared with the computed file hash.
		info.versionCode = Integer.parseInt(obj.getString("verCode"));
		info.fileHash = obj.getString("hashCode").toLowerCase();
		info.installerUrl = obj.getString("installer");
		info.fileSize = obj.getLong("fileSize");

		// The name field is optional; when absent versionName stays null.
		try
		{
			info.versionName = obj.getString("name");
		}
		catch (JSONException e2)
		{
			e2.printStackTrace();
		}

		// The raw text is kept so saveAppInfo writes exactly what was received.
		info.json = json;

		return info;
	}

	private AppInfo getAppInfo()
	{
		try
		{
			URL url = new URL(_appInfoUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();

			try
			{
				InputStreamReader isr = new InputStreamReader(con.getInputStream(), "utf8");
				char[] s = new char[1024];
				int l;
				String json = new String();

				while (true)
				{
					l = isr.read(s);
					if (l == -1)
						break;

					json = json.concat(new String(s, 0, l));
				}

				return paseAppInfo(json);
			}
			finally
			{
				con.disconnect();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	private AppInfo getLocalAppInfo()
	{
		File jsonFile = new File(_downloadPath, _packageName + ".json");

		if (!jsonFile.exists())
			return null;

		if (!jsonFile.isFile())
			return null;

		if (!jsonFile.canRead())
			return null;

		try
		{
			FileInputStream fis = new FileInputStream(jsonFile);

			try
			{
				InputStreamReader isr = new InputStreamReader(fis, "utf8");
				char[] s = new char[1024];
				int l;
				String json = new String();

				while (true)
				{
					l = isr.read(s);
					if (l == -1)
						break;

					json = json.concat(new String(s, 0, l));
				}

				return paseAppInfo(json);
			}
			finally
			{
				fis.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	private boolean saveAppInfo(AppInfo info)
	{
		File jsonFile = new File(_downloadPath, _packageName + ".json");

		try
		{
			FileOutputStream fos = new FileOutputStream(jsonFile);

			try
			{
				fos.write(info.json.getBytes(Charset.forName("utf8")));
			}
			finally
			{
				fos.close();
			}

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	private boolean getInstaller(AppInfo info, Thread thread)
	{
		File file = new File(_downloadPath, _packageName + ".apk");

		HttpURLConnection hConn = null;
		RandomAccessFile raf = null;

		try
		{
			// A missing sidecar, or one describing a different build, means the existing .apk
			// cannot be resumed, so it is deleted.
			AppInfo localInfo = getLocalAppInfo();

			if (localInfo == null)// no local file
			{
				file.delete();
			}
			else if (info.fileSize != localInfo.fileSize
					|| info.versionCode != localInfo.versionCode
					|| !info.fileHash.equals(localInfo.fileHash))// not same file
			{
				file.delete();
			}

			// Saved before downloading so a cut-off transfer can resume on a later pass with the
			// same descriptor.
			saveAppInfo(info);

			raf = new RandomAccessFile(file, "rw");
			long fileLength = raf.length();

			// Longer than expected: the file is emptied and falls through to the hash check, which
			// deletes it and returns false, so the next pass starts from zero.
			if (fileLength > info.fileSize)
			{
				raf.close();
				file.delete();
				raf = new RandomAccessFile(file, "rw");
			}
			else if (fileLength < info.fileSize)
			{
				URL url = new URL(info.installerUrl);
				hConn = (HttpURLConnection) url.openConnection();
				// Asks only for the missing tail, e.g. 400000 of 1000000 bytes on disk sends
				// bytes=400000-.
				hConn.addRequestProperty("Range", "bytes=" + fileLength + "-");

				InputStream is = hConn.getInputStream();

				// Only a 206 reply honours the range, so only then is the write position moved to
				// the end; otherwise the full body is written from offset zero.
				if (hConn.getResponseCode() == 206)
					raf.seek(fileLength);

				byte s[] = new byte[1024];
				int l;

				while (true)
				{
					l = is.read(s);
					if (l == -1)
						break;
					if (thread != _downloadThread)
						break;

					raf.write(s, 0, l);
				}

				fileLength = raf.length();

				// An incomplete transfer, stopped or cut off, leaves the partial file in place for
				// a later resume.
				if (fileLength != info.fileSize)
					return false;
			}

			// Makes the file readable by every user so the installer started by install can open
			// it from the data directory.
			file.setReadable(true, false);
			file.setWritable(true, true);
			file.setExecutable(true, false);

			String md5Hash = MD5Util.getFileMD5String(file);

			// A hash mismatch deletes the file so the next pass downloads from zero.
			if (md5Hash == null || !md5Hash.equals(info.fileHash))
			{
				file.delete();
				return false;
			}

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (raf != null)
					raf.close();

				if (hConn != null)
					hConn.disconnect();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Receives current and new version details on the handler's thread once an installer has been
	 * verified.
	 */
	public interface IUpdate
	{
		public void onNeedUpdate(int curCode, String curName, int newCode, String newName);
	}

	private IUpdate _onUpdate;

	public void setOnUpdate(IUpdate onUpdate)
	{
		_onUpdate = onUpdate;
	}

	/**
	 * Parsed descriptor fields plus the raw JSON they came from.
	 */
	class AppInfo
	{
		public int versionCode;
		public String versionName;
		public String fileHash;
		public String installerUrl;
		public long fileSize;
		public String json;
	}

}// Update
