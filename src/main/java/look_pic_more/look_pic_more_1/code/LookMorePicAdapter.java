/*
 * Pages through a list of picture addresses. It inflates one image page per position and removes
 * that page when the pager discards it.
 */
package look_pic_more.look_pic_more_1.code;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormetro.juhuibao.R;
import com.tormetro.utils.BitmapHelp;

import java.util.List;

public class LookMorePicAdapter extends PagerAdapter {

	private Context context;
	private List<String> list;

	public LookMorePicAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(context, R.layout.look_more_pic_1_item, null);
		ImageView iv_look_more_pic = (ImageView) view
				.findViewById(R.id.iv_look_more_pic);
		BitmapHelp.loadImg(context, iv_look_more_pic, list.get(position),
				R.drawable.default_img);
		// The adapter must add the page to the container itself. The view is inflated with no
		// parent so that it can be added here.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
