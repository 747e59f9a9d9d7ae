/*
 * Maps a paged coupon list. The data object holds the counts of used, unused and invalid coupons,
 * the page number and size, and a nested data list of CouponItem entries. The JSON therefore nests
 * data inside data, with the outer key on the bean and the inner one on Data.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 说明: 我的优惠券
 */
public class MyCouponBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public Data data;

    private static final long serialVersionUID = -7503702143486647566L;

    public class Data {
        /**
         * The counts carry no annotation and are read from keys with the same names; an absent
         * count reads as 0.
         */
        public int usedCount;
        public int unusedCount;
        public int invalidCount;
        @SerializedName("data")
        public List<CouponItem> data;
        /**
         * Bound from the JSON key size, not pageSize.
         */
        @SerializedName("size")
        public int pageSize;
        @SerializedName("pageNumber")
        public int pageNumber;
    }

    /**
     * Static nested, so Gson can use its no-argument constructor and the initializers of ischeck
     * and isStretch run.
     */
    public static class CouponItem {
        @SerializedName("couponId")
        public long couponId;
        public int couponShowStatus;
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public int type;
        @SerializedName("code")
        public String code;
        @SerializedName("amount")
        public int amount;
        @SerializedName("couponStatus")
        public int couponStatus;
        @SerializedName("effectStartTime")
        public long effectStartTime;
        @SerializedName("effectEndTime")
        public long effectEndTime;
        @SerializedName("conAmount")
        public long conAmount;
        /**
         * Boxed, so a missing diffAmount is null and can be told apart from 0, while conAmount
         * falls back to 0.
         */
        @SerializedName("diffAmount")
        public Long diffAmount;
        @SerializedName("shopName")
        public String shopName;
        @SerializedName("info")
        public String info;
        public String beforeCanUseTips;	//距"可用时间"点提示语
        public long beforeCanUseTime;	//距"可用时间"点剩余的时间差（毫秒）
        @SerializedName("useTime")
        public long useTime;//拖延使用时间
        @SerializedName("surplusTime")
        public long surplusTime; // 距离失效时间
        @SerializedName("reciveTime")
        public long reciveTime;//领取时间
        public String typeName;
        /**
         * Still bound from newCoupon, but it is marked deprecated, so each use draws a compiler
         * warning.
         */
        @SerializedName("newCoupon")
        @Deprecated
        public boolean isNewCoupon;
        public boolean plat;	//true 平台券 false 店铺券
        @SerializedName("ischeck")
        public boolean ischeck = false;
        @SerializedName("discount")
        public int discount; //折扣
        @SerializedName("conAmountStr")
        public String conAmountStr;//条件

        /**
         * Not annotated and starts false. It changes only if the response has an isStretch key.
         */
        public boolean isStretch = false;
    }
}
