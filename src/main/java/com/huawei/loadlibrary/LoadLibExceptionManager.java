/*
 * Loads a native library by name and, when loading fails, appends a timestamped line to a report
 * file on external storage. loadLib reports failure through its return value instead of
 * rethrowing. copyErrorReport creates the folder and the file as needed and always appends to the
 * end. formatTime turns the millisecond string into a readable date for each line.
 */
package com.huawei.loadlibrary;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoadLibExceptionManager
{
	private static String TAG = "HAPlayer_LoadLibraryManager";

	/**
	 * The report location comes from the external storage root and is computed once, when the
	 * class is initialised.
	 */
	private static final String REPORT_SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();

	private static final String PEPORT_DIR = REPORT_SDCARD_PATH + "/com.huawei.haplayer/";

	private static final String FILENAME = PEPORT_DIR + "report.txt";

	public static boolean loadLib(String libName)
	{
		// Starts true and becomes false only when loading throws UnsatisfiedLinkError. Other
		// throwables pass through to the caller.
		boolean bLoad = true;
		try
		{
			DmpBase.loadLibrary(libName);
		}
		catch (UnsatisfiedLinkError e)
		{
			bLoad = false;
			PlayerLog.e(TAG, e);
			String exception = "Failed to load library: " + libName + " On:" + e.getMessage();
			// The failure is kept in the report file as well as in the log, with the library name
			// and the linker message.
			copyErrorReport(exception);
		}

		return bLoad;
	}

	public static void copyErrorReport(String error)
	{
		File fileDir = new File(PEPORT_DIR);

		if (!fileDir.exists())
		{
			// mkdir creates a single level only, so the storage root must already exist. If it
			// fails, nothing is written.
			if (!fileDir.mkdir())
			{
				PlayerLog.i(TAG, "copyErrorReport() makeDir fail:" + PEPORT_DIR);
				return;
			}
		}

		PlayerLog.i(TAG, "copyErrorReport() filename path = " + FILENAME);
		File file = new File(FILENAME);
		RandomAccessFile ds = null;
		try
		{
			File fileCreate = new File(FILENAME);
			// The file is created only when it is missing. An existing report is kept and appended
			// to.
			if (!fileCreate.exists() && !file.createNewFile())
			{
				PlayerLog.e(TAG, "copyErrorReport()  create file fail:" + FILENAME);
				return;
			}

			// Each entry is one line: the formatted time, two tabs, the message, then CRLF.
			String text = formatTime(String.valueOf(System.currentTimeMillis())) + "\t\t" + error + "\r\n";

			ds = new RandomAccessFile(file, "rw");
			// Seeking to the current length makes each write an append, so earlier entries stay in
			// the file.
			ds.seek(ds.length());
			// writeBytes keeps only the low byte of each char, so the line is written as
			// single-byte text.
			ds.writeBytes(text);
		}
		catch (IOException e1)
		{
			PlayerLog.e(TAG, "copyErrorReport IOException e1: " + e1.getMessage());
		}
		finally
		{
			try
			{
				if (null != ds)
				{
					ds.close();
				}
			}
			catch (IOException e)
			{
				PlayerLog.e(TAG, "copyErrorReport IOException: " + e.getMessage());
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private static String formatTime(String stime) 
	{
		String str = "";
		try 
		{
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			// The input is parsed as epoch milliseconds and formatted in the default time zone.
			String s = String.valueOf(format1.format(new Date(Long.parseLong(stime))));
			str = s;
		} 
		catch (Exception e) 
		{
			PlayerLog.e(TAG, "FormatTime() exception : " + e.getMessage());
			// If parsing or formatting fails, the raw millisecond string is used, so the line
			// still gets a time field.
			str = stime;
		}
		return str;
	}
}
