/*
 * Saves a bitmap as a quality-100 JPEG named by the current milliseconds, in a folder under
 * Constants.path, then registers that file with the MediaStore image collection. An IOException is
 * printed and swallowed, so the caller gets no sign of failure.
 */
package com.tormetro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	public static void saveImageToGallery(Context context, Bitmap bitmap) {
		File dir = new File(Constants.path, "com.tormetro.juhuibao");
		dir.mkdirs();
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(dir, fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
