/*
 * Caller-supplied display strategy. It is Serializable so it can ride inside ImageConfig's Intent
 * extra.
 */
package imageselector.imageselector_1.code;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

	void displayImage(Context context, String path, ImageView imageView);

}
