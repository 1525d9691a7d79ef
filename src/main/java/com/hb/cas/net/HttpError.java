/*
 * Groups the unchecked exceptions raised by the network layer: five kinds for HTTP protocol, HTTP
 * I/O, XML parsing, XML I/O and reflection failures, all sharing one nested base class.
 */
package com.hb.cas.net;

/**
 * 网络访问异常定义
 */
public class HttpError {

	/**
	 * Holds the five subclasses as an array, in the order they are declared below.
	 */
	public static final Class[] ExceptionClzs = new Class[]{
		HttpProtocolException.class,
		HttpIOException.class,
		XmlParserException.class,
		XmlIOException.class,
		ReflectionException.class
	};
	
	/**
	 * Shadows java.lang.RuntimeException inside this class, so the five subclasses extend this
	 * type and one catch of it covers all of them.
	 */
	public static class RuntimeException extends java.lang.RuntimeException{

		public RuntimeException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	//协议异常
	public static class HttpProtocolException extends RuntimeException{

		public HttpProtocolException(String message, Throwable cause) {
			super(message, cause);
		}
		
	}
	//Io异常
	public static class HttpIOException extends RuntimeException{

		public HttpIOException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	
	//Xml协议异常
	public static class XmlParserException extends RuntimeException{

		public XmlParserException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	
	//Xml Io异常
	public static class XmlIOException extends RuntimeException{

		public XmlIOException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	//反射异常
	public static class ReflectionException extends RuntimeException{

		public ReflectionException(String message, Throwable cause) {
			super(message, cause);
		}
	}
}
