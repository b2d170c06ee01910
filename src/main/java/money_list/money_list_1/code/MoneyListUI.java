package money_list.money_list_1.code;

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
 * 财富明细：账户的收支记录，最新的在前。
 */
public class MoneyListUI extends BaseUI {

	private ListView lv_list;
	private TextView tv_emity;
	private MoneyListAdapter adapter;
	private List<Map<String, String>> listMap;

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
		getMoneyList();
	}

	@Override
	protected void onMyClick(View v) {

	}

	private void getMoneyList() {
		String url = HttpUtil.getUrl("/pay/moneyList");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = MoneyListJson.getMoneyList(response.toString());
				if (!HttpUtil.isSuccess(MoneyListUI.this, returnBean.getCode())) {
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
