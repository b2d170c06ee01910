package com.tormetro;

import android.os.Looper;

import android.widget.EditText;

import com.tormetro.juhuibao.R;
import com.tormetro.utils.MyConfig;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import login.login_1.code.LoginUI;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once on a free port of 127.0.0.1 and points the app at it. */
public class TestBackend {

	private static BackendServer server;

	public static synchronized BackendServer start() {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("juhuibao.host", server.getUrl());
		}
		return server;
	}

	/** Logs in through LoginUI as a seeded user and waits until the app has saved the profile. */
	public static LoginUI login(String phone, String password) {
		start();
		final LoginUI ui = Robolectric.buildActivity(LoginUI.class).setup().get();
		((EditText) ui.findViewById(R.id.et_phone)).setText(phone);
		((EditText) ui.findViewById(R.id.et_pass)).setText(password);
		ui.findViewById(R.id.tv_login).performClick();
		waitFor(() -> MyConfig.getUserInfo(ui) != null && ui.isFinishing());
		return ui;
	}

	/** The logged-in user as the backend stand-in holds it now. */
	public static JsonObject backendUser() throws Exception {
		URL url = new URL(start().getUrl() + "/user/userInfo?access_token="
				+ MyConfig.getToken(RuntimeEnvironment.getApplication()));
		try (InputStream in = url.openStream()) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
					.getAsJsonObject("result");
		}
	}

	/** Runs the main looper until the condition holds or ten seconds pass. */
	public static boolean waitFor(java.util.function.BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}
}
