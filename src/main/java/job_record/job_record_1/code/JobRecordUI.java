/*
 * Screen that lists stored job change records. prepareData reads a list of string maps from
 * MyConfig under the key "job_record_1" and binds it to the ListView through JobRecordAdapter. It
 * has no click handling, and back finishes it.
 */
package job_record.job_record_1.code;

import android.view.View;
import android.widget.ListView;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.MyConfig;

import java.util.List;
import java.util.Map;

public class JobRecordUI extends BaseUI {
	
	private ListView lv_record;
	private List<Map<String, String>> listMap;
	
	private JobRecordAdapter adapter;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.job_record_1);
	}

	@Override
	protected void findView_AddListener() {
		lv_record = (ListView) findViewById(R.id.lv_record);
	}

	@Override
	protected void prepareData() {
		setTitle("职业更改记录");
		
		listMap = MyConfig.getListMap(this, "job_record_1");
		adapter = new JobRecordAdapter(this, listMap);
		lv_record.setAdapter(adapter);
	}

	@Override
	protected void onMyClick(View v) {
		
	}

	@Override
	protected void back() {
		finish();
	}

}
