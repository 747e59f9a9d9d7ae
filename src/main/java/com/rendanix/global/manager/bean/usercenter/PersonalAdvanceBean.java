/*
 * Gson-mapped response whose data object holds an advance amount as text, a member id, a nick name
 * and a list of detail records. Each record carries a creation date, the explodeMoney and
 * importMoney amounts, a memberAdvance value (all as text), an int mark and a payment method.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalAdvanceBean extends ResponseBean implements Serializable {


    private static final long serialVersionUID = 6500977941089159715L;

    public class Dtls implements Serializable{
        private static final long serialVersionUID = 6500977941089159715L;
        @SerializedName("createDate")
        public String createDate;
        @SerializedName("explodeMoney")
        public String explodeMoney;
        @SerializedName("importMoney")
        public String importMoney;
        @SerializedName("mark")
        public int mark;
        @SerializedName("memberAdvance")
        public String memberAdvance;
        @SerializedName("paymethod")
        public String paymethod;
    }

    public class Data implements Serializable{
        private static final long serialVersionUID = 6500977941089159715L;
        @SerializedName("advance")
        public String advance;

        /**
         * Gson leaves this null when the dtls key is absent, so check it before iterating.
         */
        @SerializedName("dtls")
        public ArrayList<Dtls> dtls;

        @SerializedName("memberId")
        public int memberId;

        @SerializedName("nickName")
        public String nickName;

    }

    @SerializedName("data")
    public Data data;
}
