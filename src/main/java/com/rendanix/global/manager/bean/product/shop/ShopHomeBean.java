/*
 * ResponseBean for a shop's home header: a time value and a DataBean with share and logo URLs,
 * sign image, name, ids, favorite flag, address and map coordinates.
 */
package com.rendanix.global.manager.bean.product.shop;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

public class ShopHomeBean extends ResponseBean {

    @SerializedName("time")
    public int time;
    @SerializedName("data")
    public DataBean data;

    public static class DataBean {
        @SerializedName("shareUrl")
        public String shareUrl;
        @SerializedName("logoUrl")
        public String logoUrl;
        @SerializedName("startTime")
        public long startTime;
        @SerializedName("shopSignUrl")
        public String shopSignUrl;
        @SerializedName("shopName")
        public String shopName;
        @SerializedName("shopId")
        public int shopId;
        @SerializedName("settingId")
        public String settingId;
        @SerializedName("favorite")
        public boolean favorite;
        @SerializedName("completeAddress")
        public String completeAddress;
        public double physicalShopLatitude;
        public double physicalShopLongitude;
    }
}
