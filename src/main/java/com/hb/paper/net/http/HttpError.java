/*
 * Unchecked exception types for HTTP, XML and reflection failures, plus an ordered array of them
 * that HttpImplementTopLayout uses to turn a caught exception into a message code.
 */
package com.hb.paper.net.http;

public class HttpError{
	/**
	 * Inside this class the name RuntimeException means this nested type, so the subclasses below
	 * extend it, and catching HttpError.RuntimeException catches exactly this family.
	 */
	public static class RuntimeException extends java.lang.RuntimeException{

		public RuntimeException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
		
	}
	
	/**
	 * The array at the end lists this type at index 0, then HttpIOException, XmlParserException,
	 * XmlIOException and ReflectionException at 1 to 4; HttpImplementTopLayout's switch relies on
	 * that order.
	 */
	public static class HttpProtocolException extends RuntimeException{

		public HttpProtocolException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}
	
	public static class HttpIOException extends RuntimeException{

		public HttpIOException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}
	
	public static class XmlParserException extends RuntimeException{

		public XmlParserException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}
	
	public static class XmlIOException extends RuntimeException{

		public XmlIOException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}
	
	public static class ReflectionException extends RuntimeException{
		
		public ReflectionException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}
	
	/**
	 * 异常类列表
	 */
	public static final Class[] ExceptionClzs = 
	{
		HttpProtocolException.class, 
		HttpIOException.class, 
		XmlParserException.class, 
		XmlIOException.class, 
		ReflectionException.class
	};
}
