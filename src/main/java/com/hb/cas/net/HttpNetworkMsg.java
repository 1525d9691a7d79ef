/*
 * Integer codes for Message.what, one per kind of network or parsing failure, which NetworkHandler
 * matches; the values 0 to 10 are all distinct, and 10 stands for an undefined failure.
 */
package com.hb.cas.net;

/**
 * 异常通知模块，定义了网络访问所有的异常信息
 */
public class HttpNetworkMsg {
	public static final int ENotDefine_Msg = 10;//未定义异常

	public static final int test_Msg = 0;// 测试异常
	public static final int ENotFoundMethods_Msg = 1;//反射找不到方法
	public static final int EHttpProtocol_Msg = 2;//http协议异常
	public static final int EHttpIO_Msg = 3;// io读取异常
	public static final int EXmlParser_Msg = 4;//解析异常
	public static final int EXmlIO_Msg = 5;//读取流异常
	public static final int EReflection_Msg = 6;//反射异常
	public static final int EReflectionClassNotFound_Msg = 7;//反射类未找到异常
	public static final int EReflectionIllegalAccess_Msg = 8;//反射非法访问异常
	public static final int EReflectionSecurity_Msg = 9;//反射安全异常

}
