/*
 * Adapter for the rebate list. Each row shows "来自 " plus the payer's nickname, the amount with a
 * "+" in front, and the formatted add_time. Rows are reused through a ViewHolder kept in the view
 * tag.
 */
package team_rebate.team_rebate_1.code;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormetro.MapListAdapter;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.TimeUtil;

import java.util.List;
import java.util.Map;

public class TeamRebateAdapter extends MapListAdapter {

	public TeamRebateAdapter(Context context, List<Map<String, String>> listMap) {
		super(context, listMap);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view to reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.team_rebate_1_item, null);
			holder.tv_item_nick = (TextView) convertView.findViewById(R.id.tv_item_nick);
			holder.tv_item_money = (TextView) convertView.findViewById(R.id.tv_item_money);
			holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = listMap.get(position);
		holder.tv_item_nick.setText("来自 " + map.get("user_nick"));
		// The amount is shown as received with "+" in front. For example, "12.50" is shown as
		// "+12.50".
		holder.tv_item_money.setText("+" + map.get("money"));
		holder.tv_item_time.setText(TimeUtil.getStandardDate(map.get("add_time")));
		return convertView;
	}

	class ViewHolder {
		TextView tv_item_nick, tv_item_money, tv_item_time;
	}
}
