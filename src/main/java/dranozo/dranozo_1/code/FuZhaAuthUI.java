/*
 * Screen where the user picks one of two certification types and confirms it by typing a required
 * phrase, then sends the type to /user/fuzhaApply. prepareData preselects type "1" with its
 * matching hint, and tapping a row changes the type, the row selection and the hint together. On
 * submit, the typed text is checked for the phrase of the current type, and a confirmation tip
 * dialog is shown. Only that dialog's OK button, handled in callBack, calls submit. After a
 * successful reply, the stored user info is updated with the type and the screen closes.
 */
package dranozo.dranozo_1.code;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.RequestReturnBean;
import bean.UserBean;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.Constants;
import com.tormetro.utils.DialogUtil;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 腐渣认证
 *
 */
public class FuZhaAuthUI extends BaseUI implements DialogUtil.DialogClickCallBack{

	private EditText et_content;
	
	private DialogUtil dialogUtil;
	
	/**
	 * Either "1" or "2". It defaults to "1" in prepareData, and it is both the value posted and
	 * the value saved into the user info on success.
	 */
	private String type;
	/**
	 * Read from et_content when submit is tapped. It is only used for the phrase check and is not
	 * part of the request.
	 */
	private String content;
	
	private LinearLayout z_type_1;
	private LinearLayout z_type_2;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.dranozo_1);
	}

	@Override
	protected void findView_AddListener() {
		TextView tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		
		z_type_1 = (LinearLayout) findViewById(R.id.z_type_1);
		z_type_1.setOnClickListener(this);
		
		z_type_2 = (LinearLayout) findViewById(R.id.z_type_2);
		z_type_2.setOnClickListener(this);
		
		et_content = (EditText) findViewById(R.id.et_content);
	}

	@Override
	protected void prepareData() {
		setTitle("腐渣认证");
		type = "1";
		z_type_1.setSelected(true);
		z_type_2.setSelected(false);
		
		// This hint matches the preselected type "1", and onMyClick changes the hint whenever the
		// type changes.
		et_content.setHint("请输入\'我腐，我快乐！\'进行认证");
		
		dialogUtil = new DialogUtil();
		dialogUtil.setCallBack(this);
		dialogUtil.setDialogWidth(Constants.width, false);
	}

	@Override
	protected void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.z_type_1:
			type = "1";
			z_type_1.setSelected(true);
			z_type_2.setSelected(false);
			
			et_content.setHint("请输入\'我腐，我快乐！\'进行认证");
			break;
		case R.id.z_type_2:
			type = "2";
			z_type_1.setSelected(false);
			z_type_2.setSelected(true);
			
			et_content.setHint("请输入\'我是人渣，我做人无底线！\'进行认证");
			break;
		case R.id.tv_submit:
			if (Utils.isEmity(type)) {
				MyApplication.getInstance().showToast("请选择类型");
				return;
			}
			content = et_content.getText().toString();
			// The check uses contains, so surrounding text is allowed and the closing full-width
			// exclamation mark shown in the hint is not required. For example, "abc我腐，我快乐" passes
			// for type "1".
			if ("1".equals(type)) {
				if (Utils.isEmity(content) || !content.contains("我腐，我快乐")) {
					MyApplication.getInstance().showToast("请按规定字符输入");
					return;
				}
			} else if ("2".equals(type)) {
				if (Utils.isEmity(content) || !content.contains("我是人渣，我做人无底线")) {
					MyApplication.getInstance().showToast("请按规定字符输入");
					return;
				}
			}
			// Nothing is sent at this point. The request starts only from callBack, after the user
			// confirms.
			dialogUtil.showTipDialog(this, "认证后不可修改，确定要认证吗？", false);
			break;
		}
	}

	@Override
	protected void back() {
		finish();
	}

	private void submit() {
		String url = HttpUtil.getUrl("/user/fuzhaApply");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("type", type);
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = FuZhaAuthJson.auth(response.toString());
				if (HttpUtil.isSuccess(FuZhaAuthUI.this, returnBean.getCode())) {
					// Reads the saved user, sets its fuzha value to the submitted type and writes
					// it back, so the stored user info holds the new type before the screen
					// closes.
					UserBean userBean = MyConfig.getUserInfo(FuZhaAuthUI.this);
					userBean.setFuzha(type);
					MyConfig.saveUserInfo(FuZhaAuthUI.this, userBean);
					MyApplication.getInstance().showToast("认证成功");
					back();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}
	
	@Override
	public void callBack(View v) {
		switch (v.getId()) {
		// The confirmation dialog is dismissed before submit posts the request.
		case R.id.tv_dialog_tip_ok:
			dialogUtil.dismissDialog();
			submit();
			break;
		}
	}

}
