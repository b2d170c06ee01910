package love_credit_del.love_credit_del_1.code;

import bean.RequestReturnBean;

import com.tormetro.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoveCreditDelJson {

	/** 解析发送验证码、删除爱情征信的json */
	public static RequestReturnBean getCode(String json) {
		LogUtils.i("LoveCreditDelJson", json);
		RequestReturnBean bean = new RequestReturnBean();
		try {
			JSONObject obj = new JSONObject(json);
			bean.setCode(obj.getString("code"));
			bean.setMessage(obj.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
