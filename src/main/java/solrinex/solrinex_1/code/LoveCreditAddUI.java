/*
 * Collects names, ID numbers, phones and SMS codes for a man and a woman, then buys a love credit
 * report and takes payment. Taps land in onMyClick, which checks input and either asks the server
 * to text a code to one phone or submits every field to create an order. A successful order stores
 * order_sn and opens a pay dialog. The dialog's choice goes to the Alipay or WeChat helper with
 * order_sn and money. A success result shows a tip dialog whose OK button closes the screen.
 * prepareData must run first, because it creates the dialog and payment helpers these steps use.
 */
package solrinex.solrinex_1.code;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bean.RequestReturnBean;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.pay.alipay.AliPayUtil;
import com.tormetro.utils.Constants;
import com.tormetro.utils.CountTimer;
import com.tormetro.utils.DialogUtil;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;
import com.tormetro.utils.Validator;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.WXPayUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 爱情征信填写双方信息
 */
public class LoveCreditAddUI extends BaseUI implements
		DialogUtil.DialogClickCallBack, AliPayUtil.AliPayCallBack,
		WXPayUtil.WXPayCallBack {
	/**
	 * The man's and woman's inputs mirror each other, each side with name, ID, phone and code
	 * fields plus a get-code button.
	 */
	private EditText et_man_name, et_man_id_num, et_man_phone, et_man_code;
	private TextView tv_man_get_code;
	private EditText et_woman_name, et_woman_id_num, et_woman_phone,
			et_woman_code;
	private TextView tv_woman_get_code;

	/**
	 * Copies of the input text, taken when a button is tapped; the request methods read these
	 * fields, not the views.
	 */
	private String man_name, man_id_num, man_phone, man_code;
	private String woman_name, woman_id_num, woman_phone, woman_code;

	/**
	 * One countdown per side, created on the first valid code request and reused on later taps.
	 */
	private CountTimer man_mc, woman_mc;

	private DialogUtil dialogUtil;
	/**
	 * Order number from the buyLoveCredit response; it stays null until an order succeeds, and
	 * both pay paths send it.
	 */
	private String order_sn;
	/**
	 * Amount passed as a string to both payment helpers, the same for every order.
	 */
	private String money = "10";
	private AliPayUtil aliPayUtil;
	private WXPayUtil wxPayUtil;

	/**
	 * Created when the field is initialised, with this activity as context, then handed to
	 * WXPayUtil in prepareData.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.solrinex_1);
	}

	@Override
	protected void findView_AddListener() {
		et_man_name = (EditText) findViewById(R.id.et_man_name);
		et_man_id_num = (EditText) findViewById(R.id.et_man_id_num);
		et_man_phone = (EditText) findViewById(R.id.et_man_phone);
		et_man_code = (EditText) findViewById(R.id.et_man_code);
		tv_man_get_code = (TextView) findViewById(R.id.tv_man_get_code);
		tv_man_get_code.setOnClickListener(this);

		et_woman_name = (EditText) findViewById(R.id.et_woman_name);
		et_woman_id_num = (EditText) findViewById(R.id.et_woman_id_num);
		et_woman_phone = (EditText) findViewById(R.id.et_woman_phone);
		et_woman_code = (EditText) findViewById(R.id.et_woman_code);
		tv_woman_get_code = (TextView) findViewById(R.id.tv_woman_get_code);
		tv_woman_get_code.setOnClickListener(this);

		TextView tv_buy = (TextView) findViewById(R.id.tv_buy);
		tv_buy.setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		setTitle("爱情征信购买");

		// Registers this activity for dialog clicks and for both payment results, so callBack,
		// alipayCallBack and wxPayCallBack receive those events.
		dialogUtil = new DialogUtil();
		dialogUtil.setCallBack(this);
		aliPayUtil = new AliPayUtil(this);
		aliPayUtil.setCallBack(this);
		wxPayUtil = new WXPayUtil(this, msgApi);
		wxPayUtil.setWxPayCallBack(this);
	}

	@Override
	protected void onMyClick(View v) {
		// The two get-code cases differ only in which side's phone, button, timer and send method
		// they use.
		switch (v.getId()) {
		case R.id.tv_man_get_code:
			man_phone = et_man_phone.getText().toString();
			if (Utils.isEmity(man_phone))
				MyApplication.getInstance().showToast("男方手机号不能为空");
			else if (!Validator.isMobile(man_phone))
				MyApplication.getInstance().showToast("男方手机号格式错误");
			else {
				// The button is disabled before the request so repeated taps cannot send more
				// codes while the request is pending; the send method's handler enables it again.
				tv_man_get_code.setEnabled(false);
				if (man_mc == null)
					man_mc = new CountTimer(tv_man_get_code, 60000, 1000);
				man_mc.start();

				sendLoveCreditCodeMan();
			}
			break;
		case R.id.tv_woman_get_code:
			woman_phone = et_woman_phone.getText().toString();
			if (Utils.isEmity(woman_phone))
				MyApplication.getInstance().showToast("女方手机号不能为空");
			else if (!Validator.isMobile(woman_phone))
				MyApplication.getInstance().showToast("女方手机号格式错误");
			else {
				tv_woman_get_code.setEnabled(false);
				if (woman_mc == null)
					woman_mc = new CountTimer(tv_woman_get_code, 60000, 1000);
				woman_mc.start();

				sendLoveCreditCodeWoMan();
			}
			break;
		case R.id.tv_buy:
			man_name = et_man_name.getText().toString();
			man_id_num = et_man_id_num.getText().toString();
			man_phone = et_man_phone.getText().toString();
			man_code = et_man_code.getText().toString();
			woman_name = et_woman_name.getText().toString();
			woman_id_num = et_woman_id_num.getText().toString();
			woman_phone = et_woman_phone.getText().toString();
			woman_code = et_woman_code.getText().toString();
			// Checks run in order and only the first empty field is reported; for example, with
			// both the man's name and the woman's code blank, only the man's name message shows.
			// Here only emptiness is checked, not phone format.
			if (Utils.isEmity(man_name))
				MyApplication.getInstance().showToast("请输入男方真实名称");
			else if (Utils.isEmity(man_id_num))
				MyApplication.getInstance().showToast("请输入男方身份证号");
			else if (Utils.isEmity(man_phone))
				MyApplication.getInstance().showToast("请输入男方手机号码");
			else if (Utils.isEmity(man_code))
				MyApplication.getInstance().showToast("请输入男方验证码");
			else if (Utils.isEmity(woman_name))
				MyApplication.getInstance().showToast("请输入女方真实名称");
			else if (Utils.isEmity(woman_id_num))
				MyApplication.getInstance().showToast("请输入女方身份证号");
			else if (Utils.isEmity(woman_phone))
				MyApplication.getInstance().showToast("请输入女方手机号");
			else if (Utils.isEmity(woman_code))
				MyApplication.getInstance().showToast("请输入女方验证码");
			else {
				setOrder();
			}
			break;
		}
	}

	/**
	 * 男方发送爱情征信验证码
	 */
	private void sendLoveCreditCodeMan() {
		// Posts the man_phone captured at click time under the key phone.
		String url = HttpUtil.getUrl("/order/sendLoveCreditCode");
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", man_phone);
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = LoveCreditAddJson.getCode(response
						.toString());
				// When the server code is not a success, the countdown is cancelled and the label
				// reset so the user can ask again; the button is enabled whatever the code. A
				// network failure only enables the button and leaves the timer running.
				if (!HttpUtil.isSuccess(LoveCreditAddUI.this,
						returnBean.getCode())) {
					man_mc.cancel();
					tv_man_get_code.setText("发送验证码");
				}
				tv_man_get_code.setEnabled(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				tv_man_get_code.setEnabled(true);
			}
		});
	}

	/**
	 * 女方发送爱情征信验证码
	 */
	private void sendLoveCreditCodeWoMan() {
		// Same request as the man's version, using the woman's phone, timer and button.
		String url = HttpUtil.getUrl("/order/sendLoveCreditCode");
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", woman_phone);
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = LoveCreditAddJson.getCode(response
						.toString());
				if (!HttpUtil.isSuccess(LoveCreditAddUI.this,
						returnBean.getCode())) {
					woman_mc.cancel();
					tv_woman_get_code.setText("发送验证码");
				}
				tv_woman_get_code.setEnabled(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				tv_woman_get_code.setEnabled(true);
			}
		});
	}

	/**
	 * 生成爱情征信订单号
	 */
	private void setOrder() {
		String url = HttpUtil.getUrl("/order/buyLoveCredit");
		Map<String, String> map = new HashMap<String, String>();
		// Sends the access token with all eight values; the keys man_id and woman_id carry the ID
		// numbers.
		map.put("access_token", MyConfig.getToken(this));
		map.put("man_name", man_name);
		map.put("man_id", man_id_num);
		map.put("man_phone", man_phone);
		map.put("man_code", man_code);
		map.put("woman_name", woman_name);
		map.put("woman_id", woman_id_num);
		map.put("woman_phone", woman_phone);
		map.put("woman_code", woman_code);
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = LoveCreditAddJson.getOrderNo(response
						.toString());
				// The pay dialog opens only when the code is a success and the response carries an
				// object; otherwise order_sn keeps its previous value and nothing is shown.
				if (HttpUtil.isSuccess(LoveCreditAddUI.this,
						returnBean.getCode())) {
					if (returnBean.getObject() != null) {
						order_sn = returnBean.getObject().toString();

						dialogUtil.setDialogWidth(Constants.width, true);
						dialogUtil.showPayDialog(LoveCreditAddUI.this);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * 选择支付方式
	 */
	@Override
	public void callBack(View v) {
		// Every click closes the dialog before the branch runs, including the OK on the success
		// tip.
		dialogUtil.dismissDialog();
		switch (v.getId()) {
		case R.id.z_pay_alipay:
			// Both pay calls use the latest order_sn and the fixed money, with an empty last
			// argument.
			aliPayUtil.pay("爱情征信购买", order_sn, money, "");
			break;
		case R.id.z_pay_wxpay:
			wxPayUtil.pay("爱情征信购买", order_sn, money, "");
			break;
		case R.id.tv_dialog_tip_ok:
			// The OK button of the success tip dialog finishes the screen.
			back();
			break;
		}
	}

	/**
	 * 支付宝
	 */
	@Override
	public void alipayCallBack(boolean isSuccess) {
		// Only success is handled; a failed payment leaves the form open with no dialog, and the
		// order can be paid again from the same screen.
		if (isSuccess) {
			dialogUtil.setDialogWidth(Constants.width, false);
			dialogUtil.showTipDialog(LoveCreditAddUI.this, "您已成功购买爱情征信",
					false);
		}
	}

	/**
	 * 微信
	 */
	@Override
	public void wxPayCallBack(boolean isSuccess) {
		// Mirrors the Alipay handler, showing the same success tip.
		if (isSuccess) {
			dialogUtil.setDialogWidth(Constants.width, false);
			dialogUtil.showTipDialog(LoveCreditAddUI.this, "您已成功购买爱情征信",
					false);
		}
	}

	@Override
	protected void back() {
		// Finishes the activity. The success tip reaches this through callBack.
		this.finish();
	}
}
