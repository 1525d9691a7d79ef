/*
 * Base Handler for network replies. handleMessage turns the error codes in msg.what into a logged
 * tip and, unless toasts are switched off, a short toast, then calls Handler.handleMessage. Codes
 * 1, 2, 4, 5, 7, 8, 9 and 10 show the same generic toast. Code 3 picks its text after checking
 * connectivity through isConnectNetwork. Any other code whose obj is a ResultObject only has its
 * header code read, inside a try block.
 */
package com.hb.practice.net.interfaces;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.activeandroid.util.Log;
import com.hb.practice.PracticeEngine;
import com.hb.practice.net.model.ResultObject;

public class NetworkHandler extends Handler {

    private static final String TAG=NetworkHandler.class.getCanonicalName();
	/**
	 * 是否需要显示吐司  默认为显示
	 */
	protected boolean mIsShowToast=true;

    /**
     * Lets a caller silence toasts; the no-argument constructor keeps the default of showing them.
     */
    public NetworkHandler(boolean isShowToast){
        super();
        mIsShowToast = isShowToast;
    }

    public NetworkHandler(){
        super();
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d(TAG,"network msg>>"+msg.what);
        String tips="";
        if( 10 == msg.what ){//未定义的错误
            tips = "未定义的错误";
            showToast("网络或数据异常");
        }  else if(3 == msg.what){//网络连接异常
            boolean euroError = msg.obj != null ? true:false;
            tips = euroError ? "网络连接异常" : "网络连接异常";
            // With no connected active network the text switches to a different message; otherwise
            // the connection-error text stays.
            boolean isConnectNetwork = isConnectNetwork();
            if(!isConnectNetwork){
                tips = "网络有点闹不住";
            }
            showToast(tips);
        }  else if(1 == msg.what){//没有找到接口函数
            tips = "没有找到接口函数";
            showToast("网络或数据异常");
        } else if( 2 == msg.what ){//HTTP协议错误
            tips = "HTTP协议错误";
            showToast("网络或数据异常");
        }else if( 4 == msg.what ){//XML解析错误
            tips = "XML解析错误";
            showToast("网络或数据异常");
        } else if( 5 == msg.what ){//XML通讯错误
            tips = "XML通讯错误";
            showToast("网络或数据异常");
        } else if( 7 == msg.what ){//没有找到反射类
            tips = "没有找到反射类";
            showToast("网络或数据异常");
        } else if( 8 == msg.what ){//反射调用时指针出错
            tips = "反射调用时指针出错";
            showToast("网络或数据异常");
        } else if( 9 == msg.what ){//反射安全出错
            tips = "反射安全出错";
            showToast("网络或数据异常");
        } else  if(  msg.obj!=null  && msg.obj instanceof ResultObject ){
            try{
                ResultObject result  = (ResultObject) msg.obj;
                result.getHead().getCode();
            }  catch(Exception e){

            }

        }
        // tips stays empty for codes outside the error branches, so the log then shows only the
        // prefix.
        Log.d(TAG,"network return info>>"+tips);
        super.handleMessage(msg);
    }



	/**
	 * Does nothing when the handler was built with isShowToast false; otherwise it uses the
	 * engine's context for the toast.
	 */
	private void showToast(String info) {
		if (mIsShowToast) {
            Toast.makeText(PracticeEngine.getInstance().getContext(),info,Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Returns true only when an active network exists and reports itself connected; having no
	 * active network counts as offline. It is static, so it can be called without a handler
	 * instance.
	 */
	public static boolean isConnectNetwork() {
        Context context = PracticeEngine.getInstance().getContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			if (info.isConnected()) {
				// 当前网络是连接的
				return true;
			} else
				return false;
		}
		return false;
	}

}
