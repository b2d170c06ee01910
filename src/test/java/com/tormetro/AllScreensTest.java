/*
 * Smoke-tests every activity declared in the app's manifest by building each under Robolectric
 * with one shared set of extras. It logs in and seeds stored album and job-record data first, so
 * screens that read them have content. Each failure is recorded with its class name rather than
 * stopping the loop, and the final equality with an empty list reports every failing screen in one
 * message.
 */
package com.tormetro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tormetro.utils.MyConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import imageselector.imageselector_1.code.ImageConfig;
import imageselector.imageselector_1.code.XutilsLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {

	@Test
	@SuppressWarnings("unchecked")
	public void everyManifestActivityOpens() throws Exception {
		TestBackend.login("13800000001", "123456");
		Application app = RuntimeEnvironment.getApplication();
		String avatar = MyConfig.getUserInfo(app).getAvatar();
		ArrayList<String> imgs = new ArrayList<>(Arrays.asList(avatar, avatar));
		// Seeds the stored lists under "user_album_1" and "job_record_1" before any screen reads
		// them.
		MyConfig.saveListString(app, "user_album_1", imgs);
		Map<String, String> job = new HashMap<>();
		job.put("company", "北京星云科技有限公司");
		job.put("job", "Java开发工程师");
		job.put("time", "2013.07-2017.06");
		MyConfig.saveListMap(app, "job_record_1", Arrays.asList(job));

		ActivityInfo[] activities = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// Requires more than 30 activities, so a manifest read that returned almost nothing cannot
		// pass as success.
		assertTrue(activities.length > 30);
		List<String> failures = new ArrayList<>();
		for (ActivityInfo info : activities) {
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.name);
			Intent intent = new Intent(app, screen);
			// Each screen reads only the extras it needs, so one intent carries all the keys used
			// across screens.
			intent.putExtra("user_id", "2");
			intent.putExtra("id", "juhuibao_2");
			intent.putExtra("bean", MyConfig.getUserInfo(app));
			intent.putExtra("position", 1);
			// LookMorePicUI reads "img" as a list of paths; the other screens read it as one path.
			if (info.name.endsWith("LookMorePicUI")) {
				intent.putExtra("img", imgs);
			} else {
				intent.putExtra("img", avatar);
			}
			intent.putExtra("config", new ImageConfig.Builder(new XutilsLoader()).singleSelect().showCamera()
					.requestCode(1).build());
			try {
				Robolectric.buildActivity(screen, intent).setup();
				// Waits 500 ms of wall-clock time after setup, so errors from asynchronous startup
				// work surface inside this screen's try block; the result of waitFor is not used.
				long end = System.currentTimeMillis() + 500;
				TestBackend.waitFor(() -> System.currentTimeMillis() > end);
			} catch (Throwable t) {
				// Throwable also catches Errors such as failed assertions and resource lookups.
				failures.add(info.name + ": " + t);
			}
		}
		assertEquals(new ArrayList<String>(), failures);
	}
}
