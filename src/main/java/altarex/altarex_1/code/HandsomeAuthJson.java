package altarex.altarex_1.code;

import bean.RequestReturnBean;

import com.tormetro.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HandsomeAuthJson {

	/** 解析提交帅哥美女认证申请的json */
	public static RequestReturnBean apply(String json) {
		LogUtils.i("HandsomeAuthJson", json);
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
