/*
 * Renders each query record, a map of string fields, as one list row showing the man's name, ID
 * number and phone, the woman's, and the record time. Rows reuse recycled views through a
 * ViewHolder kept in the view tag, so findViewById runs only when a row is first inflated.
 */
package alnenix.alnenix_1.code;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormetro.MapListAdapter;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.TimeUtil;

import java.util.List;
import java.util.Map;

public class LoveCreditSelectAdapter extends MapListAdapter {

	public LoveCreditSelectAdapter(Context context, List<Map<String, String>> listMap) {
		super(context, listMap);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.alnenix_1_item, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_content = (TextView) convertView.findViewById(R.id.tv_item_content);
			holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = listMap.get(position);
		// A key missing from the map reads as null, and string concatenation prints it as the text
		// "null".
		holder.tv_item_name.setText("男方：" + map.get("man_name") + "\n身份证号：" + map.get("man_id") + "\n手机号：" + map.get("man_phone"));
		holder.tv_item_content.setText("女方：" + map.get("woman_name") + "\n身份证号：" + map.get("woman_id") + "\n手机号：" + map.get("woman_phone"));
		// The raw add_time value goes to TimeUtil.getStandardDate, and its result is shown as the
		// row time.
		holder.tv_item_time.setText(TimeUtil.getStandardDate(map.get("add_time")));
		return convertView;
	}

	class ViewHolder {
		TextView tv_item_name, tv_item_content, tv_item_time;
	}
}
