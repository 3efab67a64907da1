/*
 * Produces the current time as a millisecond-count string and formats such strings for display
 * through FormatUtil, so stored times and displayed times share one format.
 */
package com.dalmevio.im.utils;

import android.content.Context;

import com.dalmevio.beaver.util.FormatUtil;

public class KFUtils {

    /**
     * 当前时间，毫秒数字符串（friendly_time 按此格式读）
     */
    public static String getDate() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String friendly_time(String sdate, Context ctx) {
        return FormatUtil.friendly_time(sdate, ctx);
    }
}
