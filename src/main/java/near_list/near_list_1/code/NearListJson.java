package near_list.near_list_1.code;

import bean.RequestReturnBean;

import com.tormetro.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearListJson {

	/** 解析附近的人的json：由近到远，距离以米计 */
	public static RequestReturnBean getNearList(String json) {
		LogUtils.i("NearListJson", json);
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
					map.put("distance", item.getString("distance"));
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
