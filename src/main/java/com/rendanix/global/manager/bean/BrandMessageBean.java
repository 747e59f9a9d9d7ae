/*
 * Response carrying one brand's details in a static nested DataBean, plus a top-level int time
 * value.
 */
package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * desc：the brand's message
 */
public class BrandMessageBean extends ResponseBean implements Serializable {
    @SerializedName("data")
    public DataBean data;
    @SerializedName("time")
    public int time;

    public static class DataBean {
        @SerializedName("brandId")
        public String brandId;
        /**
         * Has no SerializedName, so its JSON key comes from the field name under the Gson
         * instance's naming policy.
         */
        public String belongCountryName;
        @SerializedName("brandDescribe")
        public String brandDescribe;
        @SerializedName("brandLogo")
        public String brandLogo;
        @SerializedName("brandName")
        public String brandName;
        /**
         * goodsCount is a primitive int, so a missing key leaves it at 0.
         */
        @SerializedName("goodsCount")
        public int goodsCount;
    }
}
