/*
 * Settlement summary payload: unsettled and settled totals plus a list of entries, each with a
 * date, amount, status and tax. Every amount is a String, so callers parse before doing
 * arithmetic.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WDSettlementCenterBean extends WDResponseBean {

    /**
     * Gson maps the JSON key "data" to this field through the annotation, independent of the Java
     * field name.
     */
    @SerializedName("data")
    public Data data;

    /**
     * Static nested classes, so they can be created without an outer instance.
     */
    public static class Data {
        public String unsettled_amount;
        public String settled_amount;

        public List<ListEntity> list;

        public static class ListEntity {
            public String date_time;
            public String amount;
            public String status;
            public String tax;
        }
    }
}
