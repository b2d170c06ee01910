package com.tormetro.utils;

/**
 * Server base URL, which the juhuibao.host system property can override.
 */
public class UrlConstants {

	public static final String SERVICE_HOST_URL = System.getProperty("juhuibao.host", "http://www.app.example");
}
