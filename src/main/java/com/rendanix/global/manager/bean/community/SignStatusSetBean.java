/*
 * Reads data (code and msg) and time under keys fixed by @SerializedName, so renaming the fields
 * keeps the JSON binding.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 提交设置签到提醒
 */
public class SignStatusSetBean extends ResponseBean {

    @SerializedName("data")
    public DataBean data;
    @SerializedName("time")
    public int time;

    public static class DataBean {

        @SerializedName("code")
        public int code;
        @SerializedName("msg")
        public String msg;
    }
}
