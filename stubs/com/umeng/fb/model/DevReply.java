package com.umeng.fb.model;

import java.util.Date;

/**
 * Stand-in for Umeng feedback, written for this project: the SDK is not served by any registry and
 * its feedback server is gone.
 * A message of a feedback conversation written by the developer; with no server, none arrives.
 */
public class DevReply extends Reply {

    DevReply(String content, Date datetime) {
        super(content, datetime);
    }
}
