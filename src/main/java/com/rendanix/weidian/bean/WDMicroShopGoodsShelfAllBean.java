/*
 * Shelf-all response that does not extend WDResponseBean, so it declares its own code, msg and int
 * time next to a nested code and msg.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

public class WDMicroShopGoodsShelfAllBean {

    @SerializedName(value = "data")
    public DataBean data;
    public String code;
    public String msg;
    public int time;

    public static class DataBean {
        public String code;
        public String msg;
    }
}
