/*
 * One reputation post with its author, text, counts, praise state, images, labels, topics, product
 * and reply; ReputationListBean uses it as list items and ReputationDetailBean as the main post.
 * Counts and flags are kept as strings. labelLists and topicLists hold LabelBean and TopicBean,
 * which both extend TopicLabelBaseBean.
 */
package com.rendanix.global.manager.bean.reputation;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ReputationBean extends ResponseBean implements Serializable {

    private static final long serialVersionUID = 6500977941089159715L;
    @SerializedName("commentSize")
    public String commentSize; //评论数
    @SerializedName("content")
    public String content;
    @SerializedName("commentTime")
    public String commentTime; //初始化时间 yyyy-MM-dd hh:mm:ss
    @SerializedName("pariseSize")
    public String pariseSize; //赞同 字段已废弃
    @SerializedName("isPraise")
    public String isPraise; //是否点赞 true 点赞 false 未点赞
    /**
     * The JSON key commentId is stored in publicPraiseId, so code that needs the post id reads
     * this field; there is no commentId field here.
     */
    @SerializedName("commentId")
    public String publicPraiseId;
    @SerializedName("labelLists")
    public ArrayList<LabelBean> labelLists;
    @SerializedName("productVo")
    public ProductInstanceBean ProductVo; //所属商品
    @SerializedName("memberId")
    public String memberId; //发布人id
    @SerializedName("pariseImgLists")
    public ArrayList<String> pariseImgLists; //点赞接口返回的点赞人头像列表
    @SerializedName("publicPraiseAuthor")
    public String publicPraiseAuthor; //发布人昵称
    @SerializedName("topicLists")
    public ArrayList<TopicBean> topicLists;
    @SerializedName("imageLists")
    public ArrayList<String> imageLists;
    @SerializedName("publicPraiseAuthorImages")
    public String publicPraiseAuthorImages; //发布人头像
    @SerializedName("replyFor")
    public ReplyForReputationBean replyFor; //回复评论
    @SerializedName("shareUrl")
    public String shareUrl;
    @SerializedName("shareImg")
    public String shareImg;

}
