/*
 * Product description response. data.info holds the description as one string, and DataBean is
 * static, so it can be created without a response instance.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @describe 获取商品描述信息
 */
public class WDGoodsDetailInfoDescgetBean extends WDResponseBean implements Serializable {

    @SerializedName(value = "data")
    public DataBean data;

    public static class DataBean {
        public String info;
    }
}
