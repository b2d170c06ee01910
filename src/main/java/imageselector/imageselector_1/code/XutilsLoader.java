/*
 * Lets the image selector show pictures through BitmapHelp.loadImg, passing the view before the
 * path as that method expects.
 */
package imageselector.imageselector_1.code;

import android.content.Context;
import android.widget.ImageView;

import com.tormetro.utils.BitmapHelp;

public class XutilsLoader implements ImageLoader {

	@Override
	public void displayImage(Context context, String path, ImageView imageView) {
		BitmapHelp.loadImg(context, imageView, path);
	}

}
