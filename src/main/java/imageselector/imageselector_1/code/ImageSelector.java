/*
 * Starts ImageSelectorActivity with the config, using the config's request code. The pick comes
 * back in the caller's onActivityResult as a string ArrayList under EXTRA_RESULT.
 */
package imageselector.imageselector_1.code;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {

	public static final String EXTRA_RESULT = "select_result";

	public static void open(Activity activity, ImageConfig config) {
		Intent intent = new Intent(activity, ImageSelectorActivity.class);
		intent.putExtra(ImageSelectorActivity.EXTRA_CONFIG, config);
		activity.startActivityForResult(intent, config.getRequestCode());
	}

}
