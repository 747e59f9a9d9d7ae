/*
 * Hot search data for the home search. hotProducts lists products with price, commission, sales
 * and image, and imgUrls lists banners with a time window, link, status and type code.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 首页搜索热门搜索商品列表
 */
public class WDSearchsHotgoodsListGetBean extends WDResponseBean implements Serializable {

    @SerializedName(value = "data")
    public DataBean data;

    public class DataBean {
        public List<HotProductsBean> hotProducts;
        public List<ImgUrlsBean> imgUrls;
    }

    public class HotProductsBean {
        public long productId;
        public String productName;
        /**
         * Boxed Double, so it is null when absent, while commission and price default to 0.
         */
        public Double commissionRate;
        public long saleTotal;
        public double commission;
        public String cateId;
        public double price;
        public String goodsImgUrl;
        public String goodsImg;
    }

    public class ImgUrlsBean {
        public String title;
        public String startTime;
        public String endTime;

        public String banner;
        public String h5Url;
        public long hot;
        public long status;
        public String type;//2-搜索类型，1-普通类型
    }
}
