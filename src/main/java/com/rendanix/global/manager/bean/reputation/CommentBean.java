/*
 * One comment from the reputation responses, with its author id, name and avatar, text, relative
 * time, praise count and praise state, order flag, and a nested ReplyForReputationBean. Every
 * scalar is a string, counts and flags such as isPraise and hasOrder included, so callers compare
 * text rather than numbers or booleans.
 */
package com.rendanix.global.manager.bean.reputation;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentBean extends ResponseBean implements Serializable{

    private static final long serialVersionUID = 6500977941089159715L;
    @SerializedName("commentId")
    public String commentId;
    @SerializedName("profileImgUrl")
    public String profileImgUrl;
    @SerializedName("commentTimeDistanceNew")
    public String commentTimeDistanceNew;

    @SerializedName("comment")
    public String comment;

    @SerializedName("replyFor")
    public ReplyForReputationBean replyFor;
    @SerializedName("countPraise")
    public String countPraise;
    @SerializedName("memberId")
    public String memberId;
    @SerializedName("isPraise")
    public String isPraise;
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("hasOrder")
    public String hasOrder;//1表示已拥有 0表示未拥有
}
