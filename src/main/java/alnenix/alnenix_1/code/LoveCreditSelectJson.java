/*
 * Converts two server JSON replies into RequestReturnBean: one through HttpUtil.parseValue on
 * order_sn, the other parsed by hand.
 */
package alnenix.alnenix_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;
import com.tormetro.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoveCreditSelectJson {

	/** 解析生成查询订单号的json */
	public static RequestReturnBean queryLoveCredit(String json) {
		return HttpUtil.parseValue("LoveCreditSelectJson", json, "order_sn");
	}

	/** 解析查询结果的json */
	public static RequestReturnBean queryLoveCreditPay(String json) {
		LogUtils.i("LoveCreditSelectJson", json);
		RequestReturnBean bean = new RequestReturnBean();
		try {
			JSONObject obj = new JSONObject(json);
			// Fields are read in order, so a JSONException leaves the bean partly filled. A
			// missing code leaves everything null, and a missing message keeps only the code. A
			// missing result array under "1000" keeps the code and message but sets no list.
			String code = obj.getString("code");
			bean.setCode(code);
			bean.setMessage(obj.getString("message"));
			if ("1000".equals(code)) {
				bean.setListObject(HttpUtil.getListMap(obj.getJSONArray("result")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
