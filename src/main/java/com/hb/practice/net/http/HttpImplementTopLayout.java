/*
 * Runs static network methods in the background by class and method name and reports their result
 * or failure to an Android Handler. setTask wraps a call in a task and queues it on a two-thread
 * pool; the task invokes the method through ReflectionUtil and sends the return value under the
 * caller's message code. Exceptions are mapped through HttpError.ExceptionClzs to HttpNetworkMsg
 * codes, with the exception text as the message object.
 */
package com.hb.practice.net.http;

import android.os.Handler;
import android.os.Message;

import com.hb.common.android.util.Log;
import com.hb.common.android.util.ReflectionUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpImplementTopLayout {
	//定义通用错误提示
	public static final int nHttpRequestSuc = 4095;
	public static final int nHttpRequestFail = 4096;
	private ReflectionUtil reflection = new ReflectionUtil();
	/**
	 * Two worker threads, so at most two calls run at once and later tasks wait in the pool's
	 * queue.
	 */
	private ExecutorService exec = Executors.newFixedThreadPool(2);
	
	private static HttpImplementTopLayout mInstance;
	/**
	 * The single instance is created on the first call and shared by all callers, along with its
	 * thread pool.
	 */
	public static HttpImplementTopLayout getInstance(){		
		if(mInstance == null){
			mInstance = new HttpImplementTopLayout();
		}
		return mInstance;
	}
	
	/**
	 * The message argument is the what code the handler receives on success; the args array is
	 * passed as it is to the reflective call.
	 */
	public void setTask(int message, Handler handler, String reflectClassName, String ReflectMethodName, Object[] args){
		HttpImplementTask task = new HttpImplementTask(message,handler,reflectClassName,ReflectMethodName,args); 
	   		    if(exec!=null)
 		          exec.execute(task);  		  
	}

	private class HttpImplementTask implements Runnable {

		private int message = 0;
		private String reflectClassName;
		private String ReflectMethodName;
		private Object[] Reflectargs;
		private Handler TaskHandler;

		public HttpImplementTask(int message, Handler handler, String reflectClassName, String ReflectMethodName, Object[] args) {
			this.message = message;
			this.TaskHandler = handler;
			this.reflectClassName = reflectClassName;
			this.ReflectMethodName = ReflectMethodName;
			this.Reflectargs = args;			
		}

		public void run() {
			if(reflection == null)
				return ;
			// With no handler the task returns before the call, so the target method never runs.
			if(TaskHandler == null)
				return ;
			try {				
				// Runs on a pool thread, and the result reaches the handler's own thread through
				// sendMessage.
				Object objReutrn = reflection.invokeStaticMethod(reflectClassName,ReflectMethodName, Reflectargs);
				if(TaskHandler != null){
					// A null return, including that of a method with no return value, is reported
					// as ENotFoundMethods_Msg with the text "not found methods".
					if(objReutrn != null){
						Message msg = TaskHandler.obtainMessage(message, objReutrn);
						TaskHandler.sendMessage(msg);
					}else{
						Message msg = TaskHandler.obtainMessage(HttpNetworkMsg.ENotFoundMethods_Msg,"not found methods");
						TaskHandler.sendMessage(msg);
						Log.d("cgy","objReutrn is null");
					}
				}
			}catch(HttpError.RuntimeException e){
				Throwable t=e;
				int type=HttpNetworkMsg.ENotDefine_Msg;
				Log.e("","已定义类型错误",t);
				Exception ex=new Exception();
				
				// a reflection error carries the real exception as its cause
				if(HttpError.ReflectionException.class.isAssignableFrom(t.getClass())){
					t=t.getCause();
				}
				// Takes the first class in ExceptionClzs that the exception is an instance of; for
				// example, an HttpIOException gives index 1 and EHttpIO_Msg, while an unwrapped
				// cause of any other type gives -1 and ENotDefine_Msg.
				int clzIndex=-1;
				for(int i=0;i<HttpError.ExceptionClzs.length;++i){
					if(HttpError.ExceptionClzs[i].isAssignableFrom(t.getClass())){
						clzIndex = i;
						break;
					}
				}
				switch(clzIndex)
				{
				case 0:type=HttpNetworkMsg.EHttpProtocol_Msg;break;
				case 1:type=HttpNetworkMsg.EHttpIO_Msg;break;
				case 2:type=HttpNetworkMsg.EXmlParser_Msg;break;
				case 3:type=HttpNetworkMsg.EXmlIO_Msg;break;
				case 4:type=HttpNetworkMsg.EReflection_Msg;break;
				default:type=HttpNetworkMsg.ENotDefine_Msg;
				}

				// Sends the exception's message text, which may be null, under the mapped code.
				Message msg = TaskHandler.obtainMessage(type,t.getMessage());
				TaskHandler.sendMessage(msg);
			}catch(Exception ex){
				// Any other exception is reported as ENotDefine_Msg with its message as the
				// object.
				Log.e("","未定义类型错误",ex);
				Message msg = TaskHandler.obtainMessage(HttpNetworkMsg.ENotDefine_Msg,ex.getMessage());
				TaskHandler.sendMessage(msg);
				}
				}
				}
				
	
}
