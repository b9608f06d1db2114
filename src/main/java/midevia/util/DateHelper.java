package midevia.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formatting and arithmetic of dates.
 */
public class DateHelper {

	public String dateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * The span from start to end in days, hours and minutes, e.g. "2 Tage 3 Std. 15 Min.";
	 * negative when end lies before start.
	 */
	public String getDifferenceBetweenDates(Date end, Date start) {
		long minutes = (end.getTime() - start.getTime()) / 60000;
		String sign = minutes < 0 ? "-" : "";
		minutes = Math.abs(minutes);
		long days = minutes / (24 * 60);
		long hours = minutes / 60 % 24;
		StringBuilder sb = new StringBuilder(sign);
		if (days > 0) {
			sb.append(days).append(days == 1 ? " Tag " : " Tage ");
		}
		if (days > 0 || hours > 0) {
			sb.append(hours).append(" Std. ");
		}
		return sb.append(minutes % 60).append(" Min.").toString();
	}

	/**
	 * The date moved by amount units of the Calendar field, e.g. (d, 30, Calendar.DATE) is 30
	 * days later.
	 */
	public static Date addDate(Date date, int amount, int calendarField) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(calendarField, amount);
		return cal.getTime();
	}
}
