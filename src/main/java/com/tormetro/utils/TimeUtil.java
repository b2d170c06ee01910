/*
 * Turns a unix-seconds string into a relative Chinese label, or a date once the time is 30 days
 * old or more.
 */
package com.tormetro.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	public static long getData() {
		return System.currentTimeMillis() / 1000;
	}

	public static String getStandardDate(String unixSeconds) {
		if (Utils.isEmity(unixSeconds)) {
			return "";
		}
		// A non-numeric string throws NumberFormatException.
		long time = Long.parseLong(unixSeconds);
		long diff = getData() - time;
		// For example, diff 7200 fails the minute test, passes the day test and gives 7200/3600 =
		// 2小时前. Future times give a negative diff and show 刚刚.
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 60 * 60) {
			return diff / 60 + "分钟前";
		} else if (diff < 24 * 60 * 60) {
			return diff / (60 * 60) + "小时前";
		} else if (diff < 30 * 24 * 60 * 60) {
			return diff / (24 * 60 * 60) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
	}
}
