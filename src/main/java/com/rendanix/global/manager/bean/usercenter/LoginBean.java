/*
 * Maps the login response, whose data object carries the member id, secret and access token along
 * with login-state flags.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginBean extends ResponseBean implements Serializable {
    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {
        @SerializedName("memberId")
        public long memberId;
        @SerializedName("secret")
        public String secret;
        @SerializedName("accessToken")
        public String accessToken;
        public boolean isNewMobile;//是否新用户
        @SerializedName("memberLvId")
        public String memberLvId;//会员等级ID
        @SerializedName("showSliderCaptcha")
        public boolean showSliderCaptcha;//是否显示滑动验证码
        public String nickName;
    }
}
