package me_album.me_album_1.code;

import android.view.View;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;

public class MeAlbumUI extends BaseUI {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.me_album_1);
	}

	@Override
	protected void findView_AddListener() {

	}

	@Override
	protected void prepareData() {
		setTitle("我的相册");
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}

}
