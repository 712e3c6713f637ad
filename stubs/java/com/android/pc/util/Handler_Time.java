// Stand-in for the IOC framework's com.android.pc.util.Handler_Time (library not served by any registry).
package com.android.pc.util;

import java.util.Calendar;

/**
 * A point in time in the default time zone. Months are 1 to 12 both ways; a day-only instance is
 * at 00:00:00.000. Out-of-range fields roll over (month 13 is January of the next year).
 */
public class Handler_Time {

	private final Calendar calendar = Calendar.getInstance();

	private Handler_Time(long millis) {
		calendar.setTimeInMillis(millis);
	}

	public static Handler_Time getInstance() {
		return new Handler_Time(System.currentTimeMillis());
	}

	public static Handler_Time getInstance(long millis) {
		return new Handler_Time(millis);
	}

	public static Handler_Time getInstance(int year, int month, int day) {
		Handler_Time time = new Handler_Time(0);
		time.calendar.clear();
		time.calendar.set(year, month - 1, day);
		return time;
	}

	/** Numeric texts, e.g. ("2024", "03", "9"). */
	public static Handler_Time getInstance(String year, String month, String day) {
		return getInstance(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()), Integer.parseInt(day.trim()));
	}

	public void set(long millis) {
		calendar.setTimeInMillis(millis);
	}

	public long getTimeInMillis() {
		return calendar.getTimeInMillis();
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getHour() {
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		return calendar.get(Calendar.MINUTE);
	}

	public int getSecond() {
		return calendar.get(Calendar.SECOND);
	}
}
