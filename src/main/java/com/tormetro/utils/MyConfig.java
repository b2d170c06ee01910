/*
 * Keeps the access token, the user profile and caller-named string lists in one private
 * SharedPreferences file. Objects and lists are stored as Gson JSON strings. Every save uses
 * commit, so the write is synchronous.
 */
package com.tormetro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import bean.UserBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class MyConfig {

	/**
	 * Name of the preferences file. Passing it to clear empties everything this class stores.
	 */
	private static final String CONFIG = "juhuibao_config";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	}

	public static String getToken(Context context) {
		// Returns "" rather than null when no token has been saved.
		return getPrefs(context).getString("access_token", "");
	}

	public static void saveToken(Context context, String token) {
		getPrefs(context).edit().putString("access_token", token).commit();
	}

	public static UserBean getUserInfo(Context context) {
		// If the key is absent the stored string is null, and Gson's fromJson then returns null,
		// so callers get a null user.
		return new Gson().fromJson(getPrefs(context).getString("user_info", null), UserBean.class);
	}

	public static void saveUserInfo(Context context, UserBean userBean) {
		getPrefs(context).edit().putString("user_info", new Gson().toJson(userBean)).commit();
	}

	/**
	 * The key shares the file with "access_token" and "user_info", so reusing either name would
	 * overwrite them. As in getUserInfo, an absent key yields null.
	 */
	public static List<Map<String, String>> getListMap(Context context, String key) {
		return new Gson().fromJson(getPrefs(context).getString(key, null), new TypeToken<List<Map<String, String>>>() {
		}.getType());
	}

	public static void saveListMap(Context context, String key, List<Map<String, String>> list) {
		getPrefs(context).edit().putString(key, new Gson().toJson(list)).commit();
	}

	public static List<String> getListString(Context context, String key) {
		return new Gson().fromJson(getPrefs(context).getString(key, null), new TypeToken<List<String>>() {
		}.getType());
	}

	public static void saveListString(Context context, String key, List<String> list) {
		getPrefs(context).edit().putString(key, new Gson().toJson(list)).commit();
	}

	/**
	 * Empties whichever preferences file is named, not only this class's file.
	 */
	public static void clear(Context context, String name) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
