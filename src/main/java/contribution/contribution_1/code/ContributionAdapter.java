/*
 * Binds each leaderboard row map to a recycled row view: rank, circular avatar, nick and points
 * with the 积分 suffix. context and listMap come from MapListAdapter.
 */
package contribution.contribution_1.code;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormetro.MapListAdapter;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.BitmapHelp;

import java.util.List;
import java.util.Map;

public class ContributionAdapter extends MapListAdapter {

	public ContributionAdapter(Context context, List<Map<String, String>> listMap) {
		super(context, listMap);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.contribution_1_item, null);
			holder.tv_item_sort = (TextView) convertView.findViewById(R.id.tv_item_sort);
			holder.iv_item_avatar = (ImageView) convertView.findViewById(R.id.iv_item_avatar);
			holder.tv_item_nick = (TextView) convertView.findViewById(R.id.tv_item_nick);
			holder.tv_item_score = (TextView) convertView.findViewById(R.id.tv_item_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the same keys that ContributionJson asks parseList for: rank, user_nick, avatar
		// and points.
		Map<String, String> map = listMap.get(position);
		holder.tv_item_sort.setText(map.get("rank"));
		// default_avatar_circle is passed as the fallback drawable.
		BitmapHelp.loadCircleImg(context, holder.iv_item_avatar, map.get("avatar"), R.drawable.default_avatar_circle);
		holder.tv_item_nick.setText(map.get("user_nick"));
		// A missing points value prints as "null积分", because null is joined as text.
		holder.tv_item_score.setText(map.get("points") + "积分");
		return convertView;
	}

	class ViewHolder {
		ImageView iv_item_avatar;
		TextView tv_item_sort, tv_item_nick, tv_item_score;
	}
}
