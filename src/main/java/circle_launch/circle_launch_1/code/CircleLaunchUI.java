/*
 * Screen for writing a post with text and up to MAX_IMG pictures. Tapping the add cell opens a
 * single-choice image picker, and each returned path is appended to listImg, which the adapter
 * shows. Publishing needs text or at least one picture and sends both as a multipart post. On a
 * success code it returns RESULT_OK to the caller and closes.
 */
package circle_launch.circle_launch_1.code;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import bean.RequestReturnBean;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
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
 * 发布动态：文字和最多9张图片，CircleListUI以请求码100打开，返回后刷新第一页
 */
public class CircleLaunchUI extends BaseUI implements AdapterView.OnItemClickListener {

	/**
	 * Tags the image picker request so onActivityResult can pick out its result.
	 */
	public static final int REQUEST_CODE = 1000;
	private static final int MAX_IMG = 9;

	private EditText et_content;
	private GridView gv_circle_launch_img;
	private ArrayList<String> listImg = new ArrayList<String>();
	private CircleLaunchImgAdapter adapter;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.circle_launch_1);
	}

	@Override
	protected void findView_AddListener() {
		et_content = (EditText) findViewById(R.id.et_content);
		gv_circle_launch_img = (GridView) findViewById(R.id.gv_circle_launch_img);
		gv_circle_launch_img.setOnItemClickListener(this);
	}

	@Override
	protected void prepareData() {
		setTitle("发布动态");
		setRightButton("发布");
		adapter = new CircleLaunchImgAdapter(this, listImg, MAX_IMG);
		gv_circle_launch_img.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the trailing add cell has a position at or past listImg.size(). The size check
		// repeats the adapter's rule that no add cell exists once nine images are held.
		if (position >= listImg.size() && listImg.size() < MAX_IMG) {// 添加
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
			// The picker is single-select, so only the first returned path is taken. The MAX_IMG
			// check stops a tenth image from being added.
			if (pathList != null && pathList.size() > 0 && listImg.size() < MAX_IMG) {
				listImg.add(pathList.get(0));
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.z_right:// 发布
			String content = et_content.getText().toString().trim();
			// The text is trimmed first, so whitespace alone counts as empty.
			if (content.length() == 0 && listImg.size() == 0) {
				MyApplication.getInstance().showToast("请输入内容或选择图片");
			} else {
				launch(content);
			}
			break;
		}
	}

	private void launch(String content) {
		String url = HttpUtil.getOldUrl("/interfaces/bbs/add");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("content", content);
		RequestParams params = new RequestParams();
		// 图片依次为pic1..pic9
		for (int i = 0; i < listImg.size(); i++) {
			try {
				params.put("pic" + (i + 1), new File(listImg.get(i)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		HttpUtil.post(this, url, map, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = CircleLaunchJson.launch(response.toString());
				// setResult(RESULT_OK) before finish tells the opening screen that the publish
				// succeeded. On a failed code the screen stays open.
				if (HttpUtil.isSuccess(CircleLaunchUI.this, returnBean.getCode())) {
					setResult(RESULT_OK);
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	@Override
	protected void back() {
		finish();
	}

}
