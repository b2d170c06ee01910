package solrinex.solrinex_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;
import com.tormetro.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoveCreditAddJson {

	/** 解析发送验证码的json */
	public static RequestReturnBean getCode(String json) {
		return HttpUtil.parseCode("LoveCreditAddJson", json);
	}

	/** 解析生成订单号的json */
	public static RequestReturnBean getOrderNo(String json) {
		LogUtils.i("LoveCreditAddJson", json);
		RequestReturnBean bean = new RequestReturnBean();
		try {
			JSONObject obj = new JSONObject(json);
			String code = obj.getString("code");
			bean.setCode(code);
			bean.setMessage(obj.getString("message"));
			if ("1000".equals(code)) {
				bean.setObject(obj.getJSONObject("result").getString("order_sn"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
