/*
 * Passes the json and this class's name to HttpUtil.parseCode and returns the RequestReturnBean it
 * gives back.
 */
package zalnenor.zalnenor_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class StarAuthJson {

	/** 解析提交星级认证资料的json */
	public static RequestReturnBean setCert(String json) {
		return HttpUtil.parseCode("StarAuthJson", json);
	}
}
