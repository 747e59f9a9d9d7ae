package com.umeng.fb.model;

import java.util.Date;

/**
 * Stand-in for Umeng feedback, written for this project: the SDK is not served by any registry and
 * its feedback server is gone.
 * One message of a feedback conversation, as the user wrote it.
 */
public class Reply {
    private final String content;
    private final Date datetime;

    Reply(String content, Date datetime) {
        this.content = content;
        this.datetime = datetime;
    }

    public String getContent() {
        return content;
    }

    public Date getDatetime() {
        return datetime;
    }
}
