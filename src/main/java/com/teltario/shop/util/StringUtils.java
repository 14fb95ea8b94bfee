package com.teltario.shop.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * String and date helpers.
 */
public class StringUtils {
	public final static SimpleDateFormat yyyyMMdd = new SimpleDateFormat(
			"yyyy-MM-dd");
	private final static long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * True for null or a text of blanks only.
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	/**
	 * Parses the text with the format; null when it does not parse.
	 */
	public static Date toDate(String sdate, SimpleDateFormat format) {
		try {
			return format.parse(sdate);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * True when the text starts with today's date (yyyy-MM-dd).
	 */
	public static boolean isToday(String sdate) {
		Date date = toDate(sdate, yyyyMMdd);
		return date != null
				&& yyyyMMdd.format(date).equals(yyyyMMdd.format(new Date()));
	}

	/**
	 * Calendar days from fromDate to toDate, negative when toDate lies before fromDate. The time
	 * of day is ignored.
	 */
	public static int dayCompare(Date fromDate, Date toDate) {
		return (int) Math.round((startOfDay(toDate) - startOfDay(fromDate))
				/ (double) DAY_MILLIS);
	}

	private static long startOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
}
