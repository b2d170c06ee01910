package withdrawal.withdrawal_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;
import com.tormetro.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalJson {

	/** 解析账户信息的json：object 为可提现余额（money） */
	public static RequestReturnBean getMoney(String json) {
		LogUtils.i("WithdrawalJson", json);
		RequestReturnBean bean = new RequestReturnBean();
		try {
			JSONObject obj = new JSONObject(json);
			String code = obj.getString("code");
			bean.setCode(code);
			bean.setMessage(obj.getString("message"));
			if ("1000".equals(code)) {
				bean.setObject(obj.getJSONObject("result").getString("money"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/** 解析提现的json */
	public static RequestReturnBean withdraw(String json) {
		return HttpUtil.parseCode("WithdrawalJson", json);
	}
}
