package com.hyphenate.helpdesk.easeui.widget.chatrow;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * What the rows of a robot's "was this answer helpful?" question share: record holds, by message
 * id, the questions already answered.
 */
public class ChatRowTextCommentInvite {
    public static final Map<String, Boolean> record = new ConcurrentHashMap<>();

    private ChatRowTextCommentInvite() {
    }
}
