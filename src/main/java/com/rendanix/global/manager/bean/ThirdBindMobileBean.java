/*
 * Holds the response to binding a mobile number after a first third-party login: member ids, an
 * access token and a secret inside data, with an int time beside it.
 */
package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 第三方账号 首次登录后绑定手机号
 */

public class ThirdBindMobileBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public DataBean data;
    @SerializedName("time")
    public int time;

    public static class DataBean implements Serializable {
        @SerializedName("memberLvId")
        public int memberLvId;
        @SerializedName("memberId")
        public int memberId;
        @SerializedName("accessToken")
        public String accessToken;
        @SerializedName("isNewMobile")
        public boolean isNewMobile;
        @SerializedName("secret")
        public String secret;
    }
}
