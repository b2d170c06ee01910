/*
 * Both requests in LoveCreditDelUI use this parser and check only the code of the returned bean.
 */
package love_credit_del.love_credit_del_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class LoveCreditDelJson {

	/** 解析发送验证码、删除爱情征信的json */
	public static RequestReturnBean getCode(String json) {
		return HttpUtil.parseCode("LoveCreditDelJson", json);
	}
}
