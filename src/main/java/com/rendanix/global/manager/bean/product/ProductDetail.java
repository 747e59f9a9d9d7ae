/*
 * Response wrapper whose data is a whole GlobalGoodsDetail, mapped from the JSON key "data".
 */
package com.rendanix.global.manager.bean.product;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.google.gson.annotations.SerializedName;

/**
 * 商品详情Bean
 */
public class ProductDetail extends ResponseBean {

    @SerializedName("data")
    public GlobalGoodsDetail data;

}
