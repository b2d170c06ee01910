/*
 * Format-only checks. Mobile numbers must be 11 digits starting 1 then 3–9. ID numbers must be 18
 * characters with a range-checked birth date. Null returns false.
 */
package com.tormetro.utils;

import java.util.regex.Pattern;

public class Validator {

	public static boolean isMobile(String mobile) {
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	public static boolean isIDCard(String idCard) {
		return idCard != null && Pattern.matches("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$", idCard);
	}
}
