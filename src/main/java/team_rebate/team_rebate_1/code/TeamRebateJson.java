/*
 * Parses the rebate list reply into rows keyed by user_nick, money and add_time, the keys that
 * TeamRebateAdapter reads.
 */
package team_rebate.team_rebate_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class TeamRebateJson {

	/** 解析会员宝收益的json：每笔返利来自谁、金额和时间 */
	public static RequestReturnBean getRebateList(String json) {
		return HttpUtil.parseList("TeamRebateJson", json, "user_nick", "money", "add_time");
	}
}
