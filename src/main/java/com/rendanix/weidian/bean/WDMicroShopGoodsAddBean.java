/*
 * Response to adding a product to the shop. data returns its own code, a retMsg text and a url,
 * and an int time sits beside it.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @describe 商品添加到我的微店
 */
public class WDMicroShopGoodsAddBean extends WDResponseBean implements Serializable {

    @SerializedName(value = "data")
    public DataBean data;
    public int time;

    public static class DataBean {
        public String code;
        public String retMsg;
        public String url;
    }
}
