package money_list.money_list_1.code;

import bean.RequestReturnBean;

import com.tormetro.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyListJson {

	/** 解析财富明细的json：每条记录的名目、金额（支出为负）和时间 */
	public static RequestReturnBean getMoneyList(String json) {
		LogUtils.i("MoneyListJson", json);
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
					map.put("title", item.getString("title"));
					map.put("money", item.getString("money"));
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
