/*
 * Response to submitting several comments at once, returning one Data entry per goods item with
 * its own success flag.
 */
package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MoreSubmitCommentsBean extends ResponseBean implements Serializable {
    @SerializedName("data")
    public ArrayList<Data> data;

    /**
     * Each entry pairs a goodsId with its commentResult, so callers check every element rather
     * than one overall flag.
     */
    public class Data {
        //评论，true:成功 false:失败
        @SerializedName("commentResult")
        public boolean commentResult;
        //会员id
        @SerializedName("memberId")
        public long memberId;
        //商品Id
        @SerializedName("goodsId")
        public long goodsId;
    }
}
