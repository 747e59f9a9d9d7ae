/*
 * Response bean with a reduced goods record in data: ids, names, image, stock, price strings, SKU
 * names and a map of extra SKU info keyed by string.
 */
package com.rendanix.global.manager.bean.product.goods;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.spec.SkuExtraInfo;
import com.rendanix.global.manager.bean.product.spec.SkuName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */
public class GlobalSimpleGoodsDetail extends ResponseBean implements Serializable {

    public Data data;

    /**
     * Inner class, so each instance holds a reference to the enclosing bean.
     */
    public class Data{
        public String productType;
        public long goodsId = 0;
        /**
         * sku id
         */
        public long productId = 0;

        /**
         * 商品名字
         */
        public String goodsName = "";

        /**
         * 商品图片的地址
         */
        public String imageUrl;

        /**
         * SKU名字
         */
        public String productName = "";
        /**
         * 商品库存
         */
        public int store = 0;

        public String priceYuan;

        public String payPrice;

        public String payPriceYuan;

        public Map<String,SkuExtraInfo> skuMap;

        public List<SkuName> skuNames;

        /**
         * Initialized to 1; the price strings have no initializer and start null.
         */
        public int spcCount = 1;
    }
}
