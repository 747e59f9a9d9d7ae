package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for Umeng feedback, written for this project: the SDK is not served by any registry and
 * its feedback server is gone.
 * The user's replies are kept in order. sync() reaches no server, so nothing is sent and no
 * developer reply comes back: the listener hears an empty list of developer replies.
 */
public class Conversation {

    /** Hears the result of a sync. */
    public interface SyncListener {
        void onReceiveDevReply(List<DevReply> replyList);

        void onSendUserReply(List<Reply> replyList);
    }

    private final List<Reply> replies = new ArrayList<>();

    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        replies.add(new Reply(content, new Date()));
    }

    public void sync(SyncListener listener) {
        if (listener != null) {
            listener.onReceiveDevReply(Collections.<DevReply>emptyList());
        }
    }
}
