/*
 * Holds one page of delivery orders read from JSON. The field bean takes the top-level data key,
 * and Bean in turn takes its own data key, so the order list sits at data.data beside int paging
 * values.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * to-home 配送单相关实体
 */

public class DeliverOrderBean extends ResponseBean implements Serializable {

    /**
     * Named bean in Java but bound to data, so code must use bean to reach what the JSON calls
     * data.
     */
    @SerializedName("data")
    public Bean bean;

    public class Bean {
        @SerializedName("data")
        public List<Data> data;
        /**
         * Paging values are ints here, whereas AfterSaleApplyListBean reads pageNo and pageSize as
         * strings.
         */
        @SerializedName("pageNo")
        public int pageNo;
        @SerializedName("pageSize")
        public int pageSize;
        @SerializedName("totalSize")
        public int totalSize;

    }

    public class Data {

        @SerializedName("shopId")
        public long shopId;//门店ID
        @SerializedName("deliveryOrderId")
        public long deliveryOrderId;//配送单号
        @SerializedName("expressNo")
        public String expressNo;//快递编号
        @SerializedName("otoDeliveryType")
        public int otoDeliveryType;//配送方式
        @SerializedName("payStatus")
        public int payStatus;//支付状态
        @SerializedName("shopName")
        public String shopName;
        @SerializedName("shipAddr")
        public String shipAddr;
        @SerializedName("shipName")
        public String shipName;
        @SerializedName("deliveryStatus")
        public int deliveryStatus;
        @SerializedName("createTime")
        public long createTime;//创建时间


    }
}
