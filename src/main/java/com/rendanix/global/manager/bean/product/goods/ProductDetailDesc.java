/*
 * Response bean whose data carries one info string, read from the JSON key info.
 */
package com.rendanix.global.manager.bean.product.goods;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 商品问题字段
 */
public class ProductDetailDesc extends ResponseBean {

    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("info")
        public String info;
    }
}
