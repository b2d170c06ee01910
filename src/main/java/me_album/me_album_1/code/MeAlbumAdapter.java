package me_album.me_album_1.code;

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
 * 相册图片，最后一格为添加
 */
public class MeAlbumAdapter extends BaseAdapter {

	private Context context;
	private List<String> listImg;

	public MeAlbumAdapter(Context context, List<String> listImg) {
		this.context = context;
		this.listImg = listImg;
	}

	@Override
	public int getCount() {
		return listImg.size() + 1;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.me_album_1_item, parent, false);
			holder = new ViewHolder();
			holder.iv_item_img = (ImageView) convertView.findViewById(R.id.iv_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position < listImg.size()) {
			BitmapHelp.loadImg(context, holder.iv_item_img, listImg.get(position), R.drawable.default_img);
		} else {
			BitmapHelp.loadImg(context, holder.iv_item_img, null, R.drawable.add_img);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_item_img;
	}
}
