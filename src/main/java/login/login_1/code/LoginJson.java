package login.login_1.code;

import bean.RequestReturnBean;

import com.tormetro.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginJson {

	/** 解析登录的json */
	public static RequestReturnBean login(String json) {
		LogUtils.i("LoginJson", json);
		RequestReturnBean bean = new RequestReturnBean();
		try {
			JSONObject obj = new JSONObject(json);
			String code = obj.getString("code");
			bean.setCode(code);
			bean.setMessage(obj.getString("message"));
			if ("1000".equals(code)) {
				bean.setObject(obj.getJSONObject("result").getString("access_token"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
