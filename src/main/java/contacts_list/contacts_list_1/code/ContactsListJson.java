package contacts_list.contacts_list_1.code;

import bean.RequestReturnBean;

import com.tormetro.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsListJson {

	/** 解析同意好友的json */
	public static RequestReturnBean addFriend(String json) {
		LogUtils.i("ContactsListJson", json);
		RequestReturnBean bean = new RequestReturnBean();
		try {
			JSONObject obj = new JSONObject(json);
			bean.setCode(obj.getString("code"));
			bean.setMessage(obj.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
