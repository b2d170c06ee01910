/*
 * Starts the backend and launches LoginUI, the app's start screen, under Robolectric. It prints
 * each visible text, or an empty field's hint, and writes a PNG screenshot of the window. NATIVE
 * graphics mode makes drawing produce real pixels, and the qualifiers fix a 360dp by 640dp xhdpi
 * screen.
 */
package com.tormetro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import login.login_1.code.LoginUI;

/**
 * The start command: launches the app's LAUNCHER screen (LoginUI) under Robolectric against the
 * backend stand-in, prints the texts it shows and writes target/login_1.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// start() returns the running server, so its URL shows which backend the screen calls.
		System.out.println("backend stand-in: " + TestBackend.start().getUrl());
		Activity activity = Robolectric.buildActivity(LoginUI.class).setup().get();
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// The bitmap takes the laid-out window's size; at xhdpi's factor of 2, a 360dp-wide screen
		// is 720 px wide.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, and the target folder must
		// already exist for the stream to open.
		File png = new File("target/login_1.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// Skips an invisible or gone view together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			String text = tv.getText().toString();
			// An empty EditText is printed as its hint in brackets, so input fields still appear
			// in the output.
			if (text.isEmpty() && tv instanceof EditText && tv.getHint() != null) {
				text = "[" + tv.getHint() + "]";
			}
			if (!text.isEmpty()) {
				System.out.println(text);
			}
		}
		// Recurses depth-first in child order, so texts print in layout order.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
