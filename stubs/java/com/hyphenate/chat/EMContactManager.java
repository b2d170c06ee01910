// Stands in for the Hyphenate chat SDK's EMContactManager, which cannot be had here. Friend
// requests and contacts are kept in memory for the logged-in user.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

import com.hyphenate.exceptions.HyphenateException;

public class EMContactManager {

	private final EMClient client;
	private final Map<String, String> pendingRequests = new HashMap<String, String>();

	EMContactManager(EMClient client) {
		this.client = client;
	}

	public synchronized void addContact(String user, String reason) throws HyphenateException {
		String me = client.getCurrentUser();
		if (me.length() == 0) {
			throw new HyphenateException(201, "未登录");
		}
		if (me.equals(user)) {
			throw new HyphenateException(203, "不能添加自己");
		}
		pendingRequests.put(user, reason);
	}

	public synchronized void deleteContact(String user) throws HyphenateException {
		if (client.getCurrentUser().length() == 0) {
			throw new HyphenateException(201, "未登录");
		}
		pendingRequests.remove(user);
	}

	synchronized void clear() {
		pendingRequests.clear();
	}
}
