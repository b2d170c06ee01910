/*
 * Passes this screen's item layout and the add_img drawable to CircleLaunchImgAdapter, sharing
 * listImg with MeAlbumUI, which handles taps on each cell.
 */
package me_album.me_album_1.code;

import android.content.Context;

import com.tormetro.juhuibao.R;

import java.util.List;

import circle_launch.circle_launch_1.code.CircleLaunchImgAdapter;

/**
 * 相册图片，最后一格为添加
 */
public class MeAlbumAdapter extends CircleLaunchImgAdapter {

	public MeAlbumAdapter(Context context, List<String> listImg) {
		super(context, listImg, Integer.MAX_VALUE, R.layout.me_album_1_item, R.drawable.add_img);
	}
}
