/*
 * MapListUI screen with no row click handling. It binds TeamRebateAdapter to the inherited
 * listMap, requests /pay/rebateList with no extra parameters, and parses each reply through
 * TeamRebateJson.
 */
package team_rebate.team_rebate_1.code;

import android.widget.ListView;
import android.widget.TextView;

import bean.RequestReturnBean;

import com.tormetro.MapListUI;
import com.tormetro.juhuibao.R;

import java.util.HashMap;

/**
 * 会员宝：从团队成员得到的返利，合计即"我的"页的会员宝收益。
 */
public class TeamRebateUI extends MapListUI {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.team_rebate_1);
	}

	@Override
	protected void findView_AddListener() {
		// The inherited list and empty-text views must be assigned before prepareData calls
		// setAdapter.
		lv_list = (ListView) findViewById(R.id.lv_list);
		tv_emity = (TextView) findViewById(R.id.tv_emity);
	}

	@Override
	protected void prepareData() {
		setTitle("会员宝");
		adapter = new TeamRebateAdapter(this, listMap);
		lv_list.setAdapter(adapter);
		getList("/pay/rebateList", new HashMap<String, String>());
	}

	@Override
	protected RequestReturnBean parseList(String json) {
		return TeamRebateJson.getRebateList(json);
	}
}
