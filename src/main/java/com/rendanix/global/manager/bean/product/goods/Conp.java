/*
 * Holds one coupon's display text, amount, discount, validity window, status and ids as public
 * fields.
 */
package com.rendanix.global.manager.bean.product.goods;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Conp implements Serializable {

    /**
     * 优惠券名字
     */
    public String name;

    /**
     * 优惠券描述
     */
    public String info;

    /**
     * 优惠券面值
     */
    public String conAmountStr;

    /**
     * 是否展开信息
     */
    public boolean isStretch = false;

    /**
     * amount is set separately from conAmountStr; nothing here derives one from the other.
     */
    public int amount;

    public long effectEndTime;
    public long effectStartTime;
    public int couponId;
    public int couponStatus;
    public String code;
    public int discount;
    public String shopName;
    public int type;
}
