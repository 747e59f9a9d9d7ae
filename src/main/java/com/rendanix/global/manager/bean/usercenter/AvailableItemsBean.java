/*
 * One internal promo code entry as Gson reads it: ids linking the code to its scheme and member,
 * status and validity fields, and a nested SchemeBean with the scheme's amount, discount, limits
 * and time window. DiscountCodeBean uses this type for both its availableItems and its unableItems
 * lists. isCheck is added to hold local selection state.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AvailableItemsBean implements Serializable {

    /**
     * id : 10
     * source : null
     * internalPromoCodeId : 9
     * internalPromoSchemeId : 1
     * memberId : 1000000000000000000
     * status : 0
     * codeValid : false
     * amount : 10000
     * type : 0
     * inValidStatus : 3
     * inValidTips : 内购加购红包金额未满足优惠券使用条件
     */

    @SerializedName("source")
    public String source;
    @SerializedName("internalPromoCodeId")
    public int internalPromoCodeId;
    @SerializedName("id")
    public int id;
    @SerializedName("memberId")
    public int memberId;
    @SerializedName("status")
    public int status;
    @SerializedName("amount")
    public int amount;
    @SerializedName("type")
    public int type;
    /**
     * Numeric reason code paired with the inValidTips text.
     */
    @SerializedName("inValidStatus")
    public int inValidStatus;
    @SerializedName("inValidTips")
    public String inValidTips;
    @SerializedName("internalPromoCode")
    public String internalPromoCode;
    @SerializedName("codeValid")
    public boolean codeValid;
    @SerializedName("scheme")
    public SchemeBean scheme;
    @SerializedName("selected")
    public boolean selected;
    @SerializedName("internalPromoSchemeId")
    public int internalPromoSchemeId;

    // 自己定义的
    public boolean isCheck;

    /**
     * Static nested, so it can be created without an outer AvailableItemsBean instance.
     */
    public static class SchemeBean implements Serializable {
        /**
         * id : 6
         * internalPromoSchemeName : 测试方案4
         * internalPromoSchemeRemark : 测试方案
         * effectStartTime : 1545969215000
         * effectEndTime : 1546779615000
         * goodsFilterValid : false
         * goodsFilter : null
         * type : 1
         * amount : 10000
         * discount : 2500
         * limitNum : 10000000000
         * reviewStatus : 1
         * enable : 1
         */

        @SerializedName("discount")
        public int discount;
        @SerializedName("limitNum")
        public int limitNum;
        @SerializedName("id")
        public int id;
        @SerializedName("reviewStatus")
        public int reviewStatus;
        @SerializedName("amount")
        public int amount;
        @SerializedName("type")
        public int type;
        @SerializedName("enable")
        public int enable;
        @SerializedName("internalPromoSchemeName")
        public String internalPromoSchemeName;
        @SerializedName("internalPromoSchemeRemark")
        public String internalPromoSchemeRemark;
        /**
         * Sample values such as 1545969215000 exceed the int range, hence long.
         */
        @SerializedName("effectStartTime")
        public long effectStartTime;
        @SerializedName("effectEndTime")
        public long effectEndTime;
        @SerializedName("goodsFilterValid")
        public boolean goodsFilterValid;
        /**
         * Declared as Object, so Gson fills it with whatever JSON type arrives: null in the
         * sample, otherwise a map, list, string, number or boolean.
         */
        @SerializedName("goodsFilter")
        public Object goodsFilter;
    }
}
