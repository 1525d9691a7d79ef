/*
 * Integer codes that HttpImplementTopLayout posts to Handlers for request failures, counting up
 * from test_Msg: ENotFoundMethods 1, EHttpProtocol 2, EHttpIO 3, EXmlParser 4, EXmlIO 5,
 * EReflection 6, then 7 to 9 for the reflection subtypes.
 */
package com.hb.paper.net.http;

public class HttpNetworkMsg
{
	// 网络请求错误消息常量定义
	public final static int test_Msg					= 0;
	public final static int ENotFoundMethods_Msg		= test_Msg	+ 1; // 反射不到相应的方法
	public final static int EHttpProtocol_Msg			= test_Msg	+ 2; // 与服务器断开
	public final static int EHttpIO_Msg					= EHttpProtocol_Msg	+ 1;	// 发送数据错误
	public final static int EXmlParser_Msg				= EHttpIO_Msg	+ 1;	// 解析XML数据错误
	public final static int EXmlIO_Msg					= EXmlParser_Msg	+ 1;	// 读取XML数据错误
	public final static int EReflection_Msg				= EXmlIO_Msg	+ 1;	// 反射不到文件
	public final static int EReflectionClassNotFound_Msg= EReflection_Msg	+ 1;	// 反射不到相应的类
	public final static int EReflectionIllegalAccess_Msg= EReflectionClassNotFound_Msg	+ 1;	// 反射方法无权限错误
	public final static int EReflectionSecurity_Msg		= EReflectionIllegalAccess_Msg	+ 1;	// 反射无权限错误
	
	/**
	 * Works out to 10, one above EReflectionSecurity_Msg.
	 */
	public final static int ENotDefine_Msg				= EReflectionSecurity_Msg+1; // 未定义异常类型
}
