/*
 * Holds return address and express details read from JSON: Data carries the consignee, the
 * tracking number and the chosen company name, plus the list of ExpressCompanyList entries to pick
 * from. Keys follow each @SerializedName, and absent keys leave fields null.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AfterSaleDetailReturnAddressAndExpressBean extends ResponseBean implements Serializable {

    public Data data;

    public class Data {
        @SerializedName("expressCompanyName")
        public String expressCompanyName;
        @SerializedName("expressNo")
        public String expressNo;

        @SerializedName("receiveAddress")
        public String receiveAddress;
        @SerializedName("receiveName")
        public String receiveName;
        @SerializedName("receiveZip")
        public String receiveZip;
        /**
         * The key is spelled recevieMoble, the same key AfterSaleDetailBean.ReturnAddressInfo
         * reads.
         */
        @SerializedName("recevieMoble")
        public String recevieMoble;
        @SerializedName("expressCompanyList")
        public List<ExpressCompanyList> expressCompanyList;
    }

    /**
     * Each instance holds one company, an id with its name.
     */
    public class ExpressCompanyList {

        @SerializedName("expressCompanyId")
        public String expressCompanyId;
        @SerializedName("expressCompanyName")
        public String expressCompanyName;

    }


}
