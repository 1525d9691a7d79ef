/*
 * Buffers error events in a static, bounded list for later collection. addErrorEvent accepts only
 * events whose type is in the allowed-type list, which starts as "Login Error". When the list is
 * full, it first drops the event with the smallest timestamp. getErrorEventList returns a copy and
 * empties the buffer. Every access to the list is synchronized on the list itself.
 */
package com.huawei.ott.sqm;

import com.huawei.ott.sqm.bean.ErrorEvent;
import com.huawei.ott.sqm.utils.CommonUtils;
import com.huawei.ott.sqm.utils.OTTSQMLog;

import java.util.ArrayList;
import java.util.List;

public class SQMReportErrorEvent {
    
	private static final String TAG = SQMReportErrorEvent.class.getSimpleName();
	
	/**
	 * Also serves as the lock for all reads and writes of the list.
	 */
	private static final List<ErrorEvent> errorEventList = new ArrayList<ErrorEvent>();
	
	/**
	 * Capacity checked on each add; defaults to 20.
	 */
	private static int maxEventNum = 20;
	
	private static List<String> errorEventTypeList = new ArrayList<String>();
	
	static {
	    errorEventTypeList.add("Login Error");
	}
	
    /**
     * 
     * <p>Description:Add error event  into list</p>.
     *
     */
	public static void addErrorEvent(ErrorEvent errorEvent) {
	
		synchronized (errorEventList) {
		    
		    // After setErrorEventTypeList(null), every event is dropped here.
		    if(null == errorEventTypeList) {
                OTTSQMLog.debug(TAG, "[addErrorEvent] errorEventTypeList is null.");
                return;		        
		    }
		    
			String errorEventType = errorEvent.getErrorEventType();
			if (!errorEventTypeList.contains(errorEventType)) {
			    OTTSQMLog.debug(TAG, "[addErrorEvent] errorEventType=" + errorEventType);
			    return;
			} 

            int size = errorEventList.size();
            // Finds the event with the earliest timestamp, parsed as a decimal long; a tie keeps
            // the lower index. Example: "300", "100", "200" removes "100". A non-numeric timestamp
            // throws NumberFormatException.
            if (size == maxEventNum) {
    
                ErrorEvent remove = errorEventList.get(0);
                for (int i = 1; i < size; i++) {
    
                    long timestamp = Long.parseLong(remove.getTimestamp());
                    long timestamp1 = Long.parseLong(errorEventList.get(i).getTimestamp());
    
                    if (timestamp > timestamp1) {
                        remove = errorEventList.get(i);
                    }    
                }    
                errorEventList.remove(remove);
            }
    
    
            errorEventList.add(errorEvent);
            
            OTTSQMLog.debug(TAG, "[addErrorEvent] errorEventList.size=" + errorEventList.size());
		}

	}
	
    /**
     * 
     * <p>Description:Get error event list</p>.
     *
     */
    public static List<ErrorEvent> getErrorEventList() {
        synchronized (errorEventList) {
            
            OTTSQMLog.debug(TAG, "[getErrorEventList] errorEventList.size=" + errorEventList.size());
            // Returns null rather than an empty list when nothing is buffered.
            if(CommonUtils.isEmpty(errorEventList)) {
                return null;
            }            
            
            // Copies and then clears, so each buffered event is handed out only once.
            List<ErrorEvent> list = new ArrayList<ErrorEvent>();   
            for(ErrorEvent errorEvent : errorEventList) {
                list.add(errorEvent);
            }

            errorEventList.clear();
            return list;
        }

    }
	
    /**
     * 
     * <p>Description: Remove all error event</p>.
     *
     */
	public static void removeAllErrorEvent() {
		synchronized (errorEventList) {
			errorEventList.clear();
		}
	}
	
    /**
     * 
     * <p>Description: Set the maximum of error event</p>.
     *
     */
    public static void setMaxEventNum(int maxEventNum) {
        SQMReportErrorEvent.maxEventNum = maxEventNum;
    }
    
    /**
     * 
     * <p>Description:Set error event type list</p>.
     *
     */
    public static void setErrorEventTypeList(List<String> errorEventTypeList) {
        // The caller's list is kept by reference, so later changes to it change which types are
        // accepted.
        SQMReportErrorEvent.errorEventTypeList = errorEventTypeList;
    }
    
	

}
