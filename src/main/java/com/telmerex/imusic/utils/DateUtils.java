package com.telmerex.imusic.utils;

import android.text.TextUtils;

import com.telmerex.iting.musiclib.MyDateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts.
 */
public class DateUtils {
	private DateUtils() {
	}

	/**
	 * The current time in pattern.
	 */
	public static String getCurrentTimeFormat(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	/**
	 * How long ago a "yyyy-MM-dd HH:mm:ss" time was ("刚刚", "5分钟前" ...); the text itself when
	 * it cannot be read.
	 */
	public static String getOnTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
			return MyDateUtil.getTimeFormatText(date);
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * A length in seconds as "mm:ss", or "h:mm:ss" from one hour on.
	 */
	public static String getTimeFormat(long seconds) {
		long hours = seconds / 3600;
		long minutes = (seconds % 3600) / 60;
		long secs = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
		}
		return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
	}

	/**
	 * Where now stands against a "HH:mm-HH:mm" (or "HH:mm:ss-HH:mm:ss") slot of today: 0 inside it,
	 * 1 before it starts, -1 after it ended (also -1 when the slot cannot be read).
	 */
	public static int isInTime(String slot) {
		return isInTime(slot, Calendar.getInstance());
	}

	static int isInTime(String slot, Calendar now) {
		if (TextUtils.isEmpty(slot) || !slot.contains("-")) {
			return -1;
		}
		String[] parts = slot.split("-");
		if (parts.length != 2) {
			return -1;
		}
		int start = secondsOfDay(parts[0]);
		int end = secondsOfDay(parts[1]);
		if (start < 0 || end < 0) {
			return -1;
		}
		int current = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
		if (end <= start) {
			// the slot runs past midnight
			if (current >= start || current < end) {
				return 0;
			}
			return current < start && current >= end ? 1 : -1;
		}
		if (current < start) {
			return 1;
		}
		if (current >= end) {
			return -1;
		}
		return 0;
	}

	private static int secondsOfDay(String time) {
		String[] fields = time.trim().split(":");
		if (fields.length < 2) {
			return -1;
		}
		try {
			int seconds = Integer.parseInt(fields[0].trim()) * 3600 + Integer.parseInt(fields[1].trim()) * 60;
			if (fields.length > 2) {
				seconds += Integer.parseInt(fields[2].trim());
			}
			return seconds;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Number of days in month (1-12) of year.
	 */
	public static int getYearMonthForDays(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * True when text is made of digits only (and is not empty).
	 */
	public static boolean isNumeric(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
