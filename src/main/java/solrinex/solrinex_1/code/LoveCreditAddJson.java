/*
 * Static parsers that pass response JSON to HttpUtil under the tag LoveCreditAddJson. getOrderNo
 * also asks for the order_sn field as the result value.
 */
package solrinex.solrinex_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class LoveCreditAddJson {

	/** 解析发送验证码的json */
	public static RequestReturnBean getCode(String json) {
		return HttpUtil.parseCode("LoveCreditAddJson", json);
	}

	/** 解析生成订单号的json */
	public static RequestReturnBean getOrderNo(String json) {
		return HttpUtil.parseValue("LoveCreditAddJson", json, "order_sn");
	}
}
