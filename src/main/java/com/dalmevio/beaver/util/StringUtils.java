/*
 * Static helpers for the app's text: joining and building typed arrays, reading a UTF-8 stream
 * into a string, MD5 hex digests, full-width character conversion, and number, price, area and
 * range formatting with unit suffixes. It also builds relative-time labels, splits JIDs at '@' and
 * styles a rent/sale tag on a TextView. The range and price formatters all route numbers through
 * getDecimalFormat, and friendly_time relies on toDate and the two per-thread date formats, which
 * are the only state kept.
 */
package com.dalmevio.beaver.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.module.exception.DalmevioIOException;
import com.dalmevio.im.utils.EALLParameters;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class StringUtils {
    /**
     * One formatter per thread, because a shared SimpleDateFormat is not safe to use from several
     * threads at once; toDate parses with this full date-time pattern.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * Month-day formatter per thread; friendly_time uses it both to test whether a time falls on
     * today's month and day and as the label for times more than 10 days old.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd");
        }
    };

    /**
     * 泛型合成数组
     *
     * @param a    数组a
     * @param b    数组b
     * @param type 类类型
     * @return 合成后的数组
     */
    public static <T> T[] concat(T[] a, T[] b, Class<T> type) {
        // When either side is null or empty, the other array itself is returned rather than a
        // copy, and two null inputs give null.
        if (a == null || a.length == 0) {
            return b;
        } else if (b == null || b.length == 0) {
            return a;
        } else {
            // Array.newInstance builds an array of the runtime component type, so the result
            // really is a type[] and not an Object[] cast.
            T[] c = (T[]) Array.newInstance(type, a.length + b.length);
            System.arraycopy(a, 0, c, 0, a.length);
            System.arraycopy(b, 0, c, a.length, b.length);
            return c;
        }
    }

    /**
     * 泛型转换
     *
     * @param src  需要转换的ArrayList
     * @param type 转换后的泛型类型
     * @return 转换后的类型数组
     */
    public static <T, T2 extends T> T[] transformation(ArrayList<T2> src, Class<T> type) {
        // Sizing the target exactly to src.size() makes toArray fill des in place, so the returned
        // array is the one created here.
        T[] des = (T[]) Array.newInstance(type, src.size());
        src.toArray(des);
        return des;
    }

    public static <T, T2 extends T> T[] appendElement(T[] array, T2 newElement, Class<T> type) {
        T[] des = (T[]) Array.newInstance(type, array.length + 1);
        int length = 0;
        // The new element goes to index 0 and the old elements follow it, so {a, b} with x gives
        // {x, a, b}.
        des[length++] = (T) newElement;
        for (T i : array) {
            des[length++] = i;
        }
        return des;
    }

    public static String convertStreamToString(InputStream is)
            throws DalmevioIOException {
        /*
         * To convert the InputStream to String we use the BufferedReader.readLine()
		 * method. We iterate until the BufferedReader return null which means
		 * there's no more data to read. Each line will appended to a StringBuilder
		 * and returned as String.
		 */
        StringBuilder sb = new StringBuilder();


        String line = null;
        try {
            // Decoded as UTF-8; readLine drops each line terminator, and the loop re-adds "\n" to
            // every line, so the result always ends with a newline when any line was read.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "UTF-8"));

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                throw new DalmevioIOException(e);
            }
        }
        String content = sb.toString();
        Logger.t("content").d("length is " + content.length());
        // The full content is logged as JSON only when it is at most 600 characters; longer bodies
        // get just the length line.
        if (content.length() <= 600)
            Logger.t("json").json(content);
        return sb.toString();
    }

    /**
     * 全角转半角
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // A char of 12288 becomes a space (32); chars strictly between 65280 and 65375 are
            // shifted down by 65248, so 65281 becomes 33, and all other chars are kept.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Counts only the ASCII digits '0' to '9'; "a1b22" gives 3.
     */
    public static int NumberCount(String str) {
        int szCount = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                szCount++;
            }
        }
        return szCount;
    }

    public static String getShareUrl(String path) {

        return EALLParameters.BEAVER_SHARE_URL + path;
    }

    public static String getShareSubUrl(String path, String id) {

        return EALLParameters.BEAVER_SHARE_URL + path + "/" + id;
    }


    public static String md5(String string) {
        byte[] hash;

        try {
            // A NoSuchAlgorithmException or UnsupportedEncodingException is rethrown as an
            // unchecked RuntimeException, so callers need no try block.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Each byte becomes exactly two lowercase hex digits; a byte 0x0a would give "a" from
            // toHexString alone, so a leading "0" is added to make "0a", keeping the result 32
            // characters.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * 包装数字区间
     *
     * @param mRangeList 区间List
     * @param unitStr    单位
     */
    public static String formatIntRange(ArrayList<Integer> mRangeList, String unitStr) {
        // Needs exactly two values, else "". Equal values give one number, [3, 3] with "室" is
        // "3室"; an upper bound of exactly 99999 drops the upper value and appends "以上", so [2,
        // 99999] is "2室以上"; otherwise [2, 4] is "2-4室".
        return mRangeList != null && mRangeList.size() == 2 ?
                mRangeList.get(0).equals(mRangeList.get(1)) ? String.valueOf(mRangeList.get(0)) + unitStr : mRangeList.get(0) + (mRangeList.get(1) == 99999 ? "" : "-" + String.valueOf(mRangeList.get(1))) + unitStr + (mRangeList.get(1) == 99999 ? "以上" : "")
                : "";
    }

    /**
     * 包装小数区间
     *
     * @param mRangeList 区间List
     * @param unitStr    单位
     */
    public static String formatDoubleRange(ArrayList<Double> mRangeList, String unitStr) {
        // Same rules as formatIntRange, but each value goes through getDecimalFormat, so [1.5,
        // 2.0] with "米" gives "1.5-2米".
        return mRangeList != null && mRangeList.size() == 2 ?
                mRangeList.get(0).equals(mRangeList.get(1)) ? getDecimalFormat(mRangeList.get(0)) + unitStr : getDecimalFormat(mRangeList.get(0)) + (mRangeList.get(1) == 99999 ? "" : "-" + getDecimalFormat(mRangeList.get(1))) + unitStr + (mRangeList.get(1) == 99999 ? "以上" : "")
                : "";
    }

    /**
     * 保留一位小数
     */
    public static String getDecimalFormat(double inputString) {
        // %.1f rounds to one decimal and the ".0" check then drops a zero fraction: 2.0 gives "2",
        // 12.34 gives "12.3".
        String result = String.format("%.1f", inputString);
        if (result.endsWith(".00")) {
            result = result.substring(0, result.length() - 3);
        }
        if (result.endsWith(".0")) {
            result = result.substring(0, result.length() - 2);
        }
        if (result.contains(".")) {
            if (result.endsWith("0"))
                result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * 获取价格的Format
     *
     * @param type  租售类型
     * @param price 输入的价格
     * @return 包装后的Price
     */
    public static String getPriceFormat(String type, String price) {
        try {
            // Any parse failure, including a null price, is swallowed and the price string is
            // returned unchanged. Examples: ("sale", "120.50") gives "120.5万元", ("rent", "3000")
            // gives "3000元/月", and any other type gives just the number.
            double temp = Double.valueOf(price);
            if ("sale".equals(type)) {
                price = getDecimalFormat(temp) + "万元";
            } else if ("rent".equals(type)) {
                price = getDecimalFormat(temp) + "元/月";
            } else {
                price = getDecimalFormat(temp);
            }
        } catch (Exception e) {
        }

        return price;

    }

    public static String getAreaFormat(String area) {
        // Appends the unit with no number formatting; the Context overload below trims decimals
        // and takes the unit from a string resource.
        return area + "平米";
    }

    /**
     * 获取面积的Format
     *
     * @param area 输入的面积
     * @return 包装后的Area
     */
    public static String getAreaFormat(Context ctx, String area) {
        try {
            double temp = Double.valueOf(area);
            // Parse failures leave area as passed in, so text that is not a number comes back
            // without a unit.
            area = getDecimalFormat(temp) + ctx.getString(R.string.area_format);

        } catch (Exception e) {
        }

        return area;

    }

    public static Date toDate(String sdate) {
        Date date = null;
        try {
            // Returns null when the text does not match "yyyy-MM-dd HH:mm:ss"; callers must check
            // for null.
            date = dateFormater.get().parse(sdate);
        } catch (ParseException e) {
        }
        return date;
    }

    public static String toDateString(String longDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cl = Calendar.getInstance();
        // The input is seconds since the epoch, scaled by 1000 to milliseconds and printed in the
        // default time zone.
        cl.setTimeInMillis(Long.valueOf(longDate) * 1000);
        Date currDate = new Date(cl.getTimeInMillis());
        return formatter.format(currDate);
    }

    public static String friendly_time(String sdate, Context ctx) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // sdate is milliseconds since the epoch; a non-numeric value throws NumberFormatException.
        // Formatting and reparsing drops the milliseconds.
        Date currDate = new Date(Long.valueOf(sdate));
        String SongtianDate = formatter.format(currDate);

        Date time = toDate(SongtianDate);
        if (time == null) {
            return "Unknown";
        }
        String ftime = "";
        Calendar cal = Calendar.getInstance();

        // Compares only month and day with now's, so the year plays no part in this test.
        String curDate = dateFormater2.get().format(cal.getTime());
        String paramDate = dateFormater2.get().format(time);
        if (curDate.equals(paramDate)) {
            // Hours are truncated and minutes floored at 1: 30 seconds ago gives "1" plus the
            // minutes suffix, 90 minutes ago gives "1" plus the hours suffix.
            int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
            if (hour == 0)
                ftime = Math.max(
                        (cal.getTimeInMillis() - time.getTime()) / 60000, 1)
                        + ctx.getString(R.string.appkefu_minuites_ago);
            else
                ftime = hour + ctx.getString(R.string.appkefu_hours_ago);

            return ftime;
        }


        // Day numbers count local days since the epoch, the time shifted by the default zone's
        // offset. A time later than now gives a negative count, which matches no branch and
        // returns "".
        long lt = (time.getTime() + TimeZone.getDefault().getOffset(time.getTime())) / 86400000;
        long ct = (cal.getTimeInMillis() + TimeZone.getDefault().getOffset(cal.getTimeInMillis())) / 86400000;
        // Example: a time on local day 19000 with now on day 19005 gives days = 5, so "5" plus the
        // days-ago suffix; 1 and 2 get their own strings and more than 10 falls back to month-day.
        int days = (int) (ct - lt);
        if (days == 0) {
            int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
            if (hour == 0)
                ftime = Math.max(
                        (cal.getTimeInMillis() - time.getTime()) / 60000, 1)
                        + ctx.getString(R.string.appkefu_minuites_ago);
            else
                ftime = hour + ctx.getString(R.string.appkefu_hours_ago);

        } else if (days == 1) {
            ftime = ctx.getString(R.string.appkefu_yestoday);

        } else if (days == 2) {
            ftime = ctx.getString(R.string.appkefu_the_day_before_yestoday);

        } else if (days > 2 && days <= 10) {
            ftime = days + ctx.getString(R.string.appkefu_days_ago);
        } else if (days > 10) {

            ftime = dateFormater2.get().format(time);
        }
        return ftime;
    }


    /**
     * 根据租售类型包装
     *
     * @param type 租售类型
     */
    public static void decorateTag(Context ctx, TextView tView, String type) {
        String text = type;
        // Null or empty hides the view and leaves its text alone; "rent" and "sale" get Chinese
        // labels with their own color and border, and any other value is shown as-is with the
        // view's current color and background.
        if (type == null || "".equals(type)) {
            tView.setVisibility(View.GONE);
            return;
        } else if ("rent".equals(type)) {
            text = "出租";
            tView.setTextColor(ctx.getResources().getColor(R.color.border_font_rent));
            tView.setBackgroundResource(R.drawable.shape_border_rect_pink);
        } else if ("sale".equals(type)) {
            text = "出售";
            tView.setTextColor(ctx.getResources().getColor(R.color.border_font_urgent));
            tView.setBackgroundResource(R.drawable.shape_border_rect_red);
        }
        tView.setText(text);
        tView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取JID中@之前的部分
     */
    public static String getJIDWithoutHost(String JIDWithHost) {
        // Text before the first '@': "user@host" gives "user", "user" gives "user", "@host" gives
        // "", and null gives "".
        return JIDWithHost != null && JIDWithHost.split("@").length > 0 ? JIDWithHost.split("@")[0] : "";
    }

    /**
     * 获取JID中@之后的部分
     */
    public static String getJIDHost(String JIDWithHost) {
        // Text between the first and second '@': "user@host" gives "host", "a@b@c" gives "b";
        // split drops trailing empty parts, so "user@" gives "".
        return JIDWithHost != null && JIDWithHost.split("@").length > 1 ? JIDWithHost.split("@")[1] : "";
    }

    /**
     * 判斷是否是一個视频文件
     */
    public static boolean isVideo(String original) {
        if (original != null) {

            // Lowercasing makes the extension check case-insensitive, so "CLIP.MP4" counts as a
            // video; only the name's ending is checked, not the file content.
            String lowCaseOrigin = original.toLowerCase().toString();
            if (lowCaseOrigin.endsWith(".mp4") || lowCaseOrigin.endsWith(".3gp")
                    || lowCaseOrigin.endsWith(".mov")
                    || lowCaseOrigin.endsWith(".avi")
                    || lowCaseOrigin.endsWith(".rmvb")
                    || lowCaseOrigin.endsWith(".mpg")
                    || lowCaseOrigin.endsWith(".mpeg")
                    || lowCaseOrigin.endsWith(".flv")
                    || lowCaseOrigin.endsWith(".rm")
                    || lowCaseOrigin.endsWith(".wmv")
                    || lowCaseOrigin.endsWith(".asf")) {
                return true;

            }
        }

        return false;
    }
}
