/*
 * Keeps one process-wide link to a player service running in another process and forwards player
 * requests to it. The first getInstance call binds the service; until the connection arrives
 * remotePlayer is null, so getRemotePlayer throws and the forwarding methods log the failure and
 * return their defaults. Each player created through createDmpPlayer is mapped by its returned id
 * to a DmpListener. The remote side calls playCallBack on binder threads, and those calls are
 * posted to a main-looper Handler that finds the listener by id and invokes the matching listener
 * method. On disconnect the proxy is cleared, the service is rebound and every mapped player gets
 * error 100.
 */
package com.huawei.clientplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.huawei.dmpbase.DmpLock;
import com.huawei.dmpbase.DmpLog;
import com.huawei.remoteplayer.IMediaPlayCallBack;
import com.huawei.remoteplayer.IRegistMediaPlay;
import com.huawei.remoteplayer.Pair;
import com.huawei.remoteplayer.RemoteParameter;
import com.huawei.remoteplayer.RemoteService;
import com.huawei.sqm.SQMManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ClientBinder
{
	private static final String TAG = "ClientBinder";
	
	public static final String ACTION_BIND_MEDIASERVICE = "com.huawei.remoteplayer.startservice";

	/**
	 * Values held in serviceStatus; in this class the field is written by the connection callbacks
	 * and read only for the log line in releaseDmpPlayer.
	 */
	private static final int SERVICE_STATUS_UN_INITED = 0;

	private static final int SERVICE_STATUS_CONNECTED = 1;

	private static final int SERVICE_STATUS_DISCONNECTED = 2;

	/**
	 * Message what codes for error and info callbacks posted to handler; any other what value is
	 * treated as a callback key forwarded by callBack.
	 */
	private static final int MSG_CALLBACK_ERROR = 2011;

	private static final int MSG_CALLBACK_INFO = 2012;

	/**
	 * Created at most once under initLock and then returned for every later call.
	 */
	private static ClientBinder g_Instance = null;

	/**
	 * 本行为记录代码中的回车
	 */
	private static final String Line_Break = System.lineSeparator();
	
	/**
	 * 本字段为服务错误提示信息
	 */
	private static final String mediaServerError = " mediaServer is null: please add remoteService in AndroidManifest.xml and invoke DmpBase.open() in Application.onCreate()" + Line_Break;

	/**
	 * 本字段为AndroidManifest.xml中的配置
	 */
	private static String manifestXML = "        <service android:name=\"" + RemoteService.class.getName() + "\" " + Line_Break
			+ " android:process=\":player\"" + Line_Break + "android:enabled=\"true\"> " + Line_Break + "</service>";
	
	/**
	 * 本字段为服务不存在的提示信息
	 */
	private static final String mediaServerException = mediaServerError + manifestXML;

	/**
	 * 本字段构造DmpLock对象
	 */
	private static final DmpLock initLock = new DmpLock();

	/**
	 * 本字段构造listeners集合，键值对为int、DmpLister
	 */
	private Map<Integer, DmpListener> listeners = Collections.synchronizedMap(new HashMap<Integer, DmpListener>(20));

	/**
	 * 本字段定义context对象
	 */
	private Context context = null;

	/**
	 * 本字段定义remotePlyaer对象
	 */
	private IRegistMediaPlay remotePlayer = null;

	/**
	 * 本字段定义连接状态
	 */
	private int serviceStatus = SERVICE_STATUS_UN_INITED;

	/**
	 * ClientBinder的私有构造函数，该类只能通过getInstance创建出一个唯一的ClientBinder对象
	 * 
	 * @param ctx
	 *            应用的Context
	 */
	private ClientBinder(Context ctx)
	{
		DmpLog.iLogcat(TAG, "new ClientBinder:" + ctx);

		this.context = ctx;
		// Binding is asynchronous, so remotePlayer is still null when the constructor returns and
		// calls made before onServiceConnected fail in getRemotePlayer.
		bindRemoteService(ctx);
	}

	/**
	 * 得到ClientBinder的唯一对象。
	 * 
	 * @param ctx
	 *            调用进程的Context
	 * @return ClientBinder的唯一对象。
	 */
	public static ClientBinder getInstance(Context ctx)
	{
		synchronized (initLock)
		{
			// With no instance yet, a null ctx makes this return null; once an instance exists,
			// the ctx argument is ignored.
			if (g_Instance == null && ctx != null)
			{
				g_Instance = new ClientBinder(ctx);
			}
		}
		return g_Instance;
	}

	/**
	 * 用来获得播放库在native中控制播放器的接口类远程服务端RemoteBinder。
	 * 
	 * @return 播放库在native中控制播放器的接口类远程服务端RemoteBinder。
	 * @throws RemoteException
	 *             如果远程服务尚未连接抛出该异常
	 */
	public IRegistMediaPlay getRemotePlayer() throws RemoteException
	{
		// The field is read once into a local because onServiceDisconnected may null it on another
		// thread between the check and the return.
		IRegistMediaPlay player = this.remotePlayer;
		if (player == null)
		{
			throw new RemoteException(mediaServerException);
		}
		return player;
	}

	/**
	 * 释放对应的播放器。
	 * 
	 * @param playerType
	 *            要释放的播放器类型
	 */
	public void releaseDmpPlayer(int playerType)
	{
		try
		{
			// The listener is removed only after the remote release returns; if release throws,
			// the catch skips the remove and the id stays mapped.
			getRemotePlayer().release(playerType);
			DmpListener dmpClient = this.listeners.remove(playerType);
			DmpLog.iLogcat(TAG, "releaseDmpPlayer: " + dmpClient + " serviceStatus:" + serviceStatus);
		}
		catch (Exception e)
		{
			DmpLog.eLogcat(TAG, "releaseDmpPlayer", e);
		}
	}

	/**
	 * 在远端服务中创建播放器。
	 * 
	 * @param listener
	 *            调用播放器的调用端监听器
	 * @param playerTasktype
	 *            特定任务类型
	 * @param playerClasstype
	 *            播放器对应的类名
	 * @return 播放器的唯一标识
	 */
	public int createDmpPlayer(DmpListener listener, int playerTasktype, String playerClasstype)
	{
		// 0 is returned when the remote call fails, and in that case no listener is registered.
		int playerType = 0;
		try
		{
			// Passes the app's native library directory (dataDir + "/lib/") and playCallBack,
			// through which the service reports this player's events back.
			playerType = getRemotePlayer().createMediaPlayer(context.getApplicationInfo().dataDir + "/lib/",
					playerTasktype, playerClasstype, this.playCallBack);
			// Keyed by the id the service returned; a repeated id replaces the earlier listener.
			this.listeners.put(playerType, listener);
		}
		catch (RemoteException e)
		{
			// Only RemoteException is caught here, so other runtime exceptions from the call
			// propagate to the caller.
			DmpLog.eLogcat(TAG, "createDmpPlayer", e);
		}
		return playerType;
	}

	/**
	 * 通过特定的任务类型来进行下载。
	 * 
	 * @param playerTasktype
	 *            播放器的特定任务类型
	 * @param subTaskType
	 *            播放器的特定子任务类型
	 * @param url
	 *            下载的地址
	 * @param content
	 *            取键值
	 * @return 下载文件的状态信息
	 */
	public String downloadExecute2(int playerTasktype, int subTaskType, String url, String content)
	{
		// Returned unchanged when the service is not connected or the remote call throws.
		String downloadInfo = "Library is crashed";
		try
		{
			downloadInfo = getRemotePlayer().downloadExecute(playerTasktype, subTaskType, url, content);
		}
		catch (Exception e)
		{
			DmpLog.eLogcat(TAG, "downloadExecute", e);
		}
		return downloadInfo;
	}

	/**
	 * 执行SQM相关操作。
	 * 
	 * @param playerTasktype
	 *            播放器的特定任务类型
	 * @param subTaskType
	 *            播放器的特定子任务类型
	 * @param sKey
	 *            SQMKey的值
	 * @param sValue
	 *            SQMValue的值
	 * @return 操作结果的返回码
	 */
	public String sqmExecute2(int playerTasktype, int subTaskType, String sKey, String sValue)
	{
		// Default code returned when the service is not connected or the call throws.
		String retCode = "-1000";
		try
		{
			retCode = getRemotePlayer().sqmExecute(playerTasktype, subTaskType, sKey, sValue);
		}
		catch (Exception e)
		{
			DmpLog.eLogcat(TAG, "sqmExecute", e);
		}
		return retCode;
	}

	/**
	 * 远端播放库操作。
	 * 
	 * @param playerType
	 *            播放器的唯一标识
	 * @param data
	 *            操作请求信息
	 * @return 操作结果的返回码
	 */
	public String dmpExecute2(int playerType, RemoteParameter data)
	{
		// Default code returned when the service is not connected or the call throws.
		String ret = "-1000";
		try
		{
			ret = getRemotePlayer().dmpExecute(playerType, data);
		}
		catch (Exception e)
		{
			DmpLog.eLogcat(TAG, "dmpExecute", e);
		}
		return ret;
	}

	/**
	 * 获得远端服务
	 *
	 * @param ctx
	 *            调用进程的Context
	 */
	private void bindRemoteService(Context ctx)
	{
		DmpLog.iLogcat(TAG, "bindServce");

		Intent intent = new Intent(ctx, RemoteService.class);
		// Restricting the intent to this app's own package keeps the bind from resolving to a
		// component in another package.
		intent.setPackage(ctx.getPackageName());
		// BIND_AUTO_CREATE starts the service if it is not already running, so a bind made before
		// the service exists still connects.
		ctx.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
	}

	/**
	 * 记录日志。
	 * 
	 * @param playerType
	 *            播放器的唯一标识
	 * @param tag
	 *            日志的label
	 * @param level
	 *            日志的等级
	 * @param msg
	 *            附加的整型参数
	 * @param throwable
	 *            日志信息
	 */
	public void logRemote(int playerType, String tag, String level, int msg, String throwable)
	{
		// Without a connection the message is written to the local logcat instead, together with
		// the setup hint from mediaServerException.
		IRegistMediaPlay player = this.remotePlayer;
		if (player == null)
		{
			DmpLog.iLogcat(tag, throwable);
			DmpLog.eLogcat(TAG, mediaServerException);
		}
		else
		{
			try
			{
				player.log(playerType, tag, level, msg, throwable);
			}
			catch (RemoteException e)
			{
				DmpLog.eLogcat(TAG, "log", e);
			}
		}

	}

	/**
	 * 界面显示工具。
	 */

	Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			// arg1 always carries the player id; messages for an id no longer mapped, for example
			// one released before the message ran, are dropped here.
			DmpListener dmpClient = listeners.get(msg.arg1);
			if (dmpClient == null)
			{
				DmpLog.eLogcat(TAG, "mediaPlayCallBack():null");
				return;
			}

			// Error and info messages carry a Pair whose first item is the Integer extra and whose
			// second item is the RemoteParameter.
			if (msg.what == MSG_CALLBACK_ERROR)
			{
				int playerType = msg.arg1;
				int what = msg.arg2;
				Pair errWhat = (Pair) msg.obj;
				int extra = (Integer) errWhat.first;

				if (listeners.containsKey(playerType))
				{
					dmpClient = (DmpListener) listeners.get(playerType);
					dmpClient.onError(dmpClient.getDmpPlayer(), what, extra, ((RemoteParameter) errWhat.second).getValue());
				}

			}
			else if (msg.what == MSG_CALLBACK_INFO)
			{
				int playerType = msg.arg1;
				int what = msg.arg2;
				Pair infoWhat = (Pair) msg.obj;
				int extra = (Integer) infoWhat.first;

				DmpLog.dLogcat(TAG, "handleMessage onInfo what:" + what + " extra:" + extra);

				if (listeners.containsKey(playerType))
				{
					dmpClient = (DmpListener) listeners.get(playerType);
					dmpClient.onInfo(dmpClient.getDmpPlayer(), what, extra, ((RemoteParameter) infoWhat.second).getValue());
				}
			}
			else
			{
				// For forwarded callback keys, obj is the RemoteParameter passed to callBack.
				RemoteParameter param = (RemoteParameter) msg.obj;

				switch (msg.what)
				{
					// Keys 1006 to 1012 select the listener method; other keys are ignored.
					case 1006:
						dmpClient.onPrepared(dmpClient.getDmpPlayer());
						break;
					case 1007:
						dmpClient.onCompletion(dmpClient.getDmpPlayer());
						break;
					case 1008:
						// The buffering value is expected to be an Integer inside the parameter.
						dmpClient.onBufferingUpdate(dmpClient.getDmpPlayer(), (Integer) param.getValue());
						break;
					case 1009:
						dmpClient.onStartPlaying(dmpClient.getDmpPlayer());
						break;
					case 1010:
						dmpClient.onSeekComplete(dmpClient.getDmpPlayer());
						break;
					case 1011:
						// SQM is notified of the seek before the listener is told.
						SQMManager.notifySeek();
						dmpClient.onSeekStart(dmpClient.getDmpPlayer());
						break;
					case 1012:
						// The parameter holds a Rect, and only its width and height are passed on.
						Rect rect = (Rect) param.getValue();
						dmpClient.onVideoSizeChanged(dmpClient.getDmpPlayer(), rect.width(), rect.height());
					default:
						break;
				}
			}
		}
	};

	/**
	 * playCallBack为远端播放器的回调。
	 */

	private IMediaPlayCallBack.Stub playCallBack = new IMediaPlayCallBack.Stub()
	{
		@Override
		public void callBack(int type, int key, RemoteParameter param) throws RemoteException
		{
			// Runs on a binder thread; param.getValue() is called here, so a null param throws
			// before any dispatch.
			DmpLog.dLogcat(TAG, "mediaPlayCallBack() key:" + key + " value:" + param.getValue());

			DmpListener dmpClient = listeners.get(type);
			if (dmpClient == null)
			{
				DmpLog.eLogcat(TAG, "mediaPlayCallBack():null");
			}
			else
			{
				// what and arg2 both hold the key and arg1 holds the player id, matching what
				// handleMessage reads.
				handler.sendMessage(handler.obtainMessage(key, type, key, param));
				// buffering update (1008) is also reported to SQM
				if (key == 1008)
				{
					((DmpClient) dmpClient).notifySqmBufferUpdate((Integer) param.getValue());
				}
			}
		}

		@Override
		public boolean isClientAlive() throws RemoteException
		{
			DmpLog.iLogcat(TAG, "isClientAlive():");
			// Always answers true, so the service can use it as a liveness probe for this process.
			return true;
		}

		/**
		 * 处理错误的异常回调函数。
		 * 
		 * @param type
		 *            播放器类型
		 * @param what
		 *            错误值
		 * @param extra
		 *            其他补充信息
		 * @param param
		 *            参数的集合
		 * @return 总是返回true
		 */
		@Override
		public boolean onError(int type, int what, int extra, RemoteParameter param) throws RemoteException
		{
			DmpLog.iLogcat(TAG, "onError what:" + what + " extra:" + extra);

			// Posted to the main thread, which wraps the error as Pair(extra, param) for
			// handleMessage.
			handler.sendMessage(handler.obtainMessage(MSG_CALLBACK_ERROR, type, what,
					new Pair(Integer.valueOf(extra), param)));

			return true;
		}

		@Override
		public boolean onInfo(int type, int what, int extra, RemoteParameter param) throws RemoteException
		{
			DmpLog.iLogcat(TAG, "onInfo what:" + what + " extra:" + extra);
			// Info 1102 and 1101 go only to SQM, with 1101 passing extra as the bitrate; every
			// other info code is forwarded to the listener.
			if (what == 1102)
			{
				SQMManager.notifyActionMayBuffer();
			}
			else if (what == 1101)
			{
				SQMManager.notifyBitrateUpdate(extra);
			}
			else
			{
				handler.sendMessage(handler.obtainMessage(MSG_CALLBACK_INFO, type, what,
						new Pair(Integer.valueOf(extra), param)));
			}

			return true;
		}
	};

	/**
	 * serviceConnetion为服务连接过程中的处理机制。
	 */
	private ServiceConnection serviceConnection = new ServiceConnection()
	{
		@Override
		public void onServiceDisconnected(ComponentName componentName)
		{
			DmpLog.iLogcat(TAG, "onServiceDisconnected:" + componentName);

			// The proxy is cleared before rebinding so calls made in between fail fast in
			// getRemotePlayer instead of using a dead binder.
			ClientBinder.this.serviceStatus = SERVICE_STATUS_DISCONNECTED;
			ClientBinder.this.remotePlayer = null;
			ClientBinder.this.bindRemoteService(ClientBinder.this.context);

			// Iterating a Collections.synchronizedMap view requires holding the map's own lock, or
			// a concurrent put or remove could break the loop.
			synchronized (ClientBinder.this.listeners)
			{
				for (Integer playerType : ClientBinder.this.listeners.keySet())
				{
					RemoteParameter param = new RemoteParameter(Integer.valueOf(0));
					// Each mapped player is sent error what 100 with extra 0 and a parameter whose
					// value is 0.
					ClientBinder.this.handler.sendMessage(ClientBinder.this.handler.obtainMessage(
							MSG_CALLBACK_ERROR, playerType.intValue(), 100,
							new Pair(Integer.valueOf(0), param)));
				}
			}
		}

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder)
		{
			String className = componentName.getClassName();
			DmpLog.iLogcat(TAG, "onServiceConnected.");
			// Binders from any other component are logged and ignored, leaving remotePlayer
			// unchanged.
			if (className.equals(RemoteService.class.getName()))
			{
				ClientBinder.this.serviceStatus = SERVICE_STATUS_CONNECTED;
				ClientBinder.this.remotePlayer = IRegistMediaPlay.Stub.asInterface(iBinder);
			}
			else
			{
				DmpLog.eLogcat(TAG, "onServiceConnected:" + componentName + ", but it is invalid.");
			}
		}
	};
}
