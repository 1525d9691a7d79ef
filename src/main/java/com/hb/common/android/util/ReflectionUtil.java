/*
 * Reflection helpers that read fields, call methods and build instances by class name, with the
 * target method or constructor picked from the runtime classes of the given arguments. The
 * argument-matching invoke methods scan candidate methods by name and arity and check each
 * argument through isParamAssignable, which also lets a wrapper argument fill a primitive
 * parameter. Most invoke helpers catch exceptions, print or log them and return null; getProperty,
 * getStaticProperty and the newInstance overloads let exceptions reach the caller.
 */
package com.hb.common.android.util;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * java反射相关应用
 * 
 */
public class ReflectionUtil {

	/**
	 * Tag passed to every Log.e call in the instance invoke methods.
	 */
	private static final String TAG = ReflectionUtil.class.getCanonicalName();

	/**
	 * 调用对象属性
	 */
	public Object getProperty(Object object, String filedName) throws Exception {
		Class<?> cls = object.getClass();
		// getField only finds public fields, including inherited ones; a null object fails earlier
		// with NullPointerException.
		Field fd = cls.getField(filedName);
		return fd.get(object);
	}

	/**
	 * 调用静态属性
	 */
	public Object getStaticProperty(String className, String filedName) throws Exception {
		Class<?> cls = Class.forName(className);
		Field fd = cls.getField(filedName);
		// For a static field Field.get ignores its argument, so passing cls here works; an
		// instance field would throw IllegalArgumentException.
		return fd.get(cls);
	}

	/**
	 * 根据方法参数个数调用对象方法
	 */
	public Object invokeMethod(Object object, String methodName, Object[] args) {
		Class<?>[] params = null;
		Class<?> clazz = object.getClass();
		params = new Class[args.length];
		for (int i = 0, j = args.length; i < j; i++) {
			// A null args array or element throws NullPointerException here, before any lookup,
			// since it is not inside the try.
			params[i] = args[i].getClass();
		}

		try {
			// Public methods including inherited ones, in no fixed order, so when several
			// overloads fit the first one found is invoked.
			Method[] methods = clazz.getMethods();
			if (methods.length == 0) {
				return null;
			}

			boolean isNoFind = false;
			for (int i2 = 0; i2 < methods.length; i2++) {
				if (methods[i2].getName().equals(methodName)) {
					// 形参数
					Class<?> pars[] = methods[i2].getParameterTypes();

					if (pars.length != args.length) {
						continue;
					}

					if (pars.length == 0) {
						return methods[i2].invoke(object, args);
					} else {
						isNoFind = false;
						for (int i3 = 0; i3 < pars.length; i3++) {
							// Example: foo(int, String) with {Integer 5, "a"}: Integer.TYPE is int
							// and String fits String, so foo is invoked.
							if (isParamAssignable(pars[i3], args[i3].getClass()) == false) {
								isNoFind = true;
								break;
							}
						}

						if (isNoFind == false) {
							return methods[i2].invoke(object, args);
						}
					}
				}
			}

		} catch (SecurityException e) {
			e.printStackTrace();
			String errMsg = "ReflectionSecurityException:"+e.getMessage();
			Log.e(TAG, errMsg);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			String errMsg = "ReflectionIllegalAccessException:"+e.getMessage();
			Log.e(TAG, errMsg);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			String errMsg = "ReflectionInvocationTargetException:"+e.getMessage();
			Log.e(TAG, errMsg);
		}
		// Reached when no method fits or a listed exception was caught; IllegalArgumentException
		// is not caught and propagates.
		return null;
	}

	/**
	 * 调用静态方法
	 */
	public Object invokeStaticMethod(String className, String methodName, Object[] args) {
		Class<?>[] params = null;
		try {
			Class<?> clazz = Class.forName(className);
			params = new Class[args.length];
			for (int i = 0, j = args.length; i < j; i++) {
				params[i] = args[i].getClass();
			}

			Method[] methods = clazz.getMethods();
			if (methods.length == 0) {
				return null;
			}

			boolean isNoFind = false;
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals(methodName)) {

					// 形参数
					Class<?> pars[] = methods[i].getParameterTypes();
					if (pars.length != args.length) {
						continue;
					}

					if (pars.length == 0) {
						// Invoked with a null target, so this only works for static methods.
						return methods[i].invoke(null, args);
					} else {
						isNoFind = false;
						for (int i2 = 0; i2 < pars.length; i2++) {
							if (isParamAssignable(pars[i2], args[i2].getClass()) == false) {
								isNoFind = true;
								break;
							}
						}

						if (isNoFind == false) {
							return methods[i].invoke(null, args);
						}

					}
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			String errMsg = "ReflectionClassNotFoundException :"+e.getMessage();
			Log.e(TAG, errMsg);
		} catch (SecurityException e) {
			e.printStackTrace();
			String errMsg = "ReflectionSecurityException :"+e.getMessage();
			Log.e(TAG, errMsg);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			String errMsg = "ReflectionIllegalAccessException :"+e.getMessage();
			Log.e(TAG, errMsg);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			String errMsg = "ReflectionInvocationTargetException :"+e.getMessage();
			Log.e(TAG, errMsg);
		}

		return null;

	}

	/**
	 * 调用对象方法,方法通过类型和参数自动匹配，如果是参数可能是多个对象，应该调用下面的方法
	 * 
	 * @param pObject
	 * @param pSClassName
	 * @param pSMethodName
	 * @param pObjParams
	 * @return
	 */
	public static Object invokeMethod(Object pObject, String pSClassName, String pSMethodName, Object[] pObjParams) {

		Class<?>[] sSCParams = null;
		// With null params, sSCParams stays null, which getDeclaredMethod and invoke both treat as
		// a no-argument call.
		if (pObjParams != null) {
			sSCParams = new Class<?>[pObjParams.length];
			for (int i = 0; i < pObjParams.length; i++) {
				sSCParams[i] = pObjParams[i].getClass();
			}
			// 基本类型的形参：按参数匹配声明的方法，取其形参类型
			try {
				// Only methods declared on this class itself; the first match replaces the runtime
				// classes with the declared types, so int parameters are found for Integer
				// arguments. Without a match the runtime classes are used unchanged.
				for (Method method : Class.forName(pSClassName).getDeclaredMethods()) {
					Class<?> pars[] = method.getParameterTypes();
					boolean isMatch = method.getName().equals(pSMethodName) && pars.length == pObjParams.length;
					for (int i = 0; isMatch && i < pars.length; i++) {
						isMatch = isParamAssignable(pars[i], sSCParams[i]);
					}
					if (isMatch) {
						sSCParams = pars;
						break;
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		return invokeMethod(pObject, pSClassName, pSMethodName, sSCParams, pObjParams);
	}

	/**
	 * 调用对象方法
	 * 
	 * @param pObject
	 * @param pSClassName
	 * @param pSMethodName
	 * @param pSCParams
	 * @param pObjParams
	 * @return
	 */
	public static Object invokeMethod(Object pObject, String pSClassName, String pSMethodName, Class<?>[] pSCParams, Object[] pObjParams) {

		Object objectResult = null;
		try {
			Class<?> sSc = Class.forName(pSClassName);
			// Finds non-public methods but does not make them accessible; any failure yields null,
			// indistinguishable from a method that returns null.
			Method method = sSc.getDeclaredMethod(pSMethodName, pSCParams);
			objectResult = method.invoke(pObject, pObjParams);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return objectResult;
	}

	public static Object getFileValue(Object pObject, String pSClassName, String pSFileName) {

		Object objectResult = null;
		try {
			Class<?> sSc = Class.forName(pSClassName);
			// Declared fields of this exact class, private ones included; pObject may be null for
			// a static field.
			Field field = sSc.getDeclaredField(pSFileName);
			field.setAccessible(true);
			objectResult = field.get(pObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return objectResult;
	}

	/**
	 * 获取一个新的实例
	 */
	public static Object newInstance(String pSClassName, Object[] pObjParams) throws Exception {

		Class<?> sSc = Class.forName(pSClassName);
		Class<?>[] sSCParams = new Class[pObjParams.length];
		for (int i2 = 0; i2 < pObjParams.length; i2++) {
			sSCParams[i2] = pObjParams[i2].getClass();
		}

		// Needs a public constructor whose parameter types equal the runtime classes exactly:
		// Foo(int) given {Integer 3} throws NoSuchMethodException, so use an overload with
		// explicit types.
		Constructor<?> sCon = sSc.getConstructor(sSCParams);
		return sCon.newInstance(pObjParams);
	}

	/**
	 * 获取一个新的实例
	 */
	@SuppressWarnings("rawtypes")
	public static Object newInstance(String pSClassName, Class[] pSCParamsSet, Object[] pObjParams) throws Exception {

		Class<?> sSc = Class.forName(pSClassName);
		Constructor<?> sCon = sSc.getConstructor(pSCParamsSet);
		return sCon.newInstance(pObjParams);
	}
	
	/**
	 * 获取一个新的实例
	 */
	@SuppressWarnings("rawtypes")
	public static Object newInstance(Class pClass, Class[] pSCParamsSet, Object[] pObjParams) throws Exception {

		Class<?> sSc = pClass;
		Constructor<?> sCon = sSc.getConstructor(pSCParamsSet);
		return sCon.newInstance(pObjParams);
	}
	
	/**
	 * 检查Object是否是class 类型的一个实例
	 * @param pObject
	 * @param pClass
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static boolean isInstance(Object pObject, Class pClass) {

		// False when pObject is null.
		return pClass.isInstance(pObject);
	}
	
	public static Object getByArray(Object pArray, int pIndex) {
		
		// Primitive elements come back wrapped; a bad index or non-array argument throws.
		return Array.get(pArray, pIndex);
	}

	private static boolean isParamAssignable(Class<?> par, Class<?> argCls) {
		if (par.isPrimitive()) {
			try {
				// Wrapper classes expose their primitive class in the static TYPE field, so
				// Integer passes for int; a class without TYPE, such as String, gives false, and
				// there is no widening, so Integer for long fails.
				return argCls.getField("TYPE").get(null) == par;
			} catch (Exception e) {
				return false;
			}
		}
		// Reference parameters accept the same class or any subclass of it.
		return par.isAssignableFrom(argCls);
	}
}
