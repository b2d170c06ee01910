/*
 * Shows several pictures in a swipeable pager, starting at the page given by the position extra.
 */
package look_pic_more.look_pic_more_1.code;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;

import java.util.List;

public class LookMorePicUI extends BaseUI {

	private ViewPager vp_look_more_pic;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.look_more_pic_1);
	}

	@Override
	protected void findView_AddListener() {
		vp_look_more_pic = (ViewPager) findViewById(R.id.vp_look_more_pic);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void prepareData() {
		setTitle("查看图片");
		// The img extra must be a Serializable List<String>, such as MeAlbumUI's ArrayList. A
		// missing extra gives an empty pager, and a missing position opens page 0.
		List<String> list = (List<String>) getIntent().getSerializableExtra("img");
		vp_look_more_pic.setAdapter(new LookMorePicAdapter(this, list));
		vp_look_more_pic.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}

}
