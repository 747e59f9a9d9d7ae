/*
 * Holds a nested order record as plain public fields that Gson fills by reflection, each keyed by
 * its @SerializedName. The outer bean carries deposit and balance amounts, pay statuses, ids and
 * timestamps, and nests two objects: an ExtraBean with date, rate and amount fields, and a
 * DepositOrderBean with many order, payment and shipping fields. No method runs here; callers
 * parse a JSON response into this graph and then read the fields directly. Every class implements
 * Serializable, so the parsed graph can be written whole with Java serialization.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so Gson builds the bean through the implicit no-arg constructor. Any
 * key missing from the JSON leaves its field at the Java default: 0 for int and long, false for
 * boolean, null for references.
 */
public class PresellOrderBean implements Serializable {

    @SerializedName("ver")
    public int ver;
    /**
     * Boxed, unlike the int fields around it, so a missing or null showPrice stays null and can be
     * told apart from an explicit 0. Code that unboxes it, as in int p = showPrice, throws
     * NullPointerException in that case.
     */
    @SerializedName("showPrice")
    public Integer showPrice;
    /**
     * Gson reads int fields with JsonReader.nextInt, which accepts 12 or 12.0 but rejects 12.5 or
     * anything past 2147483647. Such a value fails the whole parse with a JsonSyntaxException, not
     * just this field.
     */
    @SerializedName("depositPmtAmount")
    public int depositPmtAmount;
    /**
     * A JSON null does not overwrite a primitive, because Gson skips assigning null to it, so
     * "depositAmount": null leaves depositAmount at 0.
     */
    @SerializedName("depositAmount")
    public int depositAmount;
    @SerializedName("depositPayStatus")
    public int depositPayStatus;
    /**
     * Typed long, so ids above the int limit of 2147483647 parse without error, whereas
     * presellOrderId below is int and fails on such a value.
     */
    @SerializedName("depositOrderId")
    public long depositOrderId;
    /**
     * Typed Object, so Gson picks the Java type from the JSON token: a number becomes a Double (42
     * arrives as 42.0), a string a String, an object a map and an array a list. Callers must check
     * the runtime type and cast before use.
     */
    @SerializedName("balanceOrderId")
    public Object balanceOrderId;
    @SerializedName("balancePayStatus")
    public int balancePayStatus;
    @SerializedName("pmtId")
    public int pmtId;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("lastModify")
    public long lastModify;
    @SerializedName("presellOrderId")
    public int presellOrderId;
    @SerializedName("memo")
    public Object memo;
    /**
     * Null when the JSON has no extra object, so reads such as extra.depositRate need a null check
     * first.
     */
    @SerializedName("extra")
    public ExtraBean extra;

    public String expressTips;
    /**
     * Declared long here but int in ExtraBean.balanceAmount, so a value such as 3000000000 parses
     * into this field yet makes the same key inside extra fail the parse.
     */
    @SerializedName("balanceAmount")
    public long balanceAmount;
    /**
     * Null when the JSON has no depositOrder object, like extra.
     */
    @SerializedName("depositOrder")
    public DepositOrderBean depositOrder;

    /**
     * Static nested, so Gson can create it without an enclosing PresellOrderBean instance. It is
     * Serializable so that writing the outer bean with ObjectOutputStream does not throw
     * NotSerializableException on the extra field.
     */
    public static class ExtraBean implements Serializable {

        @SerializedName("depositStartDate")
        public long depositStartDate;
        @SerializedName("depositEndDate")
        public long depositEndDate;
        @SerializedName("presellStartDate")
        public long presellStartDate;
        @SerializedName("presellEndDate")
        public long presellEndDate;
        @SerializedName("balanceAmount")
        public int balanceAmount;
        /**
         * Typed int, so a fractional rate in the JSON such as 0.3 fails the parse rather than
         * being rounded.
         */
        @SerializedName("depositRate")
        public int depositRate;
        @SerializedName("depositInt")
        public long depositInt;
        @SerializedName("depositRefund")
        public int depositRefund;
        @SerializedName("expressDate")
        public long expressDate;
        /**
         * Typed long here while the outer depositPmtAmount is int. Each field maps only the key at
         * its own level of the JSON, so the two are filled independently and may differ.
         */
        @SerializedName("depositPmtAmount")
        public long depositPmtAmount;
    }


    /**
     * Static nested and Serializable for the same reasons as ExtraBean. Its many Object fields are
     * written too, so at write time each must hold a serializable value, or ObjectOutputStream
     * throws NotSerializableException.
     */
    public static class DepositOrderBean implements Serializable {

        @SerializedName("ip")
        public String ip;
        @SerializedName("activeCode")
        public Object activeCode;
        /**
         * A double accepts any JSON number, including fractions such as 1.25 that the int fields
         * reject.
         */
        @SerializedName("weight")
        public double weight;
        @SerializedName("orderTag")
        public String orderTag;
        /**
         * Flag-like fields typed int, such as isTax and isDelivery, take JSON numbers only, so a
         * JSON true here fails the parse.
         */
        @SerializedName("isTax")
        public int isTax;
        @SerializedName("orderId")
        public long orderId;
        @SerializedName("paymentType")
        public int paymentType;
        @SerializedName("reverseImg")
        public Object reverseImg;
        @SerializedName("shopType")
        public int shopType;
        /**
         * String fields also accept a bare JSON number and store its text, so a payment given as 5
         * arrives as "5".
         */
        @SerializedName("payment")
        public String payment;
        @SerializedName("shopId")
        public int shopId;
        @SerializedName("payStatus")
        public int payStatus;
        @SerializedName("channelTrackTkOne")
        public Object channelTrackTkOne;
        @SerializedName("totalRealPayAmount")
        public int totalRealPayAmount;
        @SerializedName("isDelivery")
        public int isDelivery;
        /**
         * Boolean fields need JSON true or false, or a string such as "true". A numeric 1 fails
         * the parse.
         */
        @SerializedName("allowDelete")
        public boolean allowDelete;
        @SerializedName("o2oOrderStatusDesc")
        public String o2oOrderStatusDesc;
        @SerializedName("allowReturn")
        public boolean allowReturn;
        @SerializedName("paymentName")
        public String paymentName;
        @SerializedName("allowCancel")
        public boolean allowCancel;
        @SerializedName("memberId")
        public int memberId;
        @SerializedName("orderType")
        public int orderType;
        @SerializedName("isSplit")
        public boolean isSplit;
        @SerializedName("warehouseId")
        public Object warehouseId;
        @SerializedName("orderCreateTime")
        public long orderCreateTime;
        @SerializedName("paymentCode")
        public String paymentCode;
        @SerializedName("claimAmount")
        public Object claimAmount;
        @SerializedName("isProtect")
        public int isProtect;
        @SerializedName("channelTrack")
        public Object channelTrack;
        @SerializedName("activeId")
        public Object activeId;
        @SerializedName("channelTrackTkTwo")
        public Object channelTrackTkTwo;
        @SerializedName("shipAddr")
        public String shipAddr;
        @SerializedName("shipZip")
        public String shipZip;
        @SerializedName("shipMobile")
        public Object shipMobile;
        @SerializedName("totalUsePointCount")
        public Object totalUsePointCount;
        @SerializedName("log")
        public Object log;
        @SerializedName("jlSaler")
        public Object jlSaler;
        @SerializedName("deviceId")
        public Object deviceId;
        @SerializedName("shipTel")
        public Object shipTel;
        @SerializedName("productNum")
        public int productNum;
        @SerializedName("smallPaperPrintStatus")
        public String smallPaperPrintStatus;
        @SerializedName("shipStatus")
        public int shipStatus;
        @SerializedName("shipTime")
        public String shipTime;
        @SerializedName("totalTaxation")
        public int totalTaxation;
        @SerializedName("totalUseEnvelope")
        public int totalUseEnvelope;
        @SerializedName("productPromotionAmount")
        public int productPromotionAmount;
        @SerializedName("allowApplyCancel")
        public Object allowApplyCancel;
        @SerializedName("bankPromotionDetail")
        public Object bankPromotionDetail;
        @SerializedName("businessType")
        public String businessType;
        @SerializedName("totalSaleAmount")
        public int totalSaleAmount;
        @SerializedName("dealer")
        public Object dealer;
        @SerializedName("cancelTime")
        public Object cancelTime;
        @SerializedName("idCard")
        public Object idCard;
        @SerializedName("channelTrackTkFour")
        public Object channelTrackTkFour;
        @SerializedName("cancelReason")
        public Object cancelReason;
        @SerializedName("warehouseTag")
        public Object warehouseTag;
        @SerializedName("signTime")
        public Object signTime;
        @SerializedName("channelTrackTkThree")
        public Object channelTrackTkThree;
        @SerializedName("platformSource")
        public String platformSource;
        @SerializedName("oldShipStatus")
        public Object oldShipStatus;
        @SerializedName("couponId")
        public Object couponId;
        @SerializedName("volumn")
        public Object volumn;
        @SerializedName("orderStatus")
        public String orderStatus;
        /**
         * The wildcard element type makes Gson treat each element as Object, so entries come back
         * as maps, strings, Doubles or booleans rather than as beans. An empty JSON array gives an
         * empty list, and a missing key leaves null.
         */
        @SerializedName("orderPmt")
        public List<?> orderPmt;
        @SerializedName("otoOrderStatus")
        public String otoOrderStatus;
        @SerializedName("markType")
        public Object markType;
        @SerializedName("otoRefundStatus")
        public String otoRefundStatus;
        @SerializedName("channelTrackBi")
        public Object channelTrackBi;
        @SerializedName("orderRefer")
        public String orderRefer;
        @SerializedName("createTime")
        public long createTime;
        /**
         * A numeric id in an Object field arrives as a Double, so 123 reads as 123.0, and integers
         * past 2^53 may not be held exactly. Check the runtime type before converting with
         * longValue().
         */
        @SerializedName("cloudGroupId")
        public Object cloudGroupId;
        @SerializedName("serviceType")
        public Object serviceType;
        @SerializedName("markText")
        public Object markText;
        @SerializedName("shipArea")
        public String shipArea;
        @SerializedName("payCheckStatus")
        public String payCheckStatus;
        @SerializedName("payTime")
        public long payTime;
        @SerializedName("warehouseName")
        public Object warehouseName;
        @SerializedName("orderPromotionAmount")
        public int orderPromotionAmount;
        @SerializedName("currencyTotalRealPayAmount")
        public Object currencyTotalRealPayAmount;
        @SerializedName("shopName")
        public Object shopName;
        @SerializedName("shipName")
        public Object shipName;
        @SerializedName("mementTag")
        public Object mementTag;
        @SerializedName("saler")
        public Object saler;
        @SerializedName("useScore")
        public int useScore;
        @SerializedName("payCheckNum")
        public int payCheckNum;
        @SerializedName("orderSelfArea")
        public Object orderSelfArea;
        @SerializedName("packageCount")
        public Object packageCount;
        @SerializedName("frontImg")
        public Object frontImg;
        @SerializedName("memberName")
        public String memberName;
        @SerializedName("selfId")
        public Object selfId;
        @SerializedName("trashStatus")
        public int trashStatus;
        @SerializedName("groupsTime")
        public Object groupsTime;
        @SerializedName("sendTime")
        public Object sendTime;
        /**
         * A JSON object under an Object-typed key such as presellOrder comes back as a map of
         * String keys to generic values, not as a PresellOrderBean.
         */
        @SerializedName("presellOrder")
        public Object presellOrder;
        @SerializedName("orderDtcStatus")
        public Object orderDtcStatus;
        @SerializedName("taxType")
        public Object taxType;
        @SerializedName("provider")
        public Object provider;
        @SerializedName("refundEnvelope")
        public int refundEnvelope;
        @SerializedName("orderPromotionDetail")
        public String orderPromotionDetail;
        @SerializedName("shipping")
        public String shipping;
        @SerializedName("refundAmount")
        public Object refundAmount;
        @SerializedName("refundExpressFee")
        public Object refundExpressFee;
        @SerializedName("cloudGroupOrderStatus")
        public Object cloudGroupOrderStatus;
        @SerializedName("shipEmail")
        public String shipEmail;
        @SerializedName("o2oOrderStatusView")
        public String o2oOrderStatusView;
        @SerializedName("cloudGroupOrderId")
        public Object cloudGroupOrderId;
        @SerializedName("extStatus")
        public String extStatus;
        @SerializedName("taxationType")
        public int taxationType;
        @SerializedName("isPrintPicking")
        public int isPrintPicking;
        @SerializedName("groupId")
        public Object groupId;
        @SerializedName("groupsTitle")
        public Object groupsTitle;
        @SerializedName("smallPaperPrintCode")
        public Object smallPaperPrintCode;
        @SerializedName("activeName")
        public Object activeName;
        @SerializedName("warehouseType")
        public Object warehouseType;
        @SerializedName("realName")
        public Object realName;
        @SerializedName("couponAddIncome")
        public Object couponAddIncome;
        @SerializedName("bizType")
        public int bizType;
        @SerializedName("isUserCouponsByOtherOrder")
        public Object isUserCouponsByOtherOrder;
        @SerializedName("costProtect")
        public int costProtect;
        @SerializedName("otoDeliveryTypeView")
        public String otoDeliveryTypeView;
        @SerializedName("cancelTimeOut")
        public int cancelTimeOut;
        @SerializedName("sourceBi")
        public String sourceBi;
        @SerializedName("totalDeductAmount")
        public int totalDeductAmount;
        @SerializedName("swcCode")
        public String swcCode;
        @SerializedName("totalTaxationShould")
        public Object totalTaxationShould;
        @SerializedName("actualWeight")
        public Object actualWeight;
        @SerializedName("cloudGroupOrderTime")
        public Object cloudGroupOrderTime;
        @SerializedName("couponAmount")
        public int couponAmount;
        @SerializedName("currencyType")
        public Object currencyType;
        @SerializedName("customerTag")
        public Object customerTag;
        @SerializedName("directBuy")
        public Object directBuy;
        @SerializedName("expressFee")
        public int expressFee;
        @SerializedName("expressFeeShould")
        public Object expressFeeShould;
        @SerializedName("extraList")
        public Object extraList;
        @SerializedName("frShopId")
        public Object frShopId;
        @SerializedName("gainScore")
        public int gainScore;
        @SerializedName("groupsNo")
        public Object groupsNo;
        @SerializedName("hsAreaCode")
        public Object hsAreaCode;
        @SerializedName("hsRecordName")
        public Object hsRecordName;
        @SerializedName("hsRecordNo")
        public Object hsRecordNo;
        @SerializedName("invoiceStatus")
        public int invoiceStatus;
        @SerializedName("lastModifiedTime")
        public long lastModifiedTime;
        @SerializedName("memo")
        public Object memo;
        @SerializedName("migrateSource")
        public Object migrateSource;
        /**
         * A JSON array here becomes a generic List, so each item entry must be read as a map by
         * key.
         */
        @SerializedName("orderItemsList")
        public Object orderItemsList;
        @SerializedName("otoDeliveryType")
        public String otoDeliveryType;
        @SerializedName("outOrderId")
        public Object outOrderId;
        @SerializedName("pdfUrl")
        public Object pdfUrl;
        @SerializedName("planOrderId")
        public Object planOrderId;
        @SerializedName("providerBn")
        public Object providerBn;
        @SerializedName("relevanceOrders")
        public Object relevanceOrders;
        @SerializedName("shippingId")
        public int shippingId;
        @SerializedName("syncStatus")
        public Object syncStatus;
        @SerializedName("syncTime")
        public Object syncTime;
        @SerializedName("taxContent")
        public Object taxContent;
        @SerializedName("taxTitle")
        public Object taxTitle;
        /**
         * totalPayAmount and the other int amounts here share the whole-number, int-range limits
         * of the outer amounts. By contrast, Object fields such as claimAmount and refundAmount
         * keep any JSON number as a Double.
         */
        @SerializedName("totalPayAmount")
        public int totalPayAmount;
        @SerializedName("totalRealTaxation")
        public int totalRealTaxation;
        @SerializedName("totalUsePointAmount")
        public Object totalUsePointAmount;
        @SerializedName("userCouponsByOtherOrder")
        public Object userCouponsByOtherOrder;
        @SerializedName("viewSource")
        public String viewSource;
        @SerializedName("viewStatus")
        public String viewStatus;
        @SerializedName("waybillId")
        public Object waybillId;
    }
}
