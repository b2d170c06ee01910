// Stands in for the Hyphenate chat SDK's EMContactManager, which cannot be had here. As a chat
// server would, it keeps in memory each user's contacts and the contact requests not yet handed
// on (EMClient hands them to the invitations at the receiver's login). The friends of the backend
// stand-in's seed (/seed.json, when on the class path) start as contacts, under the app's chat ids
// "juhuibao_" + user_id.
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hyphenate.exceptions.HyphenateException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {

	private final EMClient client;
	private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
	// receiver -> (sender -> reason)
	private final Map<String, Map<String, String>> requests = new HashMap<String, Map<String, String>>();

	EMContactManager(EMClient client) {
		this.client = client;
		try (InputStream in = EMContactManager.class.getResourceAsStream("/seed.json")) {
			if (in != null) {
				for (JsonElement pair : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
						.getAsJsonObject().getAsJsonArray("friends")) {
					link("juhuibao_" + pair.getAsJsonArray().get(0).getAsString(),
							"juhuibao_" + pair.getAsJsonArray().get(1).getAsString());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized void addContact(String user, String reason) throws HyphenateException {
		String me = me();
		if (me.equals(user)) {
			throw new HyphenateException(203, "不能添加自己");
		}
		requests.computeIfAbsent(user, k -> new LinkedHashMap<String, String>()).put(me, reason);
	}

	public synchronized void acceptInvitation(String user) throws HyphenateException {
		link(me(), user);
	}

	public synchronized void deleteContact(String user) throws HyphenateException {
		String me = me();
		contacts(me).remove(user);
		contacts(user).remove(me);
	}

	public synchronized List<String> getAllContactsFromServer() throws HyphenateException {
		return new ArrayList<String>(contacts(me()));
	}

	/** The requests sent to user since they were last handed on, sender -> reason; or null. */
	synchronized Map<String, String> takeRequests(String user) {
		return requests.remove(user);
	}

	private void link(String a, String b) {
		contacts(a).add(b);
		contacts(b).add(a);
	}

	private Set<String> contacts(String user) {
		return contacts.computeIfAbsent(user, k -> new LinkedHashSet<String>());
	}

	private String me() throws HyphenateException {
		String me = client.getCurrentUser();
		if (me.length() == 0) {
			throw new HyphenateException(201, "未登录");
		}
		return me;
	}
}
