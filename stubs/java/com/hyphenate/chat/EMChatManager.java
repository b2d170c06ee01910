// Stands in for the Hyphenate chat SDK's EMChatManager, which cannot be had here. As a chat server
// would, it keeps each user's conversations in memory: a text message sent is stored, in order, in
// the conversation of both sides; deleteConversation removes the current user's one.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private final EMClient client;
	private final Map<String, Map<String, List<EMMessage>>> conversations = new HashMap<String, Map<String, List<EMMessage>>>();

	EMChatManager(EMClient client) {
		this.client = client;
	}

	public synchronized void sendMessage(EMMessage message) {
		conversation(message.getFrom(), message.getTo()).add(message);
		conversation(message.getTo(), message.getFrom()).add(message);
	}

	/** The current user's messages with username, oldest first. */
	public synchronized List<EMMessage> getConversation(String username) {
		return new ArrayList<EMMessage>(conversation(client.getCurrentUser(), username));
	}

	public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
		return conversations.containsKey(client.getCurrentUser())
				&& conversations.get(client.getCurrentUser()).remove(username) != null;
	}

	private List<EMMessage> conversation(String owner, String other) {
		return conversations.computeIfAbsent(owner, k -> new HashMap<String, List<EMMessage>>())
				.computeIfAbsent(other, k -> new ArrayList<EMMessage>());
	}
}
