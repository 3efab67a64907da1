/*
 * Provides small string helpers: shortening a message for display and reading a millisecond-count
 * string back into a Date.
 */
package com.dalmevio.im.utils;

import java.util.Date;

public class KFStringUtils {

    /**
     * 超过 length 个字符时截断并加"..."
     */
    public static String shortenMessage(String message, int length) {
        if (message == null) {
            return "";
        }
        // For length 5, "hello world" becomes "hello..."; a message of exactly length characters
        // is kept whole.
        return message.length() > length ? message.substring(0, length) + "..." : message;
    }

    /**
     * 毫秒数字符串（KFUtils.getDate）转成 Date，不能解析时返回 null
     */
    public static Date toDate(String sdate) {
        try {
            return new Date(Long.parseLong(sdate));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
