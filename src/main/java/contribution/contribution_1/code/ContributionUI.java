/*
 * Fills the MapListUI hooks for the ranking screen: layout, list and empty-view ids, an adapter
 * over the inherited listMap, and the endpoint. parseList routes each response to
 * ContributionJson.
 */
package contribution.contribution_1.code;

import android.widget.ListView;
import android.widget.TextView;

import bean.RequestReturnBean;

import com.tormetro.MapListUI;
import com.tormetro.juhuibao.R;

import java.util.HashMap;

/**
 * 积分贡献排行：所有用户按积分由高到低排名。
 */
public class ContributionUI extends MapListUI {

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
		// This screen adds no request parameters of its own.
		getList("/user/contribution", new HashMap<String, String>());
	}

	@Override
	protected RequestReturnBean parseList(String json) {
		return ContributionJson.getContribution(json);
	}
}
