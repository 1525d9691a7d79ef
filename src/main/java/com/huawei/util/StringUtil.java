/*
 * Turns arbitrary objects into display strings, with separate handling for null, int and String
 * arrays, other arrays and List implementations. objectToString relies on isList, which checks a
 * class's directly declared interfaces and then walks its superclass chain looking for List
 * itself.
 */
package com.huawei.util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class StringUtil
{

    /**
     * Object转换成String
     * 
     * @param obj 传入object对象
     * @return 返回字符串类型
     */
    public static String objectToString(Object obj)
    {
        String objStr = "";
        //Object实例为null返回"null"
        if(obj == null){
            return "null";
        }
        //对int类型数组转换成字符串
        if (obj.getClass().isArray() && obj.getClass().getComponentType() == int.class)
        {
            objStr = Arrays.toString((int[]) obj);
            //对String类型数组转换成字符串
        } else if (obj.getClass().isArray() && obj.getClass().getComponentType() == String.class){
            objStr = Arrays.toString((String[]) obj);
            //其他类型数组返回空字符串
        } else if (obj.getClass().isArray()){
            objStr = "";
            //对List类型转换成字符串
        } else if (isList(obj.getClass())){
            List<?> list = (List<?>) obj;
            // Each element is followed by a comma whatever the concrete List class, so elements a
            // and b give "ArrayList:a,b," and an empty list gives "ArrayList:".
            StringBuilder ret = new StringBuilder("ArrayList:");
            for(Iterator<?> iterator = list.iterator(); iterator.hasNext();)
            {
                ret.append(String.valueOf(iterator.next()) + ",");
            }
            objStr = ret.toString();
            //对其他类型转换成字符串
        } else {
            objStr = obj.toString();
        }
        return objStr;
    }

    /**
     * 判断输入类型是否为List类
     * @param cls 传入类
     * @return 查找结果boolean值
     */
    public static boolean isList(Class<?> cls){
        boolean isList = false;
        final Class<?>[] interfaces = cls.getInterfaces();
        for (Class<?> inter : interfaces)
        {
            // Only an exact match with List counts, so a class whose direct interfaces include
            // only a subinterface of List is not matched here.
            if (inter == List.class)
            {
                isList = true;
                break;
            }
        }
        final Class<?> superClass = cls.getSuperclass();
        // The walk stops at Object or at a null superclass, which interfaces and primitive types
        // have, so the recursion always ends.
        if (!isList && superClass != null && superClass != Object.class)
        {
            isList = isList(superClass);
        }
        return isList;
    }
}
