/*
 * Formats a countdown given in seconds as Chinese hour, minute and second text. getRemindTimeArray
 * splits the seconds into parts, and getRemindTimeString joins the non-leading parts with their
 * labels. setColorFullText then colours each number red inside the full sentence. The three public
 * setters differ only in the sentence that wraps the time.
 */
package com.dalmevio.beaver.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dalmevio.beaver.R;

public class ClockViewUtil {
    /**
     * These are the hour, minute and second labels. setColorFullText finds each number by
     * searching for these same strings in the text.
     */
    private static String[] timeLabel = {"小时","分","秒"};

    /**
     * 将传入秒数的转化为 小时,分钟,秒的数组
     *
     * @param totalSeconds 总的秒数
     * @return int 的返回数组
     */
    public static int[] getRemindTimeArray(int totalSeconds) {
        int[] time = new int[3];
        // For example, 3725 s gives _min 62, which is at least 60, so the result is [1, 2, 5]. 125
        // s gives [0, 2, 5] and 45 s gives [0, 0, 45].
        int _min = totalSeconds / 60;
        if (_min == 0) {
            time[0] = 0;
            time[1] = 0;
            time[2] = totalSeconds;
        } else if (_min < 60) {
            time[0] = 0; // 小时
            time[1] = totalSeconds / 60; // 分钟
            time[2] = totalSeconds % 60; // 秒
        } else {
            time[0] = _min / 60;
            time[1] = _min % 60;
            time[2] = totalSeconds % 60;
        }
        return time;
    }

    /**
     * Leading zero units are dropped, but inner zeros are kept: [0, 2, 5] becomes "2分5秒" and [1,
     * 0, 5] becomes "1小时0分5秒".
     */
    public static String getRemindTimeString(int[] t) {
        if (t[0] > 0)
            return t[0] + timeLabel[0] + t[1] + timeLabel[1] + t[2] + timeLabel[2];
        if (t[1] > 0)
            return t[1] + timeLabel[1] + t[2] + timeLabel[2];
        return t[2] + timeLabel[2];
    }

    /**
     * 设置含颜色值时间 字段
     *
     * @param txtTime 要操作的TextView
     * @param con   上下文 主要为了取color
     * @param fullText 时间 整个字符串
     */
    public static void setColorFullText(TextView txtTime, Context con, String fullText, int[] time) {
        SpannableString sp = new SpannableString(fullText);
        for (int i = 0; i < 3; i++) {
            String num = String.valueOf(time[i]);

            int position = -1;
            switch (i) {
                case 0:
                    position = fullText.indexOf(timeLabel[0]);
                    break;
                case 1:
                    position = fullText.indexOf(timeLabel[1]);
                    break;
                case 2:
                    position = fullText.indexOf(timeLabel[2]);
                    break;
            }
            // The red span covers the digits just before each label: in "2分5秒" the minute label is
            // at index 1 and num "2" has length 1, so the span is [0, 1). A missing label, such as
            // hours when zero, is skipped.
            if (position != -1) {
                sp.setSpan(new ForegroundColorSpan(con.getResources().getColor(
                                R.color.font_red)), position - num.length(), position,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        txtTime.setText(sp);
    }

    /**
     * 设置倒计时时间的 ViewText
     *
     * @param txtTime   要操作的TextView
     * @param con       上下文
     * @param time      传入的就是一个时间差
     */
    public static void setClockViewText(TextView txtTime , Context con , int time) {
        // time is the remaining number of seconds, and the same array feeds both the text and the
        // colouring so the spans line up with the digits.
        int[] t = ClockViewUtil.getRemindTimeArray(time);
        ClockViewUtil.setColorFullText(txtTime, con, "您还有" + ClockViewUtil.getRemindTimeString(t) + "的机会接待这位客户", t);
    }

    /**
     * 设置未接收任务的 看房任务提醒
     */
    public static void setViewTaskTimeText(TextView txtTime , Context con , int time){
        int[] t = ClockViewUtil.getRemindTimeArray(time);
        ClockViewUtil.setColorFullText(txtTime,con,"您有" + ClockViewUtil.getRemindTimeString(t) + "的机会抢这个带看任务",t);
    }


    public static void setFollowTaskTimeText(TextView txtTime, Context con, int time) {
        int[] t = ClockViewUtil.getRemindTimeArray(time);
        ClockViewUtil.setColorFullText(txtTime, con, "您有" + ClockViewUtil.getRemindTimeString(t) + "的机会跟进这个任务", t);
    }
}
