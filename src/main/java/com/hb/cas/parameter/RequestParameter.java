package com.hb.cas.parameter;

/**
 * 请求参数两端端口可能不同
 */
public class RequestParameter {

	/**
	 * cas的端口
	 */
	public static String CAS_PORT = ":80";
	/**
	 * cas基础connect_url
	 */
	public static String CAS_URL = "http://sso-dev.example";
	/**
	 * 服务器端的端口
	 */
	public static String SERVER_PORT = ":8080";
	/**
	 * 请求域名
	 */
	public static String addressDomain = "api-dev.example";

}
