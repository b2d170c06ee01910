/*
 * Shows one picture whose address arrives in the "img" intent extra, loaded through BitmapHelp
 * with default_img as the extra argument. The screen has no clickable controls.
 */
package look_pic.look_pic_1.code;

import android.view.View;
import android.widget.ImageView;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.BitmapHelp;

public class LookPicUI extends BaseUI {

	private ImageView iv_look_pic;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.look_pic_1);
	}

	@Override
	protected void findView_AddListener() {
		iv_look_pic = (ImageView) findViewById(R.id.iv_look_pic);
	}

	@Override
	protected void prepareData() {
		setTitle("查看图片");
		// This depends on iv_look_pic having been found in findView_AddListener before this method
		// runs.
		BitmapHelp.loadImg(this, iv_look_pic, getIntent().getStringExtra("img"),
				R.drawable.default_img);
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}

}
