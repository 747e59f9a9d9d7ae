package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.ValueCallBack;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * Whether the agents are at work is known only to the server, so the question answers an error.
 */
public class LeaveMsgManager {

    LeaveMsgManager() {
    }

    public void getWorkStatus(String toChatUsername, ValueCallBack<Boolean> callback) {
        if (callback != null) {
            callback.onError(ChatClient.ERROR_SERVER_UNREACHABLE, ChatClient.SERVER_UNREACHABLE);
        }
    }
}
