/*
 * Parses the team list reply into rows keyed by user_id, user_nick, avatar and add_time, which
 * TeamListAdapter and the row click in TeamListUI read.
 */
package team_list.team_list_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class TeamListJson {

	/** 解析我的团队的json：用邀请码注册的用户及其注册时间 */
	public static RequestReturnBean getTeamList(String json) {
		return HttpUtil.parseList("TeamListJson", json, "user_id", "user_nick", "avatar", "add_time");
	}
}
