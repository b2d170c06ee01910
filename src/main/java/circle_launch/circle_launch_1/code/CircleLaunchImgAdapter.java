/*
 * Grid adapter for picked image paths that appends one extra add cell while fewer than max images
 * are chosen. It holds the caller's list by reference, so the owner edits that list and calls
 * notifyDataSetChanged to refresh the grid.
 */
package circle_launch.circle_launch_1.code;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tormetro.juhuibao.R;
import com.tormetro.utils.BitmapHelp;

import java.util.List;

/**
 * 已选图片，不满max张时最后一格为添加
 */
public class CircleLaunchImgAdapter extends BaseAdapter {

	private Context context;
	private List<String> listImg;
	private int max;
	private int itemLayout;
	private int addImg;

	public CircleLaunchImgAdapter(Context context, List<String> listImg, int max) {
		this(context, listImg, max, R.layout.circle_launch_1_img_item, R.drawable.circle_launch_1_icon_addimg);
	}

	/** 其他图片格子：每格用itemLayout，添加格显示addImg */
	protected CircleLaunchImgAdapter(Context context, List<String> listImg, int max, int itemLayout, int addImg) {
		// itemLayout must contain an ImageView with id iv_item_img, because getView looks it up by
		// that id in every layout.
		this.context = context;
		this.listImg = listImg;
		this.max = max;
		this.itemLayout = itemLayout;
		this.addImg = addImg;
	}

	@Override
	public int getCount() {
		// With max 9, three paths give four cells, the fourth being the add cell. Nine paths give
		// nine cells and no add cell.
		return listImg.size() < max ? listImg.size() + 1 : listImg.size();
	}

	/** 添加格返回null */
	@Override
	public Object getItem(int position) {
		return position < listImg.size() ? listImg.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated against parent without attaching, so the layout params from the item XML
			// are kept.
			convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
			holder = new ViewHolder();
			holder.iv_item_img = (ImageView) convertView.findViewById(R.id.iv_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position < listImg.size()) {
			BitmapHelp.loadImg(context, holder.iv_item_img, listImg.get(position), R.drawable.default_img);
		} else {
			BitmapHelp.loadImg(context, holder.iv_item_img, null, addImg);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_item_img;
	}
}
