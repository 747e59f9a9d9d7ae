package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.callback.Callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * Logging in takes the app's user as the current user at once (logging in again as the same user
 * answers USER_ALREADY_LOGIN); logging out drops it. There is no server, so there is no access
 * token.
 */
public class ChatClient {
    /** The code that login answers when that user is logged in already. */
    public static final int USER_ALREADY_LOGIN = 200;
    /** The code that a request needing the server answers. */
    public static final int ERROR_SERVER_UNREACHABLE = 300;
    static final String SERVER_UNREACHABLE = "the customer-service server is not reachable";

    /** How the SDK starts: the app key and tenant it serves and display options; none matters here. */
    public static class Options {

        public Options setConsoleLog(boolean consoleLog) {
            return this;
        }

        public Options setAppkey(String appKey) {
            return this;
        }

        public Options setTenantId(String tenantId) {
            return this;
        }

        public Options showAgentInputState() {
            return this;
        }

        public Options showVisitorWaitCount() {
            return this;
        }

        public Options showMessagePredict() {
            return this;
        }
    }

    /** Hears when the connection to the server comes and goes. */
    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorCode);
    }

    private static final ChatClient INSTANCE = new ChatClient();

    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final LeaveMsgManager leaveMsgManager = new LeaveMsgManager();
    private String currentUser;

    private ChatClient() {
    }

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, Options options) {
        return true;
    }

    /** Serves another app key; the conversations here belong to no app key. */
    public void changeAppKey(String appKey) throws HyphenateException {
    }

    /** Serves another tenant; the conversations here belong to no tenant. */
    public void changeTenantId(String tenantId) {
    }

    public ChatManager chatManager() {
        return ChatManager.getInstance();
    }

    public LeaveMsgManager leaveMsgManager() {
        return leaveMsgManager;
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void login(String username, String password, Callback callback) {
        synchronized (this) {
            if (username != null && username.equals(currentUser)) {
                callback.onError(USER_ALREADY_LOGIN, "user already login");
                return;
            }
            currentUser = username;
        }
        for (ConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, Callback callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized String currentUserName() {
        return currentUser;
    }

    public String accessToken() {
        return null;
    }
}
