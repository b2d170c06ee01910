package dranozo.dranozo_1.code;

import bean.RequestReturnBean;

import com.tormetro.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FuZhaAuthJson {

	/** 解析提交腐渣认证的json */
	public static RequestReturnBean auth(String json) {
		LogUtils.i("FuZhaAuthJson", json);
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
