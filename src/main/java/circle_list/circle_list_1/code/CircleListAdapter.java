/*
 * Binds each circle post to a reusable row and sends the user's actions to the owner through its
 * handler. Each row shows the avatar, a type tag, the name, the text with smileys, the images, the
 * time, the names of people who liked it, and a nested comment list. The comment list gets its own
 * CircleListCommentAdapter, built in an AsyncTask. The like and comment choices come back from
 * MorePop through actionHandler, which forwards them and toggles the like on the shared bean list
 * at once. last_position and dismissListener together track which row's popup is open.
 */
package circle_list.circle_list_1.code;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import bean.CircleCommentsBean;
import bean.CircleDetailBean;
import bean.CircleLaudBean;
import bean.UserBean;

import circle_list.circle_list_1.code.MultiImageView.OnItemClickListener;

import com.tormetro.juhuibao.R;
import com.tormetro.utils.BitmapHelp;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.TimeUtil;
import com.tormetro.utils.Utils;
import com.tormetro.view.MyExListView;

import java.util.ArrayList;
import java.util.List;

import look_pic_more.look_pic_more_1.code.LookMorePicUI;

import user_card.user_card_1.code.UserCardUI;

/**
 * Binds one circle post per row. Actions leave through the handler supplied by the owner:
 * MY_CIRCLE_DEL for delete, MY_CIRCLE_LICK for like and MY_CIRCLE_COMMENT for comment, each with
 * the post position in arg1.
 */
public class CircleListAdapter extends BaseAdapter {

	private Context context;
	private List<CircleDetailBean> listCircleDetailBean;
	private UserBean userBean;
	/**
	 * Null when no user is stored; every equals(user_id) check is then false, so the delete button
	 * stays hidden and avatar taps always open a card.
	 */
	private String user_id;
	private Handler handler;
	private MorePop morePop;
	/**
	 * Position of the row whose popup is open, or -1 when none is open; a second tap on the same
	 * row closes the popup instead of opening another.
	 */
	private int last_position = -1;

	public CircleListAdapter(Context context,
			List<CircleDetailBean> listCircleDetailBean, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.listCircleDetailBean = listCircleDetailBean;
		// The stored user is read once here, so a later change of user is not seen by this
		// adapter.
		userBean = MyConfig.getUserInfo(context);
		if (userBean != null) {
			user_id = userBean.getUser_id();
		}
	}

	/**
	 * The list reference is shared, not copied: actionHandler edits like lists on these beans in
	 * place.
	 */
	public void setData(List<CircleDetailBean> listCircleDetailBean) {
		this.listCircleDetailBean = listCircleDetailBean;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listCircleDetailBean == null ? 0 : listCircleDetailBean.size();
	}

	@Override
	public Object getItem(int position) {
		// No null guard here, unlike getCount; callers pass only positions below getCount.
		return listCircleDetailBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A row is inflated and its views looked up only once; recycled rows reuse the holder kept
		// in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.circle_list_1_item,
					null);
			holder.iv_item_avatar = (ImageView) convertView
					.findViewById(R.id.iv_item_avatar);
			holder.iv_item_tag = (ImageView) convertView
					.findViewById(R.id.iv_item_tag);
			holder.tv_item_name = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			holder.tv_item_content = (TextView) convertView
					.findViewById(R.id.tv_item_content);
			holder.multiImagView = (MultiImageView) convertView
					.findViewById(R.id.multiImagView);
			holder.tv_item_time = (TextView) convertView
					.findViewById(R.id.tv_item_time);
			holder.tv_item_del = (TextView) convertView
					.findViewById(R.id.tv_item_del);
			holder.ll_comment_like_bg = (LinearLayout) convertView
					.findViewById(R.id.ll_comment_like_bg);
			holder.z_item_like_name = (LinearLayout) convertView
					.findViewById(R.id.z_item_like_name);
			holder.iv_item_like_icon = (ImageView) convertView
					.findViewById(R.id.iv_item_like_icon);
			holder.tv_item_like_name = (TextView) convertView
					.findViewById(R.id.tv_item_like_name);
			holder.lv_item_comment = (MyExListView) convertView
					.findViewById(R.id.lv_item_comment);
			holder.z_item_extend = convertView.findViewById(R.id.z_item_extend);
			holder.iv_item_extend = (ImageView) convertView
					.findViewById(R.id.iv_item_extend);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listeners below capture this bean and this position; binding a recycled row replaces
		// them with the new row's values.
		final CircleDetailBean circleDetailBean = listCircleDetailBean
				.get(position);
		// 加载头像
		BitmapHelp.loadCircleImg(context, holder.iv_item_avatar,
				circleDetailBean.getAdd_user_pic(),
				R.drawable.default_avatar_circle);
		// 加载标签
		if (!Utils.isEmity(circleDetailBean.getUser_type())) {
			String user_type = circleDetailBean.getUser_type();
			if ("1".equals(user_type)) {
				holder.iv_item_tag.setImageResource(R.drawable.icon_v_pu);
				holder.iv_item_tag.setVisibility(View.VISIBLE);
			} else if ("2".equals(user_type)) {
				holder.iv_item_tag.setImageResource(R.drawable.icon_v_cheng);
				holder.iv_item_tag.setVisibility(View.VISIBLE);
			} else if ("3".equals(user_type)) {
				holder.iv_item_tag.setImageResource(R.drawable.icon_v_dan);
				holder.iv_item_tag.setVisibility(View.VISIBLE);
			} else {// 不显示标签
				holder.iv_item_tag.setVisibility(View.GONE);
			}
		} else {// 不显示标签
			holder.iv_item_tag.setVisibility(View.GONE);
		}
		// 点击头像，跳转到个人主页
		holder.iv_item_avatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping your own avatar does nothing; any other author opens that user's card.
				if (!circleDetailBean.getAdd_user_id().equals(user_id)) {
					Intent intent = new Intent(context, UserCardUI.class);
					intent.putExtra("user_id", circleDetailBean.getAdd_user_id());
					context.startActivity(intent);
				}
			}
		});
		// 发表人的姓名
		if (!Utils.isEmity(circleDetailBean.getAdd_user_name())) {
			holder.tv_item_name.setText(circleDetailBean.getAdd_user_name());
		} else {
			holder.tv_item_name.setText("");
		}
		// 显示发表内容，如果有的话
		if (!Utils.isEmity(circleDetailBean.getContent())) {
			Spannable span = SmileUtils.getSmiledText(context,
					circleDetailBean.getContent());
			// 设置内容
			holder.tv_item_content
					.setText(span, BufferType.SPANNABLE);
			holder.tv_item_content.setVisibility(View.VISIBLE);
		} else {
			holder.tv_item_content.setVisibility(View.GONE);
		}
		// 图片，如果有的话
		final ArrayList<String> list_img = circleDetailBean.getList_img();
		// The same list_img list goes into the picture viewer intent, so the viewer gets every
		// image of the post.
		if (list_img != null && list_img.size() > 0) {
			holder.multiImagView.setVisibility(View.VISIBLE);
			holder.multiImagView.setList(list_img);
			holder.multiImagView
					.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(View view, int position) {
							Intent intent = new Intent(context,
									LookMorePicUI.class);
							intent.putExtra("position", position);
							intent.putExtra("img", list_img);
							context.startActivity(intent);
						}
					});
		} else {
			holder.multiImagView.setVisibility(View.GONE);
		}
		// 发表时间
		holder.tv_item_time.setText(TimeUtil.getStandardDate(circleDetailBean
				.getAdd_time()));
		// 显示点赞
		String str_like = "";
		final List<CircleLaudBean> listLike = circleDetailBean.getLike_list();
		if (listLike != null && listLike.size() > 0) {
			for (int i = 0; i < listLike.size(); i++) {
				if (i == listLike.size() - 1) {
					str_like += (listLike.get(i).getName());
				} else {
					str_like += (listLike.get(i).getName() + "、");
				}
			}
			SpannableString spannableString_like = new SpannableString(
					str_like);
			int end_like = 0;
			int start_like;
			// Each name gets its own span, located by adding up lengths: for "Ann、Bo", i=0 gives
			// 0..3 and i=1 gives start 3+1=4, end 4+2=6. This works only because the separator is
			// exactly one character.
			for (int i = 0; i < listLike.size(); i++) {
				final int tag = i;
				if (i == 0) {
					start_like = end_like;
					end_like = listLike.get(i).getName().length();
				} else {
					start_like = end_like + 1;
					end_like = end_like + 1 + listLike.get(i).getName().length();
				}
				spannableString_like.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						// 去掉下划线
						ds.setUnderlineText(false);
						ds.setColor(context.getResources().getColor(
								R.color.text_blue));
					}

					@Override
					public void onClick(View arg0) {
						// The liker is read from the adapter's list at tap time by row and like
						// index. The current user is skipped, as with avatars.
						CircleLaudBean circleLaudBean = listCircleDetailBean
								.get(position).getLike_list().get(tag);
						if (!circleLaudBean.getId().equals(user_id)) {
							Intent intent = new Intent(context,
									UserCardUI.class);
							intent.putExtra("user_id", circleLaudBean.getId());
							context.startActivity(intent);
						}
					}
				}, start_like, end_like, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.tv_item_like_name.setText(spannableString_like);
			// 这步必须要有，否则点击事件不响应
			holder.tv_item_like_name.setMovementMethod(LinkMovementMethod
					.getInstance());
			holder.z_item_like_name.setVisibility(View.VISIBLE);
		} else {
			holder.z_item_like_name.setVisibility(View.GONE);
		}
		// 显示评论
		final List<CircleCommentsBean> review_list = circleDetailBean
				.getReview_list();
		// A null or empty comment list hides the nested list.
		if (review_list != null && review_list.size() > 0) {
			// 第一步加载数据
			CommentParams commentParams = new CommentParams(review_list,
					position);
			// doInBackground only returns its argument, so the nested adapter is created in
			// onPostExecute on the main thread after this row is bound.
			new AsyncCommentLoadTask(holder.lv_item_comment)
					.execute(commentParams);
			holder.lv_item_comment.setVisibility(View.VISIBLE);
		} else {
			holder.lv_item_comment.setVisibility(View.GONE);
		}
		// 显示iconcommentbg
		if ((listLike != null && listLike.size() > 0)
				|| (review_list != null && review_list.size() > 0)) {
			holder.ll_comment_like_bg.setVisibility(View.VISIBLE);
		} else {
			holder.ll_comment_like_bg.setVisibility(View.GONE);
		}
		// 显示删除
		if (circleDetailBean.getAdd_user_id().equals(user_id)) {
			holder.tv_item_del.setVisibility(View.VISIBLE);
			holder.tv_item_del.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Delete is only offered on the viewer's own posts; the owner receives
					// MY_CIRCLE_DEL with the row position.
					Message msg = new Message();
					msg.what = CircleListUI.MY_CIRCLE_DEL;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
		} else {
			holder.tv_item_del.setVisibility(View.GONE);
		}

		// 第二步加载点击事件
		holder.z_item_extend.setOnClickListener((new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the extend button on the row with the open popup closes it; tapping any
				// other row opens a new popup for that row.
				if (last_position != position) {
					last_position = position;
					// The popup gets actionHandler so its choices come back here with the row
					// position, and dismissListener so last_position is cleared however it closes.
					morePop = new MorePop(v, context, position, actionHandler,
							dismissListener);
				} else {
					morePop.dismiss();
					last_position = -1;
				}
			}
		}));
		return convertView;
	}

	/**
	 * Clears last_position on any dismissal, so the next tap on that row opens the popup again
	 * instead of calling dismiss.
	 */
	PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			last_position = -1;
		}
	};

	/**
	 * Holds the views found once per inflated row, kept in the row's tag.
	 */
	public class ViewHolder {
		LinearLayout z_item_all;
		private ImageView iv_item_avatar;
		private ImageView iv_item_tag;
		private TextView tv_item_name;
		private TextView tv_item_content;
		private MultiImageView multiImagView;
		private TextView tv_item_time;
		private TextView tv_item_del;
		private LinearLayout ll_comment_like_bg;
		private LinearLayout z_item_like_name;
		private ImageView iv_item_like_icon;
		private TextView tv_item_like_name;
		private MyExListView lv_item_comment;
		private View z_item_extend;
		private ImageView iv_item_extend;
	}

	/**
	 * Carries a post's comments together with its row position through the AsyncTask, so replies
	 * can be traced back to the post.
	 */
	private class CommentParams {
		List<CircleCommentsBean> list;
		int position;

		CommentParams(List<CircleCommentsBean> list, int position) {
			this.list = list;
			this.position = position;
		}
	}

	/**
	 * Fills one row's nested comment list. The view is fixed when the task is created and receives
	 * the adapter when the task finishes.
	 */
	public class AsyncCommentLoadTask extends
			AsyncTask<CommentParams, CommentParams, CommentParams> {

		private MyExListView view;

		public AsyncCommentLoadTask(MyExListView view) {
			this.view = view;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CommentParams doInBackground(CommentParams... params) {
			return params[0];
		}

		@Override
		protected void onPostExecute(CommentParams result) {
			super.onPostExecute(result);
			CircleListCommentAdapter commentAdapter = new CircleListCommentAdapter(
					context, result.list, handler, result.position);
			// Every comment group is expanded, and the group indicator is removed, so all replies
			// show without the user doing anything.
			view.setAdapter(commentAdapter);
			view.setGroupIndicator(null);
			for (int i = 0; i < commentAdapter.getGroupCount(); i++) {
				view.expandGroup(i);
			}
			view.setOnGroupClickListener(new OnGroupClickListener() {

				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					// Returning true consumes group clicks, so a tap never collapses a comment's
					// replies.
					return true;
				}
			});
		}
	}

	/**
	 * Receives the popup's choices, with 100 for like and 200 for comment and the row position in
	 * arg1, and sends them on to the owner's handler under the CircleListUI codes.
	 */
	private Handler actionHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Message actMsg = new Message();
			switch (msg.what) {
			// 点赞
			case 100:
				actMsg.what = CircleListUI.MY_CIRCLE_LICK;
				actMsg.arg1 = msg.arg1;
				handler.sendMessage(actMsg);
				// With no stored user there is nobody to show the like under; it shows on the
				// next refresh.
				if (userBean == null) {
					break;
				}
				// 在点赞列表中切换当前用户的点赞
				List<CircleLaudBean> like_list = listCircleDetailBean.get(
						msg.arg1).getLike_list();
				// If the current user's id is already in the list, that like is removed and the
				// method returns, since the adapter has already been told. Otherwise the user is
				// appended with their nick and avatar.
				if (like_list != null && like_list.size() > 0) {
					for (int i = 0; i < like_list.size(); i++) {
						if (user_id.equals(like_list.get(i).getId())) {
							listCircleDetailBean.get(msg.arg1).getLike_list()
									.remove(i);
							notifyDataSetChanged();
							return;
						}
					}
					listCircleDetailBean
							.get(msg.arg1)
							.getLike_list()
							.add(new CircleLaudBean(user_id, userBean
									.getUser_nick(), userBean.getAvatar()));
				} else {
					// A null like list is replaced with an empty one on the bean so the first like
					// can be added.
					if (like_list == null) {
						listCircleDetailBean.get(msg.arg1).setLike_list(new ArrayList<CircleLaudBean>());
					}
					listCircleDetailBean.get(msg.arg1).getLike_list()
							.add(new CircleLaudBean(user_id, userBean
									.getUser_nick(), userBean.getAvatar()));
				}
				notifyDataSetChanged();
				break;
			// 评论
			case 200:
				actMsg.what = CircleListUI.MY_CIRCLE_COMMENT;
				actMsg.arg1 = msg.arg1;
				handler.sendMessage(actMsg);
				break;
			}
		};
	};
}
