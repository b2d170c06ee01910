/*
 * The right button 提交 checks the report text, then POSTs it to /user/report with the token and the
 * user_id taken from the Intent in prepareData. A success code shows a toast and closes the
 * screen. Any other result leaves the screen open with the text intact.
 */
package feedback.feedback_2.code;

import android.view.View;
import android.widget.EditText;

import bean.RequestReturnBean;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.MyConfig;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 举报：UserCardUI传入被举报用户的user_id
 */
public class FeedBackUI extends BaseUI {

	private EditText et_content;
	private String user_id;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.feedback_2);
	}

	@Override
	protected void findView_AddListener() {
		et_content = (EditText) findViewById(R.id.et_content);
	}

	@Override
	protected void prepareData() {
		setTitle("举报");
		setRightButton("提交");
		// Null if the caller leaves out the extra; the request map then carries a null user_id.
		user_id = getIntent().getStringExtra("user_id");
	}

	@Override
	protected void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.z_right:// 提交
			// Trimming makes whitespace-only input count as empty.
			String content = et_content.getText().toString().trim();
			if (content.length() == 0) {
				MyApplication.getInstance().showToast("请输入举报内容");
			} else {
				report(content);
			}
			break;
		}
	}

	private void report(String content) {
		String url = HttpUtil.getUrl("/user/report");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("user_id", user_id);
		map.put("content", content);
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = FeedBackJson.report(response.toString());
				// On a non-success code the screen stays open, so the user can resend.
				if (HttpUtil.isSuccess(FeedBackUI.this, returnBean.getCode())) {
					MyApplication.getInstance().showToast("举报成功");
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Failure gets only the default handling; no toast is shown.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	@Override
	protected void back() {
		finish();
	}

}
