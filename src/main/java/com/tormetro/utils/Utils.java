package com.tormetro.utils;

/**
 * Returns true only for null or zero-length strings; whitespace-only strings count as non-empty.
 */
public class Utils {

	public static boolean isEmity(String str) {
		return str == null || "".equals(str);
	}
}
