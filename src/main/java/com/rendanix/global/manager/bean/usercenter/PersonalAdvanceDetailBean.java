/*
 * Gson-mapped paged response. Its data object holds one page of detail records, which have the
 * same fields as PersonalAdvanceBean's Dtls, together with the page number and the total page
 * count.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalAdvanceDetailBean extends ResponseBean implements Serializable {


    private static final long serialVersionUID = 6500977941089159715L;

    public class DetailData implements Serializable {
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
        /**
         * The JSON key data names both the outer object and this inner list, so the records sit at
         * data.data.
         */
        @SerializedName("data")
        public ArrayList<DetailData> data;

        @SerializedName("pageNumber")
        public int pageNumber;

        /**
         * Both counts are plain ints and stay 0 when their keys are absent from the JSON.
         */
        @SerializedName("totalPageCount")
        public int totalPageCount;

    }

    @SerializedName("data")
    public Data data;
}
