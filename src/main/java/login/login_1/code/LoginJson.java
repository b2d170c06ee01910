/*
 * Turns the login reply into a RequestReturnBean, and LoginUI saves that bean's object as the
 * access token.
 */
package login.login_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class LoginJson {

	/** 解析登录的json */
	public static RequestReturnBean login(String json) {
		return HttpUtil.parseValue("LoginJson", json, "access_token");
	}
}
