/*
 * Shared static values: width sets image-grid cell height, path roots saved images.
 */
package com.tormetro.utils;

public class Constants {

	public static int width;

	public static String path;
}
