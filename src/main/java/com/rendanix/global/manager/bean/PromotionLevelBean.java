/*
 * Response describing one shop promotion activity and its tiers: Data holds the activity, each
 * LaddersBean holds one tier, and each GiftBean holds an item or coupon that the tier lists. Every
 * nested type is static and implements Serializable.
 */
package com.rendanix.global.manager.bean;

import java.io.Serializable;
import java.util.List;

public class PromotionLevelBean extends ResponseBean {
    public Data data;

    public static class Data implements Serializable {
        public int shopId;
        public int activityId;
        public String activityName;
        public String activityAd;
        public long startTime;
        public long endTime;
        public int couponType; // 1:普通优惠券
        public int toolId; //领券中心活动Id
        public String toolCode; //领券活动编码
        public String toolName; //领券活动标题
        /**
         * Tiers keep the order of the JSON array; the field is null when the key is missing.
         */
        public List<LaddersBean> ladders;

        public static class LaddersBean implements Serializable {
            public String stepId;//满赠唯一标记
            public String name;//档位名称
            /**
             * value and discountValue are display text strings, so no numeric threshold or
             * discount is read from them here.
             */
            public String value;//判断值展示文案
            public int changeWay;// 1:满赠 2：阶梯立减
            public String discountValue;// 优惠文案
            public List<GiftBean> items;

            /**
             * One shape carries both coupon fields (couponId, couponSchemeVo) and product fields
             * (productId and the prices).
             */
            public static class GiftBean implements Serializable {
                public int couponId;
                public String imageUrl;
                public String imageKey;
                public String name;
                public String productId;
                public int num;

                public static class CouponScheme implements Serializable {
                    public int id;

                    public int shopId;

                    public String name;

                    /**
                     * Each amount comes twice: as a double in yuan and as an int, and
                     * conAmountDouble and conAmount repeat this for the threshold.
                     */
                    public double amountDouble;//面值金额 元 固定(尚未使用后端计算) 10.00

                    public int amount;// 面值金额

                    public double conAmountDouble; //使用门槛金额 元 == 0不限制 改为限制(尚未使用后端计算) 10.00

                    public int conAmount; //使用门槛金额

                    public String couponDepartment;
                    //优惠卷来源 alipay 支付宝国际 微信公众号 wemall
                }

                public CouponScheme couponSchemeVo;

                /**
                 * price is a string in cents, while originalGiftPriceCent and priceCent are longs;
                 * in every case divide by 100 for yuan, so 1990 is 19.90.
                 */
                public String price;//单位分
                /**
                 * 赠品原价格
                 */
                public long originalGiftPriceCent;
                /**
                 * 促销金额
                 */
                public long priceCent;
                public int npp;//免邮折扣的比
                /**
                 * 是否免邮
                 */
                public boolean freeShipping;
            }
        }
    }
}
