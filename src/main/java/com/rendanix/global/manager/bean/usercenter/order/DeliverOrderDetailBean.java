/*
 * Holds one delivery order's detail read from JSON: data is a DataBean with shipping, payment and
 * status values, and its itemList holds one ItemListBean per delivered line, while time sits
 * beside data at the top level. DataBean and ItemListBean are static nested classes, so Gson can
 * build them through their default constructors, and their field initializers run before values
 * are filled in.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * to-home   配送详情实体
 */

public class DeliverOrderDetailBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public DataBean data;
    /**
     * Read from the top-level time key next to data; when absent it stays 0.
     */
    @SerializedName("time")
    public int time;

    public static class DataBean {

        @SerializedName("deliveryOrderId")
        public long deliveryOrderId;
        /**
         * shopId is an int here, but DeliverOrderBean.Data reads its shopId as a long.
         */
        @SerializedName("shopId")
        public int shopId;
        @SerializedName("otoDeliveryType")
        public int otoDeliveryType;//配送方式
        @SerializedName("payStatus")
        public int payStatus;//支付状态
        @SerializedName("actualWeight")
        public double actualWeight;
        @SerializedName("expressFee")
        public long expressFee;//快递费
        @SerializedName("shopName")
        public String shopName;
        @SerializedName("shipName")
        public String shipName;
        @SerializedName("shipMobile")
        public String shipMobile;
        @SerializedName("shipAddr")
        public String shipAddr;
        @SerializedName("shipArea")
        public String shipArea;
        @SerializedName("expressNo")
        public String expressNo;
        @SerializedName("totalPrice")
        public int totalPrice;
        @SerializedName("createTime")
        public long createTime;
        @SerializedName("completeTime")
        public long completeTime;
        /**
         * remarks has no initializer, so without the key it is null, unlike itemList below.
         */
        @SerializedName("remarks")
        public ArrayList<String> remarks;
        /**
         * Starts as an empty list, so when the response has no itemList key, iterating sees no
         * items rather than null.
         */
        @SerializedName("itemList")
        public ArrayList<ItemListBean> itemList = new ArrayList<>();
        @SerializedName("memberId")
        public int memberId;
        @SerializedName("shipAddrId")
        public int shipAddrId;

        @SerializedName("memberMobile")
        public String memberMobile;
        @SerializedName("memberName")
        public String memberName;
        @SerializedName("shippingId")
        public int shippingId;
        @SerializedName("shipping")
        public String shipping;
        @SerializedName("lastModifiedTime")
        public long lastModifiedTime;
        @SerializedName("orderId")
        public long orderId;
        @SerializedName("deliveryStatus")
        public int deliveryStatus;//配送状态

        /**
         * Each entry carries its own deliveryOrderId, read as a long like
         * DataBean.deliveryOrderId, along with productId and goodsId; the price, weight and count
         * fields are ints and default to 0.
         */
        public static class ItemListBean {
            @SerializedName("itemId")
            public int itemId;
            @SerializedName("refOrderId")
            public int refOrderId;
            @SerializedName("barcode")
            public String barcode;
            @SerializedName("bn")
            public String bn;
            @SerializedName("imgUrl")
            public String imgUrl;
            @SerializedName("name")
            public String name;
            @SerializedName("finalPrice")
            public int finalPrice;
            @SerializedName("weight")
            public int weight;
            @SerializedName("lastModifiedTime")
            public long lastModifiedTime;
            @SerializedName("deliveryNum")
            public int deliveryNum;
            @SerializedName("deliveryOrderId")
            public long deliveryOrderId;
            @SerializedName("payAmount")
            public int payAmount;
            @SerializedName("createTime")
            public long createTime;
            @SerializedName("productId")
            public long productId;
            @SerializedName("goodsId")
            public long goodsId;
        }

    }
}
