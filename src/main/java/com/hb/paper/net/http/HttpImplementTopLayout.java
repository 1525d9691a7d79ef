/*
 * Runs a static method, named by class and method name, on a two-thread pool and reports the
 * outcome to an Android Handler. setTask wraps the call in a HttpImplementTask and queues it; run
 * invokes the method through ReflectionUtil and posts the caller's message code with the returned
 * object. A null result posts ENotFoundMethods_Msg, an HttpError exception is matched against
 * HttpError.ExceptionClzs to pick an HttpNetworkMsg code, and any other exception posts
 * ENotDefine_Msg.
 */
package com.hb.paper.net.http;

import android.os.Handler;
import android.os.Message;

import com.hb.common.android.util.Log;
import com.hb.common.android.util.ReflectionUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpImplementTopLayout
{
	private static HttpImplementTopLayout mInstance = null;
	/**
	 * 0xffff>>4 is 0x0fff, so success is 4095 and failure 4096.
	 */
	public final static int nHttpRequestSuc 		= 0xffff>>4;
	public final static int nHttpRequestFail 		= nHttpRequestSuc+1;
	
	private ReflectionUtil reflection				= new ReflectionUtil();
	/**
	 * At most two tasks run at once; further tasks wait in the pool's queue.
	 */
	private ExecutorService exec					= Executors.newFixedThreadPool(2);
	
	public static HttpImplementTopLayout getInstance()
	{
		// The first call creates the instance and later calls return it.
		if(mInstance == null)
		{
			mInstance = new HttpImplementTopLayout();		
		}
		return mInstance;
	}

	public void setTask(int Message,Handler handlerRet,String ReflectclassName,String ReflectMethodName,Object[] args)
	{
		HttpImplementTask task = new HttpImplementTask(Message,handlerRet,ReflectclassName,ReflectMethodName,args);
		if(exec != null)
		{
			exec.execute(task);
		}
	}
	
	private class HttpImplementTask implements Runnable
	{
		private Handler TaskHandler		= null;
		private Object[] Reflectargs	= null;
		private String ReflectMethodName= "";
		private String reflectClassName	= "";
		private int message				= 0;
		
		public HttpImplementTask(int message,Handler handlerRet,String ReflectclassName,String ReflectMethodName,Object[] args)
		{
				this.message = message;
				TaskHandler = handlerRet;
				this.reflectClassName	= ReflectclassName;
				this.ReflectMethodName  = ReflectMethodName;
				this.Reflectargs	    = args;
		}
		
		@Override
		public void run() 
		{
			Object ObjReturn 	= null;
			Message msgRet		= null;
			
			// Without a handler there is nowhere to report to, so the task ends without invoking
			// anything.
			if(reflection == null || TaskHandler == null)return;
			
			int nRetMsg = 0;
			
			try
			{
				// 调用HTTP框架相应反射得到数据
				ObjReturn = reflection.invokeStaticMethod(reflectClassName,ReflectMethodName,Reflectargs);
				
				if(TaskHandler != null)
				{
					if(ObjReturn != null)
					{
						// The result is sent as the message's obj under the caller's own code; the
						// Handler handles it on its own looper thread, not this pool thread.
						msgRet = TaskHandler.obtainMessage(message,ObjReturn);		
						TaskHandler.sendMessage(msgRet);
					}
					else
					{
						msgRet = TaskHandler.obtainMessage(HttpNetworkMsg.ENotFoundMethods_Msg,"not found methods");
						TaskHandler.sendMessage(msgRet);
						Log.d("cgy","objReutrn is null");
					}
				}
			}
			catch(HttpError.RuntimeException e)
			{
				// 捕获异常,发送错误消息值
				Log.e("","已定义类型错误",e);
				int sect = -1;
				Exception e1 = new Exception();
				Throwable t = e;
				// A ReflectionException is replaced by its cause before matching, so a wrapped
				// HttpIOException posts EHttpIO_Msg (3), while index 4 is chosen only when that
				// cause is itself a ReflectionException.
				if(HttpError.ReflectionException.class.isAssignableFrom(e.getClass()))
				{
					t = e.getCause();
				}
				for(int i=0; i<HttpError.ExceptionClzs.length; i++)
				{
					if(HttpError.ExceptionClzs[i].isAssignableFrom(t.getClass()))
					{
						sect = i;
						break;
					}
				}
				// The case numbers are indexes into ExceptionClzs; a cause outside that list, such
				// as a NoSuchMethodException, or a plain HttpError.RuntimeException leaves sect at
				// -1 and posts ENotDefine_Msg.
				switch(sect)
				{
				case 0:
					nRetMsg = HttpNetworkMsg.EHttpProtocol_Msg;
					break;
				case 1:
					nRetMsg = HttpNetworkMsg.EHttpIO_Msg;
					break;
				case 2:
					nRetMsg = HttpNetworkMsg.EXmlParser_Msg;
					break;
				case 3:
					nRetMsg = HttpNetworkMsg.EXmlIO_Msg;
					break;
				case 4:
					nRetMsg = HttpNetworkMsg.EReflection_Msg;
					break;
				default:
					nRetMsg = HttpNetworkMsg.ENotDefine_Msg;
					break;
				}
				// The message text, which may be null, goes in obj so the receiver gets a code
				// plus a readable reason.
				msgRet = TaskHandler.obtainMessage(nRetMsg,t.getMessage());
				TaskHandler.sendMessage(msgRet);
			}
			catch(Exception e)
			{
				Log.e("","未定义类型错误",e);
				msgRet = TaskHandler.obtainMessage(HttpNetworkMsg.ENotDefine_Msg,e.getMessage());
				TaskHandler.sendMessage(msgRet);
			}
		}	
	}
}
