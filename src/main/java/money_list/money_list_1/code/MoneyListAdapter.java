/*
 * Renders money-record rows from maps keyed title, money and add_time, reusing rows through a
 * ViewHolder kept in each view's tag.
 */
package money_list.money_list_1.code;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormetro.MapListAdapter;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.TimeUtil;

import java.util.List;
import java.util.Map;

public class MoneyListAdapter extends MapListAdapter {

	public MoneyListAdapter(Context context, List<Map<String, String>> listMap) {
		super(context, listMap);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.money_list_1_item, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_money = (TextView) convertView.findViewById(R.id.tv_item_money);
			holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = listMap.get(position);
		holder.tv_item_name.setText(map.get("title"));
		// 收入带"+"，支出本身为负数
		String money = map.get("money");
		// Income arrives without a sign, so one is added: "12.50" becomes "+12.50", while "-3.00"
		// is shown unchanged. The money value must not be null.
		holder.tv_item_money.setText(money.startsWith("-") ? money : "+" + money);
		// add_time goes through TimeUtil.getStandardDate rather than being shown raw, so it must
		// be in the form that method expects.
		holder.tv_item_time.setText(TimeUtil.getStandardDate(map.get("add_time")));
		return convertView;
	}

	class ViewHolder {
		TextView tv_item_name, tv_item_money, tv_item_time;
	}
}
