/*
 * Computes an age in whole years from a birth time given in Unix seconds.
 */
package com.tormetro.utils;

import java.util.Calendar;

public class AgeUtils {

	public static int getAgeFromBirthTime(long unixSeconds) {
		Calendar birth = Calendar.getInstance();
		birth.setTimeInMillis(unixSeconds * 1000);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// One year is taken off while this year's birthday is still ahead; for example, with the
		// same month, a birthday on day 15 and today on day 10.
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}
}
