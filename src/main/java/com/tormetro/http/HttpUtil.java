package com.tormetro.http;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tormetro.utils.UrlConstants;

import java.util.Map;

import login.login_1.code.LoginUI;

public class HttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static String getUrl(String path) {
		return UrlConstants.SERVICE_HOST_URL + path;
	}

	public static String getOldUrl(String path) {
		return UrlConstants.SERVICE_HOST_URL + path;
	}

	public static void post(Context context, String url, Map<String, String> map, JsonHttpResponseHandler handler) {
		post(context, url, map, new RequestParams(), handler);
	}

	public static void post(Context context, String url, Map<String, String> map, RequestParams params, JsonHttpResponseHandler handler) {
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.put(entry.getKey(), entry.getValue());
			}
		}
		client.post(context, url, params, handler);
	}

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
}
