/*
 * Immutable selector settings that travel to ImageSelectorActivity as a Serializable Intent extra.
 * The Builder gathers the loader, crop ratio and output size, save directory, camera tile flag and
 * request code, and build copies them. Because the whole object is serialized, the ImageLoader
 * implementation must be serializable too.
 */
package imageselector.imageselector_1.code;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageConfig implements Serializable {

	private ImageLoader imageLoader;
	/**
	 * Stays false unless crop() is called; the aspect and output fields are then 0.
	 */
	private boolean crop;
	/**
	 * aspectX and aspectY serve as divisors when the crop area is computed, so crop() needs them
	 * nonzero.
	 */
	private int aspectX;
	private int aspectY;
	private int outputX;
	private int outputY;
	/**
	 * Directory for camera photos and cropped files. new File(null) throws NullPointerException,
	 * so it must be set whenever the camera or crop is used.
	 */
	private String filePath;
	private boolean showCamera;
	/**
	 * ImageSelector.open passes it to startActivityForResult, and it comes back in the caller's
	 * onActivityResult.
	 */
	private int requestCode;

	private ImageConfig(Builder builder) {
		imageLoader = builder.imageLoader;
		crop = builder.crop;
		aspectX = builder.aspectX;
		aspectY = builder.aspectY;
		outputX = builder.outputX;
		outputY = builder.outputY;
		filePath = builder.filePath;
		showCamera = builder.showCamera;
		requestCode = builder.requestCode;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public boolean isCrop() {
		return crop;
	}

	public int getAspectX() {
		return aspectX;
	}

	public int getAspectY() {
		return aspectY;
	}

	public int getOutputX() {
		return outputX;
	}

	public int getOutputY() {
		return outputY;
	}

	public String getFilePath() {
		return filePath;
	}

	public boolean isShowCamera() {
		return showCamera;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public static class Builder {
		private ImageLoader imageLoader;
		private boolean crop;
		private int aspectX;
		private int aspectY;
		private int outputX;
		private int outputY;
		private String filePath;
		private boolean showCamera;
		private int requestCode;

		public Builder(ImageLoader imageLoader) {
			this.imageLoader = imageLoader;
		}

		/** 单选（选择器每次返回一张图片） */
		public Builder singleSelect() {
			return this;
		}

		/** 选中后按比例裁剪并缩放到输出尺寸 */
		public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
			crop = true;
			this.aspectX = aspectX;
			this.aspectY = aspectY;
			this.outputX = outputX;
			this.outputY = outputY;
			return this;
		}

		/** 已选图片（单选时不用） */
		public Builder pathList(ArrayList<String> pathList) {
			return this;
		}

		/** 拍照及裁剪的保存目录 */
		public Builder filePath(String filePath) {
			this.filePath = filePath;
			return this;
		}

		public Builder showCamera() {
			showCamera = true;
			return this;
		}

		public Builder requestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public ImageConfig build() {
			// build copies the fields, so later calls on the builder do not change a built config.
			return new ImageConfig(this);
		}
	}
}
