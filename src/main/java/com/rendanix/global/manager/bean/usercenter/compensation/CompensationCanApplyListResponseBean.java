/*
 * Gson model for the paged list of orders the member may file a compensation claim against. Data
 * carries a time range, offset and page values plus the order list. Each CompensationCanApplyData
 * order holds its products in orderList and any existing complaint items in
 * complainsOrderItemList. The fields have no @SerializedName, so JSON keys must match the field
 * names exactly. The static getViewStautsDescribe turns an order's viewStatus code into a display
 * label.
 */
package com.rendanix.global.manager.bean.usercenter.compensation;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CompensationCanApplyListResponseBean extends ResponseBean {

    /**
     * Payload without annotation, so it binds to the JSON key "data".
     */
    public Data data;

    /**
     * Paging and range metadata. The values are taken as sent; none of them are derived here.
     */
    public class Data implements Serializable {
        public Date beginTime;
        public Date endTime;
        public int limit;
        public int offset;
        public int pageNum;
        public int pageSize;
        public int totalNum;
        public int totalPages;
        public boolean pageDataExists;
        /**
         * Orders on this page; null when the JSON omits "data".
         */
        public List<CompensationCanApplyData> data;
    }

    /**
     * One order: its id, status code for getViewStautsDescribe, shop, time, amount and the two
     * item lists.
     */
    public class CompensationCanApplyData implements Serializable {
        public String orderId;
        public String viewStatus;
        public String shopId;
        public String shopName;
        public long orderTimeDate;
        public int orderAmt;
        /**
         * buyNum and salePrice are kept as strings in each product entry, so any arithmetic needs
         * parsing first.
         */
        public List<CompensationOrderList> orderList;
        /**
         * Complaint records already linked to this order, each with its own status and timestamps.
         */
        public List<ComplainsOrderItem> complainsOrderItemList;
    }

    public class CompensationOrderList {
        public long productId;
        public String imageKey;
        public String name;
        public String buyNum;
        public String salePrice;
    }

    public class ComplainsOrderItem {
        public int id;
        public String orderId;
        public String shopId;
        public String shopName;
        public int memberId;
        public String imgUrl;
        public String snapshotSuffixUrl;
        public String imageKey;
        public int goodsId;
        public String productId;
        public int status;
        public String remark;
        public int operatorType;
        public boolean disabled;
        public Date createTime;
        public Date updateTime;
        public int orderTime;

    }

    /**
     * Maps a viewStatus code to a Chinese label: awaiting payment, awaiting shipment, awaiting
     * receipt, received, completed, cancelling, cancelled, refused, delivery failed or trade
     * failed. A null argument throws NullPointerException from the String switch.
     */
    public static String getViewStautsDescribe(String viewStatus) {
        // Any code not listed below falls through and returns this empty string, for example
        // "unknown" gives "".
        String describe = "";
        switch (viewStatus) {
            case "wait_pay":
                describe = "待付款";
                break;
            case "paid":
                describe = "待发货";
                break;
            // These three codes share a single label, so "finish_sign" and "wait_self_take" both
            // give the awaiting-receipt text.
            case "finish_send_goods":
            case "finish_sign":
            case "wait_self_take":
                describe = "待收货";
                break;
            case "ship_success":
                describe = "已收货";
                break;
            case "trade_success":
                describe = "已完成";
                break;
            case "canceling":
                describe = "取消中";
                break;
            case "canceled":
                describe = "已取消";
                break;
            case "reject_sign":
                describe = "已拒收";
                break;
            case "ship_failed":
                describe = "配送失败";
                break;
            case "trade_failed":
                describe = "交易失败";
                break;
        }
        return describe;
    }

}
