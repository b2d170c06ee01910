// Stands in for the UMeng share SDK's UMImage, which cannot be had here.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private int resId;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}
}
