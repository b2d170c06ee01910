/*
 * setList builds the screen from two sources: contacts fetched from the Hyphenate server and
 * unread invitation usernames from InviteMessgeDao. This activity is the adapter's click listener,
 * and onMyClick handles the agree view by its id. Agreeing first accepts the invitation in
 * Hyphenate, then tells the backend through addFriend. On a success code the invitation is marked
 * read, action_contact_changed is broadcast, and setList rebuilds the list.
 */
package contacts_list.contacts_list_1.code;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bean.RequestReturnBean;

import chat.chat_1.code.ChatUI;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.db.InviteMessgeDao;
import com.hyphenate.exceptions.HyphenateException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.MyConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 通讯录: the unread contact invitations first, each with 同意, then the contacts; a contact opens
 * the chat with it.
 */
public class ContactsListUI extends BaseUI {

	private ListView lv_contact;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.contacts_list_1);
	}

	@Override
	protected void findView_AddListener() {
		lv_contact = (ListView) findViewById(R.id.lv_contact);
		lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ContactsListUI.this, ChatUI.class);
				// The item is the username string from the adapter; invitation rows are disabled,
				// so only contacts reach here.
				intent.putExtra("id", (String) parent.getItemAtPosition(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void prepareData() {
		setTitle("通讯录");
		setList();
	}

	@Override
	protected void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.tv_item_agree:// 同意
			String username = (String) v.getTag();
			try {
				// If acceptInvitation throws, the exception skips addFriend, so the backend is
				// never told.
				EMClient.getInstance().contactManager().acceptInvitation(username);
				addFriend(username);
			} catch (HyphenateException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void setList() {
		List<String> listContact;
		try {
			// A blocking SDK call. On HyphenateException the contacts fall back to an empty list,
			// while invitations are still shown.
			listContact = EMClient.getInstance().contactManager().getAllContactsFromServer();
		} catch (HyphenateException e) {
			listContact = new ArrayList<String>();
		}
		// A fresh adapter on each call is what lets setList also refresh the screen after an
		// agree.
		lv_contact.setAdapter(new ContactsListAdapter(this, new InviteMessgeDao(this).getUnreadUsernames(),
				listContact, this));
	}

	/**
	 * 同意好友: the backend makes them friends too.
	 */
	private void addFriend(final String username) {
		String url = HttpUtil.getUrl("/user/addFriend");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		// Strips the chat-name prefix to get the backend id, for example "juhuibao_123" becomes
		// "123"; replace removes every occurrence.
		map.put("to_user_id", username.replace("juhuibao_", ""));
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = ContactsListJson.addFriend(response.toString());
				if (HttpUtil.isSuccess(ContactsListUI.this, returnBean.getCode())) {
					// markRead runs before setList reloads the unread usernames.
					new InviteMessgeDao(ContactsListUI.this).markRead(username);
					sendBroadcast(new Intent("action_contact_changed"));
					setList();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Failure gets only the default handling; no message is shown.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	@Override
	protected void back() {
		finish();
	}

}
