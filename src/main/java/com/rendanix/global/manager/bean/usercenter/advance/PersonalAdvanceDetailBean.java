/*
 * Maps one page of advance-balance detail records. The data object holds totalPageCount,
 * pageNumber and a data list of DetailData entries, which gives the JSON the shape data.data.
 */
package com.rendanix.global.manager.bean.usercenter.advance;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalAdvanceDetailBean extends ResponseBean implements Serializable{

    private static final long serialVersionUID = 6500977941089159715L;
    @SerializedName("data")
    public Data data;


    /**
     * Has the same fields as PersonalAdvanceBean.Dtls except that there is no description.
     */
    public class DetailData implements Serializable {
        private static final long serialVersionUID = 6500977941089159715L;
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
        @SerializedName("mark")
        public int mark;

    }

    public class Data implements Serializable {
        private static final long serialVersionUID = 6500977941089159715L;
        /**
         * Primitive ints, so absent paging keys read as 0.
         */
        @SerializedName("totalPageCount")
        public int totalPageCount;
        @SerializedName("pageNumber")
        public int pageNumber;
        @SerializedName("data")
        public ArrayList<DetailData> data;
    }
}
