/*
 * Adapter for the bank card picker dialog. Each row shows the label that WithdrawalUI.cardName
 * builds from the row's bank_name and card_num, and rows are reused through a ViewHolder.
 */
package withdrawal.withdrawal_1.code;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormetro.MapListAdapter;
import com.tormetro.juhuibao.R;

import java.util.List;
import java.util.Map;

public class WithdrawalBankAdapter extends MapListAdapter {

	public WithdrawalBankAdapter(Context context, List<Map<String, String>> listMap) {
		super(context, listMap);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.withdrawal_1_bank_item, null);
			holder.tv_dialog_bank_item_name = (TextView) convertView.findViewById(R.id.tv_dialog_bank_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = listMap.get(position);
		// Uses the same label builder as the selected card text, so the list and the selection
		// read the same.
		holder.tv_dialog_bank_item_name.setText(WithdrawalUI.cardName(map));
		return convertView;
	}

	class ViewHolder {
		TextView tv_dialog_bank_item_name;
	}
}
