/*
 * Wraps the coupon list payload found under the JSON key data.
 */
package com.rendanix.global.manager.bean.usercenter.coupon;

import com.google.gson.annotations.SerializedName;

public class CouponData {
    /*优惠券*/
    @SerializedName("data")
    public CouponListBean data;
}
