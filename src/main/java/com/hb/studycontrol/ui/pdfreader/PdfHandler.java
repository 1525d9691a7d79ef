/*
 * Relays PDF viewer events to a registered listener on the thread this Handler is bound to.
 * noticeStateChanged and noticeError post messages, and handleMessage forwards them to the
 * HBPDFPlayerListener, together with the view given to the constructor. The page passed with a
 * state change is kept in the shared progress field rather than in the message, so the listener
 * gets whatever progress holds when the message is handled. renameFile is a standalone static
 * helper that copies a file's bytes to a new path and then deletes the source.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.os.Handler;
import android.os.Message;

import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.ui.StudyStatus;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class PdfHandler extends  Handler{
	private final int UI_EVENT_UPDATE_PROGRESS = 1;
	private final int UI_EVENT_STATECHANGED = 2;
	private final int UI_EVENT_ERROR = 3;

	private int progress =0;

	private HBPDFPlayerListener mHBPDFPlayerListener;
	private OnBottomControlViewChangeListener mOnBottomControlViewChangeListener;

	private HBPdfView mHBPdfView;

	public  PdfHandler(HBPdfView hbPdfView){
		mHBPdfView = hbPdfView;
	}

	@Override
	public void handleMessage(Message message)
	{
		// With no view to report, every message is dropped, so listener callbacks never receive a
		// null view.
		if(mHBPdfView == null){
			return;
		}
		switch (message.what) {
		
		case UI_EVENT_STATECHANGED:
			// obj carries the StudyStatus set in noticeStateChanged, while progress is read now,
			// at handling time, so it reflects the page from the most recent noticeStateChanged
			// call.
			StudyStatus type = (StudyStatus)message.obj;
			if (null != mHBPDFPlayerListener) {
				mHBPDFPlayerListener.onStateChanged(mHBPdfView, type,progress);
			}
			break;
		case UI_EVENT_ERROR:
			if (null != mHBPDFPlayerListener) {
				mHBPDFPlayerListener.onError(mHBPdfView);
			}
			break;
		default:
			break;
		}
	}
	
	public void noticeProgressChanged() {
		Message message = new Message();
		message.what = UI_EVENT_UPDATE_PROGRESS;
		sendMessage(message);
	}

	
	public void noticeStateChanged(StudyStatus studyStatus ,int page) {
		Message message = new Message();
		message.what = UI_EVENT_STATECHANGED;
		message.obj = studyStatus;
		// Stored before sendMessage so the value is already in place by the time handleMessage
		// reads it.
		progress = page;
		sendMessage(message);
	}
	
	public void noticeError() {
		Message message = new Message();
		message.what = UI_EVENT_ERROR;
		sendMessage(message);
	}
	
	public void setHBPDFPlayerListener(HBPDFPlayerListener l) {
		// A null argument is ignored, so once a listener is set this method cannot clear it.
		if (null == l) {
			return;
		}
		mHBPDFPlayerListener = l;
	}
	
	
	public interface OnBottomControlViewChangeListener{
		
		public void onBottomChange(PageBottomSideBaseView mView);
		
	}



	public void setOnBottomControlViewChangeListener(OnBottomControlViewChangeListener l){
    	mOnBottomControlViewChangeListener = l;
    }
    
    /**
     * Copies the bytes at from to to in 1 KB chunks, replacing any existing target, then deletes
     * the source. It returns false when the source does not exist or any exception occurs during
     * the copy, and true otherwise.
     */
    public static boolean renameFile(String from, String to){  
        File f = null;  
        DataInputStream dis = null;  
        FileOutputStream fos = null;  
        boolean copied = false;  
          
        try {  
              
            f = new File(from);  
  
            if(f.exists()){  
                //如果文件存在，则将该文件重命名  
                dis = new DataInputStream(new FileInputStream(f));  
  
                File t = new File(to);  
  
                // An existing target is removed first so that the output stream starts from an
                // empty file.
                if(t.exists()){  
                    t.delete();  
                }  
                  
                fos = new FileOutputStream(t);  
                byte[] buffer = new byte[1024];  
                int length = -1;  
  
                while(true){  
                    length = dis.read(buffer);  
  
                    // read returns -1 only at end of stream; any other count, including a short
                    // final chunk, is written exactly as read.
                    if(length == -1){  
                        break;  
                    }else{  
                        fos.write(buffer, 0, length);  
                    }  
                }  
                fos.flush();  
                copied = true;  
            }else{  
                return false;  
            }  
        } catch (Exception e) {  
            e.printStackTrace();  
            return false;  
        }  
        finally {  
            // The source is deleted only when copied is true, so a failed copy leaves it in place.
            // Errors while closing are swallowed, so the return value reflects the copy alone.
            try {  
                //操作完文件后，释放所有资源  
                if(copied && f != null)  
                    f.delete();  
                if(fos != null)  
                    fos.close();  
                if(dis != null)  
                    dis.close();  
            } catch (Exception e2) {  
            }  
        }  
          
        return true;  
    }  
    
    /**
     * Both callbacks receive the HBPdfView the handler was constructed with, not a view taken from
     * the message.
     */
    public interface HBPDFPlayerListener {
	    boolean onError(HBPdfView mHBPdfView);
	    void onStateChanged(HBPdfView mHBPdfView, StudyStatus studyStatus,int progress);
	}

	
}
