/*
 * Counts the days between two points in time, either from the millisecond difference or by
 * stepping a calendar day by day.
 */
package de.jalmevio.bau.tools.util;

import java.util.Calendar;
import java.util.Date;

public class SDate {
	
	private static final long ONE_HOUR = 60 * 60 * 1000L;

	public static long daysBetween(Date date1, Date date2) {
		long diffDays = 0;
		
		if (date1.before(date2)) {
			// Adding an hour before the floor division lets a 23-hour span across a
			// daylight-saving change count as one day; this version never returns a negative
			// value.
			diffDays = (date2.getTime() - date1.getTime() + ONE_HOUR) / (24 * ONE_HOUR);
		} else {
			diffDays = (date1.getTime() - date2.getTime() + ONE_HOUR) / (24 * ONE_HOUR);
		}				
		
		return diffDays;
	}
	
	/**
	 * Moves the earlier calendar forward one day at a time, which changes the caller's object. The
	 * result is positive when cal1 is earlier and negative otherwise, and a part day counts as a
	 * whole day.
	 */
	public static long daysBetween(Calendar cal1, Calendar cal2) {
		long diffDays = 0;
		
		if (cal1.before(cal2)) {
			while (cal1.before(cal2)) {
				cal1.add(Calendar.DATE, 1);
				diffDays++;
			}
		} else if (cal2.before(cal1)) {
			while (cal2.before(cal1)) {
				cal2.add(Calendar.DATE, 1);
				diffDays--;
			}
		}
		
		return diffDays;
	}
		
		
	
}
