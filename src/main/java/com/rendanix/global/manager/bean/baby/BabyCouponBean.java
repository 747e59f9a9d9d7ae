/*
 * Coupon entry for baby screens with name, info, shop, type and id, whether it can be received and
 * how many, plus amounts as ints and conAmountStr as text.
 */
package com.rendanix.global.manager.bean.baby;

import com.google.gson.annotations.SerializedName;

public final class BabyCouponBean extends BabyBaseBean {

    @SerializedName("name")
    public String name;

    @SerializedName("info")
    public String info;

    /**
     * Primitive ints, so absent keys give 0.
     */
    @SerializedName("amount")
    public int amount;

    @SerializedName("conAmount")
    public int conAmount;

    @SerializedName("shopName")
    public String shopName;

    @SerializedName("type")
    public int type;

    @SerializedName("canRecive")
    public boolean canRecive;

    @SerializedName("canReciveNum")
    public int canReciveNum;

    @SerializedName("couponId")
    public String couponId;

    /**
     * A separate string key, not derived from conAmount here.
     */
    @SerializedName("conAmountStr")
    public String conAmountStr;
}
