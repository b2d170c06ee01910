/*
 * Passes the agree-friend response to HttpUtil.parseCode, tagged with this class name.
 */
package contacts_list.contacts_list_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class ContactsListJson {

	/** 解析同意好友的json */
	public static RequestReturnBean addFriend(String json) {
		return HttpUtil.parseCode("ContactsListJson", json);
	}
}
