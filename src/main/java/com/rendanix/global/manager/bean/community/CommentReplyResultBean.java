/*
 * Returns a single CommentChildReplyBean as data, plus a time value.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;

public class CommentReplyResultBean extends ResponseBean {

    public CommentChildReplyBean data;
    public int time;
}
