/*
 * Turns a seconds string into minutes and seconds text: "125" gives 2'5", and "45" gives 45".
 */
package com.dalmevio.beaver.util;

public class TimeUtil {

    /**
     * 把秒数转换为 分'秒" 的格式
     */
    public static String convertSecondToFormat(String secondString) {
        int second = Integer.parseInt(secondString);
        int minute = second / 60;
        int remainder_second = second % 60;
        return minute > 0 ? minute + "'" + remainder_second + "\"" : remainder_second + "\"";
    }
}
