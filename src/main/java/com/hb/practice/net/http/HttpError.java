/*
 * Runtime exception types that the HTTP layer throws and that HttpImplementTopLayout turns into
 * numeric error messages. Inside this class the unqualified name RuntimeException refers to the
 * nested class, so every other type here extends it, and a single catch of
 * HttpError.RuntimeException covers them all.
 */
package com.hb.practice.net.http;

public class HttpError {
	public static  class RuntimeException    extends java.lang.RuntimeException{
		public RuntimeException(String detail,Throwable throwable) {
			super(detail,throwable);
		}
	}
	public static class HttpProtocolException extends RuntimeException{
		public HttpProtocolException(String detail,Throwable throwable) {
			super(detail,throwable);
		}		
	}
	public static class HttpIOException extends RuntimeException{
		public HttpIOException(String detail,Throwable throwable) {
			super(detail,throwable);
		}
	}
	public static class XmlParserException extends RuntimeException{
		public XmlParserException(String detail,Throwable throwable) {
			super(detail,throwable);
		}		
	}
	public static class XmlIOException extends RuntimeException{
		public XmlIOException(String detail,Throwable throwable) {
			super(detail,throwable);
		}		
	}
	public static class ReflectionException extends RuntimeException{
		public ReflectionException(String detail,Throwable throwable) {
			super(detail,throwable);
		}		
	}
	/**
	 * The order of this array sets the index that HttpImplementTopLayout switches on, from 0 for
	 * protocol to 4 for reflection, so reordering it changes the error codes sent to handlers.
	 */
	public static final Class ExceptionClzs[]={HttpProtocolException.class,HttpIOException.class,XmlParserException.class,XmlIOException.class,ReflectionException.class};
}
