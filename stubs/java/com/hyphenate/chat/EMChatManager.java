// Stands in for the Hyphenate chat SDK's EMChatManager, which cannot be had here. No messages are
// stored by this stand-in, so there is no conversation to remove.
package com.hyphenate.chat;

public class EMChatManager {

	public boolean deleteConversation(String username, boolean deleteMessages) {
		return false;
	}
}
