/*
 * Shows emoticon images in a list or grid. Each item is a drawable resource name that is looked up
 * in the app's package when its row is drawn, and recycled rows are reused.
 */
package circle_list.circle_list_1.code;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.tormetro.juhuibao.R;

import java.util.List;

public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.circle_list_1_row_expression, null);
		}
		ImageView iv_expression = (ImageView) convertView
				.findViewById(R.id.iv_expression);
		// getIdentifier finds the drawable by name, so an item must match a drawable file name
		// exactly; a name with no match gives 0.
		int resId = getContext().getResources().getIdentifier(
				getItem(position), "drawable", getContext().getPackageName());
		iv_expression.setImageResource(resId);
		return convertView;
	}
}
