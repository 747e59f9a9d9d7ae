/*
 * Extends the shared response type with a data field, so coupon records sit two levels down: data,
 * then data again, then the list.
 */
package com.rendanix.global.manager.bean.usercenter.coupon;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*优惠券*/
public final class CouponListResponseBean extends ResponseBean implements Serializable {
    @SerializedName("data")
    public CouponData data;
}
