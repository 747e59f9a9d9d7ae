/*
 * Maps the JSON for one order's detail in a grouped layout. The order is split into groups, each
 * carrying store fields, its items and its sub-orders, and each sub-order lists its own items.
 * Data carries order-level amounts, states and addresses, plus the newest track entry and
 * operation buttons typed from OrderBean; per-item buttons sit on OrderItems. The only logic is
 * the static getTypeName, which turns a code string into a display label without touching any
 * instance.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 单订单详情
 */
public class OrderDetailNewBean extends ResponseBean implements Serializable {

    /**
     * Null when the response has no data key; everything else about the order hangs off it.
     */
    public Data data;

    public class Data {
        /**
         * Only the latest track entry, with TrackInfo's type, operateTime and info; null when the
         * key is absent.
         */
        public TrackInfo newestTrack;

        public long activityPmtAmount;
        public long advanceAmount;
        public int afterSaleJumpType;
        public String afterSaleDescribe;

        /**
         * An int read by field name, separate from the String businessType below, which is read
         * from its own key.
         */
        public int bizType;
        /**
         * 自助购（自营）门店自提 三公里极速达 其中，自营场景类型：0:自助购 1:门店自提 2:三公里极速达 3:门店自营
         */
        @SerializedName("businessType")
        public String businessType;

        public String cancelReason;
        public String cancelRole;
        public long couponAmount;
        @SerializedName("expressFee")
        public long expressFee;
        public long finCardAmount;
        /**
         * Uses the OrderBean.PresellOrder type rather than a class declared here; the presellOrder
         * key fills it, and it stays null when absent.
         */
        public OrderBean.PresellOrder presellOrder;
        /**
         * groupId 任意一个子订单的orderId
         */
        public String groupId;
        /**
         * 新aflow跨供应商下单返回的订单号，用于旧版本展示
         */
        public String groupIdView;
        @SerializedName("idCard")
        public String idCard;

        public long innerAmount;
        public long luckyAmount;

        @SerializedName("orderCancelTimeout")
        public long orderCancelTimeout;
        @SerializedName("orderCreateTime")
        public long orderCreateTime;

        /**
         * Read from the key ordersGroups, with the plural orders. Items appear at two levels, in
         * each group's orderItemsList and in each sub-order's orderItemsList, and the bean does
         * not say how the two relate.
         */
        public List<OrderGroup> ordersGroups;
        /**
         * Boxed Long ids filled from a JSON array; a null element stays null inside the list.
         */
        public List<Long> orderIds;

        @SerializedName("orderPromotionAmount")
        public long orderPromotionAmount;

        /**
         * 订单状态
         */
        @SerializedName("orderStatus")
        public String orderStatus;

        @SerializedName("otoDeliveryType")
        public String otoDeliveryType;

        @SerializedName("otoOrderStatus")
        public String otoOrderStatus;

        public String payCheckShowDescribe;

        @SerializedName("payCheckShowFlag")
        public String payCheckShowFlag;

        @SerializedName("payStatus")
        public int payStatus;
        public long payTime;
        //支付方式
        @SerializedName("payment")
        public String payment;
        @SerializedName("paymentName")
        public String paymentName;
        @SerializedName("productPromotionAmount")
        public long productPromotionAmount;
        @SerializedName("realName")
        public String realName;
        public long reverseId;

        @SerializedName("shipAddr")
        public String shipAddr;
        /**
         * 格式：广东省广州市越秀区 如果是延迟配送，则会显示：延迟配送 (配送至以下地区)
         */
        @SerializedName("shipArea")
        public String shipArea;
        @SerializedName("shipMobile")
        public String shipMobile;
        @SerializedName("shipName")
        public String shipName;

        @SerializedName("shipStatus")
        public int shipStatus;

        /**
         * 小票打印码
         */
        @SerializedName("smallPaperPrintCode")
        public String smallPaperPrintCode;

        /**
         * Unannotated, so it is read by field name, as totalRealPayAmount and totalRealTaxation
         * below are; the three are independent longs.
         */
        public long totalPayAmount;

        //商品金额
        @SerializedName("totalProductAmount")
        public long totalProductAmount;

        /**
         * 实付金额显示
         */
        public long totalRealPayAmount;
        public long totalRealTaxation;

        /**
         * 用户所用总积分
         */
        public long totalUsePointAmount;

        /**
         * 售后状态
         */
        @SerializedName("viewStatus")
        public String viewStatus;
        public String viewStatusName;
        /**
         * Order-level buttons; each OrderItems carries its own operButtonList for item-level
         * buttons.
         */
        public List<OrderBean.OperButton> operButtonList;
    }

    /**
     * One group of the order, with shop, address, delivery and message fields. selfOperated is an
     * int that stays 0 when absent.
     */
    public class OrderGroup {
        public String settingId;
        public String shopName;
        public long shopId;
        public String completeAddress;
        public String customerPhone;
        public String businessType;
        public String shipping;
        public String otoDeliveryType;
        public String orderMessage;
        public int selfOperated;
        public List<OrderItems> orderItemsList;
        public List<SubOrder> subOrdersList;
    }

    /**
     * A sub-order inside a group, identified by orderId and outOrderId, with its own shopId and
     * item list.
     */
    public class SubOrder {
        public long orderId;
        public long outOrderId;
        public long shopId;
        public List<OrderItems> orderItemsList;
    }

    /**
     * 订单商品详情
     */
    public class OrderItems {
        /**
         * 秒杀标记
         */
        @SerializedName("bargainPrice")
        public long bargainPrice;
        /**
         * 商品数量
         */
        @SerializedName("buyNum")
        public int buyNum;
        /**
         * 划线价(商品中间价)
         */
        @SerializedName("crossedPrice")
        public Long crossedPrice;
        /**
         * 商品图片
         * /v1/images/s/2017/0414/0/7de5/d478/7ce2496a7f91d953b8b00dd1.jpg
         */
        @SerializedName("imageUrl")
        public String imageUrl;
        /**
         * 商品标签
         * 不能为null ; ?是关键字
         */
        @SerializedName("itemType")
        public String itemType;
        /**
         * 市场价格
         */
        @SerializedName("mktPrice")
        public long mktPrice;
        /**
         * 商品名称
         */
        @SerializedName("name")
        public String name;
        /**
         * Item-level buttons, with the same element type as Data.operButtonList; null when the
         * item sends none.
         */
        public List<OrderBean.OperButton> operButtonList;
        /**
         * 商品id
         */
        @SerializedName("productId")
        public long productId;

        /**
         * 销售价格
         */
        @SerializedName("salePrice")
        public long salePrice;
        /**
         * 规格描述
         */
        @SerializedName("specText")
        public String specText;
        /**
         * 单个商品不划线价(商品平价)
         */
        @SerializedName("unCrossedPrice")
        public long unCrossedPrice;
    }

    /**
     * Shape used for newestTrack: a type string, an operation time as a long, and free text in
     * info.
     */
    public class TrackInfo {
        public String info;
        public long operateTime;
        public String type;
    }

    /**
     * Maps a code to a label by exact string match: "0" gives 自助购, "1" gives 门店自提, "2" gives
     * 三公里极速达, and "3" or any other string, such as "5", gives 快递配送. A null type throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public static String getTypeName(String type){
        String typeName;
        switch (type){
            case "0":
                typeName = "自助购";
                break;
            case "1":
                typeName = "门店自提";
                break;
            case "2":
                typeName = "三公里极速达";
                break;
            // Falls through into default, so "3" and every unmatched code share the 快递配送 label.
            case "3":
            default:
                typeName = "快递配送";
                break;
        }
        return typeName;
    }
}
