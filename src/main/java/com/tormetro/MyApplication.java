/*
 * Process-wide setup that runs before any activity. It keeps a static reference to the Application
 * for getInstance, stores the screen width and the external storage path in Constants, and
 * initialises the EMClient chat SDK.
 */
package com.tormetro;

import android.app.Application;
import android.os.Environment;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.tormetro.utils.Constants;

public class MyApplication extends Application {

	private static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Constants.width = getResources().getDisplayMetrics().widthPixels;
		Constants.path = Environment.getExternalStorageDirectory().getAbsolutePath();
		EMClient.getInstance().init(this);
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
