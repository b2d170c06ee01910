/*
 * Shows a grid of album images read from the string list MyConfig stores under user_album_1. There
 * is no network call and no click handling.
 */
package user_album.user_album_1.code;

import android.view.View;
import android.widget.GridView;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.MyConfig;

import java.util.List;

public class UserAlbumUI extends BaseUI {

	private GridView grid_album;
	private List<String> listImg;

	private UserAlbumAdapter adapter;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.user_album_1);
	}

	@Override
	protected void findView_AddListener() {
		grid_album = (GridView) findViewById(R.id.grid_album);
	}

	@Override
	protected void prepareData() {
		setTitle("相册");

		// The list is read once here, so stored changes appear only when prepareData runs again.
		listImg = MyConfig.getListString(this, "user_album_1");
		adapter = new UserAlbumAdapter(this, listImg);
		grid_album.setAdapter(adapter);
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}

}
