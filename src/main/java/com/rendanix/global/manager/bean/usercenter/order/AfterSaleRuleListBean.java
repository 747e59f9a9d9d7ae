/*
 * Reads data as a bare JSON array of Rule entries, each an artId with a title and a url; artId is
 * an int, so a missing key gives 0.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AfterSaleRuleListBean extends ResponseBean implements Serializable {


    public List<Rule> data;

    public class Rule {

        @SerializedName("artId")
        public int artId;
        @SerializedName("title")
        public String title;
        @SerializedName("url")
        public String url;

    }


}
