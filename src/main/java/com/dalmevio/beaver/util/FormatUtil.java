/*
 * Static helpers that turn epoch timestamps, prices, areas, floor numbers and listing fields into
 * display strings, mostly with Chinese unit labels. Most date methods take seconds and multiply by
 * 1000. convertLongToString(long, String), convertStringToLong, isToday, getCurrentTime and
 * friendly_time work in milliseconds instead. Date methods mostly build a SimpleDateFormat or
 * Calendar per call. toDate and friendly_time also reuse per-thread formatters held in ThreadLocal
 * fields. Beyond those formatters the methods hold no shared state, so they can be called in any
 * order.
 */
package com.dalmevio.beaver.util;

import android.content.Context;

import com.dalmevio.beaver.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FormatUtil {

	public final static String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public final static String TIME_FORMAT_NO_SECOND = "yyyy-MM-dd HH:mm";
	public final static String DATE_FORMAT = "yyyy-MM-dd";
	public final static String DAY_FORMAT = "MM-dd";
	public final static String DOUBLE_FORMAT_TWO_POINT = "#0.00";
	/**
	 * SimpleDateFormat keeps parse state and is not thread-safe, so each thread gets its own full
	 * date-time parser here; toDate uses it to read back strings in TIME_FORMAT.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat(TIME_FORMAT);
		}
	};

	/**
	 * Per-thread month-day formatter; friendly_time uses it both to test for the same month-day
	 * and to print dates more than ten days old.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat(DAY_FORMAT);
		}
	};
	public static final String DATE_FORMAT_TODAY = "今天HH:mm";
	public static final String DATE_FORMAT_PASS_TADAY = "M月d日 HH:mm";
	public static final String DATE_CHINA_FORMAT = "yyyy年M月dd日 HH:mm";
	public static final String DATE_CHINA = "yyyy年M月dd日";
	public static final String DAY_FORMAT_DAY_MONTH_HOUR = "M月dd日 HH:mm";
	public static final String DAY_TIME_FORMAT = "HH:mm";

	/**
	 * Takes milliseconds, unlike the seconds-based overloads below; the pattern can be any
	 * SimpleDateFormat pattern, such as the constants above.
	 */
	public static String convertLongToString(long date, String format) {
		SimpleDateFormat sf = new SimpleDateFormat(format);
		return sf.format(new Date(date));
	}
	
	/**
	 * Takes seconds: 1700000000 becomes 1700000000000 ms before formatting in the default time
	 * zone.
	 */
	public static String convertLongToStringDate(long date, String format) {
		SimpleDateFormat sf = new SimpleDateFormat(format);
		return sf.format(new Date(date * 1000));
	}
	/**
	 * Same as convertLongToStringDate but reads the seconds from a decimal string; a non-numeric
	 * string throws NumberFormatException.
	 */
	public static String convertStringToStringDate(String date, String format) {
		SimpleDateFormat sf = new SimpleDateFormat(format);
		return sf.format(new Date(Long.parseLong(date) * 1000));
	}
	
	/**
	 * Returns milliseconds for the parsed text, or 0 when parsing fails or throws for any reason,
	 * so callers cannot tell a failure from the epoch itself.
	 */
	public static long convertStringToLong(String date, String format) {
		SimpleDateFormat sf = new SimpleDateFormat(format);
		long l = 0;
		try {
			l = sf.parse(date).getTime();
		} catch (Exception e) {

		}
		return l;
	}
	/**
	 * Seconds in, yyyy-MM-dd out in the default zone.
	 */
	public static String convertLongToString(long date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		return dateFormat.format(new Date(date * 1000));
	}

	/**
	 * Builds an unpadded year-month-day, a weekday label and a zero-padded hour and minute from
	 * seconds in the default zone; a Monday at 9:05 on month 3 day 7 gives the year followed by
	 * -3-7 周一 09:05.
	 */
	public static String convertDateToString(long date) {
		long ldate = date * 1000;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(ldate));
		String years = String.valueOf(calendar.get(Calendar.YEAR));
		// Calendar months count from 0, hence the +1; month and day stay unpadded, unlike hour and
		// minute.
		String mouth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		int weekday = Integer.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		String weekdays;
		if (Calendar.MONDAY == weekday) {
			weekdays = "周一";
		} else if (Calendar.TUESDAY == weekday) {
			weekdays = "周二";
		} else if (Calendar.WEDNESDAY == weekday) {
			weekdays = "周三";
		} else if (Calendar.THURSDAY == weekday) {
			weekdays = "周四";
		} else if (Calendar.FRIDAY == weekday) {
			weekdays = "周五";
		} else if (Calendar.SATURDAY == weekday) {
			weekdays = "周六";
		} else if (Calendar.SUNDAY == weekday) {
			weekdays = "周日";
		} else {
			weekdays = "";
		}
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		return years + "-" + mouth + "-" + day + " " + weekdays + " "
				+ FormatZero(hour) + ":" + FormatZero(minute) + "";
	}

	/**
	 * Same layout as convertDateToString without the weekday, e.g. the year followed by -3-7
	 * 09:05.
	 */
	public static String convertDateToStringWithoutWeek(long date) {
		long ldate = date * 1000;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(ldate));
		String years = String.valueOf(calendar.get(Calendar.YEAR));
		String mouth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		return years + "-" + mouth + "-" + day + " " + FormatZero(hour) + ":"
				+ FormatZero(minute) + "";
	}

	/**
	 * Left-pads a single digit with a zero: 0 gives 00, 7 gives 07, 12 gives 12.
	 */
	public static String FormatZero(int a) {
		if (a == 0) {
			return "00";
		} else if (a < 10) {
			return "0" + a;
		} else {
			return a + "";
		}
	}

	/**
	 * Current epoch milliseconds from the default Calendar.
	 */
	public static long getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		return calendar.getTimeInMillis();
	}

	/**
	 * Takes milliseconds. Today's year and day-of-year are read before the same Calendar is moved
	 * to the given time, so this order matters; both fields must match, so the same day a year
	 * earlier gives false.
	 */
	public static boolean isToday(long date) {
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		calendar.setTime(new Date(date));
		int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		return (currentYear == calendar.get(Calendar.YEAR) && currentDayOfYear == dayOfYear);
	}

	/**
	 * Seconds in; unpadded month and day, e.g. the year followed by 年3月7日.
	 */
	public static String convertDateToCHINAString(long date) {
		long ldate = date * 1000;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(ldate));
		String years = String.valueOf(calendar.get(Calendar.YEAR));
		String mouth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		return years + "年" + mouth + "月" + day + "日";
	}

	/**
	 * Year comes only from start_time, and the end adds month and day, so a range crossing into a
	 * new year shows only the start year.
	 */
	public static String convertDateToCHINAStringDuration(long start_time,
			long end_time) {

		long ldate = start_time * 1000;
		long ldate_end = end_time * 1000;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(ldate));
		String years = String.valueOf(calendar.get(Calendar.YEAR));
		String mouth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

		// Reusing the Calendar is harmless because the start fields were already copied into
		// strings.
		calendar.setTime(new Date(ldate_end));
		String mouth_end = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		String day_end = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

		return years + "年" + mouth + "月" + day + "日至" + mouth_end + "月"
				+ day_end + "日";
	}

	/**
	 * Seconds in, full TIME_FORMAT out.
	 */
	public static String convertDate(long dates) {
		long ldate = dates * 1000;

		SimpleDateFormat sf = new SimpleDateFormat(TIME_FORMAT);
		return sf.format(new Date(ldate));

	}

	/**
	 * Seconds in, slash-separated date out.
	 */
	public static String convertDateDay(long dates) {

		long ldate = dates * 1000;
		SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd");
		return sf.format(new Date(ldate));

	}

	/**
	 * Parses TIME_FORMAT text with the calling thread's formatter and returns null instead of
	 * throwing when the text does not match.
	 */
	public static Date toDate(String sdate) {
		Date date = null;
		try {
			date = dateFormater.get().parse(sdate);
		} catch (ParseException e) {
		}
		return date;
	}
	
	/**
	 * 以友好的方式显示时间
	 */
	public static String friendly_time(String sdate, Context ctx) {
		// sdate holds epoch milliseconds as text; formatting and reparsing it through toDate drops
		// the millisecond part, and a non-numeric sdate throws NumberFormatException at the next
		// line.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date currDate = new Date(Long.valueOf(sdate));
		String str = formatter.format(currDate);
		Date time = toDate(str);
		String ftime = "";
		if (time == null) {
			return "Unknown";
		}
		Calendar cal = Calendar.getInstance();

		// 判断是否是同一天
		String curDate = dateFormater2.get().format(cal.getTime());
		String paramDate = dateFormater2.get().format(time);
		// Only month and day are compared, so a time on the same month-day of another year also
		// lands here. Elapsed time shows in whole hours, or in minutes when under an hour with at
		// least 1: 30 seconds ago gives 1 minute, 150 minutes ago gives 2 hours.
		if (curDate.equals(paramDate)) {
			int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
			if (hour == 0)
				ftime = Math.max(
						(cal.getTimeInMillis() - time.getTime()) / 60000, 1)
						+ ctx.getString(R.string.minutes_ago);
			else
				ftime = hour + ctx.getString(R.string.hours_ago);
			return ftime;
		}

		// Day counts come from epoch milliseconds shifted by the default zone offset and divided by
		// 86400000, so they cut at local midnight.
		long lt = (time.getTime() + TimeZone.getDefault().getOffset(time.getTime())) / 86400000;
		long ct = (cal.getTimeInMillis() + TimeZone.getDefault().getOffset(cal.getTimeInMillis())) / 86400000;
		// days counts local midnights crossed: 23:50 yesterday seen at 00:10 today gives 1, so the
		// yesterday text wins over an hour count.
		int days = (int) (ct - lt);
		if (days == 0) {
			int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
			if (hour == 0)
				ftime = Math.max(
						(cal.getTimeInMillis() - time.getTime()) / 60000, 1)
						+ ctx.getString(R.string.minutes_ago);
			else
				ftime = hour + ctx.getString(R.string.hours_ago);
		} else if (days == 1) {
			ftime = ctx.getString(R.string.yesterday);
		} else if (days == 2) {
			ftime = ctx.getString(R.string.the_day_before_yesterday);
		} else if (days > 2 && days <= 10) {
			ftime = days + ctx.getString(R.string.days_ago);
		} else if (days > 10) {
			ftime = dateFormater2.get().format(time);
		}
		return ftime;
	}

	/**
	 * 时间比较
	 */
	public static boolean compareTime(int startHour, int startMinument,
			int endHour, int endMinument) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");// 设置日期格式
		Date startDate, endDate;
		try {
			// Unpadded text such as 9:5 still parses under HH:mm, so single-digit parts need no
			// padding.
			startDate = df.parse(String.valueOf(startHour) + ":"
					+ String.valueOf(startMinument));
			endDate = df.parse(String.valueOf(endHour) + ":"
					+ String.valueOf(endMinument));
			if (startDate.getTime() - endDate.getTime() < 0) {
				return false;
			}
			return true;
		} catch (Exception e) {

		}

		return false;
	}
	
	/**
	 * 时间比较
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static boolean compareTime(String startTime,
			String endTime) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");// 设置日期格式
		Date startDate, endDate;
		try {
			startDate = df.parse(startTime);
			endDate = df.parse(endTime);
			if (startDate.getTime() - endDate.getTime() < 0) {
				return false;
			}
			return true;
		} catch (Exception e) {

		}

		return false;
	}

	/**
	 * Round-trips the parts through HH:mm so they come back zero-padded: 9, 5, 18, 0 gives
	 * 09:05-18:00. A parse failure gives an empty string.
	 */
	public static String formatVisitTime(int startHour, int startMinument,
			int endHour, int endMinument) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");// 设置日期格式
		Date startDate, endDate;
		String time = "";
		try {
			startDate = df.parse(String.valueOf(startHour) + ":"
					+ String.valueOf(startMinument));
			endDate = df.parse(String.valueOf(endHour) + ":"
					+ String.valueOf(endMinument));
			time = df.format(startDate) + "-" + df.format(endDate);
		} catch (Exception e) {

		}
		return time;
	}

	/**
	 * Appends a part with its unit only when it is non-null, not blank and not 0 after trimming;
	 * the appended value is the untrimmed one. 3, 0 and 501 give 3号楼501室.
	 */
	public static String getHouseHallString(String Building_no, String Unit_no,
			String Room_no) {
		StringBuffer sb = new StringBuffer();
		if (Building_no != null && !"".equals(Building_no.trim())
				&& !"0".equals(Building_no.trim())) {
			sb.append(Building_no + "号楼");
		}
		if (Unit_no != null && !"".equals(Unit_no.trim())
				&& !"0".equals(Unit_no.trim())) {
			sb.append(Unit_no + "单元");
		}
		if (Room_no != null && !"".equals(Room_no.trim())
				&& !"0".equals(Room_no.trim())) {
			sb.append(Room_no + "室");
		}
		return sb.toString();
	}

	/**
	 * Adds a gender suffix only to names of at most one character. Longer names, null names and
	 * genders other than M or F come back unchanged.
	 */
	public static String getNameWithGender(String name, String gender) {
		if (name != null && name.length() <= 1) {
			if ("M".equals(gender)) {
				name += "先生";
			} else if ("F".equals(gender)) {
				name += "女士";
			}
		}
		return name;
	}

	/**
	 * Skips each count for which IsNullOrEmpty.isEmptyZero is true; the rest join in room, hall,
	 * washroom order.
	 */
	public static String getRoomHallString(String room_count,
			String hall_count, String washroom_count) {
		StringBuffer sb = new StringBuffer();
		if (!IsNullOrEmpty.isEmptyZero(room_count)) {
			sb.append(room_count + "室");
		}
		if (!IsNullOrEmpty.isEmptyZero(hall_count)) {
			sb.append(hall_count + "厅");
		}
		if (!IsNullOrEmpty.isEmptyZero(washroom_count)) {
			sb.append(washroom_count + "卫");
		}
		return sb.toString();
	}

	/**
	 * Zero gives an empty string; any other value gives a fragment led by a full-width comma, so
	 * it can be appended after other text.
	 */
	public static String getCarPortString(int carport) {
		return carport == 0 ? "" : "，车位x" + carport;
	}

	public static String getCarPortString(String carport) {
		return IsNullOrEmpty.isEmptyZero(carport) ? "" : "，车位x" + carport;
	}

	/**
	 * Zero and negative counts are skipped; 3, 2, 1 gives 3室2厅1卫.
	 */
	public static String getRoomHallString(int room_count, int hall_count,
			int washroom_count) {
		StringBuffer sb = new StringBuffer();
		if (room_count > 0) {
			sb.append(room_count + "室");
		}
		if (hall_count > 0) {
			sb.append(hall_count + "厅");
		}
		if (washroom_count > 0) {
			sb.append(washroom_count + "卫");
		}
		return sb.toString();
	}
	
	/**
	 * Drops only a trailing .00: 89.00 gives 89平米, while 89.50 stays 89.50平米. A null area throws.
	 */
	public static String getRoomAreaString(String originalArea) {
		String area;
		if (originalArea.endsWith(".00")) {
			int index = originalArea.indexOf(".");
			area = originalArea.substring(0, index);
			area += "平米";
		} else {
			area = originalArea + "平米";
		}
		return area;
	}

	/**
	 * The area is always appended after a space; the orientation is appended unless it equals the
	 * literal 未知 marker.
	 */
	public static String getRoomHallStringFilter(int room_count,
			int hall_count, int washroom_count, String build_area,
			String towards) {
		StringBuffer sb = new StringBuffer();
		if (room_count > 0) {
			sb.append(room_count + "室");
		}
		if (hall_count > 0) {
			sb.append(hall_count + "厅");
		}
		if (washroom_count > 0) {
			sb.append(washroom_count + "卫");
		}
		sb.append(" " + build_area + "㎡");
		if (!"未知".equals(towards)) {
			sb.append(" " + towards);
		}
		return sb.toString();
	}

	/**
	 * Once the value ends in .00, every .00 occurrence is removed; 120.00 gives 120.
	 */
	public static String getBuildingAreaString(String building_area) {
		if (building_area.endsWith(".00")) {
			building_area = building_area.replace(".00", "");
		}
		return " " + building_area + "㎡";
	}

	public static String getFloor(String floor, String total_floor) {
		return " " + floor + "层/" + total_floor + "层";
	}

	public static String getTowardsString(String towards) {
		return (!IsNullOrEmpty.isEmpty(towards)) ? "，" + towards : "";
	}

	/**
	 * Reparses the price and strips trailing zeros: 12.50 gives 12.5, and 100 gives 100 because
	 * toPlainString avoids the 1E+2 form that stripping leaves. Any text that fails to parse,
	 * including null, yields 0.
	 */
	public static String getNoZeroString(String price) {
		String s;
		try {
			BigDecimal b = BigDecimal.valueOf(Double.parseDouble(price));
			s = b.stripTrailingZeros().toPlainString();
			if (s.endsWith(".0")) {
				s = s.replace(".0", "");
			}
		} catch (Exception e) {
			s = "0";
		}

		return s;
	}

	/**
	 * Joins the non-empty parts with - and drops the leading separator, so city A, an empty
	 * district and area B give A-B; commas inside communities gain a following space.
	 */
	public static String getZCQYString(String city, String district,
			String biz_area, String communities) {
		StringBuffer sb = new StringBuffer();
		if (!IsNullOrEmpty.isEmptyNoLimited(city)) {
			sb.append("-" + city);
		}
		if (!IsNullOrEmpty.isEmptyNoLimited(district)) {
			sb.append("-" + district);
		}
		if (!IsNullOrEmpty.isEmptyNoLimited(biz_area)) {
			sb.append("-" + biz_area);
		}
		if (!IsNullOrEmpty.isEmptyNoLimited(communities)) {
			sb.append("-" + communities.replaceAll(",", ", "));
		}

		return sb.toString().startsWith("-") ? sb.toString().substring(1)
				: sb.toString();
	}

	/**
	 * Groups thousands and keeps up to two decimals: 1234567.891 gives 1,234,567.89 and 1000.00
	 * gives 1,000. Non-numeric input throws NumberFormatException.
	 */
	public static String getThousandString(String money) { // 增加千分位
		double doubleMoney = Double.parseDouble(money);
		NumberFormat formatter = new DecimalFormat("###,###.##");
		return formatter.format(doubleMoney);
	}

	/**
	 * 校验期望价格是否小于1000000
	 * 
	 * @param expectedPrice
	 * @return
	 */
	public static boolean checkExpectedPrice(String expectedPrice) {
		// The emptiness check runs first, so empty input returns false without parsing; other
		// non-numeric text throws.
		return !IsNullOrEmpty.isEmpty(expectedPrice)
				&& Double.parseDouble(expectedPrice) < 1000000;
	}

	public static String getValuationString(Context mContext,
			int auto_valuated, int valuation_count) {

		// Picks one of four texts. Both counts 0 gives the no-valuation text. If only one count is
		// 0, only the other count is shown. Otherwise both join with a full-width comma, e.g. 1
		// and 3 give 1, auto label, ，, 3, agent label.
		return (auto_valuated == 0 && valuation_count == 0) ? mContext
				.getString(R.string.no_valuation)
				: auto_valuated == 0 ? valuation_count
						+ mContext.getString(R.string.agent_valuation)
						: valuation_count == 0 ? auto_valuated
								+ mContext.getString(R.string.auto_valuation)
								: auto_valuated
										+ mContext
												.getString(R.string.auto_valuation)
										+ "，"
										+ valuation_count
										+ mContext
												.getString(R.string.agent_valuation);
	}

	public static String getDecorationString(String decoration) {
		return (!IsNullOrEmpty.isEmpty(decoration)) ? "，" + decoration : "";
	}

	public static String getBuildingYearString(String built_year) {
		return (!IsNullOrEmpty.isEmptyZero(built_year)) ? "，" + built_year
				+ "年" : "";
	}

	public static String getFiveYearString(String five_years) {
		// Only the exact string 1 counts as true.
		return "1".equals(five_years) ? "，购买已满5年" : "";
	}

	public static String getOnlyHouseString(String unique_house) {
		return "1".equals(unique_house) ? "，家庭唯一住房" : "";
	}

	public static String getPriceString(String price) {
		// Text for which isEmptyZero is true gives an empty string, -1 gives the 面议 label, and any
		// other value gets the 万元 unit.
		return IsNullOrEmpty.isEmptyZero(price) ? ""
				: "-1".equals(price) ? "面议" : price + "万元";
	}

	/**
	 * 保留一位小数，去除末尾的.0
	 * 
	 * @param doubleString
	 * @return
	 */
	public static String getNoDecimalString(String doubleString) {
		// Rounds to one decimal, then drops a .0 tail: 12.04 gives 12, 12.06 gives 12.1.
		double s = Double.parseDouble(doubleString);
		doubleString = String.format("%.1f", s);
		if (doubleString.endsWith(".0")) { //去除小数点后的0
			doubleString = doubleString.replace(".0", "");
		}
		return doubleString;
	}
	
	/**
	 * 保留一位小数，去除末尾的.0
	 * 
	 * @param d
	 * @return
	 */
	public static String getNoDecimalString(double d) {
		String doubleString = String.format("%.1f", d);
		if (doubleString.endsWith(".0")) { //去除小数点后的0
			doubleString = doubleString.replace(".0", "");
		}
		return doubleString;
	}

	/**
	 * Buckets the floor by its share of the total: under one third is low, two thirds or more is
	 * high, anything between is middle; 5 of 18 gives 低层/18层 and 12 of 18 gives 高层/18层. A zero or
	 * negative total shows the total alone; the float division above does not throw.
	 */
	public static String getFloorHeight(float currentFloor, float totalFloor) {
		float ratio = currentFloor / totalFloor;
		String s;
		if (totalFloor <= 0) {
			s = getNoDecimalString(totalFloor) + "层";
		} else {
			String floor;
			if (ratio < 0.33333334f) {
				floor = "低层";
			} else if (ratio >= 0.6666667f) {
				floor = "高层";
			} else {
				floor = "中层";
			}
			s = floor + "/" + getNoDecimalString(totalFloor) + "层";
		}
		return s;
	}

	/**
	 * 判断当前时间在某一范围内，格式必须为：xx:xx-XX:XX
	 * 
	 * @param noDisturbString
	 * @return
	 */
	public static boolean isInDisturbTimeRange(String noDisturbString) {
		boolean result = false;
		if (noDisturbString != null && !"".equals(noDisturbString)) {
			// Only the hour before each colon is read, so 22:30-07:45 is treated as 22-07. Equal
			// hours always match. A window with a smaller first hour is inclusive at both ends on
			// today's date. A larger first hour wraps past midnight.
			String[] times = noDisturbString.split("-");
			if (times.length == 2) {
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH) + 1; //月份是从0开始的
				int day = c.get(Calendar.DAY_OF_MONTH);
				// Today's local midnight in milliseconds, got by parsing today's date back through
				// convertStringToLong; a failed parse would make it 0.
				long dayStartTime = convertStringToLong(year + "-" + month
						+ "-" + day, FormatUtil.DATE_FORMAT); //今天零点的时间戳
				long dayEndTime = dayStartTime + 24 * 3600 * 1000;
				long currentTime = System.currentTimeMillis(); 
				// A non-numeric hour throws NumberFormatException, which is not caught here.
				int firstHour = Integer.parseInt(times[0].split(":")[0]);
				int secondHour = Integer.parseInt(times[1].split(":")[0]);
				long firstTime = dayStartTime + firstHour * 3600 * 1000;
				if (firstHour == secondHour) { // 必定命中
					result = true;
				} else if (firstHour < secondHour) { 
					long secondTime = dayStartTime + secondHour * 3600 * 1000;
					result = currentTime >= firstTime
							&& currentTime <= secondTime;
				} else { // 跨零点的情况，表示结束时间是明天
					// For 22-07 the first test covers 22:00 today up to 07:00 tomorrow, and the
					// second covers just after midnight up to 07:00 today, so 03:00 now matches
					// through the second test.
					long secondTime = dayEndTime + secondHour * 3600 * 1000;
					result = (currentTime >= firstTime && currentTime <= secondTime)
							|| (currentTime > dayStartTime && currentTime < dayStartTime
									+ secondHour * 3600 * 1000);
				}
			}
		}
		return result;
	}

	/**
	 * Masks the middle: 12345678901 gives 123****8901. Numbers of 7 or fewer characters come back
	 * unchanged, and null throws.
	 */
	public static String makePhoneNumberSafe(String number) {
		int length = number.length();
		if (length > 7) {
			return number.substring(0, 3) + "****"
					+ number.substring(length - 4);
		} else {
			return number;
		}
	}

	/**
	 * Returns the index of the first element equal to value, or -1 for a null or empty array or
	 * when nothing matches.
	 */
	public static int getDefaultSelectPosition(String[] array, String value) {
		if (array != null && array.length > 0) {
			for (int i = 0; i < array.length; i++) {
				if (array[i].equals(value)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 根据默认值获取相应的整数部分，使用四舍五入
	 * 
	 * @return
	 */
	public static String getIntegerWithoutDecimal(String defaultValue) {
		// Rounds half away from zero to an integer string: 2.5 gives 3, -2.5 gives -3, 2.49 gives
		// 2. Invalid text throws NumberFormatException.
		BigDecimal b = new BigDecimal(defaultValue);
		return b.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
	}

	/**
	 * Seconds in; this method and the next two differ only in pattern.
	 */
	public static String convertLongToStringDateNormal(long date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_CHINA);
		return dateFormat.format(new Date(date * 1000));
	}

	public static String convertLongToStringForRecord(long date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				DAY_FORMAT_DAY_MONTH_HOUR);
		return dateFormat.format(new Date(date * 1000));
	}

	public static String convertLongToStringFormatNoSecond(long date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT_NO_SECOND);
		return dateFormat.format(new Date(date * 1000));
	}

}
