/*
 * Gson-mapped response that adds one data object to what ResponseBean provides: a boolean flag, a
 * money amount kept as text, and a message.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdvancePayBean extends ResponseBean implements Serializable {

    private static final long serialVersionUID = 6500977941089159715L;

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing bean.
     */
    public class Data implements Serializable {
        private static final long serialVersionUID = 6500977941089159715L;
        @SerializedName("flag")
        public boolean flag;

        @SerializedName("money")
        public String money;

        @SerializedName("msg")
        public String msg;
    }

    @SerializedName("data")
    public Data data;
}
