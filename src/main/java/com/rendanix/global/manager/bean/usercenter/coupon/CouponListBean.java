/*
 * Carries a coupon total in luckyMoneySum and the coupon records; the list stays null when the
 * luckMoneyList key is absent.
 */
package com.rendanix.global.manager.bean.usercenter.coupon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class CouponListBean implements Serializable {
    @SerializedName("luckyMoneySum")
    public long luckyMoneySum;

    @SerializedName("luckMoneyList")
    public ArrayList<CouponBean> luckMoneyList;
}
