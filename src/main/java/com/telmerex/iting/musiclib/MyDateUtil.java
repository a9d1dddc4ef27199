/*
 * Turns a past Date into a coarse Chinese relative-time label, or returns null for a null date.
 */
package com.telmerex.iting.musiclib;

import java.util.Date;

public class MyDateUtil {

	public static String getTimeFormatText(Date date) {
		if(date == null)
			return null;
		
		long diff = new Date().getTime() - date.getTime();
		// A month counts as 31 days and a year as 372 days, so 400 days ago gives 1年前 and 40 days
		// gives 1个月前.
		long yearMillis = 86400000L * 31 * 12;
		long monthMillis = 86400000L * 31;
		long dayMillis = 86400000L;
		long hourMillis = 3600000L;
		long minMillis = 60000L;
		
		if (diff > yearMillis) {
			return diff / yearMillis + "年前";
		}
		
		if (diff > monthMillis) {
			return diff / monthMillis + "个月前";
		}
		
		if (diff > dayMillis) {
			return diff / dayMillis + "天前";
		}
		
		if (diff > hourMillis) {
			return diff / hourMillis + "个小时前";
		}
		
		if (diff > minMillis) {
			return diff / minMillis + "分钟前";
		}
		
		// All comparisons are strict, so anything up to one minute old is 刚刚, and so is a future
		// date, whose diff is negative.
		return "刚刚";
	}
}
