/*
 * Models an order-logistics response as nested pages: data holds paging counters and a list of
 * orders, and each order holds its purchased items and its tracking entries. Gson's SerializedName
 * annotations bind each field to a JSON key. Every nested class is a non-static inner class, so
 * each instance keeps a reference to an enclosing OrderExpressBean.
 */
package com.rendanix.global.manager.bean.express;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单物流信息
 */
public class OrderExpressBean extends ResponseBean implements Serializable {

    /**
     * Pins the serialization stream version instead of letting Java compute one from the class
     * shape.
     */
    private static final long serialVersionUID = 5877862066404175997L;

    public Data data;

    public class Data {//data

        @SerializedName("pageSize")
        public long pageSize;
        @SerializedName("pageNo")
        public long pageNo;
        @SerializedName("totalSize")
        public long totalSize;

        @SerializedName("data")
        public ArrayList<OrderData> data;
    }


    public class OrderData {//内层list

        @SerializedName("waybillId")
        public String waybillId;
        @SerializedName("orderId")
        public long orderId;
        @SerializedName("shopId")
        public long shopId;
        @SerializedName("orderStatus")
        public String orderStatus;
        @SerializedName("statusName")
        public String statusName;
        @SerializedName("orderCreateTime")
        public long orderCreateTime;
        @SerializedName("totalPayAmount")
        public long totalPayAmount;
        @SerializedName("orderCancelTimeout")
        public long orderCancelTimeout;
        @SerializedName("viewStatus")
        public String viewStatus;
        @SerializedName("payStatus")
        public int payStatus;
        @SerializedName("shipStatus")
        public int shipStatus;
        /**
         * The JSON key orderItemsList differs from the field name orderItems, so changing the
         * annotation value breaks the binding.
         */
        @SerializedName("orderItemsList")
        public ArrayList<OrderItems> orderItems;

        /**
         * With no annotation, Gson reads this list from the key tracks, which is the field name
         * itself.
         */
        public ArrayList<OrderExpress> tracks;
    }


    public class OrderItems {//内层list的内层list
        @SerializedName("specText")
        public String specText;
        @SerializedName("name")
        public String name;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("buyNum")
        public int buyNum;
        @SerializedName("salePrice")
        public long salePrice;
    }


    public class OrderExpress {
        @SerializedName("info")
        public String info;
        @SerializedName("operateTime")
        public long operateTime;
        @SerializedName("type")
        public String type;
    }
}
