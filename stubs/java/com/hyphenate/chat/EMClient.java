// Stands in for the Hyphenate chat SDK's EMClient, which cannot be had here. It is a local,
// in-memory client: no chat server is reached.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

	private static final EMClient instance = new EMClient();

	private String currentUser = "";
	private final EMContactManager contactManager = new EMContactManager(this);
	private final EMChatManager chatManager = new EMChatManager();

	public static EMClient getInstance() {
		return instance;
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
		callBack.onSuccess();
	}

	public synchronized void logout(boolean unbindToken) {
		currentUser = "";
		contactManager.clear();
	}

	public EMContactManager contactManager() {
		return contactManager;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}
}
