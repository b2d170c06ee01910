/*
 * Withdrawal form. prepareData fetches /pay/account and stores money, the balance that submit
 * checks against. Tapping the card row fetches /pay/cardList and opens a dialog, and the chosen
 * card sets card_id and the label. submit checks the card, the amount and the balance, in that
 * order, before posting money and card_id to /pay/withdraw, and closes with a toast on success.
 */
package withdrawal.withdrawal_1.code;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import bean.RequestReturnBean;

import card_list.card_list_1.code.CardListJson;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 提现：可提现余额为账户的 money；从用户的银行卡中选一张，输入金额后提现。
 */
public class WithdrawalUI extends BaseUI {

	private TextView tv_money, tv_card_name;
	private EditText et_money;
	/**
	 * Kept in a field so the row click listener can dismiss the dialog it belongs to.
	 */
	private Dialog dialog;
	/**
	 * Card rows from the latest fetch. They are fetched again on every tap of the card row.
	 */
	private List<Map<String, String>> cards;
	/** 可提现余额，账户信息返回前为空 */
	private String money;
	/**
	 * Null until a card is chosen in the dialog; submit refuses to send while it is null.
	 */
	private String card_id;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.withdrawal_1);
	}

	@Override
	protected void findView_AddListener() {
		tv_money = (TextView) findViewById(R.id.tv_money);
		findViewById(R.id.z_card).setOnClickListener(this);
		tv_card_name = (TextView) findViewById(R.id.tv_card_name);
		et_money = (EditText) findViewById(R.id.et_money);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		setTitle("提现");
		getAccount();
	}

	@Override
	protected void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.z_card:// 选择银行卡
			getCardList();
			break;
		case R.id.tv_submit:// 提现
			submit();
			break;
		}
	}

	/** 银行名加卡号后四位，如"招商银行（尾号5678）" */
	static String cardName(Map<String, String> card) {
		String num = card.get("card_num");
		// For example, bank_name "招商银行" with card_num "6225880112345678" gives "招商银行（尾号5678）".
		// card_num needs at least four characters for the substring.
		return card.get("bank_name") + "（尾号" + num.substring(num.length() - 4) + "）";
	}

	private void showBankDialog() {
		// A null or empty card list shows a toast and opens no dialog.
		if (cards == null || cards.isEmpty()) {
			MyApplication.getInstance().showToast("您还没有银行卡");
			return;
		}
		// A new dialog is built on every call over the latest cards list.
		dialog = new Dialog(this, R.style.custom_dialog_style);
		dialog.setContentView(R.layout.withdrawal_1_dialog_bank);
		ListView lv_dialog_bank = (ListView) dialog.findViewById(R.id.lv_dialog_bank);
		lv_dialog_bank.setAdapter(new WithdrawalBankAdapter(this, cards));
		lv_dialog_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes cards directly, because the dialog adapter wraps that same
				// list.
				card_id = cards.get(position).get("card_id");
				tv_card_name.setText(cardName(cards.get(position)));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void submit() {
		String amount = et_money.getText().toString().trim();
		double value;
		try {
			// Unparseable input becomes 0. For example, "abc" passes the empty check and then gets
			// the "must be greater than 0" toast, while "" gets the empty-amount toast first.
			value = Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			value = 0;
		}
		if (card_id == null) {
			MyApplication.getInstance().showToast("请选择银行卡");
		} else if (Utils.isEmity(amount)) {
			MyApplication.getInstance().showToast("请输入提现金额");
		} else if (value <= 0) {
			MyApplication.getInstance().showToast("提现金额必须大于0");
		} else if (money == null || value > Double.parseDouble(money)) {
			MyApplication.getInstance().showToast("提现金额不能大于可提现余额");
		} else {
			// Sends the trimmed text as typed, such as "50.5", not the parsed double.
			withdraw(amount);
		}
	}

	/**
	 * 获取账户信息（可提现余额）
	 */
	private void getAccount() {
		String url = HttpUtil.getUrl("/pay/account");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = WithdrawalJson.getMoney(response.toString());
				if (HttpUtil.isSuccess(WithdrawalUI.this, returnBean.getCode())) {
					// The object is cast to String, and tv_money shows it as received.
					money = (String) returnBean.getObject();
					tv_money.setText(money);
				}
			}
		});
	}

	/**
	 * 获取银行卡列表，在对话框中选择
	 */
	private void getCardList() {
		String url = HttpUtil.getUrl("/pay/cardList");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = CardListJson.getCardList(response.toString());
				if (HttpUtil.isSuccess(WithdrawalUI.this, returnBean.getCode())) {
					cards = returnBean.getListObject();
					// The dialog opens only after a successful card list reply.
					showBankDialog();
				}
			}
		});
	}

	private void withdraw(String amount) {
		String url = HttpUtil.getUrl("/pay/withdraw");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("money", amount);
		map.put("card_id", card_id);
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = WithdrawalJson.withdraw(response.toString());
				// MeUI fetches the account again when it resumes, so it shows the new figures.
				if (HttpUtil.isSuccess(WithdrawalUI.this, returnBean.getCode())) {
					MyApplication.getInstance().showToast("提现成功");
					finish();
				}
			}
		});
	}

	@Override
	protected void back() {
		finish();
	}

}
