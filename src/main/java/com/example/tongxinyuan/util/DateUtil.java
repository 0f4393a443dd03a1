package com.example.tongxinyuan.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentTime() {
		return date2Str(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	public static String date2Str(Date date, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/**
	 * True when the time of day now lies within [start, end], both "HH:mm"; false when either
	 * cannot be read.
	 */
	public static boolean comparisonDate(String start, String end) {
		try {
			Calendar now = Calendar.getInstance();
			int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
			return minutes(start) <= minutes && minutes <= minutes(end);
		} catch (Exception e) {
			return false;
		}
	}

	private static int minutes(String time) {
		String[] parts = time.trim().split(":");
		return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
	}
}
