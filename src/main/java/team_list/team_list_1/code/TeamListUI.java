package team_list.team_list_1.code;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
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

import user_card.user_card_1.code.UserCardUI;

/**
 * 我的团队：用我的邀请码注册的用户；点一行打开其名片。
 */
public class TeamListUI extends BaseUI {

	private ListView lv_list;
	private TextView tv_emity;
	private TeamListAdapter adapter;
	private List<Map<String, String>> listMap;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.team_list_1);
	}

	@Override
	protected void findView_AddListener() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		tv_emity = (TextView) findViewById(R.id.tv_emity);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TeamListUI.this, UserCardUI.class);
				intent.putExtra("user_id", listMap.get(position).get("user_id"));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void prepareData() {
		setTitle("我的团队");
		adapter = new TeamListAdapter(this, listMap);
		lv_list.setAdapter(adapter);
		getTeamList();
	}

	@Override
	protected void onMyClick(View v) {

	}

	private void getTeamList() {
		String url = HttpUtil.getUrl("/user/teamList");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = TeamListJson.getTeamList(response.toString());
				if (!HttpUtil.isSuccess(TeamListUI.this, returnBean.getCode())) {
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
