/*
 * Holds the order list read from JSON and the helpers that turn its string codes into display
 * values. Data holds the page of OrderData, and each OrderData carries its items, action buttons,
 * track entries and an optional presell block. The static helpers map server strings to the status
 * constants, to FunctionButtonType and to the delivery types, and getOfflineOrderStatusDescirbe
 * takes the codes getOfflineOrderStatus returns, choosing its waiting label by a DELIVERY_TYPE_*
 * value. Fields without @SerializedName are bound to JSON keys spelled exactly as the field names.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

//订单列表
public class OrderBean extends ResponseBean implements Serializable {
    //待支付
    public static final int ONLINE_ORDER_STATUS_UNPAY = 1;
    //待发货
    public static final int ONLINE_ORDER_STATUS_UNDELIVE = 2;
    //待收货
    public static final int ONLINE_ORDER_STATUS_UNRECEIVE = 3;

    //待打包
    public static final int ORDDER_STATUS_PACK = 4;

    //配送中
    public static final int ORDDER_STATUS_DELIVERY = 5;

    //订单取消
    public static final int ORDER_STATUS_CANCEL = 6;

    //已完成
    public static final int  ONLINE_ORDER_STATUS_FINISH = 7;

    /**
     * Delivery types 0 to 3, used by getDeliveryType, getDeliveryTypeDescribe and
     * getOfflineOrderStatusDescirbe; getDeliveryType falls back to DELIVERY_TYPE_PICK_UP for
     * unknown input.
     */
    public static final int DELIVERY_TYPE_BUY_YOURSELF = 0;
    public static final int DELIVERY_TYPE_PICK_UP = 1;
    public static final int DELIVERY_TYPE_3KM = 2;
    public static final int DELIVERY_TYPE_SEND_HOME = 3;


    public Data data;

    /**
     * orders holds this page; the paging counts are longs, and every field here is read by its
     * field name.
     */
    public class Data {
        public List<OrderData> orders;
        public long totalCount;
        public long pageSize;
        public long pageNo;
        public int orderTabType;
    }

    /**
     * Static nested, unlike most classes here, so it can be created without an OrderBean instance.
     */
    public static class OrderData {
        @SerializedName("businessType")
        public String businessType;
        @SerializedName("shopId")
        public long shopId;
        /**
         * operButtonList, orderItemsList and orderTrackList carry no annotation and are read from
         * keys spelled exactly as these names.
         */
        public List<OperButton> operButtonList;

        public List<OrderItems> orderItemsList;
        @SerializedName("viewStatus")
        public String viewStatus;
        public String viewStatusName;
        /**
         * otoDeliveryType is a string; the deprecated getDeliveryType turns "0" to "3" into the
         * DELIVERY_TYPE_* ints.
         */
        @SerializedName("otoDeliveryType")
        public String otoDeliveryType;

        public List<TrackDetail> orderTrackList;

        public long totalRealAmount;
        public long totalPayAmount;
        public int productNum;
        @SerializedName("orderCancelTimeout")
        public long orderCancelTimeout;
        @SerializedName("payStatus")
        public int payStatus;
        public List<Long> reverseIds;
        /**
         * Marked deprecated but still filled from the orderId key.
         */
        @Deprecated
        public long orderId;
        @SerializedName("smallPaperPrintCode")
        public String smallPaperPrintCode;
        @SerializedName("orderCreateTime")
        public long orderCreateTime;
        @SerializedName("allowDelete")
        public boolean allowDelete;
        /**
         * Null when the response has no presellOrder object.
         */
        public PresellOrder presellOrder;

        public String shopName;

        public String groupId;
        public int bizType;
        public int shopIconType;
        public List<Long> groupOrderIds;
        //是否跳转售后 0 否 1 是
        public int afterSaleJumpType;


    }

    /**
     * Static nested item row; goodsId is a string here, while productId is a long.
     */
    public static class OrderItems {
        @SerializedName("unCrossedPrice")
        public long unCrossedPrice;
        @SerializedName("goodsId")
        public String goodsId;
        @SerializedName("mktPrice")
        public long mktPrice;
        @SerializedName("buyNum")
        public int buyNum;
        /**
         * bargainPrice and crossedPrice are boxed Longs, so an absent price stays null instead of
         * 0 and must be checked before unboxing.
         */
        @SerializedName("bargainPrice")
        public Long bargainPrice;
        @SerializedName("salePrice")
        public long salePrice;
        @SerializedName("productId")
        public long productId;
        @SerializedName("name")
        public String name;
        @SerializedName("specText")
        public String specText;
        @SerializedName("crossedPrice")
        public Long crossedPrice;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("itemType")
        public String itemType;

    }

    public class OperButton {
        public String type;
        public String text;
    }

    public class TrackDetail {
        public long operateTime;
        public String type;
        public String info;
    }

    /**
     * Deposit and balance details held by presellOrder; ids and times are longs, most amounts
     * ints, and showPrice is a boxed Integer that stays null when absent.
     */
    public class PresellOrder {
        public long depositOrderId;
        public int depositPmtAmount;
        public int depositPayStatus;
        public String depositRate;
        public String depositPayText;
        public long depositCreateTime;
        public long expressDate;
        public int processStatus;
        public String balancePayStartTips;
        public String depositPaymentName;
        public String balanceStagePayTips;
        public int depositRefund;
        public String expressTips;
        public String depositStageText;
        public long presellStartDate;
        public int presellOrderId;
        public long balanceOrderId;
        public String balanceStageText;
        public Integer showPrice;
        public long depositEndDate;
        public long depositPayTime;
        public long depositStartDate;
        public long balancePayTime;
        public long presellEndDate;
        public String balancePaymentName;
        public long balanceCreateTime;
        public String balancePayText;
        public int depositAmount;
        public int balancePayStatus;
        public int balanceAmount;
    }

    /**
     * Actions an order button can trigger; getFunctionButtonType maps server codes to these, and
     * NONE covers any code it does not know.
     */
    public enum FunctionButtonType {
        //删除订单
        FUNCTION_DELETE,
        //再次购买
        FUNCTION_BUY_AGAIN,
        //去付款
        FUNCTION_PAY,
        //去晒单
        FUNCTION_SHARE,
        //确认收货
        FUNCTION_CONFIRM,
        //电子发票
        FUNCTION_BILL_TICKET,
        //提货小票
        FUNCTION_PACKET_TICKET,
        //取消订单
        FUNCTION_CANCEL,
        //支付定金
        FUNCTION_PAY_DEPOSIT,
        //支付尾款
        FUNCTION_PAY_BALANCE,
        //查看物流
        FUNCTION_EXPRESS,
        //申请退款
        FUNCTION_REFUND,
        //申请售后
        FUNCTION_AFTER_SALE,
        //查看退款详情
        FUNCTION_REFUND_DETAIL,
        //加入购物车
        FUNCTION_ADD_CART,
        //无按钮
        NONE,
    }

    /**
     * Matches the code exactly and case-sensitively, so "Delete_Order" gives NONE while
     * "delete_order" gives FUNCTION_DELETE; a switch on a null string throws NullPointerException,
     * so callers must pass a non-null code. Each of the fifteen named codes maps to a different
     * constant, e.g. "small_paper_code" to FUNCTION_BILL_TICKET and "pick_up_code" to
     * FUNCTION_PACKET_TICKET.
     */
    public static FunctionButtonType getFunctionButtonType(String functionName) {
        switch (functionName) {
            case "delete_order":
                return FunctionButtonType.FUNCTION_DELETE;
            case "re_purchase":
                return FunctionButtonType.FUNCTION_BUY_AGAIN;
            case "wait_pay":
                return FunctionButtonType.FUNCTION_PAY;
            case "goods_comment":
                return FunctionButtonType.FUNCTION_SHARE;
            case "small_paper_code":
                return FunctionButtonType.FUNCTION_BILL_TICKET;
            case "ship_success":
                return FunctionButtonType.FUNCTION_CONFIRM;
            case "pick_up_code":
                return FunctionButtonType.FUNCTION_PACKET_TICKET;
            case "cancel_order":
                return FunctionButtonType.FUNCTION_CANCEL;
            case "wait_pay_presell_deposit":
                return FunctionButtonType.FUNCTION_PAY_DEPOSIT;
            case "wait_pay_presell_balance":
                return FunctionButtonType.FUNCTION_PAY_BALANCE;
            case "logistics":
                return FunctionButtonType.FUNCTION_EXPRESS;
            case "apply_refund":
                return FunctionButtonType.FUNCTION_REFUND;
            case "apply_reverse":
                return FunctionButtonType.FUNCTION_AFTER_SALE;
            case "refund_detail":
                return FunctionButtonType.FUNCTION_REFUND_DETAIL;
            case "item_re_purchase":
                return FunctionButtonType.FUNCTION_ADD_CART;
            default:
                return FunctionButtonType.NONE;
        }
    }

    /**
     * Compares case-insensitively with the literal first, so null input matches nothing without
     * throwing; "PAID" gives ONLINE_ORDER_STATUS_UNDELIVE (2), and null or an unknown code such as
     * "refunding" falls through to ONLINE_ORDER_STATUS_FINISH (7).
     */
    public static int getOrderStatus(String status) {
        if ("wait_pay".equalsIgnoreCase(status)) {
            return ONLINE_ORDER_STATUS_UNPAY;
        } else if ("paid".equalsIgnoreCase(status)) {
            return ONLINE_ORDER_STATUS_UNDELIVE;
        } else if ("finish_send_goods".equalsIgnoreCase(status)) {
            return ONLINE_ORDER_STATUS_UNRECEIVE;
        } else if ("finish_pack".equalsIgnoreCase(status)) {
            return ORDDER_STATUS_PACK;
        } else if ("delivering".equalsIgnoreCase(status)) {
            return ORDDER_STATUS_DELIVERY;
        } else if ("finish".equalsIgnoreCase(status)) {
            return ONLINE_ORDER_STATUS_FINISH;
        } else if ("canceled".equalsIgnoreCase(status)) {
            return ORDER_STATUS_CANCEL;
        } else
            //默认完成态  ，避免订单状态为null
            return ONLINE_ORDER_STATUS_FINISH;
    }

    /**
     * businessType as a number ("2" is a store (O2O) order); null or not a number gives 0.
     */
    public static int getBusinessType(String businessType) {
        // The catch takes in NullPointerException from a null argument as well as
        // NumberFormatException, so " 2 " gives 2 after trim, but "2.0" or a value beyond int
        // range gives 0.
        try {
            return Integer.parseInt(businessType.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Store-order status (otoOrderStatus: 1 created, 2 waiting for payment, 3 waiting for
     * delivery/pick-up, 4 delivering, 5 waiting for comment, 6 finished, 9 cancelling, 10
     * refunding) as the screen's code: 0 finished, 1 cancelled, 2 waiting for payment, 3 paid and
     * waiting, 4 packing, 5 delivering. Other values ("" for self-service orders) count as finished.
     */
    public static int getOfflineOrderStatus(String otoOrderStatus) {
        // Plain equals with the literal first, so null is handled but nothing is trimmed: " 3"
        // falls through to 0. Only 0, 1, 2, 3 and 5 can come out; e.g. "4" gives 5 and "10" gives
        // 1.
        if ("1".equals(otoOrderStatus) || "2".equals(otoOrderStatus)) {
            return 2;
        } else if ("3".equals(otoOrderStatus)) {
            return 3;
        } else if ("4".equals(otoOrderStatus)) {
            return 5;
        } else if ("9".equals(otoOrderStatus) || "10".equals(otoOrderStatus)) {
            return 1;
        }
        return 0;
    }

    /**
     * Header label of a store-order status from getOfflineOrderStatus; waiting (3) depends on the
     * delivery type (DELIVERY_TYPE_*).
     */
    public static String getOfflineOrderStatusDescirbe(int status, int deliveryType) {
        switch (status) {
            case 0:
                return "已完成";
            case 1:
                return "已取消";
            case 2:
                return "待付款";
            case 3:
                // For waiting status 3, DELIVERY_TYPE_BUY_YOURSELF (0) gives 待使用,
                // DELIVERY_TYPE_PICK_UP (1) gives 待取货, and 3km, send-home or any other type gives
                // 待配送.
                if (deliveryType == DELIVERY_TYPE_BUY_YOURSELF) {
                    return "待使用";
                } else if (deliveryType == DELIVERY_TYPE_PICK_UP) {
                    return "待取货";
                }
                return "待配送";
            case 4:
                return "备货中";
            case 5:
                return "配送中";
            // Any status outside 0 to 5 yields an empty string.
            default:
                return "";
        }
    }

    /**
     * Calls equals on the argument, so a null string throws NullPointerException; any text other
     * than "0" to "3", e.g. "5", returns DELIVERY_TYPE_PICK_UP.
     */
    @Deprecated
    public static int getDeliveryType(String deliveryType) {
        if (deliveryType.equals("0"))
            return DELIVERY_TYPE_BUY_YOURSELF;
        if (deliveryType.equals("1"))
            return DELIVERY_TYPE_PICK_UP;
        if (deliveryType.equals("2"))
            return DELIVERY_TYPE_3KM;
        // The else pairs only with this last if, but since every earlier branch returns, the
        // fallback still applies to all unmatched input.
        if (deliveryType.equals("3"))
            return DELIVERY_TYPE_SEND_HOME;
        else
            return DELIVERY_TYPE_PICK_UP;
    }

    /**
     * Send-home and unknown types both return an empty string, so an empty label alone does not
     * tell them apart.
     */
    @Deprecated
    public static String getDeliveryTypeDescribe(int deliveryType) {
        switch (deliveryType) {
            case DELIVERY_TYPE_BUY_YOURSELF:
                return "自助购";
            case DELIVERY_TYPE_PICK_UP:
                return "到店取";
            case DELIVERY_TYPE_3KM:
                return "3km配送";
            case DELIVERY_TYPE_SEND_HOME:
                return "";
            default:
                return "";
        }
    }
}
