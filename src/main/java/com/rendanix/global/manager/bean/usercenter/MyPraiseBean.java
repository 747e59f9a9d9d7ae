/*
 * Maps a paged list of praised products. The data object carries size, count and pageNumber as
 * longs, plus a data list of PraiseProduct entries with prices, image, ids and the new/old-user
 * price flags.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyPraiseBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("size")
        public long size;
        @SerializedName("count")
        public long count;
        @SerializedName("data")
        public List<PraiseProduct> data;
        @SerializedName("pageNumber")
        public long pageNumber;
    }

    public class PraiseProduct {
        /**
         * Prices are read as doubles, so JSON numbers such as 9.9 or 10 both bind; a missing price
         * reads as 0.0.
         */
        @SerializedName("umpPrice")
        public double umpPrice;
        @SerializedName("price")
        public double price;
        @SerializedName("imgUrl")
        public String imgUrl;
        @SerializedName("productId")
        public long productId;
        @SerializedName("memberId")
        public long memberId;
        /**
         * showOldUserPrice and showNewUserPrice are primitives, so absent keys read as false.
         */
        @SerializedName("showOldUserPrice")
        public boolean showOldUserPrice;
        @SerializedName("showNewUserPrice")
        public boolean showNewUserPrice;
        @SerializedName("productName")
        public String productName;
        @SerializedName("goodsId")
        public long goodsId;
        /** Set on the client once the praise is cancelled (true) or given again (false). */
        public boolean isPraise;
    }
}
