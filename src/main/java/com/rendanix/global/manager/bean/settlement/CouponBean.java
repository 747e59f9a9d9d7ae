/*
 * Gson-mapped coupon response for settlement. The data field splits coupons into availableItems
 * and unableItems. Each entry is an Items record with amounts, a validity window, shop scope and
 * client-side flags. PromotionProduct lists the goods a coupon applies to. Fields without
 * @SerializedName read the JSON key equal to their own name, so renaming such a field changes
 * which key it reads.
 */
package com.rendanix.global.manager.bean.settlement;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public final class CouponBean extends ResponseBean implements Serializable {
    @SerializedName("data")
    public CouponData data;

    /**
     * Either list stays null when its key is missing from the response, so check for null before
     * iterating.
     */
    public final class CouponData implements Serializable {
        @SerializedName("availableItems")
        public List<Items> availableItems;

        @SerializedName("unableItems")
        public List<Items> unableItems;
    }

    public final class Items implements Serializable {
        @SerializedName("surplusTime")
        public long surplusTime;

        /**
         * The validity bounds are long, so values beyond the int range fit.
         */
        public long effectStartTime;
        public long effectEndTime;
        public long couponId;

        public long amount;

        public String name;

        /**
         * Shop ids are held as Long here, while CouponItemBean keeps useShop as strings, so
         * comparing across the two types needs a conversion.
         */
        public ArrayList<Long> useShop;

        public String groupType;

        public long discount;

        /**
         * The JSON key newCoupon lands in isNewCoupon; the is-prefix exists only on the Java side.
         */
        @SerializedName("newCoupon")
        public boolean isNewCoupon;

        public boolean selected;

        public String info;

        public String tips;

        /**
         * This is a boxed Long, so an absent diffAmount stays null rather than 0, and unboxing it
         * without a check throws NullPointerException.
         */
        @SerializedName("diffAmount")
        public Long diffAmount;//差多少元可以使用


        public String type;//platform 是平台券 shop 是自营券
        public String typeName;
        public String conAmountStr;
        public String productTips;
        public int couponStatus;

        public boolean canRecive;
        @SerializedName("reciveTime")
        public long reciveTime;
        @SerializedName("useTime")
        public long useTime;

        /**
         * ischeck and isExpand start false and hold view state; they are filled from JSON only if
         * keys with the same names arrive.
         */
        public boolean ischeck = false;

        public boolean isExpand = false;

        public boolean plat;
        public String shopId;
        public String shopName;
        public String code;
        public boolean canSelect;
        public boolean selectEnable;
        public String beforeCanUseTips;
        public long beforeCanUseTime;
        public List<PromotionProduct> promotionProducts;

    }

    public final class PromotionProduct implements Serializable {
        public long productId;
        public String productName;
        public String productImage;
        public long unCrossedPrice;
        public int quantity;
    }
}
