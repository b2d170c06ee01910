/*
 * Shows one post's comments as expandable groups, with each comment's replies as its children.
 * Each entry is a single TextView whose names are blue ClickableSpans. A tap chooses the delete
 * code or the reply code by comparing the author id with the stored user id. Comment messages
 * carry the bean in obj, the post position in arg1 and the comment index in arg2. Reply messages
 * carry the post position in obj, the comment index in arg1 and the reply index in arg2.
 */
package circle_list.circle_list_1.code;

import android.content.Context;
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
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import bean.CircleCommentsBean;
import bean.CircleReplyBean;
import bean.UserBean;

import com.tormetro.juhuibao.R;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;

import java.util.List;

/**
 * Expandable list of one post's comments. Groups are comments and children are their replies. Taps
 * send MY_CIRCLE_REPLY_COMM (someone else's comment), MY_CIRCLE_COMM_DEL (own comment),
 * MY_CIRCLE_REPLY_REP (someone else's reply) and MY_CIRCLE_REPLY_DEL (own reply).
 */
public class CircleListCommentAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<CircleCommentsBean> listCommentsBean;
	/**
	 * Null when no user is stored; every tap then takes the reply branch, since equals(null) is
	 * false.
	 */
	private String user_id;
	private Handler handler;
	// 所属主题的位置
	private int parent_position;

	public CircleListCommentAdapter(Context context,
			List<CircleCommentsBean> listCommentsBean, Handler handler,
			int parent_position) {
		this.context = context;
		this.listCommentsBean = listCommentsBean;
		this.handler = handler;
		this.parent_position = parent_position;
		UserBean userBean = MyConfig.getUserInfo(context);
		if (userBean != null) {
			user_id = userBean.getUser_id();
		}
	}

	public void setData(List<CircleCommentsBean> listCommentsBean,
			int parent_position) {
		this.listCommentsBean = listCommentsBean;
		this.parent_position = parent_position;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return listCommentsBean == null ? 0 : listCommentsBean.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null reply list counts as no children.
		return listCommentsBean.get(groupPosition).getReply_list() == null ? 0
				: listCommentsBean.get(groupPosition).getReply_list().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listCommentsBean.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listCommentsBean.get(groupPosition).getReply_list()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GropViewHolder holder;
		if (convertView == null) {
			holder = new GropViewHolder();
			convertView = View.inflate(context,
					R.layout.circle_list_1_comment_item, null);
			holder.tv_all = (TextView) convertView
					.findViewById(R.id.tv_circle_my_circle_comment_all);
			convertView.setTag(holder);
		} else {
			holder = (GropViewHolder) convertView.getTag();
		}

		final CircleCommentsBean circleCommentsBean = listCommentsBean
				.get(groupPosition);
		// 发表评论的名字
		if (Utils.isEmity(circleCommentsBean.getName())) {
			circleCommentsBean.setName("");
		}
		// 评论的内容
		String str = circleCommentsBean.getName() + ": "
				+ circleCommentsBean.getContent();
		Spannable span = SmileUtils.getSmiledText(context, str);
		//设置名字部分字体为蓝色
		SpannableString spannableString = new SpannableString(span);
		// The span's onClick is empty; it is there only to draw the name blue with no underline.
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// 去掉下划线
				ds.setUnderlineText(false);
				ds.setColor(context.getResources().getColor(R.color.text_blue));
			}

			@Override
			public void onClick(View arg0) {
			}
		}, 0, circleCommentsBean.getName().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		holder.tv_all.setText(spannableString, BufferType.SPANNABLE);
		holder.tv_all.setMovementMethod(LinkMovementMethod.getInstance());
		// 点击评论：区分他人的评论和自己的评论
		holder.tv_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Someone else's comment gets the reply code; your own comment gets the delete
				// code.
				if (!circleCommentsBean.getId().equals(user_id)) {
					// 发送指定编号目标主题和目标回复用户
					Message msg = new Message();
					msg.what = CircleListUI.MY_CIRCLE_REPLY_COMM;// 给某个主题的评论回复评论的人
					msg.obj = circleCommentsBean;
					msg.arg1 = parent_position;
					msg.arg2 = groupPosition;
					handler.sendMessage(msg);
				} else {
					// 点击的是自己的评论
					Message msg = new Message();
					msg.what = CircleListUI.MY_CIRCLE_COMM_DEL;
					msg.obj = circleCommentsBean;
					msg.arg1 = parent_position;
					msg.arg2 = groupPosition;
					handler.sendMessage(msg);
				}
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = View.inflate(context,
					R.layout.circle_list_1_comment_reply_item, null);
			holder.tv_all = (TextView) convertView
					.findViewById(R.id.tv_circle_my_circle_comment_reply_all);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		final List<CircleReplyBean> reply_list = listCommentsBean.get(
				groupPosition).getReply_list();
		// Guards against a child index past the reply list. The row is then returned unchanged and
		// keeps whatever it showed before.
		if (reply_list != null && reply_list.size() > childPosition) {
			final CircleReplyBean circleReplyBean = listCommentsBean
					.get(groupPosition).getReply_list().get(childPosition);

			// 发表评论人的名字
			if (Utils.isEmity(circleReplyBean.getSend_user_name())) {
				circleReplyBean.setSend_user_name("");
			}
			// "回复" is two characters, so the second name starts at the first name's length + 2.
			// For "Ann回复Bo: x" the spans are 0..3 and 5..7.
			String str = circleReplyBean.getSend_user_name() + "回复"
					+ circleReplyBean.getReply_user_name() + ": "
					+ circleReplyBean.getContent();
			Spannable span = SmileUtils.getSmiledText(context, str);
			// 设置内容
			//设置两个名字部分字体为蓝色
			SpannableString spannableString = new SpannableString(span);
			spannableString.setSpan(new ClickableSpan() {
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
				}
			}, 0, circleReplyBean.getSend_user_name().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			spannableString.setSpan(new ClickableSpan() {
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
				}
			}, circleReplyBean.getSend_user_name().length()+2, circleReplyBean.getSend_user_name().length()+2+circleReplyBean.getReply_user_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			holder.tv_all.setText(spannableString);
			holder.tv_all.setMovementMethod(LinkMovementMethod.getInstance());
			//里面这一层的点击事件
			holder.tv_all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					//第一个参数表示是哪条主题，第二个参数是哪个评论，第三个参数是哪个回复
					if (circleReplyBean.getSend_user_id().equals(user_id)) {
						Message msg = new Message();
						msg.what = CircleListUI.MY_CIRCLE_REPLY_DEL;
						// Unlike comment messages, obj here holds the post position as a boxed
						// Integer, and arg1 and arg2 hold the comment and reply indexes.
						msg.obj = parent_position;
						msg.arg1 = groupPosition;
						msg.arg2 = childPosition;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = CircleListUI.MY_CIRCLE_REPLY_REP;// 点击的是他人的回复
						msg.obj = parent_position;
						msg.arg1 = groupPosition;
						msg.arg2 = childPosition;
						handler.sendMessage(msg);
					}
				}
			});
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; taps are handled only by the TextView listener set in
		// getChildView.
		return false;
	}

	public class ChildViewHolder {
		private TextView tv_all;
	}

	public class GropViewHolder {
		private TextView tv_all;
	}
}
