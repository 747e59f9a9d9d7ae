/*
 * Response giving the member's coupon count as a single int inside Data; the count is 0 when the
 * key is missing.
 */
package com.rendanix.global.manager.bean;

/**
 * 个人中心 账户管理-优惠券数量 数据结构
 */

public class MemberInfoCouponCount extends ResponseBean {
    public Data data;

    public class Data {
        /* 优惠券数量 */
        public int couponCount;
    }
}
