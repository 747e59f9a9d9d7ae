/*
 * Extends the shared response type with a data object holding a message and a code, both read as
 * strings.
 */
package com.rendanix.global.manager.bean.usercenter.coupon;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class GiveResponseBean extends ResponseBean implements Serializable {
    @SerializedName("data")
    public GiveData data;

    /**
     * Being static, it can be created without a GiveResponseBean instance.
     */
    public static final class GiveData implements Serializable {
        @SerializedName("message")
        public String message;
        @SerializedName("code")
        public String code;
    }
}
