/*
 * Holds the response to a verification-code request: a data object with a String code and message,
 * plus an int time.
 */
package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 获取接到手机验证码flag
 *
 */

public class ThreeKmVerifyBean extends ResponseBean {


    @SerializedName("data")
    public DataBean data;
    @SerializedName("time")
    public int time;

    public static class DataBean {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }
}
