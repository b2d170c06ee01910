package com.tormetro;

import android.os.Looper;

import backend.BackendServer;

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
