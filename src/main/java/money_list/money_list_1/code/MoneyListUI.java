/*
 * Lists the account's money records through the shared MapListUI machinery. It binds
 * MoneyListAdapter to the base list, requests /pay/moneyList with no extra parameters, and parses
 * each reply with MoneyListJson.
 */
package money_list.money_list_1.code;

import android.widget.ListView;
import android.widget.TextView;

import bean.RequestReturnBean;

import com.tormetro.MapListUI;
import com.tormetro.juhuibao.R;

import java.util.HashMap;

/**
 * 财富明细：账户的收支记录，最新的在前。
 */
public class MoneyListUI extends MapListUI {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.money_list_1);
	}

	@Override
	protected void findView_AddListener() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		tv_emity = (TextView) findViewById(R.id.tv_emity);
	}

	@Override
	protected void prepareData() {
		setTitle("财富明细");
		adapter = new MoneyListAdapter(this, listMap);
		lv_list.setAdapter(adapter);
		getList("/pay/moneyList", new HashMap<String, String>());
	}

	@Override
	protected RequestReturnBean parseList(String json) {
		return MoneyListJson.getMoneyList(json);
	}
}
