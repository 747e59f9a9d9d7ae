/*
 * Reads data (code, msg, status) and time under keys fixed by @SerializedName.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 社区签到状态bean
 */
public class SignStatusBean extends ResponseBean {

    @SerializedName("data")
    public DataBean data;
    @SerializedName("time")
    public int time;

    /**
     * status is the only field here beyond the code and msg that SignStatusSetBean.DataBean also
     * has.
     */
    public static class DataBean {

        @SerializedName("code")
        public int code;
        @SerializedName("msg")
        public String msg;
        @SerializedName("status")
        public int status;
    }
}
