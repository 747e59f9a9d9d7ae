/*
 * Carries sign-in records as a list of SignBean in data.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 签到日历的bean类
 */
public final class SignRecordBean extends ResponseBean implements Serializable {
    @SerializedName("data")
    public ArrayList<SignBean> data;

    /**
     * SignBean is an inner class, so each instance needs an enclosing SignRecordBean, and
     * serializing it writes that object too.
     */
    public class SignBean implements Serializable {
        public String signinStatus, couponStatus;
        public long signinTime;

    }
}
