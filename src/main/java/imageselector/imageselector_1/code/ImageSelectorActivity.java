/*
 * Shows gallery image paths newest first, with an optional camera tile at position 0. Tapping an
 * image, or a successful camera shot, leads to select. select crops to the configured aspect and
 * output size when cropping is on, then returns a one-path list and finishes. Storage permission
 * is requested in prepareData and camera permission on the camera tap; each grant resumes the
 * action that was waiting. config is read once in prepareData, and both the adapter and the crop
 * code depend on it.
 */
package imageselector.imageselector_1.code;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择
 */
public class ImageSelectorActivity extends BaseUI implements AdapterView.OnItemClickListener {

	public static final String EXTRA_CONFIG = "config";
	/**
	 * Activity request code, separate from the two permission codes, which arrive through
	 * onRequestPermissionsResult instead.
	 */
	private static final int REQUEST_CAMERA = 100;
	private static final int PERMISSION_STORAGE = 1;
	private static final int PERMISSION_CAMERA = 2;

	private GridView grid_image;
	private ImageAdapter adapter;
	private ImageConfig config;
	/**
	 * Absolute paths from MediaStore, indexed after the camera slot, if any.
	 */
	private List<String> listImage = new ArrayList<String>();
	/**
	 * Set just before the camera starts and read when its result returns.
	 */
	private File cameraFile;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.imageselector_activity);
	}

	@Override
	protected void findView_AddListener() {
		grid_image = (GridView) findViewById(R.id.grid_image);
		grid_image.setOnItemClickListener(this);
	}

	@Override
	protected void prepareData() {
		setTitle("选择图片");
		// Must be read before setAdapter, because the grid calls getCount at once and that reads
		// config.
		config = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
		adapter = new ImageAdapter();
		grid_image.setAdapter(adapter);

		// Android 13 and later use READ_MEDIA_IMAGES, earlier versions READ_EXTERNAL_STORAGE.
		// Below 6.0 permissions are granted at install, so images load directly.
		String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{permission}, PERMISSION_STORAGE);
		} else {
			loadImages();
		}
	}

	/**
	 * 读取系统相册中的图片，最新的在前
	 */
	private void loadImages() {
		// Clearing stops a second load, such as one after a late grant, from duplicating entries.
		listImage.clear();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				listImage.add(cursor.getString(0));
			}
			cursor.close();
		}
		// Runs even when the cursor is null, leaving only the camera tile if it is enabled.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array, which happens when the request is interrupted, is treated as a
		// denial.
		boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		if (requestCode == PERMISSION_STORAGE) {
			if (granted) {
				loadImages();
			} else {
				MyApplication.getInstance().showToast("请允许访问相册");
			}
		} else if (requestCode == PERMISSION_CAMERA) {
			if (granted) {
				openCamera();
			} else {
				MyApplication.getInstance().showToast("请允许使用相机");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Type 0 is the camera tile, which exists only at position 0 with showCamera on.
		if (adapter.getItemViewType(position) == 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
			} else {
				openCamera();
			}
			return;
		}
		// With the camera tile on, position 1 maps to listImage index 0.
		select((String) adapter.getItem(position));
	}

	/**
	 * 拍照，照片存到filePath下
	 */
	private void openCamera() {
		File dir = new File(config.getFilePath());
		dir.mkdirs();
		// The timestamp gives each shot a new file.
		cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		// file:// 地址交给相机应用
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera writes to EXTRA_OUTPUT, so data is not read. A cancelled shot changes nothing
		// and the grid stays open.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null) {
			select(cameraFile.getAbsolutePath());
		}
	}

	/**
	 * 需要裁剪时先裁剪，再返回
	 */
	private void select(String path) {
		if (config.isCrop()) {
			// crop returns null for an unreadable image or a failed write; the user stays on the
			// grid.
			path = crop(path);
			if (path == null) {
				MyApplication.getInstance().showToast("图片裁剪失败");
				return;
			}
		}
		ArrayList<String> list = new ArrayList<String>();
		list.add(path);
		Intent data = new Intent();
		data.putStringArrayListExtra(ImageSelector.EXTRA_RESULT, list);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 按aspectX:aspectY居中裁剪，缩放到outputX*outputY，存到filePath下
	 */
	private String crop(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass: only the dimensions are read; no pixels are allocated.
		options.inJustDecodeBounds = true;
		decode(path, options);
		// The decoder sets outWidth and outHeight to -1 when it cannot read the file.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int[] area = cropArea(options.outWidth, options.outHeight);
		int sample = 1;
		// Picks the largest power of two that keeps the crop area at least the output size. A
		// 4000×3000 area with 800×600 output passes at 1 and 2 and stops at 4, since 4000/8 = 500
		// < 800, so sample is 4.
		while (area[0] / (sample * 2) >= config.getOutputX() && area[1] / (sample * 2) >= config.getOutputY()) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap src = decode(path, options);
		if (src == null) {
			return null;
		}
		// Recomputed on the decoded bitmap, because sampling shrank it and may not divide the size
		// exactly.
		area = cropArea(src.getWidth(), src.getHeight());
		// Centers the crop. A 1000×750 image at 1:1 gives a 750×750 area at offset ((1000−750)/2,
		// 0) = (125, 0).
		Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - area[0]) / 2, (src.getHeight() - area[1]) / 2, area[0], area[1]);
		// Scales to the exact output size. The area already matches the aspect, so the image is
		// stretched only by integer rounding.
		Bitmap out = Bitmap.createScaledBitmap(cropped, config.getOutputX(), config.getOutputY(), true);
		File dir = new File(config.getFilePath());
		dir.mkdirs();
		File file = new File(dir, "CROP_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file.getAbsolutePath();
	}

	private Bitmap decode(String path, BitmapFactory.Options options) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			// Returns null when only bounds are decoded or the file is not an image; the caller
			// checks each case.
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 宽高为width*height的图中，比例为aspectX:aspectY的最大区域
	 */
	private int[] cropArea(int width, int height) {
		int w = width;
		// Tries full width first and falls back to full height if too tall. 1000×750 at 1:1 gives
		// h = 1000 > 750, so 750×750. Division truncates, and max(…, 1) keeps createBitmap from
		// receiving a zero size.
		int h = width * config.getAspectY() / config.getAspectX();
		if (h > height) {
			h = height;
			w = height * config.getAspectX() / config.getAspectY();
		}
		return new int[]{Math.max(w, 1), Math.max(h, 1)};
	}

	@Override
	protected void onMyClick(View v) {
	}

	@Override
	protected void back() {
		finish();
	}

	private class ImageAdapter extends BaseAdapter {

		private int cameraCount() {
			// 0 or 1: the offset between grid positions and listImage indices.
			return config.isShowCamera() ? 1 : 0;
		}

		@Override
		public int getCount() {
			return listImage.size() + cameraCount();
		}

		@Override
		public Object getItem(int position) {
			if (position < cameraCount()) {
				// The camera slot has no path.
				return null;
			}
			return listImage.get(position - cameraCount());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two types, so a camera cell is never recycled into an image cell.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return position < cameraCount() ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				int layout = getItemViewType(position) == 0 ? R.layout.imageselector_item_camera : R.layout.imageselector_item_image;
				convertView = View.inflate(ImageSelectorActivity.this, layout, null);
				// Height is a third of Constants.width. It is set only on inflation, and recycled
				// views keep it.
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Constants.width / 3));
			}
			if (getItemViewType(position) == 0) {
				// The camera tile needs no binding.
				return convertView;
			}
			ImageView iv_item_img = (ImageView) convertView.findViewById(R.id.iv_item_img);
			// Each bind hands loading to the caller's ImageLoader.
			config.getImageLoader().displayImage(ImageSelectorActivity.this, (String) getItem(position), iv_item_img);
			return convertView;
		}
	}
}
