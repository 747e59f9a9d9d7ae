/*
 * ResponseBean for a shop's detail data: a time value plus a DataBean with shop identity, images,
 * share and business links, address, description, rating averages and a favorite flag. Every field
 * is bound by @SerializedName, so a Java field can be renamed without changing the JSON key it
 * reads.
 */
package com.rendanix.global.manager.bean.product.shop;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

public class ShopDetailsBean extends ResponseBean {

    @SerializedName("time")
    public int time;
    @SerializedName("data")
    public DataBean data;

    public static class DataBean {
        @SerializedName("startTime")
        public long startTime;
        @SerializedName("shopSignUrl")
        public String shopSignUrl;
        @SerializedName("businessUrl")
        public String businessUrl;
        @SerializedName("address")
        public String address;
        @SerializedName("shareUrl")
        public String shareUrl;
        @SerializedName("logoUrl")
        public String logoUrl;
        @SerializedName("shopName")
        public String shopName;
        @SerializedName("aboutus")
        public String aboutus;
        @SerializedName("shopId")
        public int shopId;
        @SerializedName("settingId")
        public String settingId;
        /**
         * Two separate triples of averages exist, shop* here and avg* below; each reads its own
         * JSON key, and nothing here links them.
         */
        @SerializedName("shopQualityAvg")
        public double shopQualityAvg;
        @SerializedName("shopServiceAvg")
        public double shopServiceAvg;
        @SerializedName("shopSendAvg")
        public double shopSendAvg;
        /**
         * Typed Object, so Gson fills it with generic maps, lists, strings, numbers or booleans
         * rather than a model class; callers must check the type before casting.
         */
        @SerializedName("goodsTemplateVo")
        public Object goodsTemplateVo;
        @SerializedName("avgProduct")
        public double avgProduct;
        @SerializedName("avgService")
        public double avgService;
        @SerializedName("avgSend")
        public double avgSend;
        @SerializedName("favorite")
        public boolean favorite;

    }
}
