/*
 * Holds one page of after-sale applications read from JSON: data carries the paging values and a
 * list of OrderData, and each OrderData lists its Items. Each field is bound to the key named in
 * its @SerializedName, so a key missing from the response leaves an object or list null and a
 * number or boolean at 0 or false.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * category: 我的售后首页
 */
public class AfterSaleApplyListBean extends ResponseBean implements Serializable {


    public Data data;

    public class Data {

        /**
         * pageNo and pageSize arrive as strings while totalSize is an int, so the paging values
         * must be parsed before any arithmetic with totalSize.
         */
        @SerializedName("pageNo")
        public String pageNo;
        @SerializedName("pageSize")
        public String pageSize;

        @SerializedName("totalSize")
        public int totalSize;
        @SerializedName("data")
        public List<OrderData> data;
    }

    public class Items {
        @SerializedName("productType")
        public String productType;//商品类型
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("productName")
        public String productName;
        @SerializedName("salePrice")
        public long salePrice;
        @SerializedName("applyNum")
        public int applyNum;
        @SerializedName("productSpec")
        public String productSpec;

    }

    public class OrderData {
        @SerializedName("refundAmount")
        public long refundAmount;
        @SerializedName("payAmount")
        public long payAmount;
        @SerializedName("createTime")
        public long createTime;
        @SerializedName("items")
        public List<Items> items;
        @SerializedName("existExpress")
        public boolean existExpress;
        @SerializedName("orderId")
        public String orderId;
        /**
         * Both values are kept as strings here, whereas AfterSaleDetailBean reads reverseType as
         * an int.
         */
        @SerializedName("reverseType")
        public String reverseType;
        @SerializedName("reverseApplyStatus")
        public String reverseApplyStatus;
        @SerializedName("statusViewName")
        public String statusViewName;//直接展示的状态名称
        @SerializedName("reverseApplyId")
        public String reverseApplyId;


    }


}
