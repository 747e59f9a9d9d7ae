/*
 * Holds one statistics answer: data wraps a list of day rows, and each row carries the fields of
 * every stat type behind read-only getters.
 */
package com.rendanix.weidian.bean;

import java.util.List;

/**
 * Answer of microShopFans.getShopStatData: one row per day of the asked statistic (traffic:
 * count_data, uv, pv; sales: date_time, orders_num, sales_amount; fans: date_time, fans_incr,
 * fans_total).
 */
public class WDMicroShopFansGetShopStatDataBean extends WDResponseBean {

    /**
     * FansStatPresenter checks both data and its list for null before using them.
     */
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;

        /**
         * Row fields have no setters, so values come only from whatever builds the object; fields
         * absent from a row keep Java defaults, null for the strings and 0 for the numbers.
         */
        public static class ListBean {
            private String count_data;
            private String date_time;
            private long uv;
            private long pv;
            private long orders_num;
            /**
             * sales_amount is the only fractional value; the counts are long.
             */
            private double sales_amount;
            private long fans_incr;
            private long fans_total;

            public String getCount_data() {
                return count_data;
            }

            public String getDate_time() {
                return date_time;
            }

            public long getUv() {
                return uv;
            }

            public long getPv() {
                return pv;
            }

            public long getOrders_num() {
                return orders_num;
            }

            public double getSales_amount() {
                return sales_amount;
            }

            public long getFans_incr() {
                return fans_incr;
            }

            public long getFans_total() {
                return fans_total;
            }
        }
    }
}
