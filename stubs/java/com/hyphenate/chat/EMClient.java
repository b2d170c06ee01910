// Stands in for the Hyphenate chat SDK's EMClient, which cannot be had here. It is a local,
// in-memory client: no chat server is reached; its contact and chat managers keep what a chat server
// would. At login the contact requests sent to the user are handed to the chat UI library's
// invitations (InviteMessgeDao), as that library does.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.db.InviteMessgeDao;

import java.util.Map;

public class EMClient {

	private static final EMClient instance = new EMClient();

	private Context context;
	private String currentUser = "";
	private final EMContactManager contactManager = new EMContactManager(this);
	private final EMChatManager chatManager = new EMChatManager(this);

	public static EMClient getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public void login(String user, String pwd, EMCallBack callBack) {
		if (user == null || user.length() == 0 || pwd == null || pwd.length() == 0) {
			callBack.onError(101, "用户名或密码为空");
			return;
		}
		synchronized (this) {
			currentUser = user;
		}
		Map<String, String> invited = contactManager.takeRequests(user);
		if (invited != null) {
			InviteMessgeDao dao = new InviteMessgeDao(context);
			for (Map.Entry<String, String> e : invited.entrySet()) {
				dao.saveMessage(e.getKey(), e.getValue());
			}
		}
		callBack.onSuccess();
	}

	public synchronized void logout(boolean unbindToken) {
		currentUser = "";
	}

	public EMContactManager contactManager() {
		return contactManager;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}
}
