/*
 * Paged list of products that can be added. DataBean holds the total, page size, page count,
 * current page and limitStart, and each RowsBean is one product with its price, commission rate,
 * stock, sales and status.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @describe 可添加商品list
 */
public class WDCommoditrBean extends WDResponseBean {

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
        public long productId;
        public String productName;
        public double commissionRate;
        public double price;
        public int goodsStatus;
        public int goodsSource;
        public int keyId;
        public String imageUrl;
        public int saleCount;
        public int storeTotal;
        public long sortTime;
        public int isRecommend;
        /**
         * Starts false when a row is created in code.
         */
        public boolean isSelect = false;
        public boolean isMore;
    }
}
