/*
 * Nickname editor. It fills the field from the cached UserBean. The right-hand save button trims
 * the input, rejects an empty value with a toast, and posts user_nick with the token to
 * /user/updateUserInfo. On a successful reply, the trimmed nick is written into the cached
 * UserBean and the screen closes; otherwise the screen stays open.
 */
package update_nick.update_nick_1.code;

import android.view.View;
import android.widget.EditText;

import bean.RequestReturnBean;
import bean.UserBean;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 修改昵称：编辑缓存的昵称，保存成功后写回缓存并关闭
 */
public class UpdateNickUI extends BaseUI {

	private EditText et_nick;
	/**
	 * The trimmed text captured when save is tapped. The response handler writes this value to the
	 * cache, not the field's text at reply time.
	 */
	private String nick;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.update_nick_1);
	}

	@Override
	protected void findView_AddListener() {
		et_nick = (EditText) findViewById(R.id.et_nick);
	}

	@Override
	protected void prepareData() {
		setTitle("修改昵称");
		setRightButton("保存");
		UserBean userBean = MyConfig.getUserInfo(this);
		if (userBean != null && userBean.getUser_nick() != null) {
			et_nick.setText(userBean.getUser_nick());
			// Puts the cursor after the existing text.
			et_nick.setSelection(et_nick.length());
		}
	}

	@Override
	protected void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.z_right:// 保存
			// Trimming turns "  Amy " into "Amy" and a spaces-only entry into an empty string
			// before the empty check.
			nick = et_nick.getText().toString().trim();
			if (Utils.isEmity(nick)) {
				MyApplication.getInstance().showToast("请输入昵称");
			} else {
				updateNick();
			}
			break;
		}
	}

	private void updateNick() {
		String url = HttpUtil.getUrl("/user/updateUserInfo");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("user_nick", nick);
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = UpdateNickJson.updateNick(response.toString());
				if (HttpUtil.isSuccess(UpdateNickUI.this, returnBean.getCode())) {
					// UserInfoUI and MeUI read the cache in onResume, so they show the new nick.
					UserBean userBean = MyConfig.getUserInfo(UpdateNickUI.this);
					// Without a cached user, the server is updated but the cache is not, and the
					// screen still closes.
					if (userBean != null) {
						userBean.setUser_nick(nick);
						MyConfig.saveUserInfo(UpdateNickUI.this, userBean);
					}
					// The screen closes only after a successful code, so on failure the typed text
					// stays for a retry.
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
