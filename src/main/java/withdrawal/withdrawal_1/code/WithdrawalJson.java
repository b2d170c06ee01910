/*
 * Parsers for the withdrawal screen. getMoney returns the account's money field as the object, and
 * withdraw goes through HttpUtil.parseCode, whose code the caller checks.
 */
package withdrawal.withdrawal_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class WithdrawalJson {

	/** 解析账户信息的json：object 为可提现余额（money） */
	public static RequestReturnBean getMoney(String json) {
		return HttpUtil.parseValue("WithdrawalJson", json, "money");
	}

	/** 解析提现的json */
	public static RequestReturnBean withdraw(String json) {
		return HttpUtil.parseCode("WithdrawalJson", json);
	}
}
