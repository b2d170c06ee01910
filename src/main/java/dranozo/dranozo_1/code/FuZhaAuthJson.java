/*
 * Passes the auth-submit response to HttpUtil.parseCode, tagged with this class name.
 */
package dranozo.dranozo_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class FuZhaAuthJson {

	/** 解析提交腐渣认证的json */
	public static RequestReturnBean auth(String json) {
		return HttpUtil.parseCode("FuZhaAuthJson", json);
	}
}
