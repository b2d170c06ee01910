package com.tormetro;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bean.RequestReturnBean;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.http.HttpUtil;
import com.tormetro.utils.MyConfig;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/** The list screens: the records that the backend answers, or the empty label when there are none. */
public abstract class MapListUI extends BaseUI {

	protected ListView lv_list;
	protected TextView tv_emity;
	protected MapListAdapter adapter;
	protected List<Map<String, String>> listMap;

	/** The screen's own *Json parser for the answer. */
	protected abstract RequestReturnBean parseList(String json);

	/** Posts map with the user's token to the path and shows the records answered. */
	protected void getList(String path, Map<String, String> map) {
		map.put("access_token", MyConfig.getToken(this));
		HttpUtil.post(this, HttpUtil.getUrl(path), map, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = parseList(response.toString());
				if (!HttpUtil.isSuccess(MapListUI.this, returnBean.getCode())) {
					return;
				}
				// An empty list shows the empty label in place of the list.
				listMap = returnBean.getListObject();
				adapter.setData(listMap);
				lv_list.setEmptyView(tv_emity);
			}
		});
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}
}
