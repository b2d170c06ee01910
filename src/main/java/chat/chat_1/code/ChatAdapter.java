/*
 * Shows a chat conversation's text messages, choosing a sent or a received row layout by whether
 * the sender is the logged-in user.
 */
package chat.chat_1.code;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tormetro.juhuibao.R;

import java.util.List;

/** The conversation's messages: one's own on the right, the other's on the left. */
public class ChatAdapter extends BaseAdapter {

	private Context context;
	private List<EMMessage> list;

	public ChatAdapter(Context context, List<EMMessage> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Type 0 means the message's sender equals EMClient's current user, and type 1 means anyone
	 * else; getViewTypeCount declares exactly these two.
	 */
	@Override
	public int getItemViewType(int position) {
		return list.get(position).getFrom().equals(EMClient.getInstance().getCurrentUser()) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list recycles views only within one view type, so a reused convertView already has
		// the right sent or received layout and only needs its text set.
		if (convertView == null) {
			convertView = View.inflate(context, getItemViewType(position) == 0 ? R.layout.ease_row_sent_message
					: R.layout.ease_row_received_message, null);
		}
		TextView tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
		tv_chatcontent.setText(list.get(position).getText());
		return convertView;
	}
}
