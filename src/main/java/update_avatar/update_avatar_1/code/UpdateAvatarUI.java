/*
 * Avatar editor. It shows the cached avatar, opens ImageSelector on a tap to pick one
 * square-cropped image, and on the result shows the picked file and uploads it as the avatar part
 * to /user/updateUserInfo. On a successful reply, the address the server returns replaces the
 * avatar in the cached UserBean. The path field carries the picked file from onActivityResult to
 * updateAvatar.
 */
package update_avatar.update_avatar_1.code;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import bean.RequestReturnBean;
import bean.UserBean;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tormetro.BaseUI;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.BitmapHelp;
import com.tormetro.utils.Constants;
import com.tormetro.utils.MyConfig;

import imageselector.imageselector_1.code.ImageConfig;
import imageselector.imageselector_1.code.ImageSelector;
import imageselector.imageselector_1.code.XutilsLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 修改头像：点击头像选图（单选、可拍照、正方形裁剪），选中即显示并上传
 */
public class UpdateAvatarUI extends BaseUI {

	/**
	 * Request code given to ImageSelector. onActivityResult handles only results that carry this
	 * code.
	 */
	public static final int REQUEST_CODE = 1000;

	private ImageView iv_avatar;
	/**
	 * Local path of the last picked image. It is set just before updateAvatar reads it.
	 */
	private String path;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.update_avatar_1);
	}

	@Override
	protected void findView_AddListener() {
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		iv_avatar.setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		setTitle("修改头像");
		UserBean userBean = MyConfig.getUserInfo(this);
		// With no cached user, the view keeps whatever its layout shows.
		if (userBean != null) {
			BitmapHelp.loadImg(this, iv_avatar, userBean.getAvatar(), R.drawable.default_avatar_angle);
		}
	}

	@Override
	protected void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			// One image only, cropped 1:1 and output at 400x400, saved under the app's image
			// folder, with a camera entry shown in the selector.
			ImageConfig imageConfig = new ImageConfig.Builder(new XutilsLoader()).singleSelect()
					.crop(1, 1, 400, 400).filePath(Constants.path + "/com.tormetro.juhuibao/image")
					.showCamera().requestCode(REQUEST_CODE).build();
			ImageSelector.open(this, imageConfig);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, another request code or a null intent leaves the avatar unchanged and
		// sends nothing.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
			// Only the first entry is used, since the selector is set to single select.
			if (pathList != null && pathList.size() > 0) {
				path = pathList.get(0);
				// The local file is shown at once, before the upload reply arrives.
				BitmapHelp.loadImg(this, iv_avatar, path, R.drawable.default_avatar_angle);
				updateAvatar();
			}
		}
	}

	private void updateAvatar() {
		String url = HttpUtil.getUrl("/user/updateUserInfo");
		Map<String, String> map = new HashMap<String, String>();
		// The token goes in the form map, and the file goes in RequestParams as a multipart part.
		map.put("access_token", MyConfig.getToken(this));
		RequestParams params = new RequestParams();
		try {
			// If the file cannot be opened, the stack trace is printed and the post still goes out
			// without the avatar part.
			params.put("avatar", new File(path));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		HttpUtil.post(this, url, map, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = UpdateAvatarJson.updateAvatar(response.toString());
				if (HttpUtil.isSuccess(UpdateAvatarUI.this, returnBean.getCode())) {
					// MeUI and UserInfoUI read the cache in onResume, so they show the new avatar.
					UserBean userBean = MyConfig.getUserInfo(UpdateAvatarUI.this);
					// The cache changes only when a cached user exists and the reply carries an
					// object. Otherwise the shown file stays and the cache keeps the old address.
					if (userBean != null && returnBean.getObject() != null) {
						userBean.setAvatar(returnBean.getObject().toString());
						MyConfig.saveUserInfo(UpdateAvatarUI.this, userBean);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Only the superclass handles a failure, and the locally shown image stays in
				// place.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	@Override
	protected void back() {
		finish();
	}

}
