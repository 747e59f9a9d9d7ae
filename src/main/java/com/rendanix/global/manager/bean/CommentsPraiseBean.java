/*
 * Response to praising a comment, echoing the comment and member ids along with the resulting
 * praise state and count.
 */
package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 评论点赞
 */
public final class CommentsPraiseBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public Data data;

    /**
     * A missing key leaves each boolean false and each long 0, so an absent result reads as
     * failure.
     */
    public class Data {
        @SerializedName("hasPraise")
        public boolean hasPraise;
        @SerializedName("praiseCount")
        public long praiseCount;
        @SerializedName("memberId")
        public long memberId;
        @SerializedName("result")
        public boolean result;
        @SerializedName("commentId")
        public long commentId;
    }
}
