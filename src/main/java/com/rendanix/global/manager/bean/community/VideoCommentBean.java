/*
 * Describes one comment with its author, its audit and like state, and a nested page of
 * CommentChildReplyBean replies. It is the data of CommentSaveBean and the list element of
 * CommentsListBean.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频评论
 */
public class VideoCommentBean extends ResponseBean implements Serializable {

    public int id;
    public int articleId;
    public int userId;
    public int del;
    public String commentContent;
    public int likeCount;
    public boolean likeStatus;
    public UserBean user;
    public int auditStatus;
    public long adoptTime;
    public String adoptTimeStr;
    public RepliesBean replies;
    /**
     * replyPageNum is separate from replies.currPage; nothing here keeps the two in step.
     */
    public int replyPageNum;

    public static class UserBean implements  Serializable {

        public int userId;
        public String nickName;
        public String username;
        public String headImgUrl;
        public boolean followStatus;
        public List<?> articles;

    }

    public static class RepliesBean  implements Serializable  {

        public int pageSize;
        public int totalCount;
        public int totalPage;
        public int currPage;
        public List<CommentChildReplyBean> list;
    }
}
