/*
 * Renders job-record rows from maps, showing the job, the company and the time exactly as given in
 * each map, with no formatting.
 */
package job_record.job_record_1.code;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormetro.MapListAdapter;
import com.tormetro.juhuibao.R;

import java.util.List;
import java.util.Map;

public class JobRecordAdapter extends MapListAdapter {

	public JobRecordAdapter(Context context, List<Map<String, String>> listMap) {
		super(context, listMap);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each row is inflated and its views are looked up once. The holder is then kept in the
		// view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.job_record_1_item, null);
			holder.tv_item_job = (TextView) convertView.findViewById(R.id.tv_item_job);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = listMap.get(position);
		holder.tv_item_job.setText(map.get("job"));
		// The key here is company, even though the view is named tv_item_name.
		holder.tv_item_name.setText(map.get("company"));
		holder.tv_item_time.setText(map.get("time"));
		return convertView;
	}

	class ViewHolder {
		TextView tv_item_job, tv_item_name, tv_item_time;
	}
}
