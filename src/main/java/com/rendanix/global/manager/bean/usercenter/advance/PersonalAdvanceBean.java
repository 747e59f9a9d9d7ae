/*
 * Maps a member's advance balance. The data object holds the nickname, member id, the balance as a
 * string and a dtls list of Dtls records. Each Dtls entry carries a description, importMoney and
 * explodeMoney, the memberAdvance value, a date string, a payment method and an int mark.
 */
package com.rendanix.global.manager.bean.usercenter.advance;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalAdvanceBean extends ResponseBean implements Serializable{
    /**
     * The same fixed serialVersionUID is repeated in the bean and both nested classes, so each
     * keeps its serialized form stable.
     */
    private static final long serialVersionUID = 6500977941089159715L;
    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {
        private static final long serialVersionUID = 6500977941089159715L;
        @SerializedName("nickName")
        public String nickName;
        @SerializedName("memberId")
        public int memberId;
        @SerializedName("dtls")
        public ArrayList<Dtls> dtls;
        @SerializedName("advance")
        public String advance;
    }

    public class Dtls implements Serializable {
        private static final long serialVersionUID = 6500977941089159715L;
        @SerializedName("description")
        public String description;
        /**
         * Money values stay strings, so any arithmetic needs parsing first.
         */
        @SerializedName("importMoney")
        public String importMoney;
        @SerializedName("createDate")
        public String createDate;
        @SerializedName("paymethod")
        public String paymethod;
        @SerializedName("memberAdvance")
        public String memberAdvance;
        @SerializedName("explodeMoney")
        public String explodeMoney;
        /**
         * Primitive int, so an absent mark reads as 0.
         */
        @SerializedName("mark")
        public int mark;
    }
}
