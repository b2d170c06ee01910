package update_avatar.update_avatar_1.code;

import bean.RequestReturnBean;

import com.tormetro.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAvatarJson {

	/** 解析上传头像的json，object为新头像地址 */
	public static RequestReturnBean updateAvatar(String json) {
		LogUtils.i("UpdateAvatarJson", json);
		RequestReturnBean bean = new RequestReturnBean();
		try {
			JSONObject obj = new JSONObject(json);
			String code = obj.getString("code");
			bean.setCode(code);
			bean.setMessage(obj.getString("message"));
			if ("1000".equals(code)) {
				bean.setObject(obj.getJSONObject("result").getString("avatar"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
