/*
 * Formats message times by how far they lie from today.
 */
package com.beldaro.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * Today gives "HH:mm", yesterday "昨天 HH:mm", an older day "M月d日 HH:mm".
	 */
	public static String getTimestampString(Date date) {
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar today = Calendar.getInstance();
		String pattern = "M月d日 HH:mm";
		if (sameDay(day, today)) {
			pattern = "HH:mm";
		} else {
			// On a year's first day, stepping back a day moves the year too, so the year check
			// below still finds yesterday.
			today.add(Calendar.DAY_OF_YEAR, -1);
			if (sameDay(day, today)) {
				pattern = "昨天 HH:mm";
			}
		}
		// A new formatter each call, so no formatter state is shared between threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
