/*
 * Serializable reply hung off Comment.replyFor, with the same author, time, text and image fields.
 * It has no product id and no reply field of its own, so replies nest only one level deep.
 */
package com.rendanix.global.manager.bean.product.member;

import java.io.Serializable;
import java.util.List;

/**
 * 评论回复
 */

public class CommentReply implements Serializable {
    public long commentId;//评价id
    public long memberId;//会员id
    public long commentTime;//评论时间

    public List<String> imgUrlList;
    public List<String> imgUrlHDList;

    public String commentTimeDistanceNew;
    public String comment;//评论内容
    public String profileImgUrl = "";//会员头像url
    public String nickName = "";//会员昵称
    public boolean hasOrder = false;//是否买过商品
    public boolean customerService = false;//是否是customerService回复的评论
}
