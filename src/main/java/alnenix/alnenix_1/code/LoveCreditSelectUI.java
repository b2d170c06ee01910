/*
 * Lets the user look up a record by phone or ID-card number after paying for it. The keyboard
 * search action checks the input and shows a price prompt. Confirming posts queryLoveCredit, whose
 * order number opens a payment-choice dialog. Picking Alipay or WeChat Pay stores a type code and
 * starts payment. A successful payment posts queryLoveCreditPay, whose rows fill the list. The
 * fields order_sn, type and search_name carry state between these asynchronous steps, so each step
 * depends on the previous one having set them.
 */
package alnenix.alnenix_1.code;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import bean.RequestReturnBean;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.pay.alipay.AliPayUtil;
import com.tormetro.utils.Constants;
import com.tormetro.utils.DialogUtil;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;
import com.tormetro.utils.Validator;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.WXPayUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 愛情征信
 */
public class LoveCreditSelectUI extends BaseUI implements TextView.OnEditorActionListener,DialogUtil.DialogClickCallBack,AliPayUtil.AliPayCallBack, WXPayUtil.WXPayCallBack{

	//定义IWXAPI类的对象api
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private EditText et_search;
	private ListView lv_detail;
	private DialogUtil dialogUtil;
	private AliPayUtil aliPayUtil;
	private WXPayUtil wxPayUtil;
	private LoveCreditSelectAdapter adapter;
	private List<Map<String, String>> listMap;
	/**
	 * Order number returned by queryLoveCredit; both the payment call and queryLoveCreditPay read
	 * it, so it must be set before either runs.
	 */
	private String order_sn;
	/**
	 * Amount handed to both payment utilities; the price prompt in onEditorAction states the
	 * amount in its own text, so changing one means changing the other.
	 */
	private String money = "10";
	/**
	 * Payment-method code, set to "2" for Alipay or "3" for WeChat Pay in callBack and sent as
	 * type to queryLoveCreditPay.
	 */
	private String type;
	private TextView tv_emity;
	/**
	 * Text captured at the last search action; queryLoveCredit reads it later, so edits made after
	 * confirming are not sent.
	 */
	private String search_name;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.alnenix_1);
	}

	@Override
	protected void findView_AddListener() {

		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setOnEditorActionListener(this);
		lv_detail = (ListView) findViewById(R.id.lv_detail);
		tv_emity = (TextView) findViewById(R.id.tv_emity);
	}


	@Override
	protected void prepareData() {

		setTitle("爱情征信查询");

		// Each helper reports back to this activity: dialog clicks arrive in callBack, and payment
		// results in alipayCallBack or wxPayCallBack.
		dialogUtil = new DialogUtil();
		dialogUtil.setCallBack(this);
		aliPayUtil = new AliPayUtil(this);
		aliPayUtil.setCallBack(this);
		wxPayUtil = new WXPayUtil(this, msgApi);
		wxPayUtil.setWxPayCallBack(this);
		// listMap is not yet assigned here; rows reach the adapter only through setData after the
		// paid query.
		adapter = new LoveCreditSelectAdapter(this, listMap);
		lv_detail.setAdapter(adapter);
	}


	@Override
	protected void onMyClick(View v) {


	}
	/**
	 * 点击物理返回键
	 */
	@Override
	protected void back(){
		finish();
	}

	/**
	 * 创建查询订单，成功后弹出支付选择
	 */
	private void queryLoveCredit(){


		String url = HttpUtil.getUrl("/order/queryLoveCredit");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token",MyConfig.getToken(this));
		// The two checks are independent, so input passing both validators sends both phone and
		// id; input passing neither was already rejected in onEditorAction.
		if(Validator.isMobile(search_name)){//手机号
			map.put("phone",search_name);
		}

		if(Validator.isIDCard(search_name)){//身份证
			map.put("id",search_name);
		}


		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				RequestReturnBean returnBean = LoveCreditSelectJson.queryLoveCredit(response.toString());


				// On a failing response code the flow stops here and no order number is stored.
				if(!HttpUtil.isSuccess(LoveCreditSelectUI.this, returnBean.getCode())){

					return;
				}
				// When no object is returned, no order number is stored and the payment dialog
				// does not open.
				if(returnBean.getObject()==null){


				}else{

					order_sn = returnBean.getObject().toString();

					dialogUtil.setDialogWidth(Constants.width,true);
					dialogUtil.showPayDialog(LoveCreditSelectUI.this);
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable, errorResponse);

			}
		});
	}

	/**
	 * 支付成功后获取查询结果
	 */
	private void queryLoveCreditPay(){


		String url = HttpUtil.getUrl("/order/queryLoveCreditPay");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token",MyConfig.getToken(this));
		// Both values come from earlier steps; for example, an Alipay payment sends type "2"
		// together with the same order_sn it paid for.
		map.put("order_sn",order_sn);
		map.put("type",type);


		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				RequestReturnBean returnBean = LoveCreditSelectJson.queryLoveCreditPay(response.toString());


				if(!HttpUtil.isSuccess(LoveCreditSelectUI.this, returnBean.getCode())){

					return;
				}

				listMap = returnBean.getListObject();


				// A null or empty list hides the ListView and shows tv_emity; otherwise the
				// adapter receives the rows and the two views swap back.
				if(listMap==null || listMap.size()<=0){


					lv_detail.setVisibility(View.GONE);
					tv_emity.setVisibility(View.VISIBLE);

				}else{

					adapter.setData(listMap);
					lv_detail.setVisibility(View.VISIBLE);
					tv_emity.setVisibility(View.GONE);
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable, errorResponse);

			}
		});
	}

	@Override
	public void callBack(View v) {

		// The dialog is dismissed first for every click, including ids the switch ignores.
		dialogUtil.dismissDialog();

		switch (v.getId()) {
		case R.id.z_pay_alipay:
			type = "2";
			aliPayUtil.pay("爱情征信查询", order_sn, money, "");
			break;
		case R.id.z_pay_wxpay:
			type = "3";
			wxPayUtil.pay("爱情征信查询", order_sn, money, "");
			break;

		case R.id.tv_dialog_tip_ok://确定

			// The OK button of the price prompt creates the order; payment can start only after
			// the server returns an order number.
			queryLoveCredit();

			break;
		default:
			break;
		}
	}


	@Override
	public void alipayCallBack(boolean isSuccess) {
		// A failed payment triggers no result query.
		if(isSuccess){

			queryLoveCreditPay();
		}
	}

	@Override
	public void wxPayCallBack(boolean isSuccess) {

		if(isSuccess){

			queryLoveCreditPay();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


		// Only the keyboard search action is handled; every other action goes straight to return
		// false.
		if(actionId==EditorInfo.IME_ACTION_SEARCH){// 搜索

			InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);	


			search_name = et_search.getText().toString();

			// Empty input and badly formatted input get different toasts; only a valid phone or ID
			// number reaches the price prompt.
			if(!Utils.isEmity(search_name)){

				if(Validator.isMobile(search_name) || Validator.isIDCard(search_name)){

					dialogUtil.setDialogWidth(Constants.width,false);
					dialogUtil.showTipDialog(this, "您此次查询需花费￥10元，确定支付吗？");	

				}else{

					MyApplication.getInstance().showToast("身份证号或手机号格式不正确");
				}

			}else{

				MyApplication.getInstance().showToast("请输入身份证号或手机号查询");
			}
		}


		// Returning false leaves the event unconsumed, so the framework may still apply its
		// default handling.
		return false;
	}

}
