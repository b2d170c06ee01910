/*
 * Shows the user's album as a grid built from the cached profile, whose imgs value holds a JSON
 * array of picture addresses. Tapping a picture opens LookMorePicUI at that position. Tapping the
 * trailing add cell opens the image selector for one picture. The chosen file is uploaded, the
 * returned address is appended, and the whole list is written back into the cached profile so the
 * next visit shows it.
 */
package me_album.me_album_1.code;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import bean.RequestReturnBean;
import bean.UserBean;
import bean.UserFieldBean;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tormetro.BaseUI;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.Constants;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;

import imageselector.imageselector_1.code.ImageConfig;
import imageselector.imageselector_1.code.ImageSelector;
import imageselector.imageselector_1.code.XutilsLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import look_pic_more.look_pic_more_1.code.LookMorePicUI;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的相册：缓存资料中的imgs，点添加格选图上传，点图片查看大图
 */
public class MeAlbumUI extends BaseUI implements AdapterView.OnItemClickListener {

	public static final int REQUEST_CODE = 1000;

	private GridView grid_album;
	/**
	 * This is an ArrayList because it is passed whole as a Serializable intent extra to
	 * LookMorePicUI, which reads it back as a List. The adapter is given this same instance.
	 */
	private ArrayList<String> listImg = new ArrayList<String>();
	private MeAlbumAdapter adapter;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.me_album_1);
	}

	@Override
	protected void findView_AddListener() {
		grid_album = (GridView) findViewById(R.id.grid_album);
		grid_album.setOnItemClickListener(this);
	}

	@Override
	protected void prepareData() {
		setTitle("我的相册");
		// imgs的value是图片地址的json数组
		UserBean userBean = MyConfig.getUserInfo(this);
		if (userBean != null && userBean.getImgs() != null && !Utils.isEmity(userBean.getImgs().getValue())) {
			try {
				JSONArray array = new JSONArray(userBean.getImgs().getValue());
				// For a value such as ["a.jpg","b.jpg"], this yields two picture cells, and the
				// add cell follows them.
				for (int i = 0; i < array.length(); i++) {
					listImg.add(array.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		adapter = new MeAlbumAdapter(this, listImg);
		grid_album.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With three pictures, positions 0 to 2 open the viewer, and position 3, the add cell,
		// opens the selector.
		if (position < listImg.size()) {
			Intent intent = new Intent(this, LookMorePicUI.class);
			intent.putExtra("position", position);
			intent.putExtra("img", listImg);
			startActivity(intent);
		} else {// 添加
			ImageConfig imageConfig = new ImageConfig.Builder(new XutilsLoader()).singleSelect()
					.filePath(Constants.path + "/com.tormetro.juhuibao/image").showCamera()
					.requestCode(REQUEST_CODE).build();
			ImageSelector.open(this, imageConfig);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
			// Only the first path is used, which matches the single-select configuration above.
			if (pathList != null && pathList.size() > 0) {
				addAlbum(pathList.get(0));
			}
		}
	}

	private void addAlbum(String path) {
		String url = HttpUtil.getUrl("/user/addAlbum");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		RequestParams params = new RequestParams();
		try {
			params.put("img", new File(path));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		HttpUtil.post(this, url, map, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = MeAlbumJson.addAlbum(response.toString());
				if (HttpUtil.isSuccess(MeAlbumUI.this, returnBean.getCode()) && returnBean.getObject() != null) {
					// Appending in place and notifying the adapter updates the grid without a
					// reload. saveImgs then persists the grown list.
					listImg.add(returnBean.getObject().toString());
					adapter.notifyDataSetChanged();
					saveImgs();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/** 新的相册写回缓存资料，未设置过的相册为免费 */
	private void saveImgs() {
		UserBean userBean = MyConfig.getUserInfo(this);
		// Without a cached profile nothing is saved, although the grid already shows the new
		// picture.
		if (userBean == null) {
			return;
		}
		UserFieldBean imgs = userBean.getImgs();
		if (imgs == null) {
			imgs = new UserFieldBean();
			imgs.setAuth("0");
			imgs.setPrice("0");
			userBean.setImgs(imgs);
		}
		// The list is stored in the same JSON-array form that prepareData parses.
		imgs.setValue(new JSONArray(listImg).toString());
		MyConfig.saveUserInfo(this, userBean);
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}

}
