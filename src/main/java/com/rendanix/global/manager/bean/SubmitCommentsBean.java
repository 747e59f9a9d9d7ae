/*
 * Holds the response to submitting a comment. Its Data carries the goods, order, member and
 * comment ids with the comment text, an anonymity flag and image keys, each read from an explicit
 * Gson key.
 */
package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 提交用户评论实体
 *
 */

public class SubmitCommentsBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("goodsId")
        public long goodsId;
        @SerializedName("contact")
        public String contact;
        @SerializedName("memberName")
        public String memberName;
        @SerializedName("goodsImgKeys")
        public String goodsImgKeys;
        @SerializedName("commentRefType")
        public long commentRefType;
        @SerializedName("ip")
        public String ip;
        @SerializedName("isAnonymous")
        public boolean isAnonymous;
        @SerializedName("commentType")
        public long commentType;
        @SerializedName("comment")
        public String comment;
        @SerializedName("commentId")
        public long commentId;
        @SerializedName("orderId")
        public long orderId;
        /**
         * forCommentId is a String, while commentId is a long.
         */
        @SerializedName("forCommentId")
        public String forCommentId;
        @SerializedName("memberId")
        public long memberId;
    }
}
