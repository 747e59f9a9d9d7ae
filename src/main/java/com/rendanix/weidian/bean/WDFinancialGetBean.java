/*
 * Finance details for one account. data names the bank, branch, card number, account holder and
 * finance type, all kept as strings as received.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @describe 查看财务信息
 */
public class WDFinancialGetBean extends WDResponseBean {

    @SerializedName(value = "data")
    public Data data;

    public class Data {
        public String uid;
        public String financeOpenBank;
        public String financeBankId;
        public String financeOpenBankStreet;
        public String financeType;
        public String financeBankCardno;
        public String financeUserName;
        public String financeBankName;
    }
}
