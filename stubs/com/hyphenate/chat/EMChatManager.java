/* Stand-in for the Hyphenate IM SDK's EMChatManager (not served by any registry): conversations kept in memory,
 * keyed by the other user's IM name. Incoming messages enter through EMClient.receiveMessage. */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> messageListeners = new ArrayList<>();

    EMChatManager() {

    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * 会话都在内存中，无需加载
     */
    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /**
     * 没有则新建
     */
    public EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Only adds the message to the local conversation, without raising its unread count. The
     * Hyphenate SDK sends it to the IM server, but nothing leaves this JVM here.
     */
    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).addMessage(message, false);
    }

    void receive(EMMessage message) {
        List<EMMessage> messages = Collections.singletonList(message);
        if (message.getBody() instanceof EMCmdMessageBody) {
            for (EMMessageListener listener : new ArrayList<>(messageListeners)) {
                listener.onCmdMessageReceived(messages);
            }
        } else {
            getConversation(message.getFrom()).addMessage(message, true);
            for (EMMessageListener listener : new ArrayList<>(messageListeners)) {
                listener.onMessageReceived(messages);
            }
        }
    }
}
