/*
 * Wraps one Data whose int status code, tip text and remaining claim count report a coupon claim;
 * Data is an inner class tied to its response.
 */
package com.rendanix.global.manager.bean.cart;

import com.rendanix.global.manager.bean.ResponseBean;

/**
 * 立即领取优惠券的返回
 */
public class CartCouponResponse extends ResponseBean {
    public Data data;

    public class Data {
        /**
         * 领取状态（0成功 1不成功）
         */
        public int status;
        /**
         *成功或失败后的提示
         */
        public String tips;
        /**
         * 剩余可领券数量
         */
        public int canReceiveNum;
    }
}
