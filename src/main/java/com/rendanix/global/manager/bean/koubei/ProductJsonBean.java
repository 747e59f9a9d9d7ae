/*
 * Holds the products matched by a keyword search on the reputation search page. Each Product
 * carries an id, a name, an image string and two prices.
 */
package com.rendanix.global.manager.bean.koubei;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

/**
 * desc:口碑搜索页面关键字搜索
 */
public class ProductJsonBean extends ResponseBean {
    public List<Product> data;

    public static class Product {
        /**
         * Both prices are doubles, so the sample value 1250.0 maps directly to uncrossPrice
         * without conversion.
         */
        public double crossPrice;
        /**
         * productId : 4795
         * productName : 【菲律宾】若芙(ROVEL) 蜗牛霜30g
         * uncrossPrice : 1250.0
         */
        public long productId;
        public String productName;
        public String productImages;
        public double uncrossPrice;
    }

}
