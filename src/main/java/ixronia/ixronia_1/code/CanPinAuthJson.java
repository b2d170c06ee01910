/*
 * Turns the submission reply into a RequestReturnBean through HttpUtil.parseCode, passing this
 * class's name.
 */
package ixronia.ixronia_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class CanPinAuthJson {

	/** 解析提交残疾贫困认证的json */
	public static RequestReturnBean auth(String json) {
		return HttpUtil.parseCode("CanPinAuthJson", json);
	}
}
