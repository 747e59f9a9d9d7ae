/*
 * Serializable product review by one member, holding its text, time, author display data and two
 * image lists. It carries at most one reply, through the single CommentReply field replyFor. Its
 * id and time fields are primitive longs.
 */
package com.rendanix.global.manager.bean.product.member;

import java.io.Serializable;
import java.util.List;

/**
 * 晒单详情 评价实体类
 */
public class Comment implements Serializable {
    public long commentId;//评价id
    public long productId;//商品id
    public long memberId;//会员id
    public long commentTime;//评论时间
    public String commentTimeDistanceNew;
    public String comment = "";//评价内容
    public String profileImgUrl = "会员头像url";//会员头像url
    public String nickName = "会员昵称 如果匿名的话,则返回匿名;否则返回会员原昵称";
    /**
     * Separate lists for normal and HD image URLs, read independently.
     */
    public List<String> imgUrlList;
    public List<String> imgUrlHDList;
    public boolean hasOrder = false;//是否买过商品
    public boolean customerService = false;//是否是customerService回复的评论
    public CommentReply replyFor;//评论回复
}
