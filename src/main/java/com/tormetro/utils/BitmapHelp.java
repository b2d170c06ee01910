/*
 * Loads images from a URL or a local file path into ImageViews off the main thread, optionally
 * cropped to a circle. load records the latest path for each view, shows the default image,
 * decodes with downsampling on a shared thread pool, then returns to the main thread. The bitmap
 * is applied only if the view still wants that path.
 */
package com.tormetro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapHelp {

	private static final int MAX_SIZE = 1080;
	/**
	 * Weak keys let a discarded ImageView be garbage-collected; each value is the last path
	 * requested for that view.
	 */
	private static final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void loadImg(Context context, ImageView iv, String path) {
		// With defaultRes 0 no placeholder is set, so the view keeps its previous image until the
		// load finishes.
		load(iv, path, 0, false);
	}

	public static void loadImg(Context context, ImageView iv, String path, int defaultRes) {
		load(iv, path, defaultRes, false);
	}

	public static void loadCircleImg(Context context, ImageView iv, String url, int defaultRes) {
		load(iv, url, defaultRes, true);
	}

	private static void load(final ImageView iv, final String path, final int defaultRes, final boolean circle) {
		if (iv == null) {
			return;
		}
		requests.put(iv, path);
		if (defaultRes != 0) {
			iv.setImageResource(defaultRes);
		}
		// A path that Utils.isEmity reports as empty stops here and leaves the default image; its
		// request entry still blocks any older load for this view.
		if (Utils.isEmity(path)) {
			return;
		}
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = decode(path);
				if (bitmap != null && circle) {
					bitmap = toCircle(bitmap);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A reused view may have been given a new path in the meantime; for
						// example, a recycled row asks for A and then B, and a late result for A
						// is dropped here.
						if (!path.equals(requests.get(iv))) {
							return;
						}
						if (result != null) {
							iv.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String path) {
		try {
			byte[] data = read(path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions. The sample size then doubles until the
			// longer side fits MAX_SIZE: 4000 by 3000 goes 4000, 2000, 1000, so the sample is 4
			// and the bitmap is about 1000 by 750.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static byte[] read(String path) throws IOException {
		InputStream in;
		if (path.startsWith("http://") || path.startsWith("https://")) {
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			in = conn.getInputStream();
		} else {
			in = new FileInputStream(path);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static Bitmap toCircle(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		if (source.getWidth() != source.getHeight()) {
			Matrix matrix = new Matrix();
			// Shifts the shader so the circle takes the centre of a non-square image; 400 by 300
			// gives size 300, an x shift of -50 and a circle of radius 150.
			matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
			shader.setLocalMatrix(matrix);
		}
		paint.setShader(shader);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}
}
