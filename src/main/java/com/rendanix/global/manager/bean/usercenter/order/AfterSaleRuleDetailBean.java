/*
 * Holds one rule article read from JSON under data. The lowercase keys createtime and edittime
 * feed the fields createTime and editTime, so the annotations, not the field names, decide what is
 * read.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AfterSaleRuleDetailBean extends ResponseBean implements Serializable {


    public Detail data;

    public class Detail {
        @SerializedName("createtime")
        public String createTime;
        @SerializedName("edittime")
        public String editTime;
        @SerializedName("title")
        public String title;
        @SerializedName("url")
        public String url;
        @SerializedName("content")
        public String content;

    }


}
