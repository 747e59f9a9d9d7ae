/*
 * Response for creating a seckill order, whose data carries the new order id and its creation
 * time, both held as strings, so a numeric value in the payload arrives as its text.
 */
package com.rendanix.global.manager.bean.product;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 秒杀新建订单实体类
 */
public class AddSeckillOrderBean extends ResponseBean {

    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("orderId")
        public String orderId;                        // 订单Id

        @SerializedName("createtime")
        public String createtime;                     // 下单时间（String格式）
    }
}
