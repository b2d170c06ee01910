/*
 * MeAlbumUI appends the returned object to its list and writes that list back to the cached
 * profile.
 */
package me_album.me_album_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class MeAlbumJson {

	/** 解析上传相册图片的json，object为图片地址 */
	public static RequestReturnBean addAlbum(String json) {
		return HttpUtil.parseValue("MeAlbumJson", json, "img");
	}
}
