/*
 * Paged order list. DataBean carries the paging numbers and the RowsBean entries. Each row is an
 * order with its id, status, pay amount, commission and total item count, plus a ProductListBean
 * for each product line.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WDIndentListBean extends WDResponseBean implements Serializable {

    @SerializedName(value = "data")
    public DataBean data;

    public class DataBean {
        public int total;
        public int pageSize;
        public int pages;
        public int limitStart;
        public int currentPage;
        public List<RowsBean> rows;
    }

    public class RowsBean {
        public int recordId;
        public String orderId;
        /**
         * Commission, pay amount and buy price are strings as received, so sums need parsing
         * first.
         */
        public String commission;
        public String recordTime;
        public int buyerMemberId;
        public String orderStatus;
        public int totalNum;
        public String orderPay;
        public List<ProductListBean> productList;
    }

    public class ProductListBean {
        public long productId;
        public String productName;
        public String specText;
        public String buyPrice;
        public int num;
        public String imageUrl;

    }
}
