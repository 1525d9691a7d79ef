/*
 * Serializable holder for a String map. The setter stores the given map as is, even null, and the
 * getter replaces a null with a new empty map.
 */
package com.hb.cas.sso;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionMap implements Serializable
{

	private Map<String, String> sessionIDData = new HashMap<String, String>();
	
	public void setSessionIDData(Map<String, String> cookieData)
	{
		this.sessionIDData = cookieData;
	}
	

	public Map<String, String> getSessionIDData()
	{
		if(sessionIDData==null){
			sessionIDData = new HashMap<String, String>();
		}
		return sessionIDData;
	}
}
