/*
 * Shows two lists as one. Positions below listInvite.size() map to invitations, and later
 * positions map into listContact, offset by that size. Each row kind has its own view type and
 * layout, so a recycled view always matches the row. Every bind starts an AsyncTopImgLoadTask with
 * the username to fill the nick and avatar. The lists are held by reference, not copied.
 */
package contacts_list.contacts_list_1.code;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormetro.juhuibao.R;
import com.tormetro.utils.AsyncTopImgLoadTask;

import java.util.List;

/**
 * The invitations' users (each row with 同意, which goes to the listener with the user as its tag),
 * then the contacts; each row shows the user's nick and avatar. Only the contacts are clickable.
 */
public class ContactsListAdapter extends BaseAdapter {

	private Context context;
	private List<String> listInvite;
	private List<String> listContact;
	private View.OnClickListener listener;

	public ContactsListAdapter(Context context, List<String> listInvite, List<String> listContact,
			View.OnClickListener listener) {
		this.context = context;
		this.listInvite = listInvite;
		this.listContact = listContact;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return listInvite.size() + listContact.size();
	}

	@Override
	public Object getItem(int position) {
		// With 2 invitations and 3 contacts, position 3 maps to listContact index 1, and position
		// 1 maps to listInvite index 1.
		return isEnabled(position) ? listContact.get(position - listInvite.size()) : listInvite.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The type follows isEnabled, so with getViewTypeCount at 2 the ListView only hands back a
		// convertView of the same layout.
		return isEnabled(position) ? 1 : 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for invitation rows keeps them from firing item clicks, so only contacts
		// open a chat.
		return position >= listInvite.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, isEnabled(position) ? R.layout.contacts_list_1_item
					: R.layout.contacts_new_friends_1_item, null);
			holder.iv_item_avatar = (ImageView) convertView.findViewById(R.id.iv_item_avatar);
			holder.tv_item_nick = (TextView) convertView.findViewById(R.id.tv_item_nick);
			// Null when the inflated layout has no agree view; the bind step checks for that.
			holder.tv_item_agree = (TextView) convertView.findViewById(R.id.tv_item_agree);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String username = (String) getItem(position);
		// A new task is started on every bind, recycled views included.
		new AsyncTopImgLoadTask(context, username, holder.tv_item_nick, holder.iv_item_avatar).execute();
		if (holder.tv_item_agree != null) {
			// The tag carries the username, so one shared listener can tell which invitation was
			// agreed.
			holder.tv_item_agree.setTag(username);
			holder.tv_item_agree.setOnClickListener(listener);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_item_avatar;
		TextView tv_item_nick, tv_item_agree;
	}
}
