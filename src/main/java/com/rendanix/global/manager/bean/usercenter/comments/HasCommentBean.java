/*
 * Gson model for a paged list of products the member has already reviewed. Data holds the paging
 * values and a list of CommentsProduct, and each CommentsProduct holds its list of Comment
 * entries. A Comment's replyFor is typed as MyCommentsBean.Reply, so this class depends on that
 * one. The layout matches MyCommentsBean, with an added marketable flag on each product.
 */
package com.rendanix.global.manager.bean.usercenter.comments;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已评价商品
 */
public class HasCommentBean extends ResponseBean implements Serializable {

    /**
     * Payload under the JSON key "data"; it stays null if the response omits it.
     */
    @SerializedName("data")
    public Data data;

    /**
     * Paging wrapper. pageNumber, size and count are copied as sent, and nothing here derives or
     * checks them against the length of the inner list.
     */
    public class Data {

        @SerializedName("pageNumber")
        public long pageNumber;

        @SerializedName("size")
        public long size;

        @SerializedName("count")
        public long count;

        /**
         * This inner list also uses the key "data", so the JSON nests data inside data.
         */
        @SerializedName("data")
        public List<CommentsProduct> data;
    }

    /**
     * One reviewed product together with all of the member's comments on it.
     */
    public class CommentsProduct {

        @SerializedName("productId")
        public long productId;

        @SerializedName("goodsId")
        public long goodsId;

        @SerializedName("goodsPrice")
        public double goodsPrice;

        @SerializedName("goodsImgUrl")
        public String goodsImgUrl;

        @SerializedName("goodsName")
        public String goodsName;

        @SerializedName("goodsDesc")
        public String goodsDesc;

        /**
         * Topic type comes from GlobalGoodsDetail, so a change to that class changes how this list
         * parses.
         */
        @SerializedName("allTopics")
        public ArrayList<GlobalGoodsDetail.Topic> allTopics;

        /**
         * Parsed from "marketable"; MyCommentsBean.CommentsProduct has no such field.
         */
        @SerializedName("marketable")
        public boolean marketable;

        /**
         * Comments for this product; null if the key is absent.
         */
        @SerializedName("commentList")
        public List<Comment> commentList;

    }

    /**
     * One comment with author details, images, labels, praise state and an optional reply.
     */
    public class Comment {

        @SerializedName("shopId")
        public long shopId;

        @SerializedName("commentId")
        public long commentId;

        @SerializedName("comment")
        public String comment;

        @SerializedName("hasOrder")
        public boolean hasOrder;

        @SerializedName("memberId")
        public long memberId;

        @SerializedName("memberName")
        public String memberName;

        @SerializedName("nickName")
        public String nickName;

        @SerializedName("commentTime")
        public long commentTime;

        @SerializedName("disabled")
        public boolean disabled;

        @SerializedName("isAnonymous")
        public boolean isAnonymous;

        @SerializedName("contact")
        public String contact;

        @SerializedName("profileImgUrl")
        public String profileImgUrl;

        /**
         * imgUrlList and imgUrlHDList are separate lists, and nothing here keeps their lengths or
         * order in step.
         */
        @SerializedName("imgUrlList")
        public ArrayList<String> imgUrlList;

        @SerializedName("imgUrlHDList")
        public ArrayList<String> imgUrlHDList;

        @SerializedName("labels")
        public ArrayList<GlobalGoodsDetail.Label> labels;

        @SerializedName("topics")
        public ArrayList<GlobalGoodsDetail.Topic> topics;

        /**
         * Reply model borrowed from MyCommentsBean, so renaming or moving that inner class breaks
         * this field.
         */
        @SerializedName("replyFor")
        public MyCommentsBean.Reply replyFor;

        @SerializedName("countPraise")
        public int countPraise;

        @SerializedName("isPrimePraise")
        public boolean isPrimePraise;

        @SerializedName("isPraise")
        public boolean isPraise;

        public boolean customerService;

        @SerializedName("commentTimeDistanceNew")
        public String commentTimeDistanceNew;

//商品数据
        @SerializedName("productId")
        public long productId;

        /**
         * goodsId and the fields after it carry product data on the comment itself, using the same
         * JSON keys as CommentsProduct.
         */
        @SerializedName("goodsId")
        public long goodsId;

        @SerializedName("goodsImgUrl")
        public String goodsImgUrl;

        @SerializedName("goodsName")
        public String goodsName;

        @SerializedName("goodsDesc")
        public String goodsDesc;
    }

}
