/*
 * Parses the nickname update reply through HttpUtil.parseCode; the caller reads only the result
 * code.
 */
package update_nick.update_nick_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class UpdateNickJson {

	/** 解析修改昵称的json */
	public static RequestReturnBean updateNick(String json) {
		return HttpUtil.parseCode("UpdateNickJson", json);
	}
}
