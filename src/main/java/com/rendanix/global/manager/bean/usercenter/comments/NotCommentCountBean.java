/*
 * Gson model that returns the number of purchased products still waiting for a review, inside a
 * data object.
 */
package com.rendanix.global.manager.bean.usercenter.comments;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 未评价商品数
 */
public class NotCommentCountBean extends ResponseBean implements Serializable {
    @SerializedName("data")
    public MyNotCommentCountData data;

    public class MyNotCommentCountData {
        /**
         * The JSON key "commentGoodsCount" maps to a Java field with a different name, so search
         * by the key when tracing the server value.
         */
        @SerializedName("commentGoodsCount")
        public int countsForShareOrder;
    }

}
