/*
 * Describes one reply to a comment: its ids, text, audit and like state, and two user records. It
 * is the element type of CommentReplyBean's page and of VideoCommentBean.RepliesBean, and the data
 * of CommentReplyResultBean.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论model
 */
public class CommentChildReplyBean extends ResponseBean implements Serializable {

    public int id;
    public int replyId;
    public int replyUserId;
    public int userId;
    public long commentId;
    public String replyContent;
    public int auditStatus;
    public long adoptTime;
    public String adoptTimeStr;
    public boolean likeStatus;
    public int likeCount;

    public ReplyPickUserBean replyPickUser;
    public PickUserBean pickUser;

    /**
     * ReplyPickUserBean and PickUserBean declare the same fields but are separate types, so
     * neither can be assigned to the other.
     */
    public static class ReplyPickUserBean implements Serializable {

        public int userId;
        public String nickName;
        public String username;
        public String headImgUrl;
        public boolean followStatus;
        public List<?> articles;

    }

    public static class PickUserBean implements  Serializable {

        public int userId;
        public String nickName;
        public String username;
        public String headImgUrl;
        public boolean followStatus;
        public List<?> articles;

    }
}
