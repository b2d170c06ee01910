package card_list.card_list_1.code;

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
 * 银行卡：用户绑定的银行卡，卡号只显示后四位。
 */
public class CardListUI extends BaseUI {

	private ListView lv_card_list;
	private TextView tv_card_list_msg;
	private CardListAdapter adapter;
	private List<Map<String, String>> listMap;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.card_list_1);
	}

	@Override
	protected void findView_AddListener() {
		lv_card_list = (ListView) findViewById(R.id.lv_card_list);
		tv_card_list_msg = (TextView) findViewById(R.id.tv_card_list_msg);
	}

	@Override
	protected void prepareData() {
		setTitle("银行卡");
		adapter = new CardListAdapter(this, listMap);
		lv_card_list.setAdapter(adapter);
		getCardList();
	}

	@Override
	protected void onMyClick(View v) {

	}

	private void getCardList() {
		String url = HttpUtil.getUrl("/pay/cardList");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = CardListJson.getCardList(response.toString());
				if (!HttpUtil.isSuccess(CardListUI.this, returnBean.getCode())) {
					return;
				}
				// An empty list shows the empty label in place of the list.
				listMap = returnBean.getListObject();
				adapter.setData(listMap);
				lv_card_list.setEmptyView(tv_card_list_msg);
			}
		});
	}

	@Override
	protected void back() {
		finish();
	}

}
