/*
 * Models the response of a pay order request as nested beans: Data holds a list of PayGroupItem
 * trades, each trade carries its PayChannel options and its OrdersBean orders, and each order
 * lists OrderItemsListBean lines. The @SerializedName annotations come from Gson, which fills
 * these public fields from JSON by field name. The outer bean and every nested class implement
 * Serializable.
 */
package com.rendanix.global.manager.bean.pay;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.utils.pay.PayChannel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderPayInfoBean extends ResponseBean implements Serializable {

    /**
     * Top-level payload; Gson leaves it null when the JSON has no data key, so read it with a null
     * check.
     */
    public Data data;

    public class Data implements Serializable{
        /**
         * The annotation pins the JSON key to tradeObjectList, so renaming the Java field keeps
         * deserialization working.
         */
        @SerializedName("tradeObjectList")
        public ArrayList<PayGroupItem> tradeObjectList;
        /**
         * 一站式取消倒计时
         */
        public long remainCancelTime;
        public String tips;

        public GlobalPayAnnouncement globalPayAnnouncement;
        public String payToken;
        @SerializedName("timeoutEndTime")
        public String timeoutEndTime;

        public int status;
        public String tokenSign;
    }

    public class PayGroupItem implements Serializable{
        public long tradeCreateTime;
        public String orderName;
        /**
         * Amounts here are strings, while TradeInfoList holds its total as a float and item prices
         * are ints, so convert before comparing values across beans.
         */
        public String paymentTotal;//待支付金额
        public String realDiscountTotal;
        public String realPaymentTotal;
        public List<PayChannel> payList;
        public List<OrdersBean> orders;

        public String sign;
        public int tradeStatus;
        public String tradeNos;
        public int tradeType;
        public String tradeCode;
        public String callbackUrl;
        public int orderType;

        public boolean isDwn;
        public boolean isSelect;
        /**
         * Holds string keys mapped to string values; a HashMap keeps no key order, and the field
         * stays null when the JSON lacks this key.
         */
        @SerializedName("unSupportPaymentmethod")
        public HashMap<String,String> unSupportPaymentmethod;

    }

    /**
     * One unpaid trade of the pay order list.
     */
    public class TradeInfoList implements Serializable {
        public String tradeNo;
        public long createTime;
        public int productNum;
        public float paymentTotal;
    }

    public class OrderItemsListBean implements Serializable, Cloneable{
        public long orderId;
        public String bn;
        /**
         * 售价
         */
        public int salePrice;
        /**
         * 购买数量
         */
        public int buyNum;
        public String name;
        public String imageUrl;
        public long goodsId;
        public long productId;
        public int mktPrice;

        /**
         * 划线价
         */
        public int crossedPrice;

        /**
         * 没划线价
         */
        public int unCrossedPrice;

        /**
         * Object.clone copies every field shallowly; all fields here are primitives or Strings, so
         * the copy shares no mutable state with the original. Implementing Cloneable is what keeps
         * Object.clone from throwing CloneNotSupportedException.
         */
        @Override
        public OrderItemsListBean clone() throws CloneNotSupportedException {
            return (OrderItemsListBean)super.clone();
        }
    }

    public class OrdersBean implements Serializable{

        public long orderId;
        public String orderStatus;
        public String businessType;
        public int totalRealPrice;
        public String otoDeliveryType;
        public String shopName;
        public String warehouseName;
        public int payment;
        public int shopId;
        public String realName;
        public String idCard;
        public int memberId;
        public List<OrderItemsListBean> orderItemsList;
    }

    /**
     * Unlike the other beans it keeps private fields behind getters and setters; Gson fills them
     * by reflection on the fields, not through the setters.
     */
    public class GlobalPayAnnouncement implements Serializable {
        private boolean enable;
        private String title;
        private String detail;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

    }
}
