package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.helpdesk.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * Keeps the conversations on the device. Sending a message stores it in the conversation with the
 * party it is sent to, with a success status, and tells the registered listeners; saving stores it
 * without telling them. No agent answers: what needs the server (rating a robot's answer, asking for
 * a rating) answers an error.
 */
public class ChatManager {

    /** Hears the messages of the conversations. */
    public interface MessageListener {
        void onMessage(List<Message> messages);

        void onCmdMessage(List<Message> messages);

        void onMessageSent();

        void onMessageStatusUpdate();
    }

    private static final ChatManager INSTANCE = new ChatManager();

    private final Map<String, Conversation> conversations = new HashMap<>();
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    private ChatManager() {
    }

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public void addMessageListener(MessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /** The conversation with the given party, made empty when there is none yet. */
    public synchronized Conversation getConversation(String username) {
        Conversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new Conversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    private static String party(Message message) {
        return message.direct() == Message.Direct.RECEIVE ? message.from() : message.to();
    }

    public void saveMessage(Message message) {
        getConversation(party(message)).insertMessage(message);
    }

    public void sendMessage(Message message) {
        if (message.from() == null) {
            message.setFrom(ChatClient.getInstance().currentUserName());
        }
        message.setStatus(Message.Status.SUCCESS);
        saveMessage(message);
        for (MessageListener listener : listeners) {
            listener.onMessageSent();
            listener.onMessageStatusUpdate();
        }
    }

    public void clearConversation(String username) {
        getConversation(username).clear();
    }

    public void asyncSendInviteEvaluationMessage(String toChatUsername, Callback callback) {
        if (callback != null) {
            callback.onError(ChatClient.ERROR_SERVER_UNREACHABLE, ChatClient.SERVER_UNREACHABLE);
        }
    }

    public void postRobotQuality(Message message, boolean solved, List<String> tagIds, EMCallBack callback) {
        if (callback != null) {
            callback.onError(ChatClient.ERROR_SERVER_UNREACHABLE, ChatClient.SERVER_UNREACHABLE);
        }
    }
}
