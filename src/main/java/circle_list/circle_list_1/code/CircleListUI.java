/*
 * Shows a social feed in a ListView under a header with the user's name, avatar and background,
 * and supports pull-to-refresh, paged load-more, liking and deleting posts, commenting, replying,
 * deleting comments and replies, and changing the header background. The adapter posts item
 * actions to the handler. The handler records which post, comment and reply were targeted in
 * shared index fields, then opens a comment box, a delete menu or a confirmation dialog. sendComm,
 * setLikeAndDelUrl and the delete button set net_type and call getNetWorkData, whose success
 * callback edits listCircleBean in place by those indices and hands it back to the adapter.
 * prepareData uses mListView and the header views, so findView_AddListener must run before it.
 */
package circle_list.circle_list_1.code;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.CircleCommentsBean;
import bean.CircleDetailBean;
import bean.CircleReplyBean;
import bean.RequestReturnBean;
import bean.UserBean;

import circle_launch.circle_launch_1.code.CircleLaunchUI;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tormetro.BaseUI;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.ACache;
import com.tormetro.utils.BitmapHelp;
import com.tormetro.utils.Constants;
import com.tormetro.utils.DialogUtil;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.TimeUtil;
import com.tormetro.utils.Utils;
import com.tormetro.view.MyGridView;

import imageselector.imageselector_1.code.ImageConfig;
import imageselector.imageselector_1.code.ImageSelector;
import imageselector.imageselector_1.code.XutilsLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class CircleListUI extends BaseUI implements AbsListView.OnScrollListener,
		DialogUtil.DialogClickCallBack {

	// 回复点赞
	public final static int MY_CIRCLE_LICKCOMMENT = 12;

	// 删除
	public static final int MY_CIRCLE_DEL = 13;

	// 发送喜欢
	public static final int MY_CIRCLE_SEND_CLICK = 14;

	// 点赞
	public static final int MY_CIRCLE_LICK = 15;

	// 评论
	public static final int MY_CIRCLE_COMMENT = 16;

	/**
	 * Request code for the image selector result in onActivityResult, kept apart from the code 100
	 * used when the post-launch screen is opened.
	 */
	public static final int REQUEST_CODE = 1000;

	public static final int MY_CIRCLE_LABEL = 17;

	// 图片列表
	public static final int MY_CIRCLE_IMGLIST = 18;

	// 喜欢列表
	public static final int MY_CIRCLE_LIKE = 19;

	// 评论
	public static final int MY_CIRCLE_REVIEW = 20;

	// 评论回复
	public static final int MY_CIRCLE_REPLY_COMM = 21;

	// 回复回复
	public static final int MY_CIRCLE_REPLY_REP = 22;
	// 评论删除
	public static final int MY_CIRCLE_COMM_DEL = 23;
	// 回复删除
	public static final int MY_CIRCLE_REPLY_DEL = 24;

	// 滑动ListView
	private CustomSwipeRefreshLayout mRefreshLayout;

	/**
	 * Holds the header view, the post rows from the adapter and the load-more footer, so its
	 * positions and count include the header and footer rows.
	 */
	private ListView mListView;

	private CircleListAdapter circleListAdapter;
	// 当前页
	private int currertPage = 1;
	/**
	 * Signed-in user, read from MyConfig or fetched by getUserInfo; when it is null, a successful
	 * comment or reply reloads the feed instead of building the new entry locally.
	 */
	private UserBean userBean;
	/**
	 * Serializes the first page into the "list_circle" cache and reads it back at start-up.
	 */
	private Gson gson;

	// 头部
	private ImageView iv_avatar;
	private ImageView iv_user_bg;
	private TextView tv_user_name;
	/**
	 * Whichever dialog was opened last (comment box, delete menu or background menu); onMyClick
	 * and the network callbacks dismiss it, so each assumes the matching dialog is the current
	 * one.
	 */
	private Dialog mDialog;
	/**
	 * Image paths returned by the selector; only the first entry is used as the header background.
	 */
	private ArrayList<String> pathList = new ArrayList<String>();

	private InputMethodManager inputMethodManager;
	private ImageView iv_emoticons_normal;
	private ImageView iv_set_mode_keyboard;
	private Button btn_send;
	private LinearLayout ll_face_container;

	private RelativeLayout edittext_layout;
	private EditText et_sendmessage;
	private ViewPager expressionViewpager;
	/**
	 * Expression names filled by initCommBox and sliced into two grid pages by getGridChildView.
	 */
	private List<String> reslist;
	/**
	 * The feed list handed to the adapter; response handlers index into it with position,
	 * reply_comm_position and reply_rep_position and then push it back through setData.
	 */
	private List<CircleDetailBean> listCircleBean;

	// 网络命令
	private String net_type;

	/**
	 * Blocks a second load-more while one is running; set in onScrollStateChanged and cleared in
	 * both callbacks of getCircleList.
	 */
	private boolean isLoad;

	// 加载更多的提示
	private LinearLayout ll_load;
	// 是否需要刷新
	private boolean isRef;

	/**
	 * Index in listCircleBean of the post the last action targeted, written by the handler and
	 * read later when the network reply arrives.
	 */
	private int position;

	/**
	 * Shows the delete-post confirmation; its button clicks come back through callBack.
	 */
	private DialogUtil dialogUtil;

	/**
	 * Either "comment", "reply_comm" or "reply_rep"; sendComm uses it to pick the endpoint, and
	 * the reply_url branch uses it to decide how the new reply is built.
	 */
	private String commType;
	/**
	 * Post id that a new top-level comment is sent against.
	 */
	private String comm_post_id;
	/**
	 * Review id sent when replying, taken from the comment or from the reply being answered.
	 */
	private String comm_review_id;
	/**
	 * Sent as parent_reply_id; "0" for a reply to the comment itself, otherwise the id of the
	 * reply being answered.
	 */
	private String comm_reply_id;

	/**
	 * Index of the targeted comment in the post's review list.
	 */
	private int reply_comm_position;

	/**
	 * Index of the targeted reply in that comment's reply list.
	 */
	private int reply_rep_position;

	/**
	 * Receives item actions from the adapter. For comment replies and comment deletes, arg1 is the
	 * post index and arg2 the comment index; for reply actions, obj carries the post index as an
	 * Integer, with arg1 the comment index and arg2 the reply index.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MY_CIRCLE_REPLY_COMM:

				CircleCommentsBean circleCommentsBean = (CircleCommentsBean) msg.obj;

				position = msg.arg1;
				reply_comm_position = msg.arg2;

				// Without a review id there is nothing to reply to, so no box is opened.
				if (null != circleCommentsBean
						&& !Utils.isEmity(circleCommentsBean.getReview_id())) {
					comm_review_id = circleCommentsBean.getReview_id();
					// A parent id of "0" marks a reply to the comment rather than to another
					// reply; the reply_url branch also stores "0" as the parent for this case.
					comm_reply_id = "0";
					commType = "reply_comm";
					View view = showCommentDialog();
					initCommBox(view, circleCommentsBean.getName());
				}
				break;
			case MY_CIRCLE_REPLY_REP:
				position = (Integer) msg.obj;
				reply_comm_position = msg.arg1; // 评论项
				reply_rep_position = msg.arg2; // 回复项

				// Guards the post index and makes sure the review list and the chosen comment's
				// reply list are non-empty before the reply is fetched by index.
				if (null != listCircleBean && listCircleBean.size() > position
						&& listCircleBean.get(position).getReview_list() != null
						&& listCircleBean.get(position).getReview_list().size() > 0
						&& listCircleBean.get(position).getReview_list()
								.get(reply_comm_position).getReply_list() != null
						&& listCircleBean.get(position).getReview_list()
								.get(reply_comm_position).getReply_list()
								.size() > 0) {

					CircleReplyBean circleReplyBean = listCircleBean.get(
							position).getReview_list().get(reply_comm_position)
							.getReply_list().get(reply_rep_position);
					if (null != circleReplyBean
							&& !Utils.isEmity(circleReplyBean.getReview_id())) {
						comm_review_id = circleReplyBean.getReview_id();
						comm_reply_id = circleReplyBean.getReply_id();
						commType = "reply_rep";
						View view = showCommentDialog();
						initCommBox(view, circleReplyBean.getSend_user_name());
					}
				}

				break;
			case MY_CIRCLE_COMM_DEL:
				position = msg.arg1;
				reply_comm_position = msg.arg2;
				// The delete button in the menu reads this net_type to choose between deleting a
				// comment and deleting a reply.
				net_type = "delreview_url";
				showCommentMemuDialog();
				break;
			case MY_CIRCLE_REPLY_DEL:
				position = (Integer) msg.obj;
				reply_comm_position = msg.arg1; // 评论项
				reply_rep_position = msg.arg2; // 回复项
				net_type = "delreply_url";
				showCommentMemuDialog();
				break;

			case MY_CIRCLE_DEL:
				position = msg.arg1;
				// The confirmation result comes back through callBack, which deletes the post at
				// the position stored here.
				dialogUtil.setDialogWidth(Constants.width, false);
				dialogUtil.showTipDialog(CircleListUI.this, null);
				break;
			case MY_CIRCLE_LICK:
				position = msg.arg1;
				if (null != listCircleBean
						&& listCircleBean.size() > position) {
					// The like request's success branch parses the reply and leaves the list
					// unchanged.
					setLikeAndDelUrl(position, "/interfaces/bbs/like",
							"bbs_like");
				}
				break;
			case MY_CIRCLE_COMMENT:
				position = msg.arg1;
				if(null != listCircleBean && listCircleBean.size() > position){
					CircleDetailBean circleBean = listCircleBean.get(position);
					
					// A post without an id cannot be commented on, so the box opens only when one
					// is present.
					if(null != circleBean && !Utils.isEmity(circleBean.getPost_id())){
						comm_post_id = circleBean.getPost_id();
						commType = "comment";
						View view = showCommentDialog();
						initCommBox(view,"");
					}
				}
				break;
			default:
				break;
			}
		}

		;
	};

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.circle_list_1);
	}

	@Override
	protected void findView_AddListener() {
		// 要设置到ListView上需要转化为一个View
		View headView = View.inflate(this, R.layout.circle_list_1_header, null);
		iv_user_bg = (ImageView) headView.findViewById(R.id.iv_user_bg);
		iv_user_bg.setOnClickListener(this);

		tv_user_name = (TextView) headView.findViewById(R.id.tv_user_name);
		iv_avatar = (ImageView) headView.findViewById(R.id.iv_avatar);

		mRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

		mListView = (ListView) findViewById(R.id.lv_circle_list);
		mListView.setOnScrollListener(this);
		mListView.addHeaderView(headView);
		// 加载更多
		loadingDataWidget();

		// 设计动画
		CustomProgressDrawable circleProgressDrawable = new CustomProgressDrawable(
				this, mRefreshLayout);

		// The refresh logo bitmap is drawn by the custom progress drawable as the pull-to-refresh
		// indicator.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_refresh_logo);

		circleProgressDrawable.setBitmap(bitmap);

		mRefreshLayout.setProgressView(circleProgressDrawable);

		mRefreshLayout.setBackgroundColor(Color.BLACK);

		mRefreshLayout.setProgressBackgroundColorSchemeColor(Color.BLACK);

		mRefreshLayout
				.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// 刷新
						refresh();
						// The spinner is stopped one second after the pull by a message from a
						// background thread, whenever getCircleList's reply arrives.
						Handler handler = new Handler() {
							public void handleMessage(
									Message msg) {
								super.handleMessage(msg);
								mRefreshLayout.setRefreshing(false);
							};
						};
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								handler.sendEmptyMessage(0);
							}
						}).start();
					}
				});
	}

	@Override
	protected void prepareData() {

		setTitle("朋友圈");
		// The camera button reports the id z_right, which onMyClick handles by opening the
		// post-launch screen.
		setRightButton(R.drawable.circle_list_1_icon_camera);

		gson = new Gson();
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		dialogUtil = new DialogUtil();
		dialogUtil.setCallBack(this);

		// A stored user fills the header at once; otherwise the header stays empty until
		// getUserInfo returns.
		userBean = MyConfig.getUserInfo(this); // 读取保存的用户信息
		if (null != userBean) {
			setValue();
		} else {
			// 加载用户头像和背景
			getUserInfo();
		}
		// With isRef true, the first network page replaces the list and is written to the cache.
		isRef = true;
		isLoad = false;

		listCircleBean = new ArrayList<CircleDetailBean>();

		// The list starts from the JSON saved under "list_circle" by the last refresh, so the
		// previous first page shows before the network reply.
		Type type = new TypeToken<List<CircleDetailBean>>() {
		}.getType();
		listCircleBean = gson.fromJson(ACache.get(this).getAsString(
				"list_circle"), type);

		// The adapter gets the handler, which is how row actions reach this screen.
		circleListAdapter = new CircleListAdapter(this, listCircleBean, handler);
		mListView.setAdapter(circleListAdapter);

		getCircleList();
	}

	/**
	 * Asks for page currertPage with 15 posts per page, so page 3 asks for the third block of 15.
	 * Refresh replaces the list; load-more appends to it.
	 */
	private void getCircleList() {
		String url = HttpUtil.getOldUrl("/interfaces/bbs/circlepost");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("p", String.valueOf(this.currertPage));
		map.put("num", "15");
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = CircleListJson
						.analysisbsPostlist(response.toString());
				if (HttpUtil.isSuccess(CircleListUI.this, returnBean.getCode())) {

					List<CircleDetailBean> listTemp = returnBean.getListObject();

					// Only a refresh rewrites the cache, so the cache always holds a first page,
					// never appended pages.
					if (isRef) {
						listCircleBean = new ArrayList<CircleDetailBean>();
						listCircleBean = listTemp;
						String json = gson.toJson(listCircleBean);
						ACache.get(CircleListUI.this)
								.put("list_circle", json);
					} else {
						if (listTemp.size() > 0) {
							// A failed first refresh with nothing cached leaves no list to add to.
							if (listCircleBean == null) {
								listCircleBean = new ArrayList<CircleDetailBean>();
							}
							listCircleBean.addAll(listTemp);
						} else {
							// An empty load-more page undoes loadMore's increment; for example, if
							// page 4 comes back empty, currertPage returns to 3 and the next
							// scroll asks for page 4 again.
							if (currertPage > 0) {
								currertPage--;
							}
						}
					}
					// The footer is hidden and the adapter gets the list 500 ms after the reply.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							ll_load.setVisibility(View.GONE);
							circleListAdapter.setData(listCircleBean);
						}
					}, 500);
				}
				isLoad = false;
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				isLoad = false;
				// A failed load-more asks for the same page next time.
				if (!isRef) {
					currertPage--;
				}
				ll_load.setVisibility(View.GONE);
			}
		});

	}

	// 点赞或删除
	private void setLikeAndDelUrl(int position, String url_type, String type) {
		String url = HttpUtil.getOldUrl(url_type);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("post_id", listCircleBean.get(position).getPost_id());
		net_type = type;
		getNetWorkData(url, map);
	}

	@Override
	protected void onMyClick(View v) {
		switch (v.getId()) {
		// Reached from the menu opened by showCommentMemuDialog; the indices used here are the
		// ones the handler stored when the menu was opened.
		case R.id.btn_comment_del: // 删除接口
			mDialog.dismiss();
			if ("delreview_url".equals(net_type)) {
				CircleCommentsBean circleCommentsBean = listCircleBean.get(
						position).getReview_list().get(reply_comm_position);
				String url = HttpUtil.getOldUrl("/interfaces/bbs/delreview");
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", MyConfig.getToken(this));
				map.put("review_id", circleCommentsBean.getReview_id());
				getNetWorkData(url, map);
			} else if ("delreply_url".equals(net_type)) {
				CircleReplyBean circleReplyBean = listCircleBean.get(position)
						.getReview_list().get(reply_comm_position)
						.getReply_list().get(reply_rep_position);
				String url = HttpUtil.getOldUrl("/interfaces/bbs/delreply");
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", MyConfig.getToken(this));
				map.put("reply_id", circleReplyBean.getReply_id());
				getNetWorkData(url, map);
			}
			break;
		// Tapping the header background opens a menu whose entry (tv_update_bg) launches the image
		// selector; its result is handled in onActivityResult.
		case R.id.iv_user_bg:
			showUpdateBgDialog();
			break;
		case R.id.tv_update_bg:
			mDialog.dismiss();
			// 构造
			ImageConfig imageConfig = new ImageConfig.Builder(
					new XutilsLoader())
					// 是否单选
					.singleSelect()
					// 开启裁剪模式，并设置比例
					.crop(16, 9, 900, 600)
					// 设置图片列表
					.pathList(pathList)
					// 设置保存的地址
					.filePath(Constants.path + "/com.tormetro.juhuibao/image")
					// 开启相机
					.showCamera().requestCode(REQUEST_CODE)
					// 构造完成
					.build();
			ImageSelector.open(this, imageConfig); // 开启图片选择器
			break;
		case com.hyphenate.easeui.R.id.z_right:
			// Opened for a result with code 100, and onActivityResult reloads the first page for
			// that code whatever the result was.
			Intent intent = new Intent(this, CircleLaunchUI.class);
			startActivityForResult(intent, 100);
			break;
		}

	}

	@Override
	protected void back() {
		finish();
	}

	private void refresh() {
		// Resets to page 1 and marks the request as a refresh, so the reply replaces the list and
		// the cache.
		currertPage = 1;
		isRef = true;
		getCircleList();
	}

	private void loadMore() {
		// The page is incremented before the request; an empty reply or a failure brings it back
		// down.
		currertPage++;
		isRef = false;
		getCircleList();
	}

	// 获取用户头像
	private void getUserInfo() {

		String url = HttpUtil.getUrl("/user/userInfo");
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", MyConfig.getToken(this));
		HttpUtil.post(this, url, params, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = CircleListJson
						.getUserInfo(response.toString());
				if (HttpUtil.isSuccess(CircleListUI.this, returnBean.getCode())) {
					userBean = (UserBean) returnBean.getObject();
					MyConfig.saveUserInfo(CircleListUI.this, userBean);
					setValue();
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * Fills the header name, round avatar and background, with default images passed for each
	 * load.
	 */
	private void setValue() {

		if (null != userBean) {
			tv_user_name.setText(userBean.getUser_nick());
			BitmapHelp.loadCircleImg(this, iv_avatar, userBean.getAvatar(),R.drawable.default_avatar_angle);
			BitmapHelp.loadImg(this, iv_user_bg, userBean.getUser_bg(),R.drawable.default_img);
		}
	}

	/**
	 * One response handler serves likes, post deletes, comments, replies and comment or reply
	 * deletes. A successful reply edits listCircleBean in place and refreshes the adapter, so the
	 * feed is not refetched. A failed request changes neither the list nor the dialog.
	 */
	private void getNetWorkData(String url, Map<String, String> map) {
		final String type = net_type;
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				// Dispatch uses net_type as it stood when the request was sent. position,
				// reply_comm_position and reply_rep_position are read as they stand when the
				// response arrives.
				if ("bbs_like".equals(type)) {
					RequestReturnBean returnBean = CircleListJson
							.analysis(response.toString());
					if (HttpUtil.isSuccess(CircleListUI.this,
							returnBean.getCode())) {

					}
				} else if ("bbs_del".equals(type)) {
					RequestReturnBean returnBean = CircleListJson
							.analysis(response.toString());
					if (HttpUtil.isSuccess(CircleListUI.this,
							returnBean.getCode())) {
						// The post is removed by index, and the adapter is told with
						// notifyDataSetChanged rather than setData.
						listCircleBean.remove(position);
						circleListAdapter.notifyDataSetChanged();
					}
				} else if ("review_url".equals(type)) {
					RequestReturnBean returnBean = CircleListJson
							.analysisData(response.toString());
					if (HttpUtil.isSuccess(CircleListUI.this,
							returnBean.getCode())) {
						if (null == userBean) {
							// No stored user to build the comment from: the refreshed feed shows it.
							refresh();
							et_sendmessage.setText("");
							mDialog.dismiss();
						} else if (null != listCircleBean && listCircleBean.size() > 0
								&& listCircleBean.get(position).getReview_list() != null) {
							CircleCommentsBean circleCommentsBean = new CircleCommentsBean();
							// The server returns only the new review id. The rest of the bean
							// comes from the signed-in user and the typed text.
							circleCommentsBean.setReview_id(returnBean
									.getObject().toString());
							circleCommentsBean.setId(userBean.getUser_id());
							circleCommentsBean.setName(userBean.getUser_nick());
							circleCommentsBean.setPic(userBean.getAvatar());
							circleCommentsBean.setContent(et_sendmessage
									.getText().toString());
							circleCommentsBean.setAdd_time(String
									.valueOf(TimeUtil.getData()));
							circleCommentsBean
									.setReply_list(new ArrayList<CircleReplyBean>());

							// The new comment goes to the end of the post's review list, with
							// add_time taken from TimeUtil.getData.
							listCircleBean.get(position).getReview_list()
									.add(circleCommentsBean);

							circleListAdapter.setData(listCircleBean);

							et_sendmessage.setText("");
							if (null != mDialog)
								mDialog.dismiss();
						}
					}
				} else if ("reply_url".equals(type)) {

					// 回复评论，返回回复id
					RequestReturnBean returnBean = CircleListJson
							.analysisData(response.toString());
					if (HttpUtil.isSuccess(CircleListUI.this,
							returnBean.getCode())) {
						// With no stored user, the feed is reloaded; the dialog and the text are
						// still cleared by the shared steps after this chain.
						if (null == userBean) {
							refresh();
						} else if ("reply_comm".equals(commType)) {

							if (null != listCircleBean
									&& listCircleBean.size() > 0) {
								List<CircleCommentsBean> review_list = listCircleBean
										.get(position).getReview_list();

								if (null != review_list
										&& review_list.size() > 0) {

									CircleCommentsBean commentsBean = review_list
											.get(reply_comm_position);

									CircleReplyBean circleReplyBean = new CircleReplyBean();
									circleReplyBean.setReply_id(returnBean
											.getObject().toString());
									circleReplyBean.setReview_id(commentsBean
											.getReview_id());
									circleReplyBean.setParent_reply_id("0");
									circleReplyBean.setContent(et_sendmessage
											.getText().toString());
									
									circleReplyBean.setSend_user_id(userBean.getUser_id());
									circleReplyBean.setSend_user_name(userBean.getUser_nick());
									circleReplyBean.setSend_user_pic(userBean.getAvatar());
									
									// The reply is addressed to the comment's author, taking that
									// author's id, name and picture.
									circleReplyBean.setReply_user_id(commentsBean.getId());
									circleReplyBean.setReply_user_name(commentsBean.getName());
									circleReplyBean.setReply_user_pic(commentsBean.getPic());
									
									circleReplyBean.setAdd_time(String.valueOf(TimeUtil.getData()));
									//要插入的位置
									int insertPosition = review_list.get(reply_comm_position) .getReply_list().size();
									
									listCircleBean.get(position).
									getReview_list().get(reply_comm_position).getReply_list().add(insertPosition, circleReplyBean);
								}

								et_sendmessage.setText("");
								if (null != mDialog)
									mDialog.dismiss();
							}
						} else if ("reply_rep".equals(commType)) {
							// In a reply to a reply, the parent is the answered reply's id and the
							// addressee is its sender.
							CircleReplyBean replyBean = listCircleBean.get(
									position).getReview_list()
									.get(reply_comm_position).getReply_list()
									.get(reply_rep_position);
							CircleReplyBean circleReplyBean = new CircleReplyBean();
							circleReplyBean.setReply_id(returnBean.getObject()
									.toString());
							circleReplyBean.setReview_id(replyBean
									.getReview_id());
							circleReplyBean.setParent_reply_id(replyBean
									.getReply_id());

							circleReplyBean
									.setContent(et_sendmessage.getText()
											.toString());
							circleReplyBean.setSend_user_id(userBean
									.getUser_id());
							circleReplyBean.setSend_user_name(userBean
									.getUser_nick());
							circleReplyBean.setSend_user_pic(userBean
									.getAvatar());
							circleReplyBean.setReply_user_id(replyBean
									.getSend_user_id());
							circleReplyBean.setReply_user_name(replyBean
									.getSend_user_name());
							circleReplyBean.setReply_user_pic(replyBean
									.getSend_user_pic());
							circleReplyBean.setAdd_time(String.valueOf(TimeUtil
									.getData()));
							
							//要插入的位置
							int insertPosition = listCircleBean.get(
									position).getReview_list()
									.get(reply_comm_position).getReply_list().size();
					
							listCircleBean.get(
									position).getReview_list()
									.get(reply_comm_position).getReply_list().add(insertPosition, circleReplyBean);
						}

						// Runs after every successful reply case: the input is cleared, the box is
						// closed and the adapter gets the updated list.
						if (et_sendmessage != null)
							et_sendmessage.setText("");
						if (null != mDialog)
							mDialog.dismiss();
						circleListAdapter.setData(listCircleBean);
					}

				} else if ("delreview_url".equals(type)) {
					RequestReturnBean returnBean = CircleListJson
							.analysis(response.toString());
					if (HttpUtil.isSuccess(CircleListUI.this,
							returnBean.getCode())) {

						// reply_comm_position is an int, so List.remove(int) removes by index, not
						// by object.
						listCircleBean.get(position).getReview_list()
								.remove(reply_comm_position);
						circleListAdapter.setData(listCircleBean);
					}
				} else if ("delreply_url".equals(type)) {
					RequestReturnBean returnBean = CircleListJson
							.analysis(response.toString());
					if (HttpUtil.isSuccess(CircleListUI.this,
							returnBean.getCode())) {
						// Removes the reply by index from the targeted comment's reply list.
						listCircleBean.get(position).getReview_list()
								.get(reply_comm_position).getReply_list()
								.remove(reply_rep_position);
						circleListAdapter.getItem(position);
						circleListAdapter.setData(listCircleBean);
					}
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initCommBox(View view, String reply_name) {
		// Binds the controls of the box just inflated by showCommentDialog, so it must run after
		// that call; each call replaces et_sendmessage and the other input fields with the new
		// dialog's views. A non-empty reply_name sets the hint to "回复" plus the name and a colon.
		iv_emoticons_normal = (ImageView) view
				.findViewById(R.id.iv_emoticons_normal); // 表情
		iv_set_mode_keyboard = (ImageView) view
				.findViewById(R.id.iv_set_mode_keyboard); // 键盘
		edittext_layout = (RelativeLayout) view
				.findViewById(R.id.edittext_layout);
		et_sendmessage = (EditText) view.findViewById(R.id.et_sendmessage); // 编辑框
		if (!Utils.isEmity(reply_name)) // 回复
			et_sendmessage.setHint("回复" + reply_name + ":");

		btn_send = (Button) view.findViewById(com.hyphenate.easeui.R.id.btn_send); // 发送按钮
		ll_face_container = (LinearLayout) view
				.findViewById(com.hyphenate.easeui.R.id.ll_face_container); // 表情列表
		expressionViewpager = (ViewPager) view.findViewById(com.hyphenate.easeui.R.id.vPager);

		// 监听
		View.OnClickListener enterBox = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.iv_emoticons_normal: // 点击笑脸按钮
					iv_emoticons_normal.setVisibility(View.GONE);
					iv_set_mode_keyboard.setVisibility(View.VISIBLE);
					ll_face_container.setVisibility(View.VISIBLE);
					hideKeyboard();
					break;
				case R.id.iv_set_mode_keyboard: // 点击键盘按钮
					iv_emoticons_normal.setVisibility(View.VISIBLE);
					iv_set_mode_keyboard.setVisibility(View.GONE);
					ll_face_container.setVisibility(View.GONE);
					break;
				case R.id.et_sendmessage: // 编辑框
					edittext_layout
							.setBackgroundResource(R.drawable.input_bar_bg_active);
					ll_face_container.setVisibility(View.GONE);
					iv_emoticons_normal.setVisibility(View.VISIBLE);
					iv_set_mode_keyboard.setVisibility(View.GONE);
					break;
				case com.hyphenate.easeui.R.id.btn_send: // 发送 点按钮
					// Empty input sends nothing, and the box stays open.
					String s = et_sendmessage.getText().toString();
					if (!Utils.isEmity(s)) {
						sendComm(s);
					}
					break;
				}
			}
		};
		// Each box opens with the smiley icon shown, and the keyboard icon and expression panel
		// hidden.
		iv_emoticons_normal.setVisibility(View.VISIBLE);
		iv_set_mode_keyboard.setVisibility(View.GONE);
		ll_face_container.setVisibility(View.GONE);

		iv_emoticons_normal.setOnClickListener(enterBox);
		iv_set_mode_keyboard.setOnClickListener(enterBox);
		btn_send.setOnClickListener(enterBox);
		et_sendmessage.setOnClickListener(enterBox);

		et_sendmessage.setFocusable(true);
		et_sendmessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					edittext_layout
							.setBackgroundResource(R.drawable.input_bar_bg_active);
				} else {
					edittext_layout
							.setBackgroundResource(R.drawable.input_bar_bg_normal);
				}
			}
		});

		// 表情图片

		reslist = getExpressionRes(35);
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		views.add(gv1);
		views.add(gv2);
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));

		edittext_layout.requestFocus();
	}

	/**
	 * Closes the expression panel when it is open and brings the smiley icon back.
	 */
	public void editClick(View v) {
		if (ll_face_container.getVisibility() == View.VISIBLE) {
			ll_face_container.setVisibility(View.GONE);
			iv_emoticons_normal.setVisibility(View.VISIBLE);
			iv_set_mode_keyboard.setVisibility(View.GONE);
		}

	}

	/**
	 * 表情
	 * 
	 * @param i
	 * @return
	 */
	private View getGridChildView(int i) {
		View view = View.inflate(this,
				R.layout.circle_list_1_expression_gridview, null);
		MyGridView gv = (MyGridView) view.findViewById(com.hyphenate.easeui.R.id.gridview);

		List<String> list = new ArrayList<String>();
		if (i == 1) {
			// subList(0, 20) needs reslist to hold at least 20 names.
			List<String> list1 = reslist.subList(0, 20);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(reslist.subList(20, reslist.size()));
		}
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this,
				1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String filename = expressionAdapter.getItem(position);
				try {
					if (filename != "delete_expression") { // 不是删除键，显示表情

						// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
						Class clz = Class
								.forName("circle_list.circle_list_1.code.SmileUtils");
						Field field = clz.getField(filename);
						et_sendmessage.append(SmileUtils.getSmiledText(
								CircleListUI.this, (String) field.get(null)));
					} else { // 删除文字或者表情
						// Delete key: if the text before the cursor, from the last "[" onward, is
						// a SmileUtils key, the whole token is removed; otherwise one character
						// is. For example, with "hi[abc" and the cursor at 6, "[abc" is not a key,
						// so only "c" is removed.
						if (!TextUtils.isEmpty(et_sendmessage.getText())) {

							int selectionStart = et_sendmessage
									.getSelectionStart();// 获取光标的位置
							if (selectionStart > 0) {
								String body = et_sendmessage.getText()
										.toString();
								String tempStr = body.substring(0,
										selectionStart);
								int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
								if (i != -1) {
									CharSequence cs = tempStr.substring(i,
											selectionStart);
									if (SmileUtils.containsKey(cs.toString()))
										et_sendmessage.getEditableText().delete(
												i, selectionStart);
									else
										et_sendmessage.getEditableText().delete(
												selectionStart - 1,
												selectionStart);
								} else {
									et_sendmessage.getEditableText().delete(
											selectionStart - 1,
											selectionStart);
								}
							}
						}
					}

				} catch (Exception e) {
				}

			}
		});
		return view;
	}

	/**
	 * Builds names "ee_1" to "ee_" plus getSum in order; getSum 0 gives an empty list.
	 */
	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;

			reslist.add(filename);

		}
		return reslist;

	}

	/**
	 * 键盘 隐藏
	 */
	private void hideKeyboard() {
		// 先隐藏键盘
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0); // 强制隐藏键盘
			}
		}
	}

	/**
	 * 发送提交评论
	 */
	private void sendComm(String s) {

		if ("comment".equals(commType) && !Utils.isEmity(comm_post_id)) {

			String url = HttpUtil.getOldUrl("/interfaces/bbs/review");
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("access_token", MyConfig.getToken(this));
			map.put("post_id", comm_post_id); // 要评论的帖子ID
			map.put("content", s);
			net_type = "review_url";
			getNetWorkData(url, map);
		} else {
			String url = HttpUtil.getOldUrl("/interfaces/bbs/reply");
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("access_token", MyConfig.getToken(this));
			map.put("review_id", comm_review_id); // 要回复的评论ID
			map.put("content", s);
			map.put("parent_reply_id", comm_reply_id); // 要回复的 不写 就是回复评论
			net_type = "reply_url";
			getNetWorkData(url, map);
		}

	}

	/**
	 * Uploads the first selected image as the user_bg file part. If the file cannot be opened, the
	 * request is still sent without it. A success changes nothing here, because onActivityResult
	 * has already updated the header and the stored user.
	 */
	private void updateCicleBg() {
		String url = HttpUtil.getUrl("/user/updateUserInfo");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		RequestParams params = new RequestParams();

		if (null != pathList && pathList.size() > 0) {// 背景图片
			try {
				params.put("user_bg", new File(pathList.get(0)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		HttpUtil.post(this, url, map, params, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = CircleListJson
						.analysis(response.toString());
				if (HttpUtil.isSuccess(CircleListUI.this, returnBean.getCode())) {

				}
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});

	}

	/**
	 * 显示评论框
	 */
	private View showCommentDialog() {

		mDialog = new Dialog(this, R.style.custom_dialog_style);

		View view = View.inflate(this, R.layout.circle_list_1_comm_box_pop,
				null);

		LinearLayout ll_my_circle_comm_box_pop = (LinearLayout) view
				.findViewById(R.id.ll_my_circle_comm_box_pop);

		ll_my_circle_comm_box_pop.setOnClickListener(this);

		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();

		WindowManager.LayoutParams ll = mDialog.getWindow().getAttributes();

		ll.width = Constants.width;
		mDialog.getWindow().setAttributes(ll);
		mDialog.getWindow().setGravity(Gravity.BOTTOM); // 底部显示

		return view;
	}

	/**
	 * 弹出菜单
	 */
	public void showCommentMemuDialog() {
		mDialog = new Dialog(this, R.style.custom_dialog_style);
		View view = View.inflate(this,
				R.layout.circle_list_1_comment_del_dialog, null);
		// 删除
		Button btn_comment_del = (Button) view
				.findViewById(R.id.btn_comment_del);
		btn_comment_del.setOnClickListener(this);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
		WindowManager.LayoutParams ll = mDialog.getWindow().getAttributes();
		ll.width = Constants.width - (Constants.width / 10) * 2;
		mDialog.getWindow().setAttributes(ll);
	}

	/**
	 * 弹出菜单
	 */
	public void showUpdateBgDialog() {
		mDialog = new Dialog(this, R.style.custom_dialog_style);
		View view = View.inflate(this,
				R.layout.circle_list_1_update_bg_dialog, null);
		// 更换背景
		TextView tv_update_bg = (TextView) view.findViewById(R.id.tv_update_bg);
		tv_update_bg.setOnClickListener(this);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
		WindowManager.LayoutParams ll = mDialog.getWindow().getAttributes();
		ll.width = Constants.width - (Constants.width / 10) * 2;
		mDialog.getWindow().setAttributes(ll);
	}

	/**
	 * Code 100 reloads the first page. A successful image selection is stored as the user's
	 * background, shown in the header right away and then uploaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 100) {
			currertPage = 1;
			isRef = true;
			getCircleList();
		} else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK
				&& data != null) {
			pathList = data.getStringArrayListExtra("select_result");

			if (null != pathList && pathList.size() > 0) {
				if (null != userBean) {
					userBean.setUser_bg(pathList.get(0));
					MyConfig.saveUserInfo(this, userBean);
				}
				BitmapHelp.loadImg(this, iv_user_bg, pathList.get(0),R.drawable.default_img);
				updateCicleBg();
			}
		}
	};

	/**
	 * Only the tip dialog's OK button acts; it closes the dialog and deletes the post at position.
	 */
	@Override
	public void callBack(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_tip_ok:
			dialogUtil.dismissDialog();
			setLikeAndDelUrl(position, "/interfaces/bbs/del", "bbs_del");
			break;

		default:
			break;
		}
	}

	/**
	 * 加载更多
	 */
	public void loadingDataWidget() {
		View footerView = View.inflate(this, R.layout.listview_loadview, null);
		ll_load = (LinearLayout) footerView
				.findViewById(R.id.ll_listview_loading);
		ll_load.setVisibility(View.GONE);
		mListView.addFooterView(footerView);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * When scrolling settles or flings with no load running, and the last visible row is the last
	 * row (the footer, since the count includes the header and footer rows), the footer is shown
	 * and the next page is requested.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 空闲状态
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 滑行状态
			if (!isLoad) {
				int lastVisiblePosition = view.getLastVisiblePosition(); // 获取ListView可见区域最后一个Item的位置
				int count = view.getCount();
				if (lastVisiblePosition == count - 1) {// 在拖到最后一项时显示正在加载更多,并且执行加载更多的操作
					mListView.setSelection(lastVisiblePosition);
					ll_load.setVisibility(View.VISIBLE);
					isLoad = true;
					isRef = false;
					loadMore();
				}

			}
			break;
		default:
			break;
		}

	}
}
