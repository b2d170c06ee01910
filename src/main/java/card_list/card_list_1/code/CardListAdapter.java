/*
 * Renders each bank card map as a row with the bank name, the account holder and a masked card
 * number. Views are reused through a ViewHolder stored in the row's tag.
 */
package card_list.card_list_1.code;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormetro.MapListAdapter;
import com.tormetro.juhuibao.R;

import java.util.List;
import java.util.Map;

public class CardListAdapter extends MapListAdapter {

	public CardListAdapter(Context context, List<Map<String, String>> listMap) {
		super(context, listMap);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.card_list_1_item, null);
			holder.tv_item_card_name = (TextView) convertView.findViewById(R.id.tv_item_card_name);
			holder.tv_item_card_khr_name = (TextView) convertView.findViewById(R.id.tv_item_card_khr_name);
			holder.tv_item_card_num = (TextView) convertView.findViewById(R.id.tv_item_card_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = listMap.get(position);
		holder.tv_item_card_name.setText(map.get("bank_name"));
		holder.tv_item_card_khr_name.setText("开户人：" + map.get("khr_name"));
		// 只显示卡号后四位
		String num = map.get("card_num");
		// card_num must be non-null and at least four characters long for substring to succeed.
		// For example, "6222000011112222" shows as "**** **** **** 2222"; the mask is a fixed
		// twelve stars whatever the real length.
		holder.tv_item_card_num.setText("**** **** **** " + num.substring(num.length() - 4));
		return convertView;
	}

	class ViewHolder {
		TextView tv_item_card_name, tv_item_card_khr_name, tv_item_card_num;
	}
}
