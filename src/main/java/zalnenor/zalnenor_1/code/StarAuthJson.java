package zalnenor.zalnenor_1.code;

import bean.RequestReturnBean;

import com.tormetro.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StarAuthJson {

	/** 解析提交星级认证资料的json */
	public static RequestReturnBean setCert(String json) {
		LogUtils.i("StarAuthJson", json);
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
