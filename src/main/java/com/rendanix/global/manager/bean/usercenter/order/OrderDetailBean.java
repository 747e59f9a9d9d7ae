/*
 * Describes, as Gson-mapped fields, the JSON for one order's detail. The response's data holds
 * order-level amounts, flags, status strings, and delivery and store details, plus lists of
 * purchased items and applied promotions. Fields marked @SerializedName read the named key. The
 * rest read the key spelled like the field under Gson's default naming, so renaming one of those
 * changes which key it reads. The classes hold no logic and make no calls; parsing fills the outer
 * bean, its Data, and the OrderItems and OrderPmt lists inside it. Primitive fields stay 0 or
 * false when their key is absent, while boxed numbers, strings and lists stay null unless given a
 * default.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response wrapper that adds one payload, data, to what ResponseBean carries; this type and its
 * nested classes declare fields only.
 */
@Deprecated
public class OrderDetailBean extends ResponseBean implements Serializable {
    /**
     * Null when the response has no data key or sends JSON null, so readers must check it before
     * reading any order field.
     */
    public Data data;

    /**
     * 优惠信息
     */
    public class OrderPmt {
        /**
         * 优惠促销描述
         */
        @SerializedName("ad")
        public String ad;
        /**
         * 优惠金额
         */
        @SerializedName("discount")
        public int discount;
        /**
         * 促销规则名称
         */
        @SerializedName("name")
        public String name;
        /**
         * 优惠规则ID
         */
        @SerializedName("pmtId")
        public int pmtId;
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
         * 商品id
         */
        @SerializedName("productId")
        public long productId;
        /**
         * Real
         * 应付价格
         */
        public long realPayAmount;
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
         * 单个商品税金
         */
        @SerializedName("taxAmount")
        public Long taxAmount;
        /**
         * 单个商品不划线价(商品平价)
         */
        @SerializedName("unCrossedPrice")
        public long unCrossedPrice;
    }

    /**
     * Order payload. Both payment and totalPayAmount are documented as the amount paid, but
     * payment is a String and totalPayAmount a long, so the two are read and formatted
     * differently.
     */
    public class Data {
        public long activityPmtAmount;
        public long advanceAmount;
        public int afterSaleShowType;
        public String afterSaleShowValue;
        /**
         * 是否允许取消订单 true代表允许，false代表不允许，
         * 跟reverseApply不同的时：这个字段是DMS取消是否允许
         */
        @Deprecated
        @SerializedName("allowCancel")
        public boolean allowCancel;
        /**
         * 是否允许删除
         */
        @SerializedName("allowDelete")
        public boolean allowDelete;
        /**
         * 是否允许申请售后 true代表允许，false代表不允许，
         * 跟reverseApply不同的时：这个字段是DMS退换货是否允许
         */
        @Deprecated
        @SerializedName("allowReturn")
        public boolean allowReturn;
        /**
         * 业务标签 看{@link com.rendanix.global.manager.bean.usercenter.order.OrderBean.BusinessType}{@link OrderConstants.businessTag}
         */
        @SerializedName("businessType")
        public String businessType;
        /**
         * Keyed by its exact spelling, cannelInnerOrderDescribe, so a payload using any other
         * spelling leaves it null. It sits beside innerOrderDescribe and isInnerOrder, whose
         * values 0, 1 and 2 are listed on that field.
         */
        public String cannelInnerOrderDescribe;
        /**
         * 组装的详细地址
         */
        @SerializedName("completeAddress")
        public String completeAddress;
        /**
         * couponAmount, finCardAmount, innerAmount and luckyAmount are unannotated longs read by
         * field name. Each stays 0 both when its key is missing and when it is JSON null.
         */
        public long couponAmount;
        /**
         * 运费
         */
        @SerializedName("expressFee")
        public long expressFee;
        public long finCardAmount;
        /**
         * 用户身份证
         */
        @SerializedName("idCard")
        public String idCard;
        public long innerAmount;
        /**
         * 内部经销商优惠信息
         */
        public String innerOrderDescribe;
        /**
         * 是否是内部经销商订单：0.不是；1.是；2.内部经销商订单但审核未通过
         */
        public int isInnerOrder;
        /**
         * 订单是否使用了其它订单优惠卷
         */
        @SerializedName("isUserCouponsByOtherOrder")
        public boolean isUserCouponsByOtherOrder;
        public long luckyAmount;
        /**
         * 取消的剩余毫秒数（若是DMS的订单就为 48小时 的剩余毫秒数）
         * 此订单的自动取消还剩多少时间,截止时间(时间戳)
         */
        @SerializedName("orderCancelTimeout")
        public long orderCancelTimeout;
        /**
         * 下单时间 单位毫秒
         */
        @SerializedName("orderCreateTime")
        public long orderCreateTime;
        /**
         * 订单号
         */
        @SerializedName("orderId")
        public long orderId;
        /**
         * 订单商品详情
         */
        @SerializedName("orderItemsList")
        public ArrayList<OrderItems> orderItems;
        /**
         * 订单优惠信息
         */
        @SerializedName("orderPmtList")
        public ArrayList<OrderPmt> orderPmtList;
        /**
         * 订单优惠金额
         */
        @SerializedName("orderPromotionAmount")
        public long orderPromotionAmount;
        /**
         * Read from the key orderPromotionWithOutFinCardAmount, with that exact capital O. Nothing
         * in this class derives it from orderPromotionAmount or productPromotionAmount, so each
         * holds only what the server sent.
         */
        public long orderPromotionWithOutFinCardAmount;
        /**
         * 订单状态判断,各个状态的文案 ?是关键字
         */
        @SerializedName("orderStatus")
        public String orderStatus;
        /**
         * 订单标签 可能会存在{@link com.rendanix.global.manager.bean.usercenter.order.OrderBean.OrderTag}
         */
        @SerializedName("orderTag")
        public String orderTag;
        /**
         * 配送类型 "": 自动购，1 门店自提 2 快递配送  3 秒十一 中
         */
        @SerializedName("otoDeliveryType")
        public String otoDeliveryType;
        /**
         * otoOrderStatus "": 自助购，1 创建 2 待付款 3 待配送 4 配送中 5 待评价 6 已完成 九 取消中 10 退款中 中
         */
        @SerializedName("otoOrderStatus")
        public String otoOrderStatus;
        /**
         * otoRefundStatus ,0:初始，1：线下退款中，2：退款中，3：退款失败，4：退款成功 中
         * 1 未退款 退款中 已退款 1.2 ：退款中  3：已退款
         */
        @SerializedName("otoRefundStatus")
        public String otoRefundStatus;
        /**
         * 取小票码
         */
        @SerializedName("payCheckNum")
        public Integer payCheckNum;
        /**
         * 线上付款是否显示二维码   是否显示取货码
         */
        @SerializedName("payCheckShowFlag")
        public String payCheckShowFlag;
        /**
         * 门店核销状态    0未核销 1已核销
         */
        @SerializedName("payCheckStatus")
        public String payCheckStatus;
        /**
         * 支付状态
         */
        @SerializedName("payStatus")
        public int payStatus;
        /**
         * 实付款
         */
        @SerializedName("payment")
        public String payment;
        /**
         * 支付方式
         */
        @SerializedName("paymentName")
        public String paymentName;
        /**
         * 支付流水号
         */
        public String pgiPaymentSn;
        /**
         * 实体商店纬度
         */
        @SerializedName("physicalShopLatitude")
        public float physicalShopLatitude;
        /**
         * 实体商店经度
         */
        @SerializedName("physicalShopLongitude")
        public float physicalShopLongitude;
        /**
         * 预售订单详情
         */
        @SerializedName("presellOrder")
        public PresellOrderBean presellOrder;

        /**
         * 商品总优惠价格（包括 实体卡优惠）
         */
        @SerializedName("productPromotionAmount")
        public long productPromotionAmount;
        /**
         * 收件人姓名
         */
        @SerializedName("realName")
        public String realName;
        /**
         * 是否允许申请售后 true代表允许，false代表不允许
         * costerver order -> true 订单申请售后  false 商品申请售后
         * dmscenter order -> true 申请退货退款  false 不允许
         */
        @SerializedName("reverseApply")
        public boolean reverseApply;
        /**
         * 供应商id
         */
        @SerializedName("settingId")
        public String settingId;
        /**
         * 送货地址
         */
        @SerializedName("shipAddr")
        public String shipAddr;
        /**
         * 格式：广东省广州市越秀区 如果是延迟配送，则会显示：延迟配送 (配送至以下地区)
         */
        @SerializedName("shipArea")
        public String shipArea;
        /**
         * 电话
         */
        @SerializedName("shipMobile")
        public String shipMobile;
        /**
         * 收件人姓名
         */
        @SerializedName("shipName")
        public String shipName;
        /**
         * 配送状态
         */
        @SerializedName("shipStatus")
        public int shipStatus;
        /**
         * 店铺id
         */
        @SerializedName("shopId")
        public long shopId;
        /**
         * 店铺名称
         */
        @SerializedName("shopName")
        public String shopName;


        /**
         * 小票打印码
         */
        @SerializedName("smallPaperPrintCode")
        public String smallPaperPrintCode;
        /**
         * 小票打印状态
         */
        @SerializedName("smallPaperPrintStatus")
        public String smallPaperPrintStatus;
        /**
         * 订单状态名 ?是关键字
         */
        @SerializedName("statusName")
        public String statusName;
        /**
         * 订单总共额外支出费用
         */
        @SerializedName("taxTotalAmount")
        public long taxTotalAmount;

        /**
         * Deduction total taken as sent. Like the other totals below, the bean never checks it
         * against orderItems, so a sum over the items need not match it.
         */
        @SerializedName("totalDeductAmount")
        public long totalDeductAmount;
        /**
         * 实付款
         */
        @SerializedName("totalPayAmount")
        public long totalPayAmount;
        /**
         * 订单商品总金额
         */
        @SerializedName("totalProductAmount")
        public long totalProductAmount;
        /**
         * Unannotated, so it reads the key totalRealPayAmount by field name, while totalPayAmount
         * and totalRealPrice beside it use explicit keys; the three are separate values.
         */
        public long totalRealPayAmount;

        @SerializedName("totalRealPrice")
        public long totalRealPrice;

        /**
         * 运单总金额
         */
        @SerializedName("totalSaleAmount")
        public long totalSaleAmount;
        /**
         * Read by field name; 0 when absent, the same as a 0 that was sent.
         */
        public long totalUsePointAmount;
        /**
         * 售后状态 ?是关键字 retInfo & refundInfo 都为空 不能进行任何售后操作 正常 申请退款 or 申请售后 查看进度
         */
        @SerializedName("viewStatus")
        public String viewStatus;
        /**
         * 运单id
         */
        @SerializedName("waybillId")
        public String waybillId;

        /**
         * Starts as an empty string when the object is built through its constructor, so code
         * using such an instance gets no null here; a customerUrl key in the JSON replaces it.
         */
        public String customerUrl = "";
    }
}
