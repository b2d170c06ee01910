/*
 * Grid adapter over a list of image addresses. Each cell loads one address into its ImageView with
 * a default placeholder, and cells are reused through a ViewHolder in the view tag.
 */
package user_album.user_album_1.code;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tormetro.juhuibao.R;
import com.tormetro.utils.BitmapHelp;

import java.util.List;

public class UserAlbumAdapter extends BaseAdapter {

	private Context context;
	private List<String> listImg;

	public UserAlbumAdapter(Context context, List<String> listImg) {
		this.context = context;
		this.listImg = listImg;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid can be bound before any images exist.
		return listImg == null ? 0 : listImg.size();
	}

	@Override
	public Object getItem(int position) {
		return listImg.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position; items have no separate stable ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent and attachToRoot false applies the item layout's size
			// settings and leaves adding the view to the GridView.
			convertView = LayoutInflater.from(context).inflate(R.layout.user_album_1_item, parent, false);
			holder = new ViewHolder();
			holder.iv_item_img = (ImageView) convertView.findViewById(R.id.iv_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BitmapHelp.loadImg(context, holder.iv_item_img, listImg.get(position), R.drawable.default_img);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_item_img;
	}
}
