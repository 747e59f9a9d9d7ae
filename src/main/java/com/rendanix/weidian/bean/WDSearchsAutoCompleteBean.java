/*
 * Search suggestion response that is not a WDResponseBean subclass, so it has its own code, msg
 * and time. Each DataBean gives a keyword with its highlight form, pinyin, count and category
 * links.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WDSearchsAutoCompleteBean {

    public String code;
    public String msg;
    public int time;
    @SerializedName("data")
    public List<DataBean> data;

    public static class DataBean {

        public int count;
        public String highLight;
        public String keyword;
        public String pinyin;
        public String umpId;
        public List<Object> cateLink;

    }
}
