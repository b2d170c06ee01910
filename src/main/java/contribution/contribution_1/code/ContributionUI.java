package contribution.contribution_1.code;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bean.RequestReturnBean;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.MyConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 积分贡献排行：所有用户按积分由高到低排名。
 */
public class ContributionUI extends BaseUI {

	private ListView lv_list;
	private TextView tv_emity;
	private ContributionAdapter adapter;
	private List<Map<String, String>> listMap;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.contribution_1);
	}

	@Override
	protected void findView_AddListener() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		tv_emity = (TextView) findViewById(R.id.tv_emity);
	}

	@Override
	protected void prepareData() {
		setTitle("积分贡献排行");
		adapter = new ContributionAdapter(this, listMap);
		lv_list.setAdapter(adapter);
		getContribution();
	}

	@Override
	protected void onMyClick(View v) {

	}

	private void getContribution() {
		String url = HttpUtil.getUrl("/user/contribution");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = ContributionJson.getContribution(response.toString());
				if (!HttpUtil.isSuccess(ContributionUI.this, returnBean.getCode())) {
					return;
				}
				// An empty list shows the empty label in place of the list.
				listMap = returnBean.getListObject();
				adapter.setData(listMap);
				lv_list.setEmptyView(tv_emity);
			}
		});
	}

	@Override
	protected void back() {
		finish();
	}

}
