/*
 * Maps an advance-payment reply whose data holds the money as a string, a msg and a flag.
 */
package com.rendanix.global.manager.bean.usercenter.advance;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdvancePayBean extends ResponseBean implements Serializable{
    /**
     * The bean and its Data each pin the same fixed serialVersionUID, which keeps their Java
     * serialization form stable.
     */
    private static final long serialVersionUID = 6500977941089159715L;
    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {
        private static final long serialVersionUID = 6500977941089159715L;
        @SerializedName("money")
        public String money;
        @SerializedName("msg")
        public String msg;
        @SerializedName("flag")
        public boolean flag;
    }
}
