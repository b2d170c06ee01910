/*
 * Signs a user in by phone number and password through three steps, each started only from the
 * previous step's success callback. The login request returns an access token, which is saved. The
 * profile request then reads that saved token and caches the returned UserBean. The chat login
 * uses the profile's user id with the same password. Only after the chat login succeeds does the
 * screen open ControlCenterUI and close itself.
 */
package login.login_1.code;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bean.RequestReturnBean;
import bean.UserBean;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;
import com.tormetro.utils.Validator;

import control_center.control_center_1.code.ControlCenterUI;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

import user_info.user_info_1.code.UserInfoJson;

public class LoginUI extends BaseUI {

	private EditText et_phone, et_pass;
	/**
	 * Both fields are filled on each tap of tv_login. password is read again by loginChat after
	 * two network round trips, so it must not be cleared in between.
	 */
	private String phone, password;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.login_1);
	}

	@Override
	protected void findView_AddListener() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pass = (EditText) findViewById(R.id.et_pass);
		TextView tv_login = (TextView) findViewById(R.id.tv_login);
		tv_login.setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		setTitle("登录");
	}

	@Override
	protected void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			phone = et_phone.getText().toString();
			password = et_pass.getText().toString();
			// The checks stop at the first failure, so only one toast shows: empty phone first,
			// then a bad mobile format, then an empty password.
			if (Utils.isEmity(phone))
				MyApplication.getInstance().showToast("请输入手机号");
			else if (!Validator.isMobile(phone))
				MyApplication.getInstance().showToast("手机号格式不正确");
			else if (Utils.isEmity(password))
				MyApplication.getInstance().showToast("请输入密码");
			else
				login();
			break;
		}
	}

	private void login() {
		String url = HttpUtil.getUrl("/user/login");
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("password", password);
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = LoginJson.login(response.toString());
				// The object must be non-null because its string form is saved as the token.
				// getUserInfo reads the token back from MyConfig, so saving has to come first.
				if (HttpUtil.isSuccess(LoginUI.this, returnBean.getCode()) && returnBean.getObject() != null) {
					MyConfig.saveToken(LoginUI.this, returnBean.getObject().toString());
					getUserInfo();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	private void getUserInfo() {
		String url = HttpUtil.getUrl("/user/userInfo");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = UserInfoJson.getUserInfo(response.toString());
				if (HttpUtil.isSuccess(LoginUI.this, returnBean.getCode()) && returnBean.getObject() != null) {
					// The profile is cached before the chat login, so it stays saved even if the
					// chat login then fails.
					UserBean userBean = (UserBean) returnBean.getObject();
					MyConfig.saveUserInfo(LoginUI.this, userBean);
					loginChat(userBean.getUser_id());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	private void loginChat(String user_id) {
		// The chat account name is the fixed prefix shown followed by the server user id.
		EMClient.getInstance().login("juhuibao_" + user_id, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Starting the Activity and finishing are posted to the UI thread. Calling finish
				// removes the login screen, so pressing back does not return to it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(LoginUI.this, ControlCenterUI.class));
						finish();
					}
				});
			}

			@Override
			public void onError(int code, final String msg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MyApplication.getInstance().showToast("聊天登录失败：" + msg);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}
		});
	}

	@Override
	protected void back() {
		finish();
	}
}
