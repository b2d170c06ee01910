/*
 * Reads only the result code of a submit reply, through HttpUtil.parseCode.
 */
package altarex.altarex_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class HandsomeAuthJson {

	/** 解析提交帅哥美女认证申请的json */
	public static RequestReturnBean apply(String json) {
		return HttpUtil.parseCode("HandsomeAuthJson", json);
	}
}
