/*
 * List screen built on MapListUI. prepareData binds TeamListAdapter to the inherited listMap and
 * then requests /user/teamList. parseList turns each reply into rows through TeamListJson. Tapping
 * a row opens UserCardUI with that row's user_id.
 */
package team_list.team_list_1.code;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import bean.RequestReturnBean;

import com.tormetro.MapListUI;
import com.tormetro.juhuibao.R;

import java.util.HashMap;

import user_card.user_card_1.code.UserCardUI;

/**
 * 我的团队：用我的邀请码注册的用户；点一行打开其名片。
 */
public class TeamListUI extends MapListUI {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.team_list_1);
	}

	@Override
	protected void findView_AddListener() {
		// lv_list and tv_emity are inherited fields; they are assigned here because prepareData
		// uses lv_list right after this method.
		lv_list = (ListView) findViewById(R.id.lv_list);
		tv_emity = (TextView) findViewById(R.id.tv_emity);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TeamListUI.this, UserCardUI.class);
				// The click position indexes listMap directly, because the adapter wraps that same
				// list.
				intent.putExtra("user_id", listMap.get(position).get("user_id"));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void prepareData() {
		setTitle("我的团队");
		// The adapter holds the same listMap instance that getList fills.
		adapter = new TeamListAdapter(this, listMap);
		lv_list.setAdapter(adapter);
		// No parameters beyond those the inherited getList adds are sent.
		getList("/user/teamList", new HashMap<String, String>());
	}

	@Override
	protected RequestReturnBean parseList(String json) {
		return TeamListJson.getTeamList(json);
	}
}
