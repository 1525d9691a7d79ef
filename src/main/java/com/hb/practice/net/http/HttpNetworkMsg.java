/*
 * Integer what codes for Handler messages: HttpImplementTopLayout sends 1 to 6 and 10 when a
 * background call returns null or fails, with a text as the message object.
 */
package com.hb.practice.net.http;

public class HttpNetworkMsg {
	/**测试Msg*/
	public static final int test_Msg = 0;  
	/**没有找到方法Msg*/
	public static final int ENotFoundMethods_Msg = 1;
	/**Http协议错误Msg*/
	public static final int EHttpProtocol_Msg = 2;
	/**IO错误Msg*/
	public static final int EHttpIO_Msg = 3;
	/**Xml数据解析错误Msg*/
	public static final int EXmlParser_Msg = 4;
	/**Xml IO错误Msg*/
	public static final int EXmlIO_Msg = 5;
	/**反射异常*/
	public static final int EReflection_Msg = 6;
	/**反射找不到Class*/
	public static final int EReflectionClassNotFound_Msg = 7;
	/**反射Method定义错误*/
	public static final int EReflectionIllegalAccess_Msg = 8;
	/**反射安全错误*/
	public static final int EReflectionSecurity_Msg = 9;
	/**未定义类型错误*/
	public static final int ENotDefine_Msg = 10;
}
