/*
 * Save-shop result whose data carries a code and a message, the same shape as WdDataBean.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

public class WDShopSaveBean extends WDResponseBean {

    @SerializedName("data")
    public Data data;

    /**
     * Non-static inner class, so a new instance needs an enclosing WDShopSaveBean.
     */
    public class Data {
        public String code;
        public String msg;
    }
}
