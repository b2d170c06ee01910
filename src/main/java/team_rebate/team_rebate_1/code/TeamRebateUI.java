package team_rebate.team_rebate_1.code;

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
 * 会员宝：从团队成员得到的返利，合计即"我的"页的会员宝收益。
 */
public class TeamRebateUI extends BaseUI {

	private ListView lv_list;
	private TextView tv_emity;
	private TeamRebateAdapter adapter;
	private List<Map<String, String>> listMap;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.team_rebate_1);
	}

	@Override
	protected void findView_AddListener() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		tv_emity = (TextView) findViewById(R.id.tv_emity);
	}

	@Override
	protected void prepareData() {
		setTitle("会员宝");
		adapter = new TeamRebateAdapter(this, listMap);
		lv_list.setAdapter(adapter);
		getRebateList();
	}

	@Override
	protected void onMyClick(View v) {

	}

	private void getRebateList() {
		String url = HttpUtil.getUrl("/pay/rebateList");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = TeamRebateJson.getRebateList(response.toString());
				if (!HttpUtil.isSuccess(TeamRebateUI.this, returnBean.getCode())) {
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
