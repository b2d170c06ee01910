package contribution.contribution_1.code;

import bean.RequestReturnBean;

import com.tormetro.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContributionJson {

	/** 解析积分贡献排行的json：名次、头像、昵称和积分 */
	public static RequestReturnBean getContribution(String json) {
		LogUtils.i("ContributionJson", json);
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
					map.put("rank", item.getString("rank"));
					map.put("user_nick", item.getString("user_nick"));
					map.put("avatar", item.getString("avatar"));
					map.put("points", item.getString("points"));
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
