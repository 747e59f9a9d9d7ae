/*
 * Describes a list of coupons under data, each an AvailableCoupons holding its terms, validity
 * window, status codes, claim counts and, nested inside it, the PromotionProducts it applies to.
 * NewCart's CartCouponGroup reuses the same AvailableCoupons type for received and claimable
 * coupons. Both nested types are non-static inner classes, so building one in code needs an
 * enclosing instance.
 */
package com.rendanix.global.manager.bean.cart;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

public class AvailableCouponsResponse extends ResponseBean {
    public List<AvailableCoupons> data;

    public class AvailableCoupons implements Serializable {
        public String couponId;
        public String name;
        public int type;
        public String typeName;
        public String info;
        //是否平台现金券
        public boolean plat;
        //多少钱可以使用（分）
        public int amount;
        //多少钱可以使用的字符串文案
        public String conAmountStr;
        //生效开始时间
        public long effectStartTime;
        //生效结束时候
        public long effectEndTime;
        //优惠券状态（1-可用 2-不可用 3 不适用本次商品）
        public int couponStatus;
        //还可领取数量
        public int canReceiveNum;
        //能否领取该优惠券
        public boolean canReceive;
        /**
         * Unlike the int threshold amount, these two totals are long, so comparing them with
         * amount widens amount to long.
         */
        public long selectedProductAmount;
        public int selectedProductCount;
        public long diffAmount;
        /**
         * 商家名称
         */
        public String shopName;
        /**
         * 可用商品ids
         */
        public List<Long> promotionProductIds;
        /**
         * 用于展示列表的商品
         */
        public List<PromotionProducts> promotionProducts;
        //UI展开状态
        public boolean isStretch = false;


        public class PromotionProducts implements Serializable {
            public long shopId;
            public long productId;
            public String productImage;
            public int quantity;
            public long salePrice;
            public long unCrossedPrice;
            public boolean selected;
        }
    }
}
