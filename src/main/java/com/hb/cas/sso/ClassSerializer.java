/*
 * Reads an object's own declared fields by reflection and gets each value through its public
 * getter, turning a model into arrays, lists or maps. Getter names are built from the field names.
 * A field without a matching public no-argument getter yields null. getFiles drops nulls, so it
 * returns only fields that have both a getter and a non-null value.
 */
package com.hb.cas.sso;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取实体类的属性和属性对应的值
 */
public class ClassSerializer {


	/**
	 * 根据属性名获取属性值
	 * @param fieldName 字段名
	 * @param o  实体类
	 * @return  字段对应的实体类值
	 */
	private static Object getFieldValueByName(String fieldName, Object o) {
		try {
			// Capitalises the first letter to form the getter, so "idValue" becomes "getIdValue"
			// and "Path" becomes "getPath". Boolean "is" getters are not tried, and any failure,
			// including an empty name, returns null.
			String firstLetter = fieldName.substring(0, 1).toUpperCase();
			String getter = "get" + firstLetter + fieldName.substring(1);
			Method method = o.getClass().getMethod(getter);
			Object value = method.invoke(o);
			return value;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * 获取属性名数组
	 * @param o 实体类
	 * @return 对象的属性字段集合
	 */
	private static String[] getFiledName(Object o) {
		// getDeclaredFields covers this class's own fields, static ones included, but not
		// inherited ones; each field's type is also printed to standard output.
		Field[] fields = o.getClass().getDeclaredFields();
		String[] fieldNames = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			System.out.println(fields[i].getType());
			fieldNames[i] = fields[i].getName();

		}
		return fieldNames;
	}

	/**
	 * 获取每个属性的类型、名称和值
	 * @param o
	 * @return
	 */
	private static List getFiledsInfo(Object o) {
		Field[] fields = o.getClass().getDeclaredFields();
		String[] fieldNames = new String[fields.length];
		List list = new ArrayList();
		Map infoMap = null;
		for (int i = 0; i < fields.length; i++) {
			// Each map holds the keys "type", "name" and "value" for one field.
			infoMap = new HashMap();
			infoMap.put("type", fields[i].getType().toString());
			infoMap.put("name", fields[i].getName());
			infoMap.put("value", getFieldValueByName(fields[i].getName(), o));
			list.add(infoMap);
		}
		return list;
	}

	/**
	 * 获取所有属性值
	 * @param o
	 */
	public static Object[] getFiledValues(Object o) {
		String[] fieldNames = getFiledName(o);
		Object[] value = new Object[fieldNames.length];
		for (int i = 0; i < fieldNames.length; i++) {
			// Values line up by index with getFiledName's field order, with null where a getter is
			// missing.
			value[i] = getFieldValueByName(fieldNames[i], o);

		}
		return value;
	}

	public static Map<String, Object> getFiles(Object o){
		Map<String, Object> map = new HashMap<>();
		// 将实体类转化为字段集合
		String[] fieldNames = getFiledName(o);
		// 将非空的字段值按字段名放入map
		for (int i = 0; i < fieldNames.length; i++) {
			// 获得属性的get()方法的值
			Object value = getFieldValueByName(fieldNames[i], o);
			// Skipping nulls means a field set to null and a field with no getter both drop out of
			// the map.
			if(value != null){
				map.put(fieldNames[i], value);
			}
		}
		return map;

	}
}
