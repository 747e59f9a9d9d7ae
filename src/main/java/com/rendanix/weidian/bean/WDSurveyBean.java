/*
 * Survey payload holding a list of period summaries, bound to the JSON key "data" through
 * @SerializedName.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WDSurveyBean extends WDResponseBean {

    @SerializedName("data")
    public DataBean data;

    public class DataBean {
        public List<ListBean> list;
    }

    /**
     * One period row: order count, day_range and fan increase are ints, sales_amount is a double,
     * and date_time_label is display text.
     */
    public class ListBean {
        public int orders_num;
        public int day_range;
        public double sales_amount;
        public int fans_incr;
        public String date_time_label;
    }
}
