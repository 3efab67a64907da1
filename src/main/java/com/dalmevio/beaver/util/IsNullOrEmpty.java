/*
 * Treats null or length 0 as empty, and the variants also count "0" or the no-limit text as empty.
 * Whitespace is not empty.
 */
package com.dalmevio.beaver.util;

public class IsNullOrEmpty {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** 空或 "0" */
    public static boolean isEmptyZero(String str) {
        return isEmpty(str) || "0".equals(str);
    }

    /** 空或 "不限" */
    public static boolean isEmptyNoLimited(String str) {
        return isEmpty(str) || "不限".equals(str);
    }
}
