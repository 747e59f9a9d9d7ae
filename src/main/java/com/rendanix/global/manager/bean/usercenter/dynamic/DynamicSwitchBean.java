/*
 * Reads a subscription result under data: whether the user is subscribed and whether the request
 * succeeded. Both are false when their keys are absent.
 */
package com.rendanix.global.manager.bean.usercenter.dynamic;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 动态开关
 */

public class DynamicSwitchBean extends ResponseBean {

    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {

        @SerializedName("isSubScribe")
        public boolean isSubScribe;

        @SerializedName("isSuccess")
        public boolean isSuccess;

    }
}
