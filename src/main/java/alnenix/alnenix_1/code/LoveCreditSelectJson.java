package alnenix.alnenix_1.code;

import bean.RequestReturnBean;

import com.tormetro.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoveCreditSelectJson {

	/** 解析生成查询订单号的json */
	public static RequestReturnBean queryLoveCredit(String json) {
		LogUtils.i("LoveCreditSelectJson", json);
		RequestReturnBean bean = new RequestReturnBean();
		try {
			JSONObject obj = new JSONObject(json);
			String code = obj.getString("code");
			bean.setCode(code);
			bean.setMessage(obj.getString("message"));
			if ("1000".equals(code)) {
				bean.setObject(obj.getJSONObject("result").getString("order_sn"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/** 解析查询结果的json */
	public static RequestReturnBean queryLoveCreditPay(String json) {
		LogUtils.i("LoveCreditSelectJson", json);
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
					Iterator<String> keys = item.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						map.put(key, item.getString(key));
					}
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
