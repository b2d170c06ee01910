package com.tormetro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import java.util.ArrayList;
import java.util.Collections;

import backend.BackendServer;
import imageselector.imageselector_1.code.ImageSelectorActivity;
import login.login_1.code.LoginUI;

import static org.junit.Assert.assertEquals;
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

	/** Runs the steps with the backend down, then starts a fresh one, as seeded, on the same port. */
	public static void whileDown(Runnable steps) {
		int port = start().getPort();
		server.stop();
		try {
			steps.run();
		} finally {
			server = BackendServer.start(port);
		}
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

	/** Answers the image selector that the screen has just opened with the picture at path. */
	public static void pickImage(Activity screen, String path) {
		Intent request = shadowOf(screen).getNextStartedActivity();
		assertEquals(ImageSelectorActivity.class.getName(), request.getComponent().getClassName());
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(path))));
	}

	/** The width of the bitmap that an ImageView shows, or -1. */
	public static int bitmapWidth(View iv) {
		return ((ImageView) iv).getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) ((ImageView) iv).getDrawable()).getBitmap().getWidth() : -1;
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
