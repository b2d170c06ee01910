/*
 * Fills in MapListUI's hooks: the list and empty-message views, a CardListAdapter over the shared
 * listMap, the /pay/cardList request and the CardListJson parser.
 */
package card_list.card_list_1.code;

import android.widget.ListView;
import android.widget.TextView;

import bean.RequestReturnBean;

import com.tormetro.MapListUI;
import com.tormetro.juhuibao.R;

import java.util.HashMap;

/**
 * 银行卡：用户绑定的银行卡，卡号只显示后四位。
 */
public class CardListUI extends MapListUI {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.card_list_1);
	}

	@Override
	protected void findView_AddListener() {
		lv_list = (ListView) findViewById(R.id.lv_card_list);
		tv_emity = (TextView) findViewById(R.id.tv_card_list_msg);
	}

	@Override
	protected void prepareData() {
		setTitle("银行卡");
		// The adapter wraps the inherited listMap, so the rows come from whatever that list holds.
		// The request sends no extra parameters.
		adapter = new CardListAdapter(this, listMap);
		lv_list.setAdapter(adapter);
		getList("/pay/cardList", new HashMap<String, String>());
	}

	@Override
	protected RequestReturnBean parseList(String json) {
		return CardListJson.getCardList(json);
	}
}
