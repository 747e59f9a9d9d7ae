/*
 * Paged shop list response for coupons: data carries paging counters and, under the JSON key data,
 * the ShopBean list.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CouponShopBean extends ResponseBean implements Serializable {


    @SerializedName("data")
    public DataBean data;
    @SerializedName("time")
    public int time;


    public static class DataBean {

        @SerializedName("totalPageCount")
        public int totalPageCount;
        @SerializedName("hasNext")
        public boolean hasNext;
        @SerializedName("count")
        public int count;
        @SerializedName("pageNumber")
        public int pageNumber;
        @SerializedName("size")
        public int size;
        /**
         * The inner JSON key is also data; it lands in shopBean.
         */
        @SerializedName("data")
        public List<ShopBean> shopBean;

    }


}
