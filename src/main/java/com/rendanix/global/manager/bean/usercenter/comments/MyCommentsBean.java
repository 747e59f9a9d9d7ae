/*
 * Gson model for the member's own reviews, as one page of products. Data holds the paging values
 * and a list of CommentsProduct, and each of those holds Comment entries. Each Comment may carry a
 * Reply in replyFor. HasCommentBean reuses this Reply class for its own comments, so changes to
 * Reply affect both beans.
 */
package com.rendanix.global.manager.bean.usercenter.comments;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价
 */
public class MyCommentsBean extends ResponseBean implements Serializable {
    /**
     * Top-level payload under "data"; it is null when the response omits it.
     */
    @SerializedName("data")
    public Data data;

    /**
     * Paging values are stored exactly as the server sends them; nothing here computes pages or
     * totals.
     */
    public class Data {

        @SerializedName("pageNumber")
        public long pageNumber;

        @SerializedName("size")
        public long size;

        @SerializedName("count")
        public long count;

        @SerializedName("data")
        public List<CommentsProduct> data;
    }

    /**
     * One product and the list of comments the member left on it.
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

        @SerializedName("allTopics")
        public ArrayList<GlobalGoodsDetail.Topic> allTopics;

        /**
         * Null, rather than empty, when the JSON has no "commentList".
         */
        @SerializedName("commentList")
        public List<Comment> commentList;

    }

    /**
     * Full comment record: author, text, images, labels, topics, praise counts and an optional
     * reply.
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

        @SerializedName("imgUrlList")
        public ArrayList<String> imgUrlList;

        @SerializedName("imgUrlHDList")
        public ArrayList<String> imgUrlHDList;

        @SerializedName("labels")
        public ArrayList<GlobalGoodsDetail.Label> labels;

        @SerializedName("topics")
        public ArrayList<GlobalGoodsDetail.Topic> topics;

        /**
         * The comment being replied to, or a reply attached to this one; it is null when absent
         * from the JSON.
         */
        @SerializedName("replyFor")
        public Reply replyFor;

        @SerializedName("countPraise")
        public int countPraise;

        @SerializedName("isPrimePraise")
        public boolean isPrimePraise;

        @SerializedName("isPraise")
        public boolean isPraise;

        /**
         * Gson binds this by its field name, "customerService", because it has no annotation.
         */
        public boolean customerService;

        @SerializedName("commentTimeDistanceNew")
        public String commentTimeDistanceNew;

        //商品数据
        @SerializedName("productId")
        public long productId;

        /**
         * goodsId and the fields below it copy product data onto each comment, using the same keys
         * as CommentsProduct.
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

    /**
     * Reply record with a smaller field set than Comment: it has no shopId, labels, topics or
     * praise data. It is public so that HasCommentBean can reference it.
     */
    public class Reply {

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


        /**
         * A blank line above this field is the only gap; nothing between isAnonymous and
         * profileImgUrl is parsed.
         */
        @SerializedName("profileImgUrl")
        public String profileImgUrl;

        @SerializedName("imgUrlList")
        public ArrayList<String> imgUrlList;

        @SerializedName("imgUrlHDList")
        public ArrayList<String> imgUrlHDList;

        public boolean customerService;

        public String commentTimeDistanceNew;
    }
}
