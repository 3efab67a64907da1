/*
 * Formats and converts times given as seconds since the epoch into Chinese date strings, calendar
 * fields and day counts, using the device's default time zone. Most formatters multiply the
 * seconds by 1000 into a Date and read fields through Calendar. They share getWeekDayStr,
 * getAmPmStr and formatZero for the text parts. The two conversion methods both use the
 * dash-separated "yyyy-MM-dd-HH-mm-ss" pattern, so one can read what the other writes.
 */
package com.dalmevio.beaver.util;

import com.dalmevio.beaver.entity.TakeTimeEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {
	// 根据时间戳获取 月日 星期
	public static String getAppointmentTime(long visitTime) {
		// Takes seconds, not milliseconds; MONTH is zero-based, so the +1 below gives the shown
		// month, e.g. "1月14日 周二".
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(visitTime * 1000));
		int mouth = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		int ampm = calendar.get(Calendar.AM_PM);
		int hour = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);
		return mouth + "月" + day + "日 " + getWeekDayStr(weekday);
	}

	/**
	 * Gregorian rule: 2000 gives true (divisible by 400), 1900 gives false (century not divisible
	 * by 400), 2024 gives true.
	 */
	public static boolean isLeapYear(int year) {
		return (year % 100 == 0 && year % 400 == 0)
				|| (year % 100 != 0 && year % 4 == 0);
	}

	/**
	 * Month is 1-based; any value other than 2, 4, 6, 9 or 11, including out-of-range ones like 0
	 * or 13, falls to the default and gets 31.
	 */
	public static int getDaysOfMonth(int year, int month) {
		int days;

		switch (month) {
		case 2: 
			days = (isLeapYear(year) == true) ? 29 : 28;
			break;
		case 4: 
		case 6: 
		case 9:
		case 11:
			days = 30;
			break;
		default:
			days = 31;
		}

		return days;

	}

	/*
	 * return day of week as Calendar.DAY_OF_WEEK (1 is Sunday, 7 is Saturday);
	 * month is start from 1, day is start from 1
	 */
	public static int getWeekdayOfMonth(int year, int month, int day) {
		// Calendar.getInstance is lenient by default, so a day such as 32 rolls into the next
		// month instead of throwing; hour, minute and second keep the current time.
		Calendar cal = Calendar.getInstance();
		// month - 1 converts the 1-based input to Calendar's zero-based months.
		cal.set(year, month - 1, day);
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	public static String getWeekOfMonth(int year, int month, int day) {
		int week = getWeekdayOfMonth(year, month, day);
		return getWeekDayStr(week);
	}

	public static int getAmOrPm() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.AM_PM);
	}

	public static int[] getCurrentYearAndMonth() {
		// Returns all six fields (year, month, day, hour, minute, second), not only year and
		// month; the millisecond clock is divided by 1000 because the converter takes seconds.
		return convertDateLongToDateIntArray(Calendar.getInstance()
				.getTimeInMillis() / 1000);
	}

	public static String formatZero(int a) {
		// Pads 0 to 9 to two digits, e.g. 7 becomes "07"; 10 and above are returned as they are.
		if (a == 0) {
			return "00";
		}
		if (a < 10) {
			return "0" + a;
		}
		return a + "";
	}

	/**
	 * Expects Calendar.DAY_OF_WEEK values 1 (Sunday) through 7 (Saturday); any other int yields
	 * "Unknown".
	 */
	public static String getWeekDayStr(int weekday) {
		if (Calendar.MONDAY == weekday) {
			return "周一";
		} else if (Calendar.TUESDAY == weekday) {
			return "周二";
		} else if (Calendar.WEDNESDAY == weekday) {
			return "周三";
		} else if (Calendar.THURSDAY == weekday) {
			return "周四";
		} else if (Calendar.FRIDAY == weekday) {
			return "周五";
		} else if (Calendar.SATURDAY == weekday) {
			return "周六";
		} else if (Calendar.SUNDAY == weekday) {
			return "周日";
		}
		return "Unknown";
	}

	public static String getAmPmStr(int ampm) {
		// Every value other than Calendar.AM maps to the afternoon label.
		if (ampm == Calendar.AM) {
			return "上午";
		}
		return "下午";
	}

	// 根据时间戳返回时间 format "1月14日 周二 上午 08:08"
	public static String getTimeView(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time * 1000));
		int mouth = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		int ampm = calendar.get(Calendar.AM_PM);
		// HOUR is the 12-hour field, 0 to 11, so 12:05 pm renders as "下午 00:05".
		int hour = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);

		return mouth + "月" + day + "日 " + getWeekDayStr(weekday) + " "
				+ getAmPmStr(ampm) + " " + formatZero(hour) + ":"
				+ formatZero(minute);
	}

	// 根据时间戳返回时间 format "1月14日  08:08"
	public static String getTimeView1(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time * 1000));
		int mouth = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// HOUR_OF_DAY is the 0 to 23 field, so no AM/PM label is added; the output has two spaces
		// after 日.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		return mouth + "月" + day + "日  " + formatZero(hour) + ":"
				+ formatZero(minute);
	}

	// 获取与当前时间的距离描述（月、天、小时或分钟）
	public static String getTimeDistance(long time) {
		Calendar calendar = Calendar.getInstance();
		String[] labelAgo = { "个月前", "天前", "小时前", "分钟前", };
		String[] labelLater = { "个月后", "天后", "小时后", "分钟后", };
		// now is cloned before calendar is overwritten with the target time, so the current
		// instant comes from the same getInstance call.
		Calendar now = (Calendar) calendar.clone();
		calendar.setTime(new Date(time * 1000));
		boolean later = calendar.after(now);
		// from is always the earlier instant and to the later one, so every difference below is
		// non-negative.
		Calendar from = later ? now : calendar;
		Calendar to = later ? calendar : now;
		int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
				+ to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
		Calendar step = (Calendar) from.clone();
		step.add(Calendar.MONTH, months);
		// Adding the month count to from can overshoot to, in which case the last month is
		// incomplete; e.g. from Jan 31 to Feb 1 gives months = 1, but Jan 31 plus one month is Feb
		// 28, which is after Feb 1, so months drops to 0.
		if (step.after(to)) {
			months--;
		}
		long diff = to.getTimeInMillis() - from.getTimeInMillis();
		// Days, hours and minutes are whole fixed-length units truncated toward zero; continuing
		// the example, a one-day diff yields "1天前", or 天后 when the time lies ahead.
		long amounts[] = { months, diff / 86400000L, diff / 3600000L,
				diff / 60000L };
		// Returns the largest unit whose count is positive, checked from months down to minutes.
		for (int i = 0; i < 4; i++) {
			long amount = amounts[i];

			if (amount > 0) {
				return amount + (later ? labelLater[i] : labelAgo[i]);
			}
		}
		// Reached when the gap is under one minute, whichever direction it lies in.
		return 1 + "分钟前";
	}

	/**
	 * time 以秒为单位，返回 年、月、日、时、分、秒
	 */
	public static int[] convertDateLongToDateIntArray(long time) {
		SimpleDateFormat sdf;
		// Dashes between all fields let one split recover each part; MM is the 1-based month and
		// HH the 24-hour hour.
		sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String str = sdf.format(new Date(time * 1000));
		int[] result = { Integer.parseInt(str.split("-")[0]),
				Integer.parseInt(str.split("-")[1]),
				Integer.parseInt(str.split("-")[2]),
				Integer.parseInt(str.split("-")[3]),
				Integer.parseInt(str.split("-")[4]),
				Integer.parseInt(str.split("-")[5]) };
		return result;
	}

	/**
	 * 返回以秒为单位的时间，解析失败返回 0
	 */
	public static long convertDateStringToDateLong(String dateString) {
		SimpleDateFormat sdf;
		// Same pattern as the converter above, e.g. "2024-03-05-09-30-00".
		sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		try {
			Date date = sdf.parse(dateString);
			return date.getTime() / 1000;
		} catch (ParseException e) {
			// A ParseException is only printed; callers then get 0, which looks the same as the
			// epoch itself.
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 根据预约看房日期的字符数组
	 */
	public static TakeTimeEntity getTakeTimeEntityByDateIntArray(
			TakeTimeEntity entity, long time) {
		// Writes month, day, hour and minute into the given entity and returns that same object;
		// year and second are dropped.
		int[] result = convertDateLongToDateIntArray(time);
		entity.setMonthValue(result[1]);
		entity.setDayValue(result[2]);
		entity.setHourValue(result[3]);
		entity.setMinuteValue(result[4]);
		return entity;
	}

	public static String getSpecificDateFormat(long time) {
		// Negative timestamps yield an empty string; zero is formatted as the epoch.
		if (time < 0) {
			return "";
		} else {
			Date currentDate = new Date(time * 1000);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(currentDate);

			GregorianCalendar ca = new GregorianCalendar();
			ca.setTime(currentDate);

			StringBuffer stringBuffer = new StringBuffer("");
			// The day is padded to two digits but the month is not, giving e.g. "3月05日 周二 下午
			// 14:08"; the clock is 24-hour even though an AM/PM label is also shown.
			SimpleDateFormat formatMonth = new SimpleDateFormat("M月dd日 ");
			SimpleDateFormat formatDay = new SimpleDateFormat("HH:mm");

			Integer weedDay = Integer
					.valueOf(calendar.get(Calendar.DAY_OF_WEEK));

			stringBuffer.append(formatMonth.format(currentDate));
			stringBuffer.append(getWeekDayStr(weedDay));
			stringBuffer
					.append(ca.get(Calendar.AM_PM) == Calendar.AM ? " 上午 " : " 下午 ");
			stringBuffer.append(formatDay.format(currentDate));

			return stringBuffer.toString();
		}
	}

	public static String getSpecificYearAndTimeDateFormat(long time) {
		Date currentDate = new Date(time * 1000);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDate);

		GregorianCalendar ca = new GregorianCalendar();
		ca.setTime(currentDate);

		StringBuffer stringBuffer = new StringBuffer("");
		// There is no negative check and no weekday here; the pattern's trailing space plus the
		// label's leading space give two spaces, e.g. "2024年3月05日  上午 09:30".
		SimpleDateFormat formatMonth = new SimpleDateFormat("yyyy年M月dd日 ");
		SimpleDateFormat formatDay = new SimpleDateFormat("HH:mm");

		stringBuffer.append(formatMonth.format(currentDate));
		stringBuffer.append(ca.get(Calendar.AM_PM) == Calendar.AM ? " 上午 " : " 下午 ");
		stringBuffer.append(formatDay.format(currentDate));

		return stringBuffer.toString();
	}
}
