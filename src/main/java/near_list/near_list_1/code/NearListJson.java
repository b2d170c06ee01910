/*
 * These field names match the keys read by NearListAdapter and by the row click in NearListUI,
 * which takes user_id.
 */
package near_list.near_list_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class NearListJson {

	/** 解析附近的人的json：由近到远，距离以米计 */
	public static RequestReturnBean getNearList(String json) {
		return HttpUtil.parseList("NearListJson", json, "user_id", "user_nick", "avatar", "distance");
	}
}
