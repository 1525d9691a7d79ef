/*
 * Serializable holder for the URL-substring-to-session-id map that HttpUtil reads and updates; the
 * getter replaces a null map with an empty HashMap, so it never returns null.
 */
package com.hb.paper.net.http;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionMap implements Serializable {
    private  Map<String, String> sessionIDData = new HashMap<String, String>();

    public  void setSessionIDData(Map<String, String> sessionData) {
        this.sessionIDData = sessionData;
    }

    public  Map<String, String> getSessionIDData() {
        if (sessionIDData == null) {
            sessionIDData = new HashMap<String, String>();
        }
        return sessionIDData;
    }
}
