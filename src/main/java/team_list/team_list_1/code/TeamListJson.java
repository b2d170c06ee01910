package team_list.team_list_1.code;

import bean.RequestReturnBean;

import com.tormetro.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamListJson {

	/** 解析我的团队的json：用邀请码注册的用户及其注册时间 */
	public static RequestReturnBean getTeamList(String json) {
		LogUtils.i("TeamListJson", json);
		RequestReturnBean bean = new RequestReturnBean();
		try {
			JSONObject obj = new JSONObject(json);
			String code = obj.getString("code");
			bean.setCode(code);
			bean.setMessage(obj.getString("message"));
			if ("1000".equals(code)) {
				JSONArray array = obj.getJSONArray("result");
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("user_id", item.getString("user_id"));
					map.put("user_nick", item.getString("user_nick"));
					map.put("avatar", item.getString("avatar"));
					map.put("add_time", item.getString("add_time"));
					list.add(map);
				}
				bean.setListObject(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
