/*
 * Generic code-and-message result used by CommodityContract and CommodityListContract for their
 * data and result callbacks.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

public class WdDataBean extends WDResponseBean {

    @SerializedName("data")
    public DataBean data;

    public class DataBean {
        public String code;
        public String msg;
    }
}
