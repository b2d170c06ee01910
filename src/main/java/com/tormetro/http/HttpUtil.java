/*
 * Networking helpers built around one shared AsyncHttpClient. They build backend URLs, post form
 * parameters, check the backend's result code and parse JSON answers into a RequestReturnBean. The
 * usual path is post, then one of the parse methods inside the handler, then isSuccess on the
 * bean's code before using its object or list.
 */
package com.tormetro.http;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tormetro.utils.LogUtils;
import com.tormetro.utils.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import bean.RequestReturnBean;

import login.login_1.code.LoginUI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static String getUrl(String path) {
		return UrlConstants.SERVICE_HOST_URL + path;
	}

	public static String getOldUrl(String path) {
		return UrlConstants.SERVICE_HOST_URL + path;
	}

	/**
	 * Starts from fresh RequestParams; the five-argument form lets a caller fill params before the
	 * map's entries are added.
	 */
	public static void post(Context context, String url, Map<String, String> map, JsonHttpResponseHandler handler) {
		post(context, url, map, new RequestParams(), handler);
	}

	public static void post(Context context, String url, Map<String, String> map, RequestParams params, JsonHttpResponseHandler handler) {
		// A null map is allowed and sends only what params already holds.
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.put(entry.getKey(), entry.getValue());
			}
		}
		client.post(context, url, params, handler);
	}

	/**
	 * "1000" is the only success code. "1001" opens LoginUI in a new task and returns false. Any
	 * other code, null included, shows a short failure toast and returns false.
	 */
	public static boolean isSuccess(Context context, String code) {
		if ("1000".equals(code)) {
			return true;
		}
		if ("1001".equals(code)) {
			Intent intent = new Intent(context, LoginUI.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return false;
		}
		Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
		return false;
	}

	/** 解析只带code和message的json（记入日志时用tag） */
	public static RequestReturnBean parseCode(String tag, String json) {
		LogUtils.i(tag, json);
		RequestReturnBean bean = new RequestReturnBean();
		// On malformed JSON or a missing field the exception is only logged, so the bean comes
		// back with whatever was set before the failure, possibly with no code at all.
		try {
			JSONObject obj = new JSONObject(json);
			bean.setCode(obj.getString("code"));
			bean.setMessage(obj.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/** 解析code和message，成功时result的key字段为object（记入日志时用tag） */
	public static RequestReturnBean parseValue(String tag, String json, String key) {
		LogUtils.i(tag, json);
		RequestReturnBean bean = new RequestReturnBean();
		try {
			JSONObject obj = new JSONObject(json);
			String code = obj.getString("code");
			bean.setCode(code);
			bean.setMessage(obj.getString("message"));
			// The value is read only when the code is "1000", and it is returned as a string even
			// when the field holds a nested object or a number.
			if ("1000".equals(code)) {
				bean.setObject(obj.getJSONObject("result").getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/** result数组的每一项，取其全部字段 */
	public static List<Map<String, String>> getListMap(JSONArray array) throws JSONException {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Every field of each item is kept and coerced to a string; for example,
		// {"id":7,"ok":true} becomes id="7" and ok="true".
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			Iterator<String> keys = item.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, item.getString(key));
			}
			list.add(map);
		}
		return list;
	}

	/** 解析列表的json：code和message，成功时result里每一项的这些字段（记入日志时用tag） */
	public static RequestReturnBean parseList(String tag, String json, String... keys) {
		LogUtils.i(tag, json);
		RequestReturnBean bean = new RequestReturnBean();
		try {
			JSONObject obj = new JSONObject(json);
			String code = obj.getString("code");
			bean.setCode(code);
			bean.setMessage(obj.getString("message"));
			if ("1000".equals(code)) {
				JSONArray array = obj.getJSONArray("result");
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					for (String key : keys) {
						// Only the named keys are copied. A key missing from any item throws, so
						// no list is set at all, even when the code was "1000".
						map.put(key, item.getString(key));
					}
					list.add(map);
				}
				bean.setListObject(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
