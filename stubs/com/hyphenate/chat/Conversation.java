package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * The messages exchanged with one party, in the order they were stored.
 */
public class Conversation {
    private final String conversationId;
    private final List<Message> messages = new ArrayList<>();

    Conversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String conversationId() {
        return conversationId;
    }

    /** A copy of the messages, oldest first. */
    public synchronized List<Message> getAllMessages() {
        return new ArrayList<>(messages);
    }

    synchronized void insertMessage(Message message) {
        removeMessage(message.messageId());
        messages.add(message);
    }

    public synchronized void removeMessage(String msgId) {
        Iterator<Message> it = messages.iterator();
        while (it.hasNext()) {
            if (it.next().messageId().equals(msgId)) {
                it.remove();
            }
        }
    }

    synchronized void clear() {
        messages.clear();
    }
}
