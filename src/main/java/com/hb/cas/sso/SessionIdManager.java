/*
 * Holds one process-wide String-to-String map, created lazily by either accessor. getSessionId
 * returns the live map, so callers share and can change it, and clearAllSession empties it without
 * discarding it.
 */
package com.hb.cas.sso;

import java.util.HashMap;
import java.util.Map;

//cas用的Session 

public class SessionIdManager {

	private static Map<String, String> sessionId;

	public static Map<String, String> getSessionId() {
		if (sessionId == null)
			sessionId = new HashMap<String, String>();
		return sessionId;
	}

	public static void setSessionId(String key, String value) {
		if (sessionId == null)
			sessionId = new HashMap<String, String>();
		sessionId.put(key, value);
	}

	public static void clearAllSession() {
		if (sessionId == null || sessionId.size() == 0)
			return;
		sessionId.clear();
	}
}
