/*
 * A two-step screen: the user first requests a verification code for a phone number, then submits
 * the phone and code with the access token to delete the records. checkPhone guards both actions
 * and reads the phone field, so each branch stores the typed number first. The button is
 * re-enabled whenever the send request returns, whether it succeeded or failed.
 */
package love_credit_del.love_credit_del_1.code;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bean.RequestReturnBean;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.CountTimer;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;
import com.tormetro.utils.Validator;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 删除爱情征信：凭手机验证码删除含该手机号的全部记录
 */
public class LoveCreditDelUI extends BaseUI {

	private EditText et_phone, et_code;
	private TextView tv_get_code;
	/**
	 * Created on the first valid tap and reused afterwards, so every later send restarts the same
	 * 60000 ms countdown, which ticks every 1000 ms.
	 */
	private CountTimer mc;
	private String phone, code;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.love_credit_del_1);
	}

	@Override
	protected void findView_AddListener() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		tv_get_code.setOnClickListener(this);
		findViewById(R.id.tv_del).setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		setTitle("删除爱情征信");
	}

	@Override
	protected void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_code:
			phone = et_phone.getText().toString();
			if (checkPhone()) {
				// 与LoveCreditAddUI相同：请求前禁用，60秒倒计时
				tv_get_code.setEnabled(false);
				if (mc == null)
					mc = new CountTimer(tv_get_code, 60000, 1000);
				mc.start();
				sendLoveCreditCode();
			}
			break;
		case R.id.tv_del:
			// Both values are read again here because the user may have edited the phone number
			// after requesting the code.
			phone = et_phone.getText().toString();
			code = et_code.getText().toString();
			if (!checkPhone()) {
				break;
			}
			if (Utils.isEmity(code))
				MyApplication.getInstance().showToast("请输入验证码");
			else
				delLoveCredit();
			break;
		}
	}

	/**
	 * Shows its own toast on failure, so callers only need to stop. An empty phone is reported
	 * before a malformed one.
	 */
	private boolean checkPhone() {
		if (Utils.isEmity(phone)) {
			MyApplication.getInstance().showToast("手机号不能为空");
			return false;
		}
		if (!Validator.isMobile(phone)) {
			MyApplication.getInstance().showToast("手机号格式错误");
			return false;
		}
		return true;
	}

	/**
	 * 发送爱情征信验证码
	 */
	private void sendLoveCreditCode() {
		String url = HttpUtil.getUrl("/order/sendLoveCreditCode");
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = LoveCreditDelJson.getCode(response.toString());
				// If the send is rejected, the countdown is cancelled and the button label
				// restored so the user can ask again at once. If it is accepted, the timer keeps
				// running.
				if (!HttpUtil.isSuccess(LoveCreditDelUI.this, returnBean.getCode())) {
					mc.cancel();
					tv_get_code.setText("发送验证码");
				}
				tv_get_code.setEnabled(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A transport failure only re-enables the button; the countdown started in
				// onMyClick keeps running.
				tv_get_code.setEnabled(true);
			}
		});
	}

	/**
	 * 删除爱情征信
	 */
	private void delLoveCredit() {
		String url = HttpUtil.getUrl("/order/delLoveCredit");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("phone", phone);
		map.put("code", code);
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = LoveCreditDelJson.getCode(response.toString());
				// Success closes the screen. On any other code the entered values stay in place
				// for another try.
				if (HttpUtil.isSuccess(LoveCreditDelUI.this, returnBean.getCode())) {
					MyApplication.getInstance().showToast("删除成功");
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	@Override
	protected void back() {
		finish();
	}

}
