/*
 * Gson model of a comment-praise response: the shared ResponseBean fields plus a data object
 * giving the comment, member, praise state and praise count.
 */
package com.rendanix.global.manager;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * ClassName: CommentsPraiseBean

 * Description: 点赞功能的数据
 */

public class CommentsPraiseBean extends ResponseBean implements Serializable {

    /**
     * Filled from the JSON key data; Gson leaves it null when that key is absent.
     */
    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("commentId")
        public long commentId;

        @SerializedName("hasPraise")
        public boolean hasPraise;

        @SerializedName("memberId")
        public long memberId;

        /**
         * Held as a long, so counts beyond int range still parse.
         */
        @SerializedName("praiseCount")
        public long praiseCount;

        @SerializedName("result")
        public boolean result;
    }

}
