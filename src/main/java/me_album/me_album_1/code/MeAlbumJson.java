package me_album.me_album_1.code;

import bean.RequestReturnBean;

import com.tormetro.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MeAlbumJson {

	/** 解析上传相册图片的json，object为图片地址 */
	public static RequestReturnBean addAlbum(String json) {
		LogUtils.i("MeAlbumJson", json);
		RequestReturnBean bean = new RequestReturnBean();
		try {
			JSONObject obj = new JSONObject(json);
			String code = obj.getString("code");
			bean.setCode(code);
			bean.setMessage(obj.getString("message"));
			if ("1000".equals(code)) {
				bean.setObject(obj.getJSONObject("result").getString("img"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
