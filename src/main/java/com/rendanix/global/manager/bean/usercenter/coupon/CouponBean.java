/*
 * Holds one coupon record as Gson reads it from JSON, each annotated field taking the JSON key of
 * the same name, plus one client-side selection flag. Times and amounts are longs and fall back to
 * 0 when their keys are absent. Being Serializable, the whole record can be passed between
 * components.
 */
package com.rendanix.global.manager.bean.usercenter.coupon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*红包*/
public final class CouponBean implements Serializable {
    @SerializedName("id")
    public long id;
    @SerializedName("del")
    public int del;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("updateTime")
    public long updateTime;
    @SerializedName("memberId")
    public long memberId;
    @SerializedName("name")
    public String name;
    @SerializedName("luckyMoneyAmount")
    public long luckyMoneyAmount;
    @SerializedName("luckyMoneyCode")
    public String luckyMoneyCode;
    @SerializedName("effectStartTime")
    public long effectStartTime;
    @SerializedName("effectEndTime")
    public long effectEndTime;
    @SerializedName("activeTime")
    public long activeTime;
    @SerializedName("status")
    public int status;
    @SerializedName("sendSms")
    public int sendSms;
    @SerializedName("schemeId")
    public long schemeId;

    public boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
