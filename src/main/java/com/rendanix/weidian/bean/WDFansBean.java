/*
 * Paged fan list. DataBean gives the total, page size, page count and current page, and each
 * RowsBean describes one member with order count, order amount, income amount and last record
 * time.
 */
package com.rendanix.weidian.bean;

import java.util.List;

public class WDFansBean extends WDResponseBean {

    public DataBean data;
    public class DataBean {
        public int total;
        public int pageSize;
        public int pages;
        public int currentPage;
        public List<RowsBean> rows;
    }

    public class RowsBean {
        public double incomeAmount;
        public String headImg;
        public long memberId;
        public String mobile;
        public double orderAmount;
        public int orderCount;
        public String nickName;
        /**
         * Boxed Long, so it stays null when the payload omits it, unlike the primitive fields,
         * which default to 0.
         */
        public Long lastRecordTime;
    }
}
