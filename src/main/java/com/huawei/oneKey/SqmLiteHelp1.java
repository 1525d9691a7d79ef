/*
 * Loads diagnosis entries from the diagnose.txt asset into a map keyed by trace id, and builds
 * models from them on request. getInstance creates the single instance. Its constructor reads the
 * asset through readDiagnoseFile and parses the text as a JSON array of objects. getDiagnoseModel
 * then looks an entry up and wraps it with the caller's placeholders.
 */
package com.huawei.oneKey;

import android.content.Context;

import com.huawei.dmpbase.DmpLock;
import com.huawei.dmpbase.DmpLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SqmLiteHelp1 {
	private static final String MEDIA_INFO_DECODE_STYLE = "1001";	// Decode style
	private static final String TAG = "Haplayer_SqmLiteHelp";
	private static SqmLiteHelp1 dbHelp;
	private Context context;
	private static final DmpLock sqmInitLock = new DmpLock();
	private String json = null;
	/**
	 * Keyed by traceId, so a later array entry with the same traceId replaces the earlier one.
	 */
	private Map<String,DiagnoseNode> nodeMap = new HashMap<String,DiagnoseNode>();
	
	private SqmLiteHelp1(Context context) {
		this.context = context;
		json = readDiagnoseFile();
		
		try {
			// If the read failed and json is empty, this constructor throws JSONException and
			// nodeMap stays empty.
			JSONArray nodeArr = new JSONArray(json);
			for(int i=0; i<nodeArr.length(); i++){
				JSONObject nodeObj = (JSONObject)nodeArr.get(i);
				DiagnoseNode node = new DiagnoseNode();
				
				// A missing key makes getString or getInt throw, which ends the loop; entries put
				// before the failing element stay in the map.
				node.traceId = nodeObj.getString("traceId");
				node.errorCodeId = nodeObj.getInt("errorCode");
				node.detailInfo = nodeObj.getString("description");
				node.detailEnglish = nodeObj.getString("descriptionEnglish");
				node.solution = nodeObj.getString("solution");
				node.solutionEnglish = nodeObj.getString("solutionEnglish");
				node.logLevel = nodeObj.getString("status");
				
				nodeMap.put(node.traceId, node);
			}
		} catch (JSONException e) {
			
			DmpLog.e(TAG, e);
		}
	}
	
	/**
	 * Only the context from the first call is used; later calls get the instance that already
	 * exists.
	 */
	public static SqmLiteHelp1 getInstance(Context context) {
		synchronized (sqmInitLock) {
			if (SqmLiteHelp1.dbHelp == null) 
	            dbHelp = new SqmLiteHelp1(context);
		}
    	return dbHelp;
	}
	
	/**
	 * Reads the asset in chunks of up to 8192 chars. On an IOException it returns whatever was
	 * read so far, which may be an empty string.
	 */
	private String readDiagnoseFile() {
		
		StringBuilder builder = new StringBuilder();
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(context.getAssets().open("diagnose.txt"), "UTF-8");
			char[] buffer = new char[8192];
			int readcount;
			while ((readcount = reader.read(buffer)) > 0) {
				builder.append(buffer, 0, readcount);
			}
		} catch (IOException exception) {
			DmpLog.e(TAG, exception);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException exception) {
					DmpLog.e(TAG, exception);
				}
			}
		}
		return builder.toString();
	}
    
	
	/**
	 * Returns null when no entry has this traceId.
	 */
	public synchronized DiagnoseModel getDiagnoseModel(String traceId, String[] placeholders){

		DiagnoseNode node = nodeMap.get(traceId);
		if(node != null) {
			return new DiagnoseModel(node, placeholders);
		}
		
		return null;
		
	}

    
}
