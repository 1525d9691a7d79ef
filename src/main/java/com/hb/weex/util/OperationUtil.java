/*
 * Rounds a double to an int; Math.round sends halves upward, so 2.5 gives 3 and -2.5 gives -2.
 */
package com.hb.weex.util;

/**
 * 数值运算工具
 */
public class OperationUtil {

    /**
     * 四舍五入取整
     */
    public static int round(double value) {
        return (int) Math.round(value);
    }
}
