/*
 * Holds one identity card record, with image keys, image URLs and both card number fields, as read
 * by Gson.
 */
package com.rendanix.global.manager.bean.usercenter.idcard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 身份证信息
 */
public class IDCardInfoBean implements Serializable {

    @SerializedName("memberId")
    public long memberId;

    @SerializedName("realName")
    public String realName;

    @SerializedName("frontImg")
    public String frontImg;

    @SerializedName("reverseImg")
    public String reverseImg;

    @SerializedName("frontImgUrl")
    public String frontImgUrl;

    @SerializedName("reverseImgUrl")
    public String reverseImgUrl;

    @SerializedName("idCard")
    public String idCard;

    @SerializedName("privateIdCard")
    public String privateIdCard;

    /**
     * id is a boxed Integer and may be null, unlike memberId, which falls back to 0.
     */
    @SerializedName("id")
    public Integer id;

    public boolean isDefault;

}
