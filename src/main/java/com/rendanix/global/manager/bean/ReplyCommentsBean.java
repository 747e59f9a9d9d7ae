/*
 * Response to replying to a comment, echoing the stored reply: who wrote it, on which goods and
 * order, and its text and image keys.
 */
package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/* 回复评论接口 */
public class ReplyCommentsBean extends ResponseBean implements Serializable {
    @SerializedName("data")
    public Data data;


    public class Data {
        @SerializedName("ip")
        public String ip;
        /**
         * isAnonymous and the long type codes fall back to false and 0 when their keys are
         * missing.
         */
        @SerializedName("isAnonymous")
        public boolean isAnonymous;
        @SerializedName("commentType")
        public long commentType;
        @SerializedName("commentRefType")
        public long commentRefType;
        /**
         * commentId and forCommentId are strings, while memberId, goodsId and orderId are longs,
         * so compare each id in its own type.
         */
        @SerializedName("commentId")
        public String commentId;
        @SerializedName("memberId")
        public long memberId;
        @SerializedName("memberName")
        public String memberName;
        @SerializedName("goodsId")
        public long goodsId;
        @SerializedName("orderId")
        public long orderId;
        @SerializedName("contact")
        public String contact;
        @SerializedName("forCommentId")
        public String forCommentId;
        @SerializedName("comment")
        public String comment;
        /**
         * goodsImgKeys arrives as one string rather than a list.
         */
        @SerializedName("goodsImgKeys")
        public String goodsImgKeys;
    }




}
