/*
 * Fills a nickname TextView, a circular avatar ImageView and an optional badge ImageView for one
 * user, first from a locally cached JSON map and then from a server request. The background step
 * does no work, so everything runs in onPostExecute on the UI thread. That method reads the cache
 * entry "user_"+id, shows what it finds, and then starts the network refresh. The response
 * callback parses the reply with the static getUserInfo(String), merges nick, avatar and type into
 * the shared userMap, writes the map back to the cache and redraws the same views.
 */
package com.tormetro.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bean.RequestReturnBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息--包含昵称、大咖标识
 *
 */

public class AsyncTopImgLoadTask extends AsyncTask<Void,Void,Void>{

	private Context context;
	private Gson gson;
	private Type userType;
	//加载的用户id
	private String user_id;
	//缓存的用户信息
	private Map<String,String> userMap;
	
	private TextView tv_user_nick;
	
	private ImageView iv_avatar;
	//图片上显示是否是大咖
	private ImageView iv_tag;

	public AsyncTopImgLoadTask(Context context,String user_id,TextView tv_user_nick,ImageView iv_avatar) {
		super();
		this.context = context;
		gson = new Gson();
		userType = new TypeToken<Map<String, String>>(){}.getType();
		// When the id is not empty and contains the prefix, every occurrence of the prefix is
		// removed, so "juhuibao_42" becomes "42". Otherwise the id is kept as given. This cleaned
		// id builds both the cache key and the request parameter.
		if(!Utils.isEmity(user_id)&&user_id.contains("juhuibao_")){
			this.user_id = user_id.replace("juhuibao_", "");
		}else{
			this.user_id = user_id;
		}
		this.tv_user_nick = tv_user_nick;
		this.iv_avatar = iv_avatar;
	}
	
	/**
	 * Same setup as the first constructor, plus the badge view. The first constructor leaves
	 * iv_tag null, so every badge branch skips it.
	 */
	public AsyncTopImgLoadTask(Context context,String user_id,TextView tv_user_nick,ImageView iv_avatar,ImageView iv_tag) {
		super();
		this.context = context;
		gson = new Gson();
		userType = new TypeToken<Map<String, String>>(){}.getType();
		if(!Utils.isEmity(user_id)&&user_id.contains("juhuibao_")){
			this.user_id = user_id.replace("juhuibao_", "");
		}else{
			this.user_id = user_id;
		}
		this.tv_user_nick = tv_user_nick;
		this.iv_avatar = iv_avatar;
		this.iv_tag = iv_tag;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected Void doInBackground(Void... arg0) {
		return null;
	}


	@Override
	protected void onPostExecute(Void result) {
		// With an empty id, nothing is read, shown or requested.
		if(!Utils.isEmity(user_id)){
			//首先从缓存中获取
			userMap = gson.fromJson(ACache.get(context).getAsString("user_"+user_id), userType);
			if(userMap!=null){
				// A cached map without an avatar counts as a miss: nothing is shown from it before
				// the request.
				if(Utils.isEmity(userMap.get("avatar"))){
					//从网络重新获取
					getUserInfo();
				}else{
					if(tv_user_nick!=null){
						tv_user_nick.setText(userMap.get("user_nick"));
					}
					BitmapHelp.loadCircleImg(context, iv_avatar, userMap.get("avatar"),R.drawable.default_avatar_circle);
					// The badge is chosen by type: "1", "2" and "3" each show a different icon,
					// for example "2" shows icon_v_cheng. Any other or empty type hides the badge.
					if(!Utils.isEmity(userMap.get("type"))&&iv_tag!=null){
						String type = userMap.get("type");
						if("1".equals(type)){
							iv_tag.setImageResource(R.drawable.icon_v_pu);
							iv_tag.setVisibility(View.VISIBLE);
						}else if("2".equals(type)){
							iv_tag.setImageResource(R.drawable.icon_v_cheng);
							iv_tag.setVisibility(View.VISIBLE);
						}else if("3".equals(type)){
							iv_tag.setImageResource(R.drawable.icon_v_dan);
							iv_tag.setVisibility(View.VISIBLE);
						}else{
							iv_tag.setVisibility(View.GONE);
						}
					}else{
						if(iv_tag!=null){
							iv_tag.setVisibility(View.GONE);
						}
					}
					// The cached values are shown first and the request still runs, so the views
					// can be drawn twice: once from the cache and once from the server.
					getUserInfo();
				}
			}else{
				//从网络重新获取
				getUserInfo();
			}
		}
		super.onPostExecute(result);
	}
	
	private void getUserInfo(){
		String url = HttpUtil.getUrl("/user/otherUserInfo");
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("access_token",MyConfig.getToken(context));
		linkedHashMap.put("user_id",user_id);
		HttpUtil.post(context, url, linkedHashMap, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = getUserInfo(response.toString());
				// Whether the call succeeded is left to HttpUtil.isSuccess on the returned code.
				// The map is only set when the parser saw code "1000".
				if(HttpUtil.isSuccess(context, returnBean.getCode())){
					Map<String, String> map = (Map<String, String>) returnBean.getObject();
					if(map!=null){
						// With no cache entry, a new map is built that also carries user_id.
						// Otherwise the cached map is updated in place. In both cases a key the
						// server omitted is stored as null.
						if(userMap==null){
							userMap = new HashMap<String, String>();
							userMap.put("user_id", user_id);
							userMap.put("user_nick", map.get("user_nick"));
							userMap.put("avatar", map.get("avatar"));
							userMap.put("type", map.get("type"));
							String userJson = gson.toJson(userMap);
							//保存数据到本地
							ACache.get(context).put("user_"+user_id, userJson);
						}else{
							userMap.put("user_nick", map.get("user_nick"));
							userMap.put("avatar", map.get("avatar"));
							userMap.put("type", map.get("type"));
							String userJson = gson.toJson(userMap);
							//保存数据到本地
							ACache.get(context).put("user_"+user_id, userJson);
						}
						if(tv_user_nick!=null){
							tv_user_nick.setText(userMap.get("user_nick"));
						}
						BitmapHelp.loadCircleImg(context, iv_avatar, userMap.get("avatar"),R.drawable.default_avatar_circle);
						if(!Utils.isEmity(userMap.get("type"))&&iv_tag!=null){
							String type = userMap.get("type");
							if("1".equals(type)){
								iv_tag.setImageResource(R.drawable.icon_v_pu);
								iv_tag.setVisibility(View.VISIBLE);
							}else if("2".equals(type)){
								iv_tag.setImageResource(R.drawable.icon_v_cheng);
								iv_tag.setVisibility(View.VISIBLE);
							}else if("3".equals(type)){
								iv_tag.setImageResource(R.drawable.icon_v_dan);
								iv_tag.setVisibility(View.VISIBLE);
							}else{
								iv_tag.setVisibility(View.GONE);
							}
						}else{
							if(iv_tag!=null){
								iv_tag.setVisibility(View.GONE);
							}
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// A failed request only calls the superclass, so the views keep whatever the cache
				// put there, or their previous content.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}
	
	/**
	 * 获取用户信息
	 */
	public static RequestReturnBean getUserInfo(String result) {
		// getString throws when "code" or "message" is missing. The exception is caught, and the
		// bean is returned with only the fields set before the throw, with no object.
		LogUtils.i("getUserInfo", result);
		RequestReturnBean requestReturnBean = new RequestReturnBean();
		try {
			JSONObject json = new JSONObject(result);
			String code = json.getString("code");
			requestReturnBean.setCode(code);
			String message = json.getString("message");
			requestReturnBean.setMessage(message);
			if ("1000".equals(code)) {
				JSONObject jsonobject = json.getJSONObject("result");
				Map<String, String> map = new HashMap<String, String>();
				// Each of the four fields is copied only when the result object has it, so an
				// absent key is simply missing from the map rather than null.
				if (jsonobject.has("user_id"))
					map.put("user_id", jsonobject.getString("user_id"));
				if (jsonobject.has("user_nick"))
					map.put("user_nick", jsonobject.getString("user_nick"));
				if (jsonobject.has("avatar"))
					map.put("avatar", jsonobject.getString("avatar"));
				if(jsonobject.has("type")){
					map.put("type",jsonobject.getString("type"));
				}
				requestReturnBean.setObject(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestReturnBean;
	}
	
}
