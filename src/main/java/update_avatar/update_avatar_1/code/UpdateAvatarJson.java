/*
 * Parses the avatar upload reply and asks HttpUtil for the avatar field, which the caller reads as
 * the new avatar address.
 */
package update_avatar.update_avatar_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class UpdateAvatarJson {

	/** 解析上传头像的json，object为新头像地址 */
	public static RequestReturnBean updateAvatar(String json) {
		return HttpUtil.parseValue("UpdateAvatarJson", json, "avatar");
	}
}
