/*
 * Gathers the values for giving a coupon into one object built by a single constructor call. No
 * field has @SerializedName, so Gson would use each field name, spelled exactly as written, as its
 * JSON key.
 */
package com.rendanix.global.manager.bean.usercenter.coupon;

/**
 * 赠送优惠券
 */

public class GiveCouponBean {

    public String sourceCode;
    public Long memberId;
    public Long luckyMoneySchemeId;

    public Long amount;
    public Long giveAmount;
    public String giveMemberMoblie;
    public Long luckyMoneyId;
    public String channel;
    public Integer frShopId;
    public String luckyMoneyActiveTime;
    public String luckyMoneyCreateTime;

    /**
     * Copies each argument into the field of the same name. sourceCode is not a parameter and
     * stays null until it is assigned directly. Every boxed argument may be null.
     */
    public GiveCouponBean(Long memberId, Long luckyMoneySchemeId, Long amount, Long giveAmount,
                          String giveMemberMoblie, Long luckyMoneyId, String channel, Integer frShopId,
                          String luckyMoneyActiveTime, String luckyMoneyCreateTime) {
        super();
        this.memberId = memberId;
        this.luckyMoneySchemeId = luckyMoneySchemeId;
        this.amount = amount;
        this.giveAmount = giveAmount;
        this.giveMemberMoblie = giveMemberMoblie;
        this.luckyMoneyId = luckyMoneyId;
        this.channel = channel;
        this.frShopId = frShopId;
        this.luckyMoneyActiveTime = luckyMoneyActiveTime;
        this.luckyMoneyCreateTime = luckyMoneyCreateTime;
    }
}
