/*
 * Response to saving finance details; its data field is read as WDShopSaveBean.Data rather than
 * the Data class declared here.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

public class WDFinancialSaveBean extends WDResponseBean {

    @SerializedName(value = "data")
    public WDShopSaveBean.Data data;

    public class Data {
        public String code;
        public String msg;
    }
}
