/*
 * Hands the ranking response to HttpUtil.parseList with the four keys the adapter reads from each
 * row.
 */
package contribution.contribution_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class ContributionJson {

	/** 解析积分贡献排行的json：名次、头像、昵称和积分 */
	public static RequestReturnBean getContribution(String json) {
		return HttpUtil.parseList("ContributionJson", json, "rank", "user_nick", "avatar", "points");
	}
}
